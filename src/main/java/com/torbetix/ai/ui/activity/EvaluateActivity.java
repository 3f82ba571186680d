/*
 * Collects three one-to-five star ratings for an order and submits them. initData reads the order
 * id and builds three rows of five clickable stars. Each star's ImgOnClick redraws its own row and
 * stores the new rating in the matching field. The toolbar send button posts all three ratings as
 * strings and closes the screen when the server's result is positive.
 */
package com.torbetix.ai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    LinearLayout layServer;
    LinearLayout layQuality;
    LinearLayout laySpeed;
    /**
     * Read from the orderId extra in initData; it is 0 when the extra is missing.
     */
    long orderId;

    /**
     * Each rating starts at 3, so submitting without any click matches the three stars drawn lit
     * in addStars.
     */
    private int serverRating = 3;
    private int qualityRating = 3;
    private int speedRating = 3;
    ArrayList<ImageView> serverStars = new ArrayList<>();
    ArrayList<ImageView> qualityStars = new ArrayList<>();
    ArrayList<ImageView> speedStars = new ArrayList<>();
    /**
     * Holds the last star value clicked in any of the three rows; only the per-row fields are
     * submitted.
     */
    int currentRating = 3;

    @Override
    public void initData() {
        // Group numbers 1, 2 and 3 select the server, quality and speed rows, both here and in
        // ImgOnClick.
        orderId = getIntent().getLongExtra("orderId", 0);
        addStars(1);
        addStars(2);
        addStars(3);
    }

    // Adds five rating stars (three lit by default) to the row of the given group
    private void addStars(int group) {
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(this);
            star.setImageResource(i < 3 ? R.mipmap.recommend_favor_state2_bg
                    : R.mipmap.recommend_favor_bg);
            // The size and margin are raw pixel values, so the stars do not scale with screen
            // density.
            LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(
                    70, 70
            );
            starLayoutParams.setMargins(10, 0, 0, 0);
            // The index i is zero-based; ImgOnClick turns it into a rating from 1 to 5.
            star.setOnClickListener(new ImgOnClick(group, i));
            if (group == 1) {
                layServer.addView(star, starLayoutParams);
                serverStars.add(star);
            } else if (group == 2) {
                layQuality.addView(star, starLayoutParams);
                qualityStars.add(star);
            }
            if (group == 3) {
                laySpeed.addView(star, starLayoutParams);
                speedStars.add(star);
            }
        }
    }

    /**
     * Each instance remembers its row and star position, so this one listener class serves all
     * fifteen stars.
     */
    class ImgOnClick implements View.OnClickListener {

        private int starIndex;
        private int group;

        public ImgOnClick(int group, int starIndex) {
            this.starIndex = starIndex;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            currentRating = starIndex + 1;
            int j = 0;
            ArrayList<ImageView> groupStars;
            if (group == 1) {
                groupStars = serverStars;
            } else if (group == 2) {
                groupStars = qualityStars;
            } else {
                groupStars = speedStars;
            }
            for (ImageView star : groupStars) {
                // j counts the stars in row order, so every star at or before the clicked one is
                // lit. For example, clicking index 1 gives rating 2 and lights positions 0 and 1,
                // leaving 2 to 4 unlit.
                star.setImageResource(starIndex >= j++ ? R.mipmap.recommend_favor_state2_bg
                        : R.mipmap.recommend_favor_bg);
            }
            if (group == 1) {
                serverRating = currentRating;
            } else if (group == 2) {
                qualityRating = currentRating;
            } else if (group == 3) {
                speedRating = currentRating;
            }
        }
    }

    Button btnOk;

    @Override
    public void initListener() {
        btnOk.setOnClickListener(v -> {
            showWaitingDialog("提交中...");
            NetWorkManager.getDubberSide()
                    .submitEvaluation(orderId + "", serverRating + "", qualityRating + "", speedRating + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((resp) -> {
                        // The dialog is hidden before parsing, so it closes even when the body is
                        // not JSON. A parse failure only prints a stack trace.
                        try {
                            hideWaitingDialog();
                            JSONObject json = new JSONObject(resp.string());
                            // Only a result above zero counts as success and closes the activity.
                            if (json.getInt("result") > 0) {
                                UIUtils.showShortToast("提交成功");
                                finish();
                            } else {
                                UIUtils.showShortToast("提交失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                        hideWaitingDialog();
                        UIUtils.showShortToast("提交失败");
                        System.out.println(error.getMessage());
                    });
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_evaluate;
    }

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initView() {
        setToolbarTitle("评价");
        // The send button is bound from the btnToolbarSend id; this screen shows it and sets its
        // label.
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setText("提交");
    }
}
