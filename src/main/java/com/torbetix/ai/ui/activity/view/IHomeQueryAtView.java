/*
 * Lets callers reach the implementing view's deletable search input field.
 */
package com.torbetix.ai.ui.activity.view;

import com.torbetix.ai.widget.DeletableEditText;

public interface IHomeQueryAtView {

    DeletableEditText getSearchInput();
}
