package com.torbetix.ai.ui.activity.view;

import android.support.v7.widget.RecyclerView;

/**
 * Exposes the implementing view's five RecyclerViews: dialects, genders, chosen entries, languages and
 * subject matters.
 */
public interface IMyClassAtView {

    RecyclerView getDialectList();

    RecyclerView getGenderList();

    RecyclerView getChosenList();

    RecyclerView getLanguageList();

    RecyclerView getSubjectMatterList();
}
