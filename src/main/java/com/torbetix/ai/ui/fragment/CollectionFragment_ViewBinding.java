/*
 * Finds the search field, confirm button, tab strip and pager by id in the inflated layout and
 * assigns them to the fragment's fields, throwing if any is missing or has another type.
 */
package com.torbetix.ai.ui.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.NoScrollViewPager;

public class CollectionFragment_ViewBinding<T extends CollectionFragment> implements Unbinder {
  @UiThread
  public CollectionFragment_ViewBinding(T target, View source) {

    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", DeletableEditText.class);
    target.ibtnOk = Utils.findRequiredViewAsType(source, R.id.ibtn_ok, "field 'ibtnOk'", ImageButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
