package com.torbetix.ai.ui.activity.view;

import android.widget.TextView;

import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.MyCheckBox;

/**
 * Exposes the form's text inputs, sex label, agree checkbox and send-code button to callers.
 */
public interface IRegisterAtView {
    DeletableEditText getVerifyCodeInput();

    TextView getSexText();

    DeletableEditText getPhoneInput();

    MyCheckBox getAgreeCheckBox();

    DeletableEditText getPasswordInput();

    DeletableEditText getEmailInput();

    DeletableEditText getInviteCodeInput();

    TextView getSendCodeButton();
}
