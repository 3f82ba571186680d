/*
 * Runs the base binding, then assigns the pager and tab layout of FriendSelectActivity. A missing
 * id or a wrong view class makes the lookup throw, with the field name in the message.
 */
package com.torbetix.ai.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.ui.base.BaseActivity_ViewBinding;
import com.torbetix.ai.widget.NoScrollViewPager;

/**
 * Binds the pager and tabs. Both ids must be present in whichever layout getLayoutId
 * returns.
 */
public class FriendSelectActivity_ViewBinding<T extends FriendSelectActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public FriendSelectActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }
}
