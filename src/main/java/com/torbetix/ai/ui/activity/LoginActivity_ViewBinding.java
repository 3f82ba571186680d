/*
 * Binds LoginActivity's fields to the inflated layout by id, checking each view's type as it goes.
 * A missing or wrongly typed view fails here at binding time rather than later in a listener. The
 * base binding handles the views shared through BaseActivity, and the constructor is marked to run
 * on the UI thread.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        super(target, source);

        // The quoted field description is the text used in the error raised when the id is absent
        // or the view is of another type.
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", DeletableEditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", DeletableEditText.class);
        target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", StateButton.class);
        target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
        target.tvReg = Utils.findRequiredViewAsType(source, R.id.tv_reg, "field 'tvReg'", TextView.class);
        target.tvAgr = Utils.findRequiredViewAsType(source, R.id.tv_agr, "field 'tvAgr'", TextView.class);
        target.layWechatLogin = Utils.findRequiredViewAsType(source, R.id.lay_wechat_login, "field 'layWechatLogin'", AutoLinearLayout.class);
        target.layQQLogin = Utils.findRequiredViewAsType(source, R.id.lay_qq_login, "field 'layQQLogin'", AutoLinearLayout.class);

    }
}
