/*
 * Shows one user's profile details, filled entirely from a JSON payload that arrives on the
 * "get_player_info_data" broadcast; this class sends no request of its own. registerReceivers
 * installs a listener that parses the payload into a UserInfoModel and writes gender, age and
 * address. For user type 0 it hides the stars, good, remark and price sections; for any other type
 * it fills them. The good labels come from a local LitePal query, and addStars rebuilds the three
 * star rows. onDestroy removes the listener under the same key it was registered with.
 */
package com.torbetix.ai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.ai.R;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BaseFragment;
import com.torbetix.ai.util.StringUtils;
import com.zhy.autolayout.AutoLinearLayout;

import org.litepal.LitePal;

public class PlayerInfoDataFragment extends BaseFragment<IBaseAtView, BaseAtPter> implements IBaseAtView {
    /**
     * These view fields are assigned by PlayerInfoDataFragment_ViewBinding and set back to null by
     * its unbind, so they hold views only between those two calls.
     */
    LinearLayout layStars;
    LinearLayout layServer;
    LinearLayout layQuality;
    LinearLayout laySpeed;
    ImageView ivGender;
    TextView tvGender;
    TextView tvAge;
    TextView tvAddress;
    TextView tvRemark;
    TextView tvGood;
    TextView tvPrice;
    AutoLinearLayout layGood;
    AutoLinearLayout layRemark;
    AutoLinearLayout layPrice;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter((BaseActivity) getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_player_info_data;
    }

    @Override
    public void registerReceivers() {
        // The payload is read from the "String" extra; if parsing gives null, nothing on screen
        // changes.
        BroadcastManager.getInstance(getContext()).registerReceiver("get_player_info_data", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String jsonStr = intent.getStringExtra("String");
                UserInfoModel userInfoModel = JsonMananger.parseObject(jsonStr, UserInfoModel.class);
                if (userInfoModel != null) {
                    // Only a gender value of 1 picks the first label and icon; every other value,
                    // including 0 or an unknown code, gets the second pair.
                    tvGender.setText(userInfoModel.getUser_gender() == 1 ? "男神" : "女神");
                    ivGender.setImageResource(userInfoModel.getUser_gender() == 1 ? R.mipmap.aah : R.mipmap.aae);
                    // Appending an empty string turns the int age into text; passing a bare int to
                    // setText would be read as a string resource id.
                    tvAge.setText(userInfoModel.getUser_age() + "");
                    // An empty address leaves the previous text. A dashed address keeps only its
                    // first segment with that character removed, so "A-B-C" shows "A". The length
                    // check matters because "-".split("-") gives an empty array, and then nothing
                    // is set.
                    if (!StringUtils.isEmpty(userInfoModel.getUser_address())) {
                        if (userInfoModel.getUser_address().contains("-")) {
                            String[] address = userInfoModel.getUser_address().split("-");
                            if (address.length > 0) {
                                tvAddress.setText(address[0].replace("省", ""));
                            }
                        } else {
                            tvAddress.setText(userInfoModel.getUser_address());
                        }
                    }
                    // Nothing here sets these four sections back to visible, so they stay hidden
                    // for any later broadcast in the same view.
                    if (userInfoModel.getUser_type() == 0) {
                        layStars.setVisibility(View.GONE);
                        layGood.setVisibility(View.GONE);
                        layRemark.setVisibility(View.GONE);
                        layPrice.setVisibility(View.GONE);
                    } else {
                        tvRemark.setText(userInfoModel.getUser_remark());
                        tvPrice.setText(userInfoModel.getUser_price());
                        try {
                            // Trace for a good value of "3, 7": nums is ["3", " 7"], marks becomes
                            // "?,?" and sqlAndArgs is [sql, "3", "7"]. The rows of type 1 whose
                            // num matches are read, and their val columns are joined in cursor
                            // order, each followed by a space. Any exception in this block is
                            // caught and tvGood keeps its previous text.
                            if (!StringUtils.isEmpty(userInfoModel.getUser_good())) {
                                // first element is the statement, the rest are its bound arguments
                                String[] nums = String.valueOf(userInfoModel.getUser_good()).split(",");
                                String[] sqlAndArgs = new String[nums.length + 1];
                                String marks = "";
                                for (int i = 0; i < nums.length; i++) {
                                    marks += i == 0 ? "?" : ",?";
                                    sqlAndArgs[i + 1] = nums[i].trim();
                                }
                                sqlAndArgs[0] = "select * from MyClassModel where num IN(" + marks + ") and type=1";
                                Cursor cursor = LitePal.findBySQL(sqlAndArgs);
                                String labels = "";
                                while (cursor.moveToNext()) {
                                    labels += cursor.getString(cursor.getColumnIndex("val")) + " ";
                                }
                                tvGood.setText(labels);
                            }
                        } catch (Exception e) {
                        }
                        // Scores are divided by 1000 using integer division, so 3500 gives 3
                        // filled stars. addStars clamps the result to 0..5. The rows are emptied
                        // first, so a later broadcast does not add to the stars shown.
                        layServer.removeAllViews();
                        layQuality.removeAllViews();
                        laySpeed.removeAllViews();
                        addStars(1, userInfoModel.getUser_star_server() / 1000);
                        addStars(2, userInfoModel.getUser_star_quality() / 1000);
                        addStars(3, userInfoModel.getUser_star_speed() / 1000);
                    }
                }
            }
        });
    }
    /**
     * Always adds five 70x70 pixel images with a 10 pixel left margin, and the first num are the
     * filled icon: num 3 gives three filled and two empty. type 1 fills the server row, 2 the
     * quality row and 3 the speed row; any other type adds nothing.
     */
    private void addStars(int type, int num) {
        if (num < 0) {
            num = 0;
        } else if (num > 5) {
            num = 5;
        }
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(i < num ? R.mipmap.recommend_favor_state2_bg : R.mipmap.recommend_favor_bg);
            LinearLayout.LayoutParams linLayParams = new LinearLayout.LayoutParams(70, 70);
            linLayParams.setMargins(10, 0, 0, 0);
            if (type == 1) {
                layServer.addView(imageView, linLayParams);
            } else if (type == 2) {
                layQuality.addView(imageView, linLayParams);
            }
            if (type == 3) {
                laySpeed.addView(imageView, linLayParams);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must be the same key that registerReceivers registered.
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("get_player_info_data");
    }
}
