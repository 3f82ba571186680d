/*
 * View contract that exposes a single RecyclerView to its presenter.
 */
package com.torbetix.ai.ui.fragment.view;

import android.support.v7.widget.RecyclerView;

public interface IChatListView {
    RecyclerView getRecyclerView();
}
