/*
 * Wires BindPhoneCodeActivity's view fields to its layout. After the base binding runs, the
 * constructor finds six views by id in the source view, casts each to its expected type and
 * assigns it to the activity's package-private field.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class BindPhoneCodeActivity_ViewBinding<T extends BindPhoneCodeActivity>
        extends BaseActivity_ViewBinding<T> {
    @UiThread
    public BindPhoneCodeActivity_ViewBinding(T target,
                                             View source) {
        super(target, source);
        // findRequiredViewAsType throws when an id is missing or the view has another type, so the
        // layout must contain all six views.
        target.tvCodeShow = Utils.findRequiredViewAsType(source,
                R.id.tv_code_show, "field 'tvCodeShow'", TextView.class);
        target.tvSendCode = Utils.findRequiredViewAsType(source,
                R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        target.etCodeA = Utils.findRequiredViewAsType(source, R.id.et_code_a,
                "field 'etCodeA'", EditText.class);
        target.etCodeB = Utils.findRequiredViewAsType(source, R.id.et_code_b,
                "field 'etCodeB'", EditText.class);
        target.etCodeC = Utils.findRequiredViewAsType(source, R.id.et_code_c,
                "field 'etCodeC'", EditText.class);
        target.etCodeD = Utils.findRequiredViewAsType(source, R.id.et_code_d,
                "field 'etCodeD'", EditText.class);
    }
}
