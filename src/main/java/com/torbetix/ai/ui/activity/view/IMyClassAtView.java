package com.torbetix.ai.ui.activity.view;

import android.support.v7.widget.RecyclerView;

/**
 * Exposes five RecyclerViews of the implementing view, numbered first through fifth.
 */
public interface IMyClassAtView {

    RecyclerView getFirstList();

    RecyclerView getSecondList();

    RecyclerView getThirdList();

    RecyclerView getFourthList();

    RecyclerView getFifthList();
}
