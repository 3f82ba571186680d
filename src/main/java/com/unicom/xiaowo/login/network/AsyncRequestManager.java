/*
 * Runs HTTP calls on a small background pool and hands each response to a caller-supplied callback
 * on that pool thread, not on the main thread. requestGet forwards to HttpTransport.get with an
 * optional Network, and requestMessage forwards to HttpTransport.sendMessage. A successful
 * response reaches the callback only while a LoginCallback is registered on LoginResultDispatcher.
 * Any exception instead triggers the callback with a null response, whether or not a login
 * callback is registered, so callers must treat null as failure.
 */
package com.unicom.xiaowo.login.network;

import android.net.Network;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.core.LoginResultDispatcher;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步请求管理器类
 * 用于管理异步HTTP请求，包括GET请求和消息请求
 */
public class AsyncRequestManager {

    private HttpTransport transport;
    /**
     * At most two requests run at once, and further submissions wait in the executor's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2); // 创建固定大小的线程池


    /**
     * 异步回调接口(用于GET请求)
     */
    public interface TaggedCallback {
        /**
         * 响应回调方法
         * @param response 响应数据
         * @param tag 请求标签
         */
        void onResponse(String response, String tag);
    }

    /**
     * 异步回调接口(用于消息请求)
     */
    public interface ResponseCallback {
        /**
         * 响应回调方法
         * @param response 响应数据
         */
        void onResponse(String response);
    }

    /**
     * 构造方法
     * 初始化HTTP传输层
     */
    public AsyncRequestManager() {
        this.transport = new HttpTransport();
    }

    /**
     * 发起异步GET请求
     * @param url 请求URL
     * @param tag 请求标签
     * @param params 请求参数
     * @param network 网络对象
     * @param callback 回调接口
     */
    public void requestGet(String url, String tag, HashMap<String, String> params,
                           Network network, TaggedCallback callback) {

        executor.submit(new Runnable() {

            // Each submission creates its own anonymous task, so this response field is never
            // shared between requests.
            String responseBody = null;

            @Override
            public void run() {

                try {
                    // 发送GET请求并获取响应
                    responseBody = transport.get(url, params, network);

                    // 检查登录回调是否存在，如果存在则回调响应
                    if (LoginResultDispatcher.getInstance().getCallback() != null) {
                        callback.onResponse(responseBody, tag);
                    }

                } catch (Exception e) {
                    // An exception thrown by the callback itself also lands here, so the callback
                    // can be invoked a second time with null.
                    callback.onResponse(null, tag);
                    UniAuthHelper.logError("requestGet error!",e);
                }
            }
        });
    }

    /**
     * 发起异步消息请求
     * @param url 请求URL
     * @param message 消息内容
     * @param params 请求参数
     * @param callback 回调接口
     */
    public void requestMessage(String url, String message, HashMap<String, String> params,
                               ResponseCallback callback) {

        executor.submit(new Runnable() {

            String responseBody = null;

            @Override
            public void run() {

                try {
                    // 发送消息请求并获取响应
                    responseBody = transport.sendMessage(url, message, params);

                    // 检查登录回调是否存在，如果存在则回调响应
                    if (LoginResultDispatcher.getInstance().getCallback() != null) {
                        callback.onResponse(responseBody);
                    }

                } catch (Exception e) {
                    // Transport or callback exceptions are reported to the caller as a null
                    // response, then logged.
                    callback.onResponse(null);
                    UniAuthHelper.logError("requestMessage error!",e);
                }
            }
        });
    }

    }
