/*
 * Finds the agree and disagree buttons by id in the source view and assigns them to
 * SettledInActivity's fields after the base binding runs. A missing or wrongly typed view makes
 * findRequiredViewAsType throw during binding.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;

public class SettledInActivity_ViewBinding<T extends SettledInActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SettledInActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", StateButton.class);
        target.btnNoAgree = Utils.findRequiredViewAsType(source, R.id.btn_no_agree, "field 'btnNoAgree'", StateButton.class);
    }
}
