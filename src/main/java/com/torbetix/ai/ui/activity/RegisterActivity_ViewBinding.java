/*
 * Runs the base binding, then assigns fourteen RegisterActivity view fields by resource id with
 * Utils.findRequiredViewAsType. That call fails, naming the quoted field, if an id is missing or
 * the view has another type. The layout must contain all of these views in both modes, because
 * initView only hides the registration-only rows.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.MyCheckBox;
import com.torbetix.ai.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    // Fields from the base activity are bound before the ones below.
    super(target, source);

    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", StateButton.class);
    // mEtName binds to et_name, yet the activity returns it as the phone input.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", DeletableEditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", DeletableEditText.class);
    target.mEtVCode = Utils.findRequiredViewAsType(source, R.id.et_v_code, "field 'mEtVCode'", DeletableEditText.class);
    target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", DeletableEditText.class);
    // laySex, layEmail, layYqm and layAgr are the rows that initView hides in password-recovery
    // mode.
    target.laySex = Utils.findRequiredViewAsType(source, R.id.lay_sex, "field 'laySex'", LinearLayout.class);
    target.layEmail = Utils.findRequiredViewAsType(source, R.id.lay_email, "field 'layEmail'", LinearLayout.class);
    target.layYqm = Utils.findRequiredViewAsType(source, R.id.lay_yqm, "field 'layYqm'", AutoLinearLayout.class);
    // etyqm is the invite-code input returned by getInviteCodeInput.
    target.etyqm = Utils.findRequiredViewAsType(source, R.id.et_yqm, "field 'etyqm'", DeletableEditText.class);
    target.cbXy = Utils.findRequiredViewAsType(source, R.id.cb_xy, "field 'cbXy'", MyCheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.layAgr = Utils.findRequiredViewAsType(source, R.id.lay_agr, "field 'layAgr'", AutoLinearLayout.class);
  }
}
