/*
 * Finds each view the fragment uses by its id in the inflated layout and assigns it to the
 * matching field. A missing view, or one of another type, throws an exception that names the
 * field.
 */
package com.torbetix.ai.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbetix.ai.R;
import com.torbetix.ai.widget.azlist.AZSideBarView;
import com.zhy.autolayout.AutoLinearLayout;

public class ChatMailListFragment_ViewBinding<T extends ChatMailListFragment> implements Unbinder {
  @UiThread
  public ChatMailListFragment_ViewBinding(T target, View source) {

    // These are the two lists the fragment switches between. Both must be in the layout, even
    // though only one is visible at a time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mBarList = Utils.findRequiredViewAsType(source, R.id.bar_list, "field 'mBarList'", AZSideBarView.class);
    target.rvBlack = Utils.findRequiredViewAsType(source, R.id.rv_black, "field 'rvBlack'", RecyclerView.class);
    target.layOpenBlack = Utils.findRequiredViewAsType(source, R.id.lay_open_black, "field 'layOpenBlack'", AutoLinearLayout.class);
    target.ivB = Utils.findRequiredViewAsType(source, R.id.iv_b, "field 'ivB'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
