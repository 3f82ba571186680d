/*
 * Singleton around one OkHttpClient with 60-second connect, write and read timeouts, used for
 * asynchronous GET requests. enqueueRange asks for a byte span through a RANGE header and
 * enqueueWhole asks for the full resource. Both return at once; the response or failure reaches
 * the given Callback later on OkHttp's threads.
 */
package com.torbetix.ai.util.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

  /* Okhttp3网络请求
    1.将okhttp的连接时间、写入时间、读取时间都设置为1分钟
    2.get方式在消息头添加一个请求资源范围的参数
    3.根据get方式的范围下载指定文件*/
public class HttpUtil {
    private static HttpUtil instance;

    public static HttpUtil getInstance() {
        if (instance==null) {
            synchronized (HttpUtil.class) {
                if (instance==null) {
                    instance=new HttpUtil();
                }
            }
        }
        return instance;
    }

    private OkHttpClient client=new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS).build();//将okhttp的连接时间、写入时间、读取时间都设置为1分钟


    private void enqueue(Request request, Callback callback) throws IOException {
        client.newCall(request).enqueue(callback);
    }

    public void enqueueRange(String url, long start, long end,
                             Callback callback) throws IOException {
        // Both bounds are inclusive under HTTP ranges: start 0 and end 1023 give "bytes=0-1023",
        // which is 1024 bytes.
        Request request = new Request.Builder().header("RANGE",
                "bytes=" + start + "-" + end).url(url).build();//get方式在消息头添加一个请求资源范围的参数

        enqueue(request, callback);//异步发送请求，结果通过callback回调
    }

     /*get方式请求指定文件*/
    public void enqueueWhole(String url,
                        Callback callback) throws IOException {
        Request request = new Request.Builder().url(url).build();
        enqueue(request,
        callback);//异步发送请求，结果通过callback回调
    }

}
