/*
 * Backs the registration and password-reset screen. register and resetPassword read the view's
 * inputs, stop at the first empty required field with a toast, show a waiting dialog and call the
 * server; on a result above 0 they stop the countdown, return the phone and password with result 1
 * and finish, otherwise they show the server's message. sendVerifyCode checks the phone, disables
 * the send button, starts a 60-second countdown on the main thread and requests an SMS code.
 * countdownDisposable links the two flows, since a successful submit disposes the running
 * countdown.
 */
package com.torbetix.ai.ui.activity.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.ui.activity.view.IRegisterAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RegisterAtPter extends BasePresenter<IRegisterAtView> {

    public RegisterAtPter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Null until sendVerifyCode first runs, and replaced on each later call.
     */
    Disposable countdownDisposable;

    /**
     * Only account, password and verify code are checked for emptiness. email and inviteCode go
     * to the server as entered, and inviteCode is not trimmed.
     */
    public void register() {
        String account = getView().getPhoneInput().getTextValue().trim();
        String password = getView().getPasswordInput().getTextValue().trim();
        String verifyCode = getView().getVerifyCodeInput().getTextValue().trim();
        String email = getView().getEmailInput().getTextValue().trim();
        // Read from a label, not an input: "男" is sent as "1" and any other text, empty included,
        // as "0".
        String sex = getView().getSexText().getText().toString();
        String inviteCode = getView().getInviteCodeInput().getTextValue();
        if (TextUtils.isEmpty(account)) {
            UIUtils.showShortToast(UIUtils.getString(R.string.phone_not_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UIUtils.showShortToast(UIUtils.getString(R.string.password_not_empty));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            UIUtils.showShortToast(UIUtils.getString(R.string.vertify_code_not_empty));
            return;
        }
        // Checked after the three emptiness checks, so an empty field is reported before a missing
        // agreement.
        if(!getView().getAgreeCheckBox().getCheck()) {
            UIUtils.showShortToast("请先同意服务协议");
            return;
        }
        mActivity.showWaitingDialog("注册中...");
        NetWorkManager.getInstance().registerUser(account, password, verifyCode, email, sex.equals("男") ? "1" : "0", inviteCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // The dialog is hidden in both the success and the error handler, before the
                    // body is parsed.
                    mActivity.hideWaitingDialog();
                    try {
                        JSONObject obj = new JSONObject(it.string());
                        // A body that is not JSON or lacks "result" or "message" throws; the error
                        // is only printed and no toast appears.
                        if (obj.getInt("result") > 0) {
                            UIUtils.showShortToast("注册成功，请登录");
                            if (countdownDisposable != null)
                                countdownDisposable.dispose();
                            // Hands the trimmed phone and password back to the caller under
                            // "phone" and "pwd".
                            mActivity.setResult(1, new Intent().putExtra("phone", account).putExtra("pwd", password));
                            mActivity.finish();
                        } else
                            UIUtils.showShortToast(obj.getString("message"));
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                }, it -> {
                    mActivity.hideWaitingDialog();
                    UIUtils.showShortToast("接口异常");
                });
    }

    public void sendVerifyCode() {
        // Not trimmed here, unlike in register, so surrounding spaces reach the empty check and
        // isPhoneNumber as typed.
        String phone = getView().getPhoneInput().getTextValue();
        if (phone.equals("")) {
            UIUtils.showShortToast("请输入账号");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            UIUtils.showShortToast("请输入正确的手机号");
            return;
        }
        // The button stays disabled until the countdown reaches 0; nothing else re-enables it.
        getView().getSendCodeButton().setEnabled(false);
        // 60-second countdown before the code can be requested again
        countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // interval emits 0 at once, so the label shows 60 immediately, then 59 and so
                    // on. Tick 60 comes after 60 seconds with 0 remaining, which stops the timer
                    // and restores the button.
                    long remaining = 60 - it;
                    if (remaining <= 0) {
                        countdownDisposable.dispose();
                        getView().getSendCodeButton().setEnabled(true);
                        getView().getSendCodeButton().setText("重新发送");
                    } else {
                        // The remaining seconds are padded with three spaces on each side.
                        getView().getSendCodeButton().setText("   "+remaining+"   ");
                    }
                });
        // The SMS result is only printed; a failed request does not stop the countdown or
        // re-enable the button.
        NetWorkManager.getInstance().sendSmsCode(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    System.out.println(it.toString());
                }, it -> {
                    System.out.println(it.getMessage());
                });
    }

    /**
     * Same flow as register, but without the agreement check, email, sex or invite code.
     */
    public void resetPassword() {
        String account = getView().getPhoneInput().getTextValue().trim();
        String password = getView().getPasswordInput().getTextValue().trim();
        String verifyCode = getView().getVerifyCodeInput().getTextValue().trim();
        if (TextUtils.isEmpty(account)) {
            UIUtils.showShortToast(UIUtils.getString(R.string.phone_not_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UIUtils.showShortToast(UIUtils.getString(R.string.password_not_empty));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            UIUtils.showShortToast(UIUtils.getString(R.string.vertify_code_not_empty));
            return;
        }
        // From here on the flow matches register: dialog, result check, countdown disposal, result
        // 1 with the same extras, finish.
        mActivity.showWaitingDialog("修改中...");
        NetWorkManager.getInstance().resetPassword(account, password,verifyCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    mActivity.hideWaitingDialog();
                    try {
                        JSONObject obj = new JSONObject(it.string());
                        if (obj.getInt("result") > 0) {
                            UIUtils.showShortToast("修改成功，请登录");
                            if (countdownDisposable != null)
                                countdownDisposable.dispose();
                            mActivity.setResult(1, new Intent().putExtra("phone", account).putExtra("pwd", password));
                            mActivity.finish();
                        } else
                            UIUtils.showShortToast(obj.getString("message"));
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                }, it -> {
                    mActivity.hideWaitingDialog();
                    UIUtils.showShortToast("接口异常");
                });
    }
}
