package com.torbetix.ai.ui.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.widget.NoScrollViewPager;

/**
 * Binds tabLayout and viewPager, which initView uses, so they must be set before it runs.
 */
public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  @UiThread
  public OrderFragment_ViewBinding(T target, View source) {
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {

  }
}
