/*
 * Account and security screen that shows the masked phone, the WeChat binding state and an
 * editable backup phone. Binding takes two steps. A tap on the binding row sends a WeChat auth
 * request and sets wechatAuthPending. Later, the receiver registered in initData under
 * "wechat_code_bind" takes a code and exchanges it with the server. A result of 100 or 1 stores
 * wechat_bind in SPUtils and marks the row as bound. The toolbar Save button sends userInfo,
 * loaded from LitePal in initView, with the new backup phone, and onDestroy unregisters the
 * receiver.
 */
package com.torbetix.ai.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.presenter.BaseAtPter;
import com.torbetix.ai.ui.activity.view.IBaseAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.litepal.LitePal;

public class AccountAndSecurityActivity extends BaseActivity<IBaseAtView, BaseAtPter> {

    LinearLayout layChangePwd;
    LinearLayout layBindWechat;
    TextView tvBindWechat;
    TextView tvPhone;
    EditText etTelBack;
    Button btnToolbarSend;
    
    UserInfoModel userInfo;
    
    // set before the WeChat authorization request is sent from this screen
    public static boolean wechatAuthPending = false;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    public void initData() {
        BroadcastManager.getInstance(this)
                .registerReceiver("wechat_code_bind", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The code is read from an extra whose key is literally "String".
                String wechatCode = intent.getStringExtra("String");
                showWaitingDialog("绑定中...");
                // The exchange runs on an io thread and delivers its result on the main thread, so
                // the dialog and view updates run on the UI thread. The user guid is sent along
                // with the code.
                NetWorkManager.getInstance().getTokenFromWechat(wechatCode, UIUtils.getUserGuid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                body -> {
                                    try {
                                        hideWaitingDialog();
                                        JSONObject obj = new JSONObject(body.string());
                                        int result = obj.getInt("result");
                                        // Both 100 and 1 mark the account as bound. Any other
                                        // result leaves the row unchanged and shows no message,
                                        // and the dialog is already hidden by then.
                                        if (result == 100) {
                                            SPUtils.getInstance(AccountAndSecurityActivity.this).putBoolean("wechat_bind", true);
                                            tvBindWechat.setText("已绑定");
                                            UIUtils.showShortToast("微信绑定成功");
                                        }else if (result == 1) {
                                            SPUtils.getInstance(AccountAndSecurityActivity.this).putBoolean("wechat_bind", true);
                                            tvBindWechat.setText("已绑定");
                                            UIUtils.showShortToast("已绑定");
                                        }
                                    } catch (Exception e) {
                                    }
                                },e -> {
                                    hideWaitingDialog();
                                    UIUtils.showShortToast("绑定失败");
                                });
                    }
                });
    }

    @Override
    public void initListener() {
        layChangePwd.setOnClickListener(v -> {
            jumpToActivity(RegisterActivity.class);
        });

        layBindWechat.setOnClickListener(v -> {
            // This reads the same wechat_bind flag the receiver writes, so a tap after a
            // successful bind shows a toast instead of sending a new request.
            boolean wechatBound = SPUtils.getInstance(this).getBoolean("wechat_bind", false);
            if (wechatBound) {
                UIUtils.showShortToast("已绑定");
            } else {
                wechatAuthPending = true;
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_tspyai";
                api.sendReq(req);
            }
        });
        
        btnToolbarSend.setOnClickListener(v -> {
            try {
                userInfo.setUser_customphone(etTelBack.getText().toString());
                
                showWaitingDialog(UIUtils.getString(R.string.please_wait));
                NetWorkManager.getInstance().updateUser(JsonMananger.toJson(userInfo),"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                body -> {
                                    try {                                    
                                        // The model is saved locally before the response is
                                        // parsed, so the local copy keeps the new phone even when
                                        // the server reports failure.
                                        userInfo.save();                                                                        
                                        JSONObject obj = new JSONObject(body.string());
                                        int result = obj.getInt("result");
                                        // Any positive result counts as success and closes the
                                        // screen. Zero or a negative result shows the server's
                                        // "message" field.
                                        if (result > 0) {
                                            UIUtils.showShortToast("保存成功");
                                            finish();
                                        }else{
                                            UIUtils.showShortToast(obj.getString("message"));
                                        }
                                        hideWaitingDialog();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                },e -> {
                                    hideWaitingDialog();
                                    UIUtils.showShortToast("保存失败");
                                });
            }catch (Exception e){               

            }
           
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_account_security;
    }

    @Override
    public void initView() {

        setToolbarTitle("账号与安全");
        
        btnToolbarSend.setText("保存");
        btnToolbarSend.setVisibility(View.VISIBLE);
        
        // Loads the first stored UserInfoModel row, or null if there is none. The backup phone
        // field is filled only when the row exists and its phone is non-empty.
        userInfo = LitePal.findFirst(UserInfoModel.class);
        
        boolean wechatBound = SPUtils.getInstance(this).getBoolean("wechat_bind",false);
        if (wechatBound){
            tvBindWechat.setText("已绑定");
        }

        // The user guid is what is shown, masked, as the account phone.
        tvPhone.setText(StringUtils.maskPhoneNumber(UIUtils.getUserGuid()));

        if (userInfo != null && !StringUtils.isEmpty(userInfo.getUser_customphone())){
            etTelBack.setText(userInfo.getUser_customphone());
            // Places the cursor at the end of the prefilled number.
            etTelBack.setSelection(userInfo.getUser_customphone().length());
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same name used in initData, so the receiver does not outlive the
        // screen.
        BroadcastManager.getInstance(this).unregisterReceiver("wechat_code_bind");
    }
}
