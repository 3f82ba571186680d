/*
 * Delivers the single result of a login attempt to the caller's LoginCallback on the Android main
 * thread, as a JSON string with resultCode 0 for success or 1 for failure. setCallback installs
 * the callback and clears the shared sent flag. Each later sendSuccess or sendFailure posts a
 * runnable to the main looper, and only the first of them to run while the flag is clear reaches
 * the callback, after the login session and state recorder are reset. Every one of these steps
 * locks on the same string literal, so setting the callback and delivering a result never
 * interleave.
 */
package com.unicom.xiaowo.login.core;

import android.os.Handler;
import android.os.Looper;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.LoginCallback;
import com.unicom.xiaowo.login.state.StateRecorder;

import org.json.JSONObject;

/**
 * 登录结果调度器类
 * 用于处理登录操作的结果回调
 */
public class LoginResultDispatcher {

    /** 单例实例 */
    private static volatile LoginResultDispatcher instance = null;
    /** 主线程Handler，用于在主线程中执行回调 */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 登录回调接口实例 */
    private LoginCallback callback = null;
    /** 标记结果是否已发送，防止重复回调 */
    private static volatile boolean resultSent = false;

    private LoginResultDispatcher() {}

    /**
     * 单例模式
     * 返回LoginResultDispatcher的唯一实例
     * @return LoginResultDispatcher实例
     */
    public static LoginResultDispatcher getInstance() {
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the volatile field makes the fully built instance visible to other threads.
        if (instance == null) {
            synchronized (LoginResultDispatcher.class) {
                if (instance == null) {
                    // The second check inside the lock stops two threads that both saw null from
                    // creating two instances.
                    instance = new LoginResultDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 重置状态记录器
     * 清理会话和状态记录
     */
    private void resetState() {
        // 清理会话
        LoginSession.getInstance().clear();
        // 重置状态记录器
        StateRecorder.setPrimaryState(0);
        // All three recorder states go back to zero, so the next login attempt sees cleared state.
        StateRecorder.setSecondaryState(0);
        StateRecorder.setTertiaryState(0);
    }

    /**
     * 获取当前设置的回调接口
     * @return 当前的LoginCallback实例
     */
    public LoginCallback getCallback() {
        return this.callback;
    }

    /**
     * 设置本次登录的回调接口，之后的第一个结果交给它
     * @param callback 登录回调接口
     */
    public void setCallback(LoginCallback callback) {
        // This uses the same lock as the posted result runnables, so the flag reset cannot fall in
        // the middle of a result being delivered.
        synchronized ("callbackLock") {
            this.callback = callback;
            // Clearing the flag arms delivery for the new callback. Without it, a callback set
            // after an earlier result would never be called.
            resultSent = false;
        }
    }

    /**
     * 发送失败结果（无详细信息）
     * @param message 失败的错误信息
     */
    public void sendFailure(final String message) {
        // This delegates with an empty traceId, so the failure JSON still carries a traceId key.
        sendFailure(message, "");
    }


    /**
     * 发送成功结果，传递JSON数据
     * @param data 原始数据
     * @param message 成功消息
     */
    public void sendSuccess(final String message, final String data) {
        // Posting to the main looper makes the callback run on the UI thread even when this is
        // called from a worker thread, such as AsyncRequestManager's pool.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                        synchronized ("callbackLock") {
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("resultCode", 0); // 成功状态码为0
                                obj.put("resultMsg", message); // 成功消息
                                // The data is parsed so it nests as a JSON object. If the string
                                // is not valid object JSON, the exception is caught below, nothing
                                // is delivered and the flag stays as it was.
                                obj.put("resultData", new JSONObject(data)); // 成功数据

                                // 防止重复调用回调
                                if (!resultSent) {
                                    // The flag is set before the callback runs, so a later result
                                    // is dropped. For example, a failure posted after a success
                                    // yields only the success.
                                    resultSent = true;
                                    resetState(); // 重置状态
                                    // The callback is read when the runnable runs, not when it was
                                    // posted.
                                    callback.onResult(obj.toString()); // 回调成功结果
                                }
                            } catch (Exception e) {
                                UniAuthHelper.logError("sendSuccess error!", e);
                            }
                        }
            }
        });
    }


    /**
     * 发送失败结果，包含更详细信息
     * @param message 失败的错误信息
     * @param traceId 追踪ID，用于问题追踪
     */
    public void sendFailure(final String message, final String traceId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized ("callbackLock") {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("resultCode", 1); // 失败状态码为1
                        obj.put("resultMsg", message); // 错误信息
                        // On failure, resultData is an empty string rather than an object.
                        obj.put("resultData", ""); // 空数据
                        obj.put("traceId", traceId); // 追踪ID

                        // 防止重复调用回调
                        if (!resultSent) {
                            resultSent = true;
                            resetState(); // 重置状态
                            callback.onResult(obj.toString()); // 回调失败结果
                        }
                    } catch (Exception e) {
                        UniAuthHelper.logError("sendFail error!", e);
                    }
                }
            }
        });
    }
}
