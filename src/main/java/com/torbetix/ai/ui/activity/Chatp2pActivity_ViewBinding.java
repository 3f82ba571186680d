/*
 * Binds the chat activity's 20 view fields from the inflated layout by resource id, after the base
 * binding has handled its own views. Each lookup uses ButterKnife's findRequiredViewAsType, which
 * throws when a view is missing or has another type, and the quoted field name appears in that
 * error.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.NoScrollViewPager;
import com.zhy.autolayout.AutoLinearLayout;

public class Chatp2pActivity_ViewBinding<T extends Chatp2pActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * Must run on the UI thread. The base binding runs first, then each field is set before
     * initListener uses them.
     */
    @UiThread
    public Chatp2pActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.ibtnPay = Utils.findRequiredViewAsType(source, R.id.ibtn_pay, "field 'ibtnPay'", ImageButton.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.layNumStatistics = Utils.findRequiredViewAsType(source, R.id.lay_num_statistics, "field 'layNumStatistics'", AutoLinearLayout.class);
        target.layMyManuscript = Utils.findRequiredViewAsType(source, R.id.lay_my_manuscript, "field 'layMyManuscript'", AutoLinearLayout.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
        target.btnQuick = Utils.findRequiredViewAsType(source, R.id.btn_quick, "field 'btnQuick'", Button.class);
        // The layout id et_sendmessage differs from the field name etMsg; renaming either side
        // breaks the binding.
        target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'etMsg'", EditText.class);
        target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
        target.rvQuick = Utils.findRequiredViewAsType(source, R.id.rv_quick, "field 'rvQuick'", RecyclerView.class);
        target.autoLayQuick = Utils.findRequiredViewAsType(source, R.id.auto_lay_quick, "field 'autoLayQuick'", AutoLinearLayout.class);
        // NoScrollViewPager holds the single-page emoji pager set up in initView.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
        // Bound as a RelativeLayout, but the activity casts its layout params to
        // LinearLayout.LayoutParams, so its parent in the layout must be a LinearLayout.
        target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotion_layout, "field 'emotionLayout'", RelativeLayout.class);
        target.btnEmotion = Utils.findRequiredViewAsType(source, R.id.btn_emotion, "field 'btnEmotion'", Button.class);
        target.ibtnAdd = Utils.findRequiredViewAsType(source, R.id.ibtn_add, "field 'ibtnAdd'", ImageButton.class);
        target.ibtnSetup = Utils.findRequiredViewAsType(source, R.id.ibtn_setup, "field 'ibtnSetup'", ImageButton.class);
        // These player views reach the presenter only through the activity's getters such as
        // getSeekBar and getPlayerLayout.
        target.layPlayer = Utils.findRequiredViewAsType(source, R.id.lay_player, "field 'layPlayer'", AutoLinearLayout.class);
        target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
        target.mcbPlay = Utils.findRequiredViewAsType(source, R.id.mcb_play, "field 'mcbPlay'", MyCheckBox.class);
        target.tvPTime = Utils.findRequiredViewAsType(source, R.id.tv_p_time, "field 'tvPTime'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    }
}
