/*
 * Drives the screen where a user enters a four-digit SMS code to bind a phone number after a QQ or
 * WeChat sign-in. initView reads phone and pwd from the launching intent and locks the resend
 * button for 60 seconds. initListener moves focus across four one-character boxes and submits when
 * the last box changes. submitBindCode picks the QQ or WeChat bind call from the "type" extra. On
 * success it logs into NetEase IM, writes credentials and user data to SPUtils and UserInfoModel,
 * rebinds the push alias, broadcasts refresh events and finishes with result 1. These steps share
 * phone, pwd and countdownDisposable, and BindPhoneCodeActivity_ViewBinding must fill the view
 * fields before initView runs.
 */
package com.torbetix.ai.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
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

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BindPhoneCodeActivity extends BaseActivity<IBaseAtView, BaseAtPter> {
    /**
     * The view fields are package-private because BindPhoneCodeActivity_ViewBinding, in the same
     * package, assigns them directly.
     */
    TextView tvSendCode;
    EditText etCodeA;
    EditText etCodeB;
    EditText etCodeC;
    EditText etCodeD;
    TextView tvCodeShow;
    /**
     * Both start as empty strings, but initView replaces them with intent extras, which are null
     * when an extra is absent.
     */
    String phone = "";
    String pwd = "";
    /**
     * Holds the running countdown; startCountdown overwrites it, and it is disposed when the count
     * reaches zero or after a successful bind.
     */
    Disposable countdownDisposable;

    @Override
    protected BaseAtPter createPresenter() {
        return new BaseAtPter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_bind_phone_code;
    }

    @Override
    public void initView() {
        super.initView();
        // phone feeds the shown text, the resend call, the bind request, the IM account, the push
        // alias and Long.parseLong, so the success path only completes when it is all digits.
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        tvCodeShow.setText("验证码已发送至" + phone);
        // The label already says a code was sent, so the resend button starts locked instead of
        // waiting for a tap.
        startCountdown();
    }

    @Override
    public void initListener() {
        super.initListener();

        // Each digit box moves focus on to the next; the last one submits the code
        etCodeA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires on every edit, including a deletion, so clearing box A
                // also moves focus to box B.
                etCodeB.requestFocus();
            }
        });
        etCodeB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etCodeC.requestFocus();
            }
        });
        etCodeC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etCodeD.requestFocus();
            }
        });
        etCodeD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Any change to box D triggers a submit, not only a typed digit; the code is read
               // from all four boxes at that moment.
               submitBindCode();
            }
        });


        // The button is disabled while a countdown runs, so this handler cannot restart one
        // mid-count. The countdown starts before the request, so it runs even if sending fails,
        // and the response or error is only printed.
        tvSendCode.setOnClickListener(v -> {
                    startCountdown();
                    NetWorkManager.getInstance().sendSmsCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
                        System.out.println(body.toString());
                    }, e -> {
                        System.out.println(e.getMessage());
                    });
                }
        );
    }

    // 60 second countdown on the resend button
    private void startCountdown() {
        tvSendCode.setEnabled(false);
        // interval with no initial delay emits 0, 1, 2, ... once a second on the main thread,
        // which lets the callback touch the views directly. Tick 0 shows 60, tick 59 shows 1, and
        // tick 60 gives count 0.
        countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()).subscribe(time -> {
            long count = 60 - time;
            if (count <= 0) {
                // Disposing from inside the tick stops further emissions; by tick 60 the field has
                // long held this subscription.
                countdownDisposable.dispose();
                tvSendCode.setEnabled(true);
                tvSendCode.setText("重新发送");
            } else {
                tvSendCode.setText(count + "秒后重新发送");
            }
        });
    }

    /**
     * Builds the code by joining the boxes in order. For example "1", "2", "" and "4" give "124",
     * so an empty box yields a shorter code that is still sent.
     */
    public void submitBindCode() {
        // Exceptions thrown before the request is subscribed, such as the one from equals on a
        // null "type" extra, end in the empty catch at the bottom with no message.
        try {
            String code = etCodeA.getText().toString() + etCodeB.getText().toString() + etCodeC.getText().toString() + etCodeD.getText().toString();

            // Both the success and the error callbacks hide this dialog before doing anything
            // else.
            showWaitingDialog("绑定中...");
            // Only the exact value "qq" selects the QQ call; any other type goes to the WeChat
            // call. Both calls send phone, pwd, code and the "openid" extra.
            if (getIntent().getStringExtra("type").equals("qq")) {
                NetWorkManager.getInstance().bindPhoneQq(phone, pwd, code, getIntent().getStringExtra("openid")).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
                            hideWaitingDialog();
                            try {
                                JSONObject json = new JSONObject(body.string());
                                // A positive "result" means the bind succeeded; otherwise the
                                // server's "message" is shown and the screen stays open for
                                // another try.
                                if (json.getInt("result") > 0) {
                                    UIUtils.showShortToast("绑定成功");
                                    // The countdown is stopped because the activity finishes
                                    // below.
                                    countdownDisposable.dispose();
                                    // Uses the phone as the IM account and the returned token_num
                                    // as the token; the login completes asynchronously while this
                                    // handler carries on.
                                    loginNim(phone, json.getString("token_num"));
                                    SPUtils.getInstance(this).put("user_guid", phone);
                                    SPUtils.getInstance(this).put("phone", phone);
                                    SPUtils.getInstance(this).put("user_pwd", pwd);
                                    SPUtils.getInstance(this).put("token_num", json.getString("token_num"));
                                    Toasty.success(this, "登录成功").show();
                                    // The alias is unbound now and bound again 5000 ms later,
                                    // after this activity has finished, so the delayed call keeps
                                    // a reference to it.
                                    PushManager.getInstance().unBindAlias(this, phone, false);
                                    UIUtils.postDelayed(() -> {
                                        PushManager.getInstance().bindAlias(this, phone);
                                    }, 5000);
                                    UserInfoModel userInfoModel = JsonMananger.parseObject(json.getString("user"), UserInfoModel.class);
                                    // A null parse result is replaced by an empty model, so the
                                    // steps below still run and store defaults.
                                    if (userInfoModel == null) {
                                        userInfoModel = new UserInfoModel();
                                    }
                                    // server_id has to be read before setId(-1) overwrites the id
                                    // on the local model.
                                    SPUtils.getInstance(this).put("server_id", userInfoModel.getId());
                                    userInfoModel.setId(-1);
                                    // A phone that is not all digits throws here. The inner catch
                                    // prints the error, and the remaining saves, the broadcasts
                                    // and finish are skipped.
                                    userInfoModel.setUser_phone(Long.parseLong(phone));
                                    // Default voice type selection when the server sends none
                                    if (StringUtils.isEmpty(userInfoModel.getUser_voice_type())) {
                                        userInfoModel.setUser_voice_type("[{\"id\":0,\"num\":2,\"saved\":false,\"type\":4,\"val\":\"男女不限\"},{\"id\":2731,\"num\":1,\"saved\":true,\"type\":1,\"val\":\"商场促销\"},{\"id\":2732,\"num\":2,\"saved\":true,\"type\":1,\"val\":\"媒体广告\"},{\"id\":2733,\"num\":3,\"saved\":true,\"type\":1,\"val\":\"宣传片\"},{\"id\":2737,\"num\":7,\"saved\":true,\"type\":1,\"val\":\"旁白\"},{\"id\":2749,\"num\":1,\"saved\":true,\"type\":2,\"val\":\"中文\"}]");
                                    }
                                    // save() runs after the id, phone and voice type are set, so
                                    // it receives those values.
                                    userInfoModel.save();
                                    SPUtils.getInstance(this).put("user_type", userInfoModel.getUser_type());
                                    SPUtils.getInstance(this).put("user_nick_name", userInfoModel.getUser_name());
                                    // path comes from the top-level response, not from the user
                                    // object; a missing key throws JSONException into the catch
                                    // below.
                                    SPUtils.getInstance(this).put("user_portrait_path", json.getString("path"));
                                    // These four broadcasts let other screens refresh their login
                                    // state and data.
                                    BroadcastManager.getInstance(this).sendBroadcast("mine_login");
                                    BroadcastManager.getInstance(this).sendBroadcast("login_success_get_my_class");
                                    BroadcastManager.getInstance(this).sendBroadcast("login_ref_data");
                                    BroadcastManager.getInstance(this).sendBroadcast("ref_my_class");
                                    // Result code 1 tells the launching screen that the bind and
                                    // login succeeded.
                                    setResult(1);
                                    finish();
                                } else {
                                    UIUtils.showShortToast(json.getString("message"));
                                }
                            } catch (Exception e) {
                                // Because the dialog was hidden first, a parse or save failure
                                // only prints and leaves the screen usable.
                                System.out.println(e.getMessage());
                            }
                        }, e -> {
                            // Network failures get a generic toast, and the countdown keeps
                            // running.
                            hideWaitingDialog();
                            UIUtils.showShortToast("接口异常");
                        });
            } else {
                // This branch repeats the QQ success handling line for line, so a change to one
                // must be copied to the other.
                NetWorkManager.getInstance().bindPhoneWechat(phone, pwd, code, getIntent().getStringExtra("openid")).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
                            hideWaitingDialog();
                            try {
                                JSONObject json = new JSONObject(body.string());
                                if (json.getInt("result") > 0) {
                                    UIUtils.showShortToast("绑定成功");
                                    countdownDisposable.dispose();
                                    loginNim(phone, json.getString("token_num"));
                                    SPUtils.getInstance(this).put("user_guid", phone);
                                    SPUtils.getInstance(this).put("phone", phone);
                                    SPUtils.getInstance(this).put("user_pwd", pwd);
                                    SPUtils.getInstance(this).put("token_num", json.getString("token_num"));
                                    Toasty.success(this, "登录成功").show();
                                    PushManager.getInstance().unBindAlias(this, phone, false);
                                    UIUtils.postDelayed(() -> {
                                        PushManager.getInstance().bindAlias(this, phone);
                                    }, 5000);
                                    UserInfoModel userInfoModel = JsonMananger.parseObject(json.getString("user"), UserInfoModel.class);
                                    if (userInfoModel == null) {
                                        userInfoModel = new UserInfoModel();
                                    }
                                    SPUtils.getInstance(this).put("server_id", userInfoModel.getId());
                                    userInfoModel.setId(-1);
                                    userInfoModel.setUser_phone(Long.parseLong(phone));
                                    // Default voice type selection when the server sends none
                                    if (StringUtils.isEmpty(userInfoModel.getUser_voice_type())) {
                                        userInfoModel.setUser_voice_type("[{\"id\":0,\"num\":2,\"saved\":false,\"type\":4,\"val\":\"男女不限\"},{\"id\":2731,\"num\":1,\"saved\":true,\"type\":1,\"val\":\"商场促销\"},{\"id\":2732,\"num\":2,\"saved\":true,\"type\":1,\"val\":\"媒体广告\"},{\"id\":2733,\"num\":3,\"saved\":true,\"type\":1,\"val\":\"宣传片\"},{\"id\":2737,\"num\":7,\"saved\":true,\"type\":1,\"val\":\"旁白\"},{\"id\":2749,\"num\":1,\"saved\":true,\"type\":2,\"val\":\"中文\"}]");
                                    }
                                    userInfoModel.save();
                                    SPUtils.getInstance(this).put("user_type", userInfoModel.getUser_type());
                                    SPUtils.getInstance(this).put("user_nick_name", userInfoModel.getUser_name());
                                    SPUtils.getInstance(this).put("user_portrait_path", json.getString("path"));
                                    BroadcastManager.getInstance(this).sendBroadcast("mine_login");
                                    BroadcastManager.getInstance(this).sendBroadcast("login_success_get_my_class");
                                    BroadcastManager.getInstance(this).sendBroadcast("login_ref_data");
                                    BroadcastManager.getInstance(this).sendBroadcast("ref_my_class");
                                    setResult(1);
                                    finish();
                                } else {
                                    UIUtils.showShortToast(json.getString("message"));
                                }
                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }
                        }, e -> {
                            hideWaitingDialog();
                            UIUtils.showShortToast("接口异常");
                        });
            }
        } catch (Exception e) {
        }
    }

    // Logs into NetEase IM and stores the account on success
    public void loginNim(String account, String token) {
        // LoginInfo pairs the account with the token passed in; the callback runs only after the
        // IM login finishes.
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // account and token are saved only on success, so code that reads them
                        // sees values from a completed login.
                        SPUtils.getInstance(BindPhoneCodeActivity.this).put("account", account);
                        SPUtils.getInstance(BindPhoneCodeActivity.this).put("token", token);
                        System.out.println("网易云登录成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        // A failure code is printed and nothing is stored; onException is left
                        // empty, so exceptions are ignored.
                        System.out.println("网易云登录失败");
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                };

        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }
}
