/*
 * Phone binding step that checks the entered phone and password, requests an SMS code and opens
 * BindPhoneCodeActivity with the values needed to finish binding. A result code of 1 from that
 * screen is passed up to this screen's caller, which then closes.
 */
package com.torbetix.ai.ui.activity;

import android.content.Intent;

import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.StateButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    DeletableEditText etPhone;
    DeletableEditText etPwd;
    StateButton btnGetCode;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_bind_phone;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initListener() {
        super.initListener();
        btnGetCode.setOnClickListener(v->{
            String msg = "";
            // Checks run in order and only the first failure is shown: empty phone, then phone
            // format, then empty password.
            if (etPhone.getTextValue().equals("")) msg = "请输入手机号";
            else if (!StringUtils.isPhoneNumber(etPhone.getTextValue())) msg = "请输入正确的手机号";
            else if (etPwd.getTextValue().equals("")) msg = "请输入密码";
            if (msg.equals("")){
                // The SMS request is fire-and-forget: its result is only printed, and the next
                // screen opens straight away whether or not sending succeeds.
                NetWorkManager.getInstance().sendSmsCode(etPhone.getTextValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body-> {
                    System.out.println(body.toString());
                }, throwable-> {
                    System.out.println(throwable.getMessage());
                });
                Intent intent = new Intent(this, BindPhoneCodeActivity.class);
                intent.putExtra("phone", etPhone.getTextValue());
                intent.putExtra("pwd", etPwd.getTextValue());
                // "type" and "openid" are forwarded unchanged from this screen's intent, so
                // whatever started this screen must supply them for the code screen.
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("openid", getIntent().getStringExtra("openid"));
                jumpToActivityForResult(intent, 1);
            } else UIUtils.showShortToast(msg);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; a 1 from the code screen is
        // passed on as this screen's own result before closing.
        if (resultCode == 1){
            setResult(1);
            finish();
        }
    }
}
