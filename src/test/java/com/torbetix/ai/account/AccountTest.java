/*
 * End-to-end tests of login, registration, password reset, logout, forced sign-out and third-party
 * sign-in. They drive real activities by typing and clicking, then check stored preferences, the
 * local user table, the IM and push services and the server's own state. Screens opened for a
 * result are followed through forResult, and their results are passed back by hand, since each
 * activity is launched separately. Accounts come from random phone numbers, so tests do not
 * collide on the shared server.
 */
package com.torbetix.ai.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.LocalImServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.model.UserInfoModel;
import com.torbetix.ai.ui.activity.AccountAndSecurityActivity;
import com.torbetix.ai.ui.activity.LoginActivity;
import com.torbetix.ai.ui.activity.MainActivity;
import com.torbetix.ai.ui.activity.RegisterActivity;
import com.torbetix.ai.ui.activity.SetUpActivity;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Accounts (J5-J10, J37) and the network layer, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final Random RND = new Random();
    /**
     * The request for a result that forResult found last; bindPhone saves and restores it around
     * its own use.
     */
    private ShadowActivity.IntentForResult pending;

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String sp(String key) {
        // An absent key reads as the empty string.
        return SPUtils.getInstance(ctx()).getString(key, "");
    }

    private static String newPhone() {
        // Eight zero-padded random digits after 137, so 42 gives 13700000042; always eleven
        // digits.
        return "137" + String.format("%08d", RND.nextInt(100000000));
    }

    private static Activity openLogin() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return AppRun.launch(LoginActivity.class, new Intent());
    }

    /** The screen that the activity started for a result, once it has asked for one. */
    private Activity forResult(Activity from) throws Exception {
        // Polls until a request appears, storing it in pending as a side effect, then launches the
        // requested class with its intent.
        assertTrue(AppRun.await(() -> (pending = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null));
        return AppRun.launch(Class.forName(pending.intent.getComponent().getClassName()).asSubclass(Activity.class), pending.intent);
    }

    /** A call straight to the backend stand-in, for setting up accounts and checking server state. */
    private static JSONObject post(String ep, JSONObject body) {
        try {
            // Goes through OkHttp, not the app, so setup and checks do not depend on the screens
            // under test.
            Request request = new Request.Builder().url(AppRun.server().baseUrl() + "/maventsvoice/" + ep + ".do")
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
            return JSONObject.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String registeredPhone(BackendServer server, String password) {
        String phone = newPhone();
        // The server records the code it sends, and registration then presents that code.
        post("sendsms/send", new JSONObject().fluentPut("phone", phone));
        JSONObject reply = post("user/reg", new JSONObject().fluentPut("phone", phone).fluentPut("password", password)
                .fluentPut("code", server.lastSmsCode(phone)));
        // The reply's JSON is the failure message, so a refused registration shows why.
        assertEquals(reply.toJSONString(), 1, reply.getIntValue("result"));
        return phone;
    }

    private static boolean tokenRefused(String phone, String token) {
        // A result of 0 from a call that needs a session is taken as the token being refused.
        return post("user/dubbermoney", new JSONObject().fluentPut("user_phone", phone).fluentPut("token_num", token))
                .getIntValue("result") == 0;
    }

    /** What the WeChat app sends back to WXEntryActivity after the user approves the sign-in. */
    private static void wechatApproves(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks approval; code is what the app receives from the sign-in.
        resp.errCode = 0;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(ctx(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        // The entry activity finishes as soon as it has handled the response.
        assertTrue(AppRun.launch(WXEntryActivity.class, intent).isFinishing());
    }

    /** BindPhoneActivity → SMS code → BindPhoneCodeActivity; returns the bound phone once the session is stored. */
    private String bindPhone(BackendServer server, Activity bind, String type) throws Exception {
        assertEquals(type, bind.getIntent().getStringExtra("type"));
        // forResult below overwrites pending, so the bind screen's own request is kept here and
        // restored at the end for the caller.
        ShadowActivity.IntentForResult toBind = pending;
        String phone = newPhone();
        type(bind, R.id.et_phone, phone);
        type(bind, R.id.et_pwd, "654321");
        click(bind, R.id.btn_get_code);
        Activity code = forResult(bind);
        assertTrue(AppRun.await(() -> server.lastSmsCode(phone) != null));
        String sms = server.lastSmsCode(phone);
        int[] boxes = {R.id.et_code_a, R.id.et_code_b, R.id.et_code_c, R.id.et_code_d};
        // One digit per box, which assumes a four-digit code; filling the last box is what submits
        // it, as no click follows.
        for (int i = 0; i < 4; i++)
            type(code, boxes[i], sms.substring(i, i + 1));
        assertTrue(AppRun.await(() -> phone.equals(sp("user_guid"))));
        assertTrue(code.isFinishing());
        // Result code 1 from the code screen reports a successful bind.
        assertEquals(1, Shadows.shadowOf(code).getResultCode());
        // The result is delivered by hand, and the bind screen then finishes with the same code.
        Shadows.shadowOf(bind).receiveResult(pending.intent, 1, null);
        assertTrue(bind.isFinishing());
        assertEquals(1, Shadows.shadowOf(bind).getResultCode());
        pending = toBind;
        assertTrue(sp("token_num").length() > 0);
        // The IM login completes asynchronously, hence the wait.
        assertTrue(AppRun.await(() -> phone.equals(LocalImServer.get().currentAccount())));
        // the IM login takes the token the server issued to this account
        assertEquals(sp("token_num"), sp("token"));
        return phone;
    }

    @Test
    public void passwordLoginKeepsTheSessionSignsIntoImAndPushAndMainLoadsTheHomeTab() {
        AppRun.begin();
        Activity login = openLogin();
        type(login, R.id.et_name, "13900000002");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        assertTrue(AppRun.await(login::isFinishing));
        assertEquals("13900000002", sp("phone"));
        assertEquals("123456", sp("user_pwd"));
        assertFalse(tokenRefused("13900000002", sp("token_num")));
        assertEquals("陈浑厚", sp("user_nick_name"));
        assertEquals(1, SPUtils.getInstance(ctx()).getInt("user_type", 0));
        UserInfoModel me = LitePal.findFirst(UserInfoModel.class);
        assertEquals(13900000002L, me.getUser_phone());
        // The IM account is stored once its login completes, so this is awaited.
        assertTrue(AppRun.await(() -> "13900000002".equals(sp("account"))));
        assertEquals("13900000002", LocalImServer.get().currentAccount());
        assertEquals(sp("token_num"), sp("token"));
        // Delivery to this account fails at first and succeeds only after five seconds of looper
        // time have passed.
        assertFalse(PushManager.getInstance().deliver("13900000002", "{}".getBytes()));
        AppRun.pass(5000);
        assertTrue(PushManager.getInstance().deliver("13900000002", "{}".getBytes()));

        Activity main = AppRun.launch(MainActivity.class, new Intent());
        assertTrue(AppRun.await(() -> AppRun.screenText(main).contains("林小声")));
        assertTrue(AppRun.screenText(main).contains("王托管"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        AppRun.begin();
        Activity login = openLogin();
        click(login, R.id.btn_login);
        // Local checks run in order, phone before password, and show a toast at once without a
        // network call.
        assertEquals("手机号不能为空", AppRun.toast());
        type(login, R.id.et_name, "13900000001");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", AppRun.toast());
        // Neither local refusal has shown a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        type(login, R.id.et_pwd, "wrong1");
        click(login, R.id.btn_login);
        assertTrue(AppRun.await(() -> AppRun.toast().equals("账号或密码错误")));
        // an account that is no phone number is answered by the server too
        ShadowToast.reset();
        type(login, R.id.et_name, "chen");
        click(login, R.id.btn_login);
        assertTrue(AppRun.await(() -> AppRun.toast().equals("账号或密码错误")));
        assertFalse(login.isFinishing());
        // Failed attempts store no session.
        assertEquals("", sp("user_guid"));
        assertEquals("", sp("token_num"));
    }

    @Test
    public void registerWithAnSmsCodeThenLogInWithTheNewAccount() throws Exception {
        BackendServer server = AppRun.begin();
        Activity login = openLogin();
        click(login, R.id.tv_reg);
        Activity reg = forResult(login);
        ShadowActivity.IntentForResult toReg = pending;
        String phone = newPhone();
        type(reg, R.id.et_name, phone);
        click(reg, R.id.tv_send_code);
        assertTrue(AppRun.await(() -> server.lastSmsCode(phone) != null));
        type(reg, R.id.et_v_code, server.lastSmsCode(phone));
        type(reg, R.id.et_pwd, "112233");
        // Ticks the service-agreement checkbox required before registering.
        click(reg, R.id.cb_xy);
        click(reg, R.id.btn_register);
        assertTrue(AppRun.await(reg::isFinishing));
        assertEquals("注册成功，请登录", AppRun.toast());
        ShadowActivity shadowReg = Shadows.shadowOf(reg);
        // Passes the register screen's result to the login screen, which fills the phone field
        // from it.
        Shadows.shadowOf(login).receiveResult(toReg.intent, shadowReg.getResultCode(), shadowReg.getResultIntent());
        assertEquals(phone, ((TextView) login.findViewById(R.id.et_name)).getText().toString());
        click(login, R.id.btn_login);
        assertTrue(AppRun.await(() -> phone.equals(sp("user_guid"))));
    }

    @Test
    public void registerScreenRefusesMissingFieldsAndSendsNothing() throws Exception {
        BackendServer server = AppRun.begin();
        Activity login = openLogin();
        click(login, R.id.tv_reg);
        Activity reg = forResult(login);
        // Each refusal is checked in turn: sending a code without a phone, registering without a
        // code, then registering without agreement.
        click(reg, R.id.tv_send_code);
        assertEquals("请输入账号", AppRun.toast());
        String phone = newPhone();
        type(reg, R.id.et_name, phone);
        type(reg, R.id.et_pwd, "112233");
        click(reg, R.id.btn_register);
        assertEquals("验证码不能为空", AppRun.toast());
        type(reg, R.id.et_v_code, "1234");
        click(reg, R.id.btn_register);
        assertEquals("请先同意服务协议", AppRun.toast());
        // Gives any stray request time to reach the server before asserting that none arrived.
        AppRun.settle(300);
        assertNull(server.lastSmsCode(phone));
        assertFalse(reg.isFinishing());
        // No token for this phone and password means no account was created.
        assertNull(post("token/gettoken", new JSONObject().fluentPut("phone", phone).fluentPut("password", "112233")).getString("token_num"));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCodeAndOnlyTheNewOneWorks() {
        BackendServer server = AppRun.begin();
        String phone = registeredPhone(server, "111111");
        Activity login = openLogin();
        click(login, R.id.tv_forget_pwd);
        // The reset screen is RegisterActivity in another mode, told apart by its title.
        Activity reset = AppRun.next(login);
        assertTrue(reset instanceof RegisterActivity);
        assertTrue(AppRun.screenText(reset).contains("找回密码"));
        type(reset, R.id.et_name, phone);
        click(reset, R.id.tv_send_code);
        assertTrue(AppRun.await(() -> server.lastSmsCode(phone) != null));
        type(reset, R.id.et_v_code, server.lastSmsCode(phone));
        type(reset, R.id.et_pwd, "222222");
        click(reset, R.id.btn_register);
        assertTrue(AppRun.await(reset::isFinishing));
        assertEquals("修改成功，请登录", AppRun.toast());

        Activity again = openLogin();
        type(again, R.id.et_name, phone);
        type(again, R.id.et_pwd, "111111");
        click(again, R.id.btn_login);
        // The old password is refused, and AppRun.login then shows that the new one works.
        assertTrue(AppRun.await(() -> AppRun.toast().equals("账号或密码错误")));
        AppRun.login(phone, "222222");
    }

    @Test
    public void logOutFromSettingsClearsTokenAndSession() {
        BackendServer server = AppRun.begin();
        String phone = registeredPhone(server, "123456");
        AppRun.login(phone, "123456");
        String token = sp("token_num");
        Activity setUp = AppRun.launch(SetUpActivity.class, new Intent(ctx(), SetUpActivity.class));
        click(setUp, R.id.btn_exit_login);
        // Logout finishes the settings screen at once, clears the session and deletes the local
        // user row.
        assertTrue(setUp.isFinishing());
        assertEquals("", sp("user_guid"));
        assertNull(LitePal.findFirst(UserInfoModel.class));
        // The server drops the token asynchronously, so the refusal is awaited.
        assertTrue(AppRun.await(() -> tokenRefused(phone, token)));
        Activity login = openLogin();
        // The login screen no longer prefills a phone.
        assertEquals("", ((TextView) login.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void kickedOutByTheImServerClearsTheSessionAndLeadsToLogin() {
        BackendServer server = AppRun.begin();
        String phone = registeredPhone(server, "123456");
        AppRun.login(phone, "123456");
        String token = sp("token_num");
        Activity main = AppRun.launch(MainActivity.class, new Intent());
        // A kick-out from the IM server clears the session, after which the dialog says the
        // account logged in on another device.
        LocalImServer.get().kickOut();
        AppRun.settle(200);
        assertEquals("", sp("user_guid"));
        assertNull(LitePal.findFirst(UserInfoModel.class));
        assertTrue(AppRun.await(() -> tokenRefused(phone, token)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content_text)).getText().toString().contains("当前帐号在其他设备上登录"));
        dialog.findViewById(R.id.confirm_button).performClick();
        // Confirming the dialog starts LoginActivity from the main screen.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wechatSignInFirstBindsAPhoneThenLogsInDirectly() throws Exception {
        BackendServer server = AppRun.begin();
        Activity login = openLogin();
        click(login, R.id.lay_wechat_login);
        String code = "c" + newPhone();
        wechatApproves(code);
        Activity bind = forResult(login);
        // The openid passed to the bind screen is the approved code prefixed with wx-.
        assertEquals("wx-" + code, bind.getIntent().getStringExtra("openid"));
        String phone = bindPhone(server, bind, "wechat");
        // Delivering the bind result finishes the login screen.
        Shadows.shadowOf(login).receiveResult(pending.intent, 1, null);
        assertTrue(login.isFinishing());

        // Clearing preferences signs the app out, so the second sign-in must find the binding on
        // the server alone.
        SPUtils.getInstance(ctx()).clear();
        Activity again = openLogin();
        click(again, R.id.lay_wechat_login);
        wechatApproves(code);
        // With the phone already bound, the same WeChat code logs in and finishes the login screen
        // by itself.
        assertTrue(AppRun.await(() -> phone.equals(sp("user_guid")) && again.isFinishing()));
        assertEquals("123456", sp("user_pwd"));
        assertEquals(Long.parseLong(phone), LitePal.findFirst(UserInfoModel.class).getUser_phone());
    }

    @Test
    public void qqSignInBindsAPhoneAndTakesTheQqNickname() throws Exception {
        BackendServer server = AppRun.begin();
        Activity login = openLogin();
        click(login, R.id.lay_qq_login);
        // QQ sign-in opens the bind screen at once, with no approval step simulated.
        Activity bind = forResult(login);
        assertNotNull(bind.getIntent().getStringExtra("openid"));
        bindPhone(server, bind, "qq");
        // The nickname stored after binding starts with QQ.
        assertTrue(sp("user_nick_name").startsWith("QQ"));
    }

    @Test
    public void bindPhoneRefusesAMissingPhoneOrPassword() throws Exception {
        AppRun.begin();
        Activity login = openLogin();
        click(login, R.id.lay_qq_login);
        Activity bind = forResult(login);
        // The checks run phone empty, phone malformed, then password missing, each stopping before
        // the code screen.
        click(bind, R.id.btn_get_code);
        assertEquals("请输入手机号", AppRun.toast());
        type(bind, R.id.et_phone, "12345");
        click(bind, R.id.btn_get_code);
        assertEquals("请输入正确的手机号", AppRun.toast());
        type(bind, R.id.et_phone, newPhone());
        click(bind, R.id.btn_get_code);
        assertEquals("请输入密码", AppRun.toast());
        assertNull(Shadows.shadowOf(bind).getNextStartedActivityForResult());
    }

    @Test
    public void accountAndSecuritySavesABackupPhoneAndBindsWechat() {
        BackendServer server = AppRun.begin();
        String phone = registeredPhone(server, "123456");
        AppRun.login(phone, "123456");
        Intent open = new Intent(ctx(), AccountAndSecurityActivity.class);
        Activity acc = AppRun.launch(AccountAndSecurityActivity.class, open);
        type(acc, R.id.et_tel_back, "13511112222");
        // The toolbar action saves the backup phone; the screen closes once the save succeeds.
        click(acc, R.id.btnToolbarSend);
        assertTrue(AppRun.await(acc::isFinishing));
        assertEquals("保存成功", AppRun.toast());
        // Read back from the server record, not from the app.
        assertEquals("13511112222", post("user/retrievedubberbyphone", new JSONObject().fluentPut("phone", phone))
                .getJSONObject("dubbermodel").getString("user_customphone"));

        Activity bindScreen = AppRun.launch(AccountAndSecurityActivity.class, open);
        // Reopening prefills the saved backup phone.
        assertEquals("13511112222", ((TextView) bindScreen.findViewById(R.id.et_tel_back)).getText().toString());
        click(bindScreen, R.id.layout_bind_wechat);
        String code = "b" + newPhone();
        wechatApproves(code);
        // The bind label switches to the bound text once binding completes.
        assertTrue(AppRun.await(() -> "已绑定".equals(((TextView) bindScreen.findViewById(R.id.tv_bind_wechat)).getText().toString())));
        assertTrue(SPUtils.getInstance(ctx()).getBoolean("wechat_bind", false));

        SPUtils.getInstance(ctx()).clear();
        Activity login = openLogin();
        click(login, R.id.lay_wechat_login);
        wechatApproves(code);
        // Signing in with that WeChat code now logs into the phone bound through account settings.
        assertTrue(AppRun.await(() -> phone.equals(sp("user_guid"))));
    }
}
