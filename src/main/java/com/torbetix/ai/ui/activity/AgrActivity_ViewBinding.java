/*
 * Binds the message text and the agree and decline StateButtons of the consent layout to
 * AgrActivity's fields after the base binding runs; each id must exist with the stated type.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;

public class AgrActivity_ViewBinding<T extends AgrActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public AgrActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", StateButton.class);
        target.btnNoAgree = Utils.findRequiredViewAsType(source, R.id.btn_no_agree, "field 'btnNoAgree'", StateButton.class);
    }
}
