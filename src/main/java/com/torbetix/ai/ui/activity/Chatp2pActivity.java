/*
 * Runs a one-to-one chat screen whose logic lives in Chatp2pAtPter. The activity copies the intent
 * extras into presenter fields, wires the view listeners, and hands its views to the presenter
 * through the IChatp2pAtView getters. Under the input box it switches between three bottom areas:
 * the soft keyboard, an emoji panel and a quick-message panel. The emoji panel is sized to the
 * last keyboard height measured and stored in SPUtils. While resumed, the activity tells the NIM
 * message service which account is open, and it clears that on pause.
 */
package com.torbetix.ai.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.torbetix.ai.R;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.QuickMsgModel;
import com.torbetix.ai.ui.activity.presenter.Chatp2pAtPter;
import com.torbetix.ai.ui.activity.view.IChatp2pAtView;
import com.torbetix.ai.ui.adapter.CommonFragmentPagerAdapter;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.fragment.ChatEmotionFragment;
import com.torbetix.ai.util.GlobalOnItemClickManagerUtils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.NoScrollViewPager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class Chatp2pActivity extends BaseActivity<IChatp2pAtView, Chatp2pAtPter> implements IChatp2pAtView {


    /**
     * View fields are package-private so that Chatp2pActivity_ViewBinding, in the same package,
     * can assign them directly.
     */
    ImageButton ibtnPay;
    TextView tvPay;
    AutoLinearLayout layNumStatistics;
    AutoLinearLayout layMyManuscript;
    Button btnSend;
    Button btnQuick;
    EditText etMsg;
    RecyclerView rvChat;
    RecyclerView rvQuick;
    AutoLinearLayout autoLayQuick;
    NoScrollViewPager viewpager;
    RelativeLayout emotionLayout;
    Button btnEmotion;
    ImageButton ibtnAdd;
    ImageButton ibtnSetup;

    AutoLinearLayout layPlayer;
    SeekBar sbVoice;
    MyCheckBox mcbPlay;
    TextView tvPTime;
    TextView tvDuration;
    private ChatEmotionFragment emotionFragment;
    private CommonFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Set in init; hideSoftInput and requestInputFocus both dereference it, so no listener may
     * fire before init.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Returns the full display height from getRealMetrics minus the usable height from getMetrics,
     * which is the navigation bar. For example, 1920 real and 1794 usable give 126; with no bar
     * the heights match and it returns 0. getRealMetrics needs API 17, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Measures the keyboard as the root view height minus the bottom of the visible frame. For
     * example, a root height of 1920 and a visible bottom of 1004 give 916, and minus a 126 px
     * navigation bar that is 790. Without the subtraction, a closed keyboard whose frame ends at
     * the top of the bar would read as 126 and count as shown.
     */
    private int getSoftInputHeight() {
        Rect visibleFrame = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        //获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //计算软键盘高度
        int softInputHeight = screenHeight - visibleFrame.bottom;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            /**
             * API Level 20及以上时，减去底部虚拟按键栏的高度（如果有的话）
             */
            int navigationBarHeight = getNavigationBarHeight();
            softInputHeight = softInputHeight - navigationBarHeight;
        }
        // A negative result is only logged and still returned, so callers must treat anything not
        // above zero as "no keyboard".
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        // Only positive heights are stored, so a closed keyboard never overwrites the last real
        // height that showEmotionLayout falls back on.
        if (softInputHeight > 0) {
            SPUtils.getInstance(this).putInt("soft_input_height", softInputHeight);
        }
        return softInputHeight;
    }

    /**
     * Common reset before navigating, sending or touching the chat list: both panels are gone and
     * the keyboard is down.
     */
    private void hidePanels() {
        autoLayQuick.setVisibility(View.GONE);
        emotionLayout.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * Exceptions from reading preferences or building the intent are caught and dropped, so a
     * failure leaves the screen unchanged.
     */
    private void onPayClicked() {
        try {
            // A user_type of 1 blocks ordering with a toast; any other value, including the
            // default 0, opens PlaceAnOrderActivity with the chat partner's details from the
            // presenter.
            if (SPUtils.getInstance(this).getInt("user_type", 0) == 1) {
                UIUtils.showShortToast("抱歉，配音员不能下单");
            } else {
                hidePanels();
                Intent intent = new Intent(this,
                        PlaceAnOrderActivity.class);
                intent.putExtra("dubberPhone", mPresenter.account);
                intent.putExtra("dubberName", mPresenter.geterNickName);
                intent.putExtra("trusteeshipPhone", mPresenter.inforPhone);
                intent.putExtra("trusteeshipName", mPresenter.geterNickName);
                jumpToActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Calls getSoftInputHeight, so each check also refreshes the stored keyboard height when the
     * keyboard is up.
     */
    private boolean isSoftInputShown() {
        return getSoftInputHeight() != 0;
    }

    /**
     * Pins the panel to its current pixel height with weight 0, so LinearLayout uses that fixed
     * height instead of sharing space while the keyboard opens or closes.
     */
    private void resetEmotionLayoutWeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emotionLayout.getLayoutParams();
        layoutParams.height = emotionLayout.getHeight();
        layoutParams.weight = 0.0f;
    }

    /**
     * Prefers the live keyboard height; if that is not positive it uses the stored height, or 787
     * when none was ever stored.
     */
    private void showEmotionLayout() {
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = SPUtils.getInstance(this).getInt("soft_input_height", 787);
        }
        hideSoftInput();
        // The panel takes the keyboard's height, so the input row stays at about the same position
        // when one replaces the other.
        emotionLayout.getLayoutParams().height = softInputHeight;
        emotionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * showSoftInput is posted so it runs on a later pass of the UI message loop, after the focus
     * request has been applied.
     */
    private void requestInputFocus() {
        etMsg.requestFocus();
        etMsg.post(() -> inputMethodManager.showSoftInput(etMsg, 0));
    }

    /**
     * Closes the emoji and quick panels when the user returns to typing, then asks the presenter
     * to scroll the chat to the end.
     */
    private void onInputClicked() {
        try {
            if (emotionLayout != null) {
                if (emotionLayout.isShown()) {
                    resetEmotionLayoutWeight();
                    hideEmotionLayout(true, true);
                    // restoreEmotionLayoutWeight adds its own 200 ms delay, so the weight returns
                    // to 1 about 400 ms after the tap.
                    etMsg.postDelayed(() -> restoreEmotionLayoutWeight(), 200);
                }
            }
            if (autoLayQuick.isShown()) {
                autoLayQuick.setVisibility(View.GONE);
            }
            mPresenter.scrollToBottomDelayed();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * Puts weight back to 1 after 200 ms, undoing resetEmotionLayoutWeight once the keyboard
     * change has settled.
     */
    private void restoreEmotionLayoutWeight() {
        etMsg.postDelayed(() -> {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emotionLayout.getLayoutParams();
            layoutParams.weight = 1.0f;
        }, 200);
    }

    /**
     * Does nothing when hideLay is false; showSoftInput only matters when the panel is being
     * hidden.
     */
    private void hideEmotionLayout(boolean hideLay, boolean showSoftInput) {
        if (hideLay) {
            emotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                requestInputFocus();
            }
        }
    }

    @Override
    protected Chatp2pAtPter createPresenter() {
        return new Chatp2pAtPter(this);
    }


    @Override
    public void init() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void initListener() {
        // The focus listener handles the first tap, which only focuses the field; the click
        // listener handles later taps while it already has focus.
        etMsg.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onInputClicked();
            }
        });
        etMsg.setOnClickListener(v -> {
            onInputClicked();
        });
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the field holds text, so an empty message
                // cannot be sent from it.
                if (s.length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    btnSend.setVisibility(View.GONE);
                }
            }
        });
        btnEmotion.setOnClickListener(v -> {
            hideKeyboard();
            if (autoLayQuick.isShown()) {
                autoLayQuick.setVisibility(View.GONE);
            }
            // A second tap on the emoji button closes the panel and brings the keyboard back;
            // otherwise the panel opens.
            if (emotionLayout.isShown()) {
                resetEmotionLayoutWeight();
                hideEmotionLayout(true, true);
                restoreEmotionLayoutWeight();
            } else {
                if (!isSoftInputShown()) {
                    showEmotionLayout();
                } else {
                    // When the keyboard is up, the panel height is pinned around the swap so the
                    // layout does not jump while the keyboard closes.
                    resetEmotionLayoutWeight();
                    showEmotionLayout();
                    restoreEmotionLayoutWeight();
                }
            }
            mPresenter.scrollToBottomDelayed();
        });
        btnSend.setOnClickListener(v -> {
            hidePanels();
            // Sends the field's current text exactly as typed, after all panels are closed.
            mPresenter.sendMessage(getEditText().getText().toString());
        });
        btnQuick.setOnClickListener((v) -> {
            hideKeyboard();
            mPresenter.toggleQuickPanel();
        });
        ibtnAdd.setOnClickListener(v -> {
            // Request code 10 marks a new quick message, which onActivityResult appends.
            jumpToActivityForResult(new Intent(Chatp2pActivity.this, EditChatQuickActivity.class).putExtra("isAdd", true), 10);

        });
        ibtnSetup.setOnClickListener(v -> {
            mPresenter.toggleQuickAdapter();
        });
        ibtnPay.setOnClickListener(v -> onPayClicked());
        tvPay.setOnClickListener(v -> onPayClicked());
        layNumStatistics.setOnClickListener(v -> {
            hidePanels();
            jumpToActivity(NumStatisticsActivity.class);
        });
        layMyManuscript.setOnClickListener(v -> {
            hidePanels();
            jumpToActivity(MyManuscriptActivity.class);
        });
        rvChat.setOnTouchListener((v, event) -> {
            hidePanels();
            // Returning false leaves the touch unconsumed, so the list still scrolls while the
            // panels close.
            return false;
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_p2p;
    }

    public void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(etMsg.getWindowToken(), 0);
    }

    @Override
    public SeekBar getSeekBar() {
        return sbVoice;
    }

    @Override
    public MyCheckBox getCheckBox() {
        return mcbPlay;
    }

    @Override
    public TextView getPlayTimeText() {
        return tvPTime;
    }

    @Override
    public TextView getDurationText() {
        return tvDuration;
    }

    @Override
    public AutoLinearLayout getPlayerLayout() {
        return layPlayer;
    }

    @Override
    public EditText getEditText() {
        return etMsg;
    }

    @Override
    public void initView() {
        mcbPlay.setCheckImages(R.mipmap.ala, R.mipmap.maa);
        // The extras must be in the presenter before initAdapters runs. The toolbar shows the
        // nickname, or the account when the nickname is empty.
        mPresenter.tgContent = getIntent().getStringExtra("tgMsg");
        mPresenter.inforPhone = getIntent().getStringExtra("inforPhone");
        mPresenter.account = getIntent().getStringExtra("account");
        mPresenter.geterNickName = getIntent().getStringExtra("name");
        setToolbarTitle(StringUtils.isEmpty(mPresenter.geterNickName) ? mPresenter.account : mPresenter.geterNickName);
        mPresenter.initAdapters();
        fragments = new ArrayList<>();
        emotionFragment = new ChatEmotionFragment();
        fragments.add(emotionFragment);
        pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);
        GlobalOnItemClickManagerUtils.getInstance(this).attachToEditText(etMsg);
    }

    @Override
    public AutoLinearLayout getQuickPanel() {
        return autoLayQuick;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancelled is treated as carrying a "model" JSON extra.
        if (resultCode == RESULT_CANCELED) return;

        switch (requestCode) {
            case 10:
                // Position -1 means add, while request code 11 replaces the entry at the returned
                // position, which defaults to 0.
                mPresenter.updateQuickMsg(JsonMananger.parseObject(data.getStringExtra("model"), QuickMsgModel.class), -1);
                break;
            case 11:
                int pos = data.getIntExtra("position", 0);
                mPresenter.updateQuickMsg(JsonMananger.parseObject(data.getStringExtra("model"), QuickMsgModel.class), pos);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops message callbacks and frees the player after the base teardown.
        mPresenter.unregisterMessageObserver();
        mPresenter.musicPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the chatting account while paused means the SDK no longer treats this
        // conversation as open.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this P2P account as the open conversation and resumes any paused playback.
        NIMClient.getService(MsgService.class).setChattingAccount(mPresenter.account, SessionTypeEnum.P2P);
        mPresenter.musicPlayer.resume();
    }

    @Override
    public RecyclerView getQuickMsgList() {
        return rvQuick;
    }

    @Override
    public RecyclerView getChatList() {
        return rvChat;
    }
}
