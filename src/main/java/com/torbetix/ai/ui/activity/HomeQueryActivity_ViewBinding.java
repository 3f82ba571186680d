/*
 * Assigns the tab strip, pager, cancel label, search input and edit row of HomeQueryActivity by id
 * after the base binding. All five fields are bound in both search modes. The layout must hold
 * every one of them even when the activity later hides the tabs and the edit row, or the lookup
 * throws.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.NoScrollViewPager;
import com.zhy.autolayout.AutoLinearLayout;

public class HomeQueryActivity_ViewBinding<T extends HomeQueryActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public HomeQueryActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.mEtQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'mEtQuery'", DeletableEditText.class);
    target.layEdit = Utils.findRequiredViewAsType(source, R.id.lay_edit, "field 'layEdit'", AutoLinearLayout.class);
  }
}
