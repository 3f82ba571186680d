package com.torbetix.ai.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.ui.activity.presenter.LoginAtPter;
import com.torbetix.ai.ui.activity.view.ILoginAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.widget.DeletableEditText;
import com.torbetix.ai.widget.StateButton;
import com.zhy.autolayout.AutoLinearLayout;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kr.co.namee.permissiongen.PermissionGen;

import org.json.JSONObject;

/**
 * Login screen with account login through the presenter, plus WeChat and QQ login. WeChat sends
 * its auth code back to this screen as a "wechat_code" broadcast.
 */
public class LoginActivity extends BaseActivity<ILoginAtView, LoginAtPter> implements ILoginAtView {

    DeletableEditText mEtName;
    DeletableEditText mEtPwd;
    StateButton mBtnLogin;
    TextView tvForgetPwd;
    TextView tvReg;
    TextView tvAgr;
    AutoLinearLayout layWechatLogin;
    AutoLinearLayout layQQLogin;


    @Override
    protected LoginAtPter createPresenter() {
        return new LoginAtPter(this);
    }


    @Override
    public void registerReceivers() {
        // 获取设备信息权限
        PermissionGen.with(this).addRequestCode(400).permissions(Manifest.permission.READ_PHONE_STATE).request();

        // The WeChat code comes in the "String" extra. This receiver is registered here and
        // removed in onDestroy under the same name.
        BroadcastManager.getInstance(this).registerReceiver("wechat_code", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String mCheckCode = intent.getStringExtra("String");
                showWaitingDialog("登录中...");
                // The network call runs off the main thread, and the result is observed on the
                // main thread so the dialog and toasts can touch views.
                NetWorkManager.getInstance().checkCode(mCheckCode, mPresenter.buildSystemInfo("0"))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                    try {
                        // The dialog is hidden before parsing, so a malformed body still closes
                        // it.
                        hideWaitingDialog();
                        JSONObject object = new JSONObject(responseBody.string());
                        int code = object.getInt("result");
                        // Result 100 means the WeChat account must bind a phone first, and result
                        // 1 means logged in. Any other result only closes the dialog.
                        if (code == 100) {
                            UIUtils.showShortToast("微信登录成功，请绑定手机号");
                            JSONObject wechatJason = new JSONObject(object.getString("wechatjson"));
                            // Request code 2: onActivityResult closes this screen when binding
                            // returns a non-cancelled result.
                            startIntentForResult(new Intent(LoginActivity.this, BindPhoneActivity.class).putExtra("type", "wechat").putExtra("openid", wechatJason.getString("openid")), 2);
                        } else if (code == 1) {
                            Toasty.success(context, "登录成功").show();
                            mPresenter.onLoginSuccess(object);
                            finish();
                        }

                    } catch (Exception e) {
                    }
                }, throwable -> {
                    hideWaitingDialog();
                    UIUtils.showShortToast("登录失败");
                });
            }
        });
    }

    @Override
    public void setListeners() {
        mBtnLogin.setOnClickListener(v -> mPresenter.doLogin());

        // Request code 1: registration returns "phone" and "pwd", which onActivityResult fills
        // into the inputs.
        tvReg.setOnClickListener(v -> {
            startIntentForResult(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("isReg", true), 1);
        });

        tvForgetPwd.setOnClickListener(v -> {
            // Opens the same screen without "isReg" and without a result, so nothing is filled
            // back here.
            jumpToActivity(RegisterActivity.class);

        });

        layWechatLogin.setOnClickListener(v -> {
            AccountAndSecurityActivity.wechatAuthPending = false;
            IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
            final SendAuth.Req req = new SendAuth.Req();
            // The state value is returned unchanged in the WeChat auth response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        });


        layQQLogin.setOnClickListener(v -> mPresenter.loginQq());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setToolbarTitle("登录");

        // Prefilled from saved preferences, with an empty string when nothing is saved.
        // MainActivity treats a non-empty "user_guid" as logged in.
        mEtName.setText(SPUtils.getInstance(this).getString("user_guid", ""));
        mEtPwd.setText(SPUtils.getInstance(this).getString("user_pwd", ""));


        SpannableString string1 = new SpannableString("《用户协议》");
        string1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startIntent(new Intent(LoginActivity.this, AgreementActivity.class).putExtra("url", "http://www.voiceapp.example/serviceagreement.html").putExtra("tit", "用户协议"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Set after super so blue replaces the default link colour.
                ds.setColor(Color.BLUE);
            }
        }, 0, string1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgr.append(string1);
        tvAgr.append(new SpannableString("和"));


        SpannableString string2 = new SpannableString("《隐私政策》");
        string2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startIntent(new Intent(LoginActivity.this, AgreementActivity.class).putExtra("url", "http://www.voiceapp.example/private.html").putExtra("tit", "隐私政策"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
            }
        }, 0, string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgr.append(string2);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        tvAgr.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public DeletableEditText getAccountInput() {
        return mEtName;
    }

    @Override
    public DeletableEditText getPasswordInput() {
        return mEtPwd;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees every result, cancelled ones included, before the early return.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED. Data may be null then, so it is not read.
        if (resultCode == 0) return;
        switch (requestCode) {
            case 1:
                mEtName.setText(data.getStringExtra("phone"));
                mEtPwd.setText(data.getStringExtra("pwd"));
                break;
            case 2:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance(this).unregisterReceiver("wechat_code");
    }
}
