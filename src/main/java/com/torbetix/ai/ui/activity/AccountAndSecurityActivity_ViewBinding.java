/*
 * Binds the six views of the account and security layout to AccountAndSecurityActivity's fields
 * after the base binding runs. Each id must be present with the stated type. The binding row uses
 * the id layout_bind_wechat rather than a lay_ prefix.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class AccountAndSecurityActivity_ViewBinding<T extends AccountAndSecurityActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public AccountAndSecurityActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.layChangePwd = Utils.findRequiredViewAsType(source, R.id.lay_change_pwd, "field 'layChangePwd'", LinearLayout.class);
        target.layBindWechat = Utils.findRequiredViewAsType(source, R.id.layout_bind_wechat, "field 'layBindWechat'", LinearLayout.class);
        target.tvBindWechat = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'tvBindWechat'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etTelBack = Utils.findRequiredViewAsType(source, R.id.et_tel_back, "field 'etTelBack'", EditText.class);
        // The toolbar button is bound from this layout as well, and initView relabels it and makes
        // it visible.
        target.btnToolbarSend = Utils.findRequiredViewAsType(source, R.id.btnToolbarSend, "field 'btnToolbarSend'", Button.class);
    }
}
