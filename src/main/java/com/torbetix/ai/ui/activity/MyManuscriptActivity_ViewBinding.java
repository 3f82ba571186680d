/*
 * Binds the consult row, the manuscript list and the toolbar button to MyManuscriptActivity's
 * fields by id after the base binding. A missing or mistyped view throws.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.zhy.autolayout.AutoLinearLayout;

public class MyManuscriptActivity_ViewBinding<T extends MyManuscriptActivity>
    extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MyManuscriptActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.layoutConsult = Utils.findRequiredViewAsType(source, R.id.layout_consult, "field 'layoutConsult'", AutoLinearLayout.class);
    target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", RecyclerView.class);
    // btnNew is the shared toolbar button btnToolbarSend, which the activity shows and relabels.
    target.btnNew = Utils.findRequiredViewAsType(source, R.id.btnToolbarSend, "field 'btnNew'", Button.class);
  }
}
