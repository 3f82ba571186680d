/*
 * Binds the three star rows and the submit button of EvaluateActivity after the base binding. A
 * lookup throws if its id is missing or the view has the wrong type.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class EvaluateActivity_ViewBinding<T extends EvaluateActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public EvaluateActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.layServer = Utils.findRequiredViewAsType(source, R.id.lay_server, "field 'layServer'", LinearLayout.class);
    target.layQuality = Utils.findRequiredViewAsType(source, R.id.lay_quality, "field 'layQuality'", LinearLayout.class);
    target.laySpeed = Utils.findRequiredViewAsType(source, R.id.lay_speed, "field 'laySpeed'", LinearLayout.class);
    // btnOk is looked up under the btnToolbarSend id, which EvaluateActivity then makes visible
    // and relabels.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnToolbarSend, "field 'btnOk'", Button.class);
  }
}
