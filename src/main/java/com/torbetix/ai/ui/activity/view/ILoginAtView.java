/*
 * Lets callers reach the login view's deletable account and password inputs.
 */
package com.torbetix.ai.ui.activity.view;

import com.torbetix.ai.widget.DeletableEditText;

public interface ILoginAtView {
    DeletableEditText getAccountInput();

    DeletableEditText getPasswordInput();
}
