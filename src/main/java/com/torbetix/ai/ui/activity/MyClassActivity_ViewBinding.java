/*
 * Binds the five category RecyclerViews and the toolbar button to MyClassActivity's fields after
 * the base binding. Each view is found by id and cast, and a missing or mistyped view throws.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class MyClassActivity_ViewBinding<T extends MyClassActivity>
    extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MyClassActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.rvMyClass = Utils.findRequiredViewAsType(source, R.id.rv_my_class, "field 'rvMyClass'", RecyclerView.class);
    target.rvSix = Utils.findRequiredViewAsType(source, R.id.rv_six, "field 'rvSix'", RecyclerView.class);
    target.rvTheme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'rvTheme'", RecyclerView.class);
    target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rv_languages, "field 'rvLanguages'", RecyclerView.class);
    target.rvDialect = Utils.findRequiredViewAsType(source, R.id.rv_dialect, "field 'rvDialect'", RecyclerView.class);
    // btnEdit is the shared toolbar button btnToolbarSend. initView makes it visible and sets its
    // label, because this layout reuses it as the confirm button.
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnToolbarSend, "field 'btnEdit'", Button.class);
  }
}
