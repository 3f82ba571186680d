/*
 * Binds the single check row of IDAuthActivity after the base binding. The lookup throws, naming
 * layIDCheck, if the lay_id_check view is missing or is not a LinearLayout.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class IDAuthActivity_ViewBinding<T extends IDAuthActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public IDAuthActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.layIDCheck = Utils.findRequiredViewAsType(source, R.id.lay_id_check, "field 'layIDCheck'", LinearLayout.class);
  }
}
