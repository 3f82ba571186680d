/*
 * Binds the submit button, three text inputs, the type row and the type label of FeedBackActivity
 * by id after the base binding. Each lookup throws if its view is missing from source or is not
 * the stated class, and the error message names the field.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public FeedBackActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", StateButton.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.laymType = Utils.findRequiredViewAsType(source, R.id.lay_m_type, "field 'laymType'", LinearLayout.class);
    target.tvTypeVal = Utils.findRequiredViewAsType(source, R.id.tv_type_val, "field 'tvTypeVal'", TextView.class);
  }
}
