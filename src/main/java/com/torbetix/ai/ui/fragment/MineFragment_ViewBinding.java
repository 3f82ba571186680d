/*
 * Looks up each view of the layout by id in the source view and stores it, cast to the expected
 * widget type, in the matching package-visible field of a MineFragment, so the fragment can use
 * these fields once the constructor returns. Every lookup goes through
 * Utils.findRequiredViewAsType, which throws when the id is absent or the view is of another type.
 * The quoted field name is passed only so that the failure message can name the field. unbind
 * leaves all fields set.
 */
package com.torbetix.ai.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * The type parameter lets one binder fill a MineFragment or any subclass of it. target must
 * already exist, and source must be an inflated root that contains every id used below.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    /**
     * Binding happens entirely in this constructor, on the UI thread, because it reads the view
     * hierarchy. Each statement assigns an independent field, so the order of the lookups has no
     * effect.
     */
    @UiThread
    public MineFragment_ViewBinding(T target, View source) {

        target.btnSetup = Utils.findRequiredViewAsType(source, R.id.btn_setup, "field 'btnSetup'", Button.class);
        target.btnMail = Utils.findRequiredViewAsType(source, R.id.btn_mail, "field 'btnMail'", ImageButton.class);
        // Most layout rows are bound as AutoLinearLayout, so the layout must declare these ids
        // with that class or a subclass of it.
        target.layBtnMain = Utils.findRequiredViewAsType(source, R.id.layBtn_main, "field 'layBtnMain'", AutoLinearLayout.class);
        target.layMyWallet = Utils.findRequiredViewAsType(source, R.id.lay_my_wallet, "field 'layMyWallet'", AutoLinearLayout.class);
        target.layMyIntegral = Utils.findRequiredViewAsType(source, R.id.lay_my_integral, "field 'layMyIntegral'", AutoLinearLayout.class);
        target.laySettledIn = Utils.findRequiredViewAsType(source, R.id.lay_settled_in, "field 'laySettledIn'", AutoLinearLayout.class);
        target.layMyWorks = Utils.findRequiredViewAsType(source, R.id.lay_my_works, "field 'layMyWorks'", AutoLinearLayout.class);
        target.layRecord = Utils.findRequiredViewAsType(source, R.id.lay_record, "field 'layRecord'", AutoLinearLayout.class);
        target.layShare = Utils.findRequiredViewAsType(source, R.id.lay_share, "field 'layShare'", AutoLinearLayout.class);
        target.layUserInfo = Utils.findRequiredViewAsType(source, R.id.lay_user_info, "field 'layUserInfo'", AutoLinearLayout.class);
        target.layoutManuCk = Utils.findRequiredViewAsType(source, R.id.layout_manu_ck, "field 'layoutManuCk'", AutoLinearLayout.class);
        target.layMyManuscript = Utils.findRequiredViewAsType(source, R.id.lay_my_manuscript, "field 'layMyManuscript'", AutoLinearLayout.class);

        target.layNumStatistics = Utils.findRequiredViewAsType(source, R.id.lay_num_statistics, "field 'layNumStatistics'", AutoLinearLayout.class);

        target.layEditPlayerInfo = Utils.findRequiredViewAsType(source, R.id.lay_edit_player_info, "field 'layEditPlayerInfo'", AutoLinearLayout.class);
        target.layoutTg = Utils.findRequiredViewAsType(source, R.id.layout_tg, "field 'layoutTg'", AutoLinearLayout.class);

        // These ids must refer to ImageView elements, otherwise the lookup throws instead of
        // returning a wrongly typed view.
        target.ivGzzt = Utils.findRequiredViewAsType(source, R.id.iv_gzzt, "field 'ivGzzt'", ImageView.class);
        target.ivTggn = Utils.findRequiredViewAsType(source, R.id.iv_tggn, "field 'ivTggn'", ImageView.class);
        target.ivHandPhoto = Utils.findRequiredViewAsType(source, R.id.iv_hand_photo, "field 'ivHandPhoto'", ImageView.class);

        target.tvGzzt = Utils.findRequiredViewAsType(source, R.id.tv_gzzt, "field 'tvGzzt'", TextView.class);
        target.tvTggn = Utils.findRequiredViewAsType(source, R.id.tv_tggn, "field 'tvTggn'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvMyIntegral = Utils.findRequiredViewAsType(source, R.id.tv_my_integral, "field 'tvMyIntegral'", TextView.class);
        target.tvRecommendCode = Utils.findRequiredViewAsType(source, R.id.tv_recommend_code, "field 'tvRecommendCode'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
        // layFeedback is bound after the text views but is an AutoLinearLayout like the other
        // rows; moving it changes nothing.
        target.layFeedback = Utils.findRequiredViewAsType(source, R.id.lay_feedback, "field 'layFeedback'", AutoLinearLayout.class);
    }

    /**
     * Does nothing, so the fields keep their view references after unbind and the views stay
     * reachable through the fragment.
     */
    @Override
    public void unbind() {

    }
}
