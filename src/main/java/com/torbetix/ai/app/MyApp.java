/*
 * Sets up the application: once BaseApp has captured the shared context, it initializes LitePal
 * storage, crash reporting, the city picker, the NIM IM client, Getui push, the audio converter
 * and the X5 web core, in that order. createLoginInfo gives NIMClient.init the saved guid and
 * token so the IM session can resume at startup. Every step sits in one try block, so an exception
 * in any step skips all later ones, and only its message is printed.
 */
package com.torbetix.ai.app;

import android.text.TextUtils;
import android.util.Log;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.igexin.sdk.PushManager;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.torbetix.ai.app.base.BaseApp;
import com.torbetix.ai.getui.AiIntentService;
import com.torbetix.ai.getui.AiPushService;
import com.torbetix.ai.util.SPUtils;
import com.torbetix.ai.util.UIUtils;
import com.torbetix.ai.voice.util.CrashUtils;

import org.litepal.LitePal;

public class MyApp extends BaseApp {

    /**
     * Returns null unless both guid and token are non-empty. The token is the one the last IM login
     * succeeded with, the session token the server issued; none saved means no automatic login.
     */
    private LoginInfo createLoginInfo() {
        String account = UIUtils.getUserGuid();
        String token = SPUtils.getInstance(BaseApp.getContext()).getString("token", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // 账号+token方式登录
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    @Override
    public void onCreate() {
        // This must come first, because BaseApp.onCreate stores the context that createLoginInfo
        // passes to SPUtils, and getContext returns null before then.
        super.onCreate();
        try {

            LitePal.initialize(this);
            CrashUtils.init(this);
            CityPickerView.getInstance().init(this);
            NIMClient.init(this, createLoginInfo(), null);
            NIMUtil.isMainProcess(this);

            // The push service class is registered before the intent service, which receives
            // transparent messages and command results.
            PushManager.getInstance().initialize(this.getApplicationContext(), AiPushService.class);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), AiIntentService.class);
            // The load result arrives only through this callback: a failure just prints the stack
            // trace and a success does nothing, so a later conversion can fail without any notice
            // here.
            AndroidAudioConverter.load(this, new ILoadCallback() {
                @Override
                public void onFailure(Exception error) {
                    error.printStackTrace();
                }

                @Override
                public void onSuccess() {
                }
            });

            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    Log.d("app", " onViewInitFinished is " + isX5Core);
                }
            };
            // The callback only logs whether the X5 core was loaded, and nothing in this startup
            // waits for it.
            QbSdk.initX5Environment(getApplicationContext(), cb);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
}
