/*
 * Binds the points list and the total label to MyIntegralActivity's fields by id after the base
 * binding. A missing view throws.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class MyIntegralActivity_ViewBinding<T extends MyIntegralActivity>
    extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MyIntegralActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.recyView = Utils.findRequiredViewAsType(source, R.id.rv_integral, "field 'recyView'", RecyclerView.class);
    target.tvMyIntegral = Utils.findRequiredViewAsType(source, R.id.tv_my_integral, "field 'tvMyIntegral'", TextView.class);
  }
}
