// Stand-in for com.othershe.dutil.download.DownloadManger (DUtil is not served by any registry): downloads one URL
// into a file over OkHttp on a background thread.
package com.othershe.dutil.download;

import android.os.Handler;
import android.os.Looper;

import com.othershe.dutil.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManger {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final String path;
    private final String name;

    DownloadManger(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
    }

    /**
     * Reports onStart, onProgress at each whole percent, then onFinish or onError, on the
     * main thread.
     */
    public DownloadManger start(DownloadCallback callback) {
        // Only onStart, onProgress, onFinish and onError ever fire in this stub, and an
        // interrupted file is never resumed; DUtil itself supports pause, resume and cancel.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(path, name);
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    main.post(() -> callback.onError("HTTP " + response.code()));
                    return;
                }
                long total = response.body().contentLength();
                main.post(() -> callback.onStart(total, 0, 0));
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int lastPercent = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        float progress = total > 0 ? current * 100f / total : 0;
                        if ((int) progress > lastPercent) {
                            lastPercent = (int) progress;
                            long done = current;
                            main.post(() -> callback.onProgress(total, done, progress));
                        }
                    }
                }
                main.post(() -> callback.onFinish(file));
            } catch (Exception e) {
                file.delete();
                main.post(() -> callback.onError(e.getMessage()));
            }
        }).start();
        return this;
    }
}
