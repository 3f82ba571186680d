/*
 * Runs the login screen in two ways. One is a password login that reads the view's inputs. The
 * other is a QQ login through the Tencent SDK, whose token and profile are passed on to the app's
 * server. Both send device details from buildSystemInfo. On a successful reply, both store the
 * account, token and profile in SPUtils and the local UserInfoModel table, sign in to NIM through
 * loginNim, rebind the push alias and broadcast refresh events. loginQq must run first, because it
 * sets the tencent and uiListener fields that onActivityResult and the listener read later.
 */
package com.torbetix.ai.ui.activity.presenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torbetix.ai.R;
import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.app.AppConst;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.manager.JsonMananger;
import com.torbetix.ai.model.SystemInfo;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.BindPhoneActivity;
import com.torbetix.ai.ui.activity.view.ILoginAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;
import com.torbetix.ai.util.LogUtils;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.StringUtils;
import com.torbetix.ai.util.SystemUtil;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.util.UniversalID;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAtPter extends BasePresenter<ILoginAtView> {
    public LoginAtPter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Picks one of three fixed toasts by matching the failure's localized message: text containing
     * "failed to connect" gives a server-path hint, "timeout" gives a slow-network hint, and
     * anything else gives a general network message. It always hides the waiting dialog
     * afterwards, which closes the spinner opened by doLogin or the QQ flow.
     */
    private void handleError(Throwable throwable) {
        LogUtils.log(throwable.getLocalizedMessage());

        String errorInfo = throwable.getLocalizedMessage();
        if (errorInfo.contains("failed to connect")) {
            errorInfo = "请确认服务器路径是否设置正确";
        } else if (errorInfo.contains("timeout")) {
            errorInfo = "抱歉，网速太慢，请稍后再试";
        } else {
            errorInfo = "抱歉，网络异常，请检查网络";
        }

        UIUtils.showShortToast(errorInfo);
        activity.hideWaitingDialog();
    }

    /**
     * Returns base64 of the SystemInfo JSON, or an empty string when READ_PHONE_STATE is not
     * granted, so the request then carries no device details. The phone field accepts at most 18
     * digits, so Long.parseLong never sees a value beyond the long range. For example,
     * "13800138000" is sent as that number, while a 19-digit string goes as 0.
     */
    public String buildSystemInfo(String phone) {
        Boolean resultFlag = activity.getPackageManager().checkPermission(android.Manifest.permission.READ_PHONE_STATE, UIUtils.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        String data = "";
        if (resultFlag) {
            SystemInfo systemInfo = new SystemInfo();
            systemInfo.setId(0);
            systemInfo.setCityname("");
            systemInfo.setDoname(AppConst.SERVER);
            systemInfo.setFilename("");
            systemInfo.setFilepath("android");
            systemInfo.setUser_name("");
            // An account that is not a phone number goes as 0, as a QQ login's does, for the server to refuse
            systemInfo.setUser_phone(phone.matches("\\d{1,18}") ? Long.parseLong(phone) : 0);
            systemInfo.setIpaddress("");
            systemInfo.setPhonecompany(SystemUtil.getBrand());
            systemInfo.setSystemname("android");
            systemInfo.setSystemimei(UniversalID.getUniqueId(activity));
            systemInfo.setSystemversion(SystemUtil.getOsVersion());
            // The JSON must be built before it is encoded; the server gets the base64 text, not
            // the raw JSON.
            data = JsonMananger.toJson(systemInfo);

            data = StringUtils.base64Encode(data);
        }

        return data;
    }

    /**
     * Null until loginQq runs; BaseUiListener.onComplete calls methods on it directly.
     */
    private Tencent tencent;
    private BaseUiListener uiListener;

    /**
     * The hosting activity has to forward its results here. In the shown code, this is the only
     * path by which the QQ login result reaches uiListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        // QQ login result codes handed back to the SDK
        if (requestCode == 10100
                && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, uiListener);
        }
    }

    /**
     * Handles the QQ authorization. onComplete copies openid and access_token onto tencent,
     * fetches the QQ profile, and posts the token, openid and profile to the server. onCancel and
     * onError do nothing; the waiting dialog is only shown inside onComplete.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            JSONObject jsonResponse = (JSONObject) response;
            try {
                activity.showWaitingDialog("登录中...");
                String openID = jsonResponse.getString("openid");
                String accessToken = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                tencent.setOpenId(openID);
                // The openid and token must be set on tencent before getQQToken, because the
                // profile request below is built from that token.
                tencent.setAccessToken(accessToken, expires);

                QQToken qqToken = tencent.getQQToken();
                qqUserInfo = new UserInfo(activity, qqToken);
                qqUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object arg0) {
                        Log.e("QQLogin", "登录成功" + arg0.toString());
                        try {
                            JSONObject userInfo = (JSONObject) arg0;

                            String nickName = userInfo.getString("nickname"); // 用户昵称
                            String gender_type = userInfo.getString("gender_type");
                            String area = userInfo.getString("province") + "-" + userInfo.getString("city"); // 获取用户所在城市信息
                            String netimg = userInfo.getString("figureurl_2"); // 获取用户头像的URL
                            netimg = netimg.replaceAll("\\\\", "");
                            Log.d("qqhandurl", netimg);
                            // Passes "0" as the phone, so the device info for a QQ login always
                            // carries user_phone 0. The reply is handled on the main thread so the
                            // dialog and toasts can be touched.
                            NetWorkManager.getInstance().getTokenFromQq(accessToken, openID, nickName, gender_type, area, netimg, buildSystemInfo("0")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                                        try {
                                            activity.hideWaitingDialog();

                                            JSONObject res = new JSONObject(responseBody.string());

                                            int result = res.getInt("result");
                                            // Result 100 opens BindPhoneActivity with type "qq"
                                            // and the server's openid under request code 2, and
                                            // this screen stays open. Result 1 hands the reply to
                                            // onLoginSuccess and closes the screen. Any other
                                            // result only hides the dialog.
                                            if (result == 100) {
                                                UIUtils.showShortToast("QQ登录成功，请绑定手机号");
                                                activity.jumpToActivityForResult(new Intent(activity, BindPhoneActivity.class).putExtra("type", "qq").putExtra("openid", res.getString("openid")), 2);
                                            } else if (result == 1) {
                                                Toasty.success(activity, "登录成功").show();

                                                onLoginSuccess(res);

                                                activity.finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }, throwable -> {
                                        Log.d("LOG_D", "qq登录失败");
                                        handleError(throwable);
                                    }
                            );
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(UiError arg0) {
                        Log.e("QQLogin", "登录失败" + arg0.toString());
                        // Closes the dialog opened in the outer onComplete, since no server
                        // request follows.
                        activity.hideWaitingDialog();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("QQLogin", "登录取消");
                        // Same as onError: the dialog opened before the profile request is closed
                        // here.
                        activity.hideWaitingDialog();

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError arg0) {
        }
    }

    private UserInfo qqUserInfo;

    /**
     * Each call creates a new Tencent instance and listener and replaces both fields, so only the
     * latest login's listener gets results. Any exception from creating the instance or starting
     * the login is swallowed with no message.
     */
    public void loginQq() {
        try {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
            uiListener = new BaseUiListener();
            tencent.login(activity, "all", uiListener);
        } catch (Exception e) {

        }
    }

    /**
     * Holds the profile last parsed by onLoginSuccess; doLogin uses its own local model instead.
     */
    UserInfoModel userInfo;

    /**
     * Signs in to NIM with the given account and token. Only on success are the account and token
     * written to SPUtils, so the stored pair is always one NIM accepted. Failures are printed, and
     * exceptions are ignored.
     */
    public void loginNim(final String account, final String token) {
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                SPUtils.getInstance(activity).putString("account", account);
                SPUtils.getInstance(activity).putString("token", token);
                System.out.println("网易云登录成功");
            }

            @Override
            public void onFailed(int code) {
                System.out.println("网易云登录失败");
            }

            @Override
            public void onException(Throwable exception) {
            }
        };

        // 登录
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    /**
     * Completes a QQ login from the server reply. It parses "user" and falls back to an empty
     * model when the parse returns null. The NIM account is the phone number as text and the token
     * is token_num. An exception at any step, such as a missing "token_num" or "path", silently
     * skips the remaining steps, but earlier writes stay in place.
     */
    public void onLoginSuccess(JSONObject jb) {
        try {
            userInfo = JsonMananger.parseObject(jb.getString("user"), UserInfoModel.class);
            if (userInfo == null)
                userInfo = new UserInfoModel();
            loginNim(userInfo.getUser_phone() + "", jb.getString("token_num"));
            SPUtils.getInstance(activity).putString("user_guid", userInfo.getUser_phone() + "");
            SPUtils.getInstance(activity).putString("phone", userInfo.getUser_phone() + "");
            SPUtils.getInstance(activity).putString("user_pwd", "123456");
            SPUtils.getInstance(activity).putString("token_num", jb.getString("token_num"));
            // server_id must be read here, before setId(-1) below replaces the server's id.
            SPUtils.getInstance(activity).putInt("server_id", userInfo.getId());
            Toasty.success(activity, "登录成功").show();
            String ss = userInfo.getUser_phone() + "";
            // Removes any existing alias first, then binds the phone as the alias 5000 ms later,
            // so the two push calls do not run back to back.
            PushManager.getInstance().unBindAlias(activity, ss, false);
            UIUtils.postDelayed(() -> PushManager.getInstance().bindAlias(activity, ss), 5000);

            userInfo.setId(-1);

            // A profile with no voice preferences gets a fixed default list before it is saved.
            if (StringUtils.isEmpty(userInfo.getUser_voice_type())) {
                userInfo.setUser_voice_type("[{\"id\":0,\"num\":2,\"saved\":false,\"type\":4,\"val\":\"男女不限\"},{\"id\":2731,\"num\":1,\"saved\":true,\"type\":1,\"val\":\"商场促销\"},{\"id\":2732,\"num\":2,\"saved\":true,\"type\":1,\"val\":\"媒体广告\"},{\"id\":2733,\"num\":3,\"saved\":true,\"type\":1,\"val\":\"宣传片\"},{\"id\":2737,\"num\":7,\"saved\":true,\"type\":1,\"val\":\"旁白\"},{\"id\":2749,\"num\":1,\"saved\":true,\"type\":2,\"val\":\"中文\"}]");
            }

            userInfo.save();

            // These writes use the saved model, so a model that fell back to empty stores its
            // default type and name.
            SPUtils.getInstance(activity).putInt("user_type", userInfo.getUser_type());
            SPUtils.getInstance(activity).putString("user_nick_name", userInfo.getUser_name());
            SPUtils.getInstance(activity).putString("user_portrait_path", jb.getString("path"));
            // These broadcasts let other screens reload for the new user; the password path also
            // sends "ref_my_class".
            BroadcastManager.getInstance(activity).sendBroadcast("mine_login");
            BroadcastManager.getInstance(activity).sendBroadcast("login_success_get_my_class");
            BroadcastManager.getInstance(activity).sendBroadcast("login_ref_data");
        } catch (Exception e) {
        }
    }

    /**
     * Trims both inputs and checks the account before the password; an empty field shows its toast
     * and sends nothing. The waiting dialog is shown only after both checks pass, and the
     * request's reply and errors are handled on the main thread.
     */
    public void doLogin() {
        String account = getView().getAccountInput().getTextValue().trim();
        String password = getView().getPasswordInput().getTextValue().trim();

        if (TextUtils.isEmpty(account)) {
            UIUtils.showShortToast(UIUtils.getString(R.string.phone_not_empty));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            UIUtils.showShortToast(UIUtils.getString(R.string.password_not_empty));
            return;
        }

        try {
            activity.showWaitingDialog(UIUtils.getString(R.string.please_wait));
            NetWorkManager.getInstance().getToken(account, password, buildSystemInfo(account)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> {
                        try {
                            activity.hideWaitingDialog();

                            JSONObject jb = new JSONObject(responseBody.string());
                            // Any positive result counts as success here, while the QQ path needs
                            // exactly 1. Zero or a negative result shows the server's "message".
                            if (jb.getInt("result") > 0) {
                                // Account and password are stored from the trimmed input, not from
                                // the server's user object.
                                loginNim(account, jb.getString("token_num"));

                                SPUtils.getInstance(activity).putString("user_guid", account);
                                SPUtils.getInstance(activity).putString("phone", account);
                                SPUtils.getInstance(activity).putString("user_pwd", password);
                                SPUtils.getInstance(activity).putString("token_num", jb.getString("token_num"));
                                Toasty.success(activity, "登录成功").show();
                                PushManager.getInstance().unBindAlias(activity, account, false);
                                UIUtils.postDelayed(() -> PushManager.getInstance().bindAlias(activity, account), 5000);

                                UserInfoModel userInfo = JsonMananger.parseObject(jb.getString("user"), UserInfoModel.class);
                                if (userInfo == null)
                                    userInfo = new UserInfoModel();
                                // server_id is stored before setId(-1) overwrites the server's id.
                                SPUtils.getInstance(activity).putInt("server_id", userInfo.getId());
                                userInfo.setId(-1);
                                // The phone is taken from the typed account. A non-numeric account
                                // makes parseLong throw, and the catch then skips the save,
                                // broadcasts and finish, while the preference writes and NIM login
                                // above have already run.
                                userInfo.setUser_phone(Long.parseLong(account));
                                if (StringUtils.isEmpty(userInfo.getUser_voice_type())) {
                                    userInfo.setUser_voice_type("[{\"id\":0,\"num\":2,\"saved\":false,\"type\":4,\"val\":\"男女不限\"},{\"id\":2731,\"num\":1,\"saved\":true,\"type\":1,\"val\":\"商场促销\"},{\"id\":2732,\"num\":2,\"saved\":true,\"type\":1,\"val\":\"媒体广告\"},{\"id\":2733,\"num\":3,\"saved\":true,\"type\":1,\"val\":\"宣传片\"},{\"id\":2737,\"num\":7,\"saved\":true,\"type\":1,\"val\":\"旁白\"},{\"id\":2749,\"num\":1,\"saved\":true,\"type\":2,\"val\":\"中文\"}]");
                                }
                                userInfo.save();

                                SPUtils.getInstance(activity).putInt("user_type", userInfo.getUser_type());
                                SPUtils.getInstance(activity).putString("user_nick_name", userInfo.getUser_name());
                                SPUtils.getInstance(activity).putString("user_portrait_path", jb.getString("path"));
                                BroadcastManager.getInstance(activity).sendBroadcast("mine_login");
                                BroadcastManager.getInstance(activity).sendBroadcast("login_success_get_my_class");
                                BroadcastManager.getInstance(activity).sendBroadcast("login_ref_data");
                                // Sent only on this path; onLoginSuccess does not send it.
                                BroadcastManager.getInstance(activity).sendBroadcast("ref_my_class");
                                activity.finish();
                            } else {
                                UIUtils.showShortToast(jb.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    throwable -> handleError(throwable));
        } catch (Exception e) {
        }
    }
}
