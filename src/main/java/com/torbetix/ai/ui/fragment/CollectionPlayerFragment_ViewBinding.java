/*
 * Finds the pull-to-refresh list by id in the inflated layout and assigns it to recyView, throwing
 * if it is missing or has another type.
 */
package com.torbetix.ai.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torbetix.ai.R;

public class CollectionPlayerFragment_ViewBinding<T extends CollectionPlayerFragment> implements Unbinder {
  @UiThread
  public CollectionPlayerFragment_ViewBinding(T target, View source) {

    target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
