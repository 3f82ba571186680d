/*
 * Binds the manuscript detail screen's views to the activity's fields. After the base binding has
 * run, each view is looked up by id in source and cast to its type. findRequiredViewAsType throws
 * if an id is missing or the view has the wrong type.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.zhy.autolayout.AutoLinearLayout;

public class ManuscriptInfoActivity_ViewBinding<T extends ManuscriptInfoActivity>
    extends BaseActivity_ViewBinding<T> {
  @UiThread
  public ManuscriptInfoActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.layoutEnclosure = Utils.findRequiredViewAsType(source, R.id.layout_enclosure, "field 'layoutEnclosure'", AutoLinearLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The field tvAF is bound to the view with id tv_attached_file, so the field name and the id
    // differ.
    target.tvAF = Utils.findRequiredViewAsType(source, R.id.tv_attached_file, "field 'tvAF'", TextView.class);
  }
}
