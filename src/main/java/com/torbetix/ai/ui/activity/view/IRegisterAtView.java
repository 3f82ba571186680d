package com.torbetix.ai.ui.activity.view;

import android.widget.TextView;

import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.MyCheckBox;

/**
 * Exposes the form's text inputs, agree checkbox, code button text and submit text to callers.
 */
public interface IRegisterAtView {
    DeletableEditText getPhoneInput();

    TextView getCodeButtonText();

    DeletableEditText getCodeInput();

    MyCheckBox getAgreeCheckBox();

    DeletableEditText getPasswordInput();

    DeletableEditText getConfirmPasswordInput();

    DeletableEditText getNickNameInput();

    TextView getSubmitText();
}
