/*
 * Binds tvMsg by id to MyManuCKActivity's field after the base binding. A missing view throws.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;

public class MyManuCKActivity_ViewBinding<T extends MyManuCKActivity>
    extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MyManuCKActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }
}
