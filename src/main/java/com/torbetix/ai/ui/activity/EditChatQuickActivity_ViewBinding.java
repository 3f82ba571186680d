/*
 * Binds the save button and the phrase field of the quick-phrase editor after the base bindings,
 * and throws if either id is missing or holds a view of another type.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.StateButton;

public class EditChatQuickActivity_ViewBinding<T extends EditChatQuickActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public EditChatQuickActivity_ViewBinding(T target, View source) {
    // Base bindings are set before btnSave and etVal, which initListener and initView use.
    super(target, source);

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", StateButton.class);
    target.etVal = Utils.findRequiredViewAsType(source, R.id.et_val, "field 'etVal'", EditText.class);
  }
}
