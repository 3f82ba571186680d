// Stand-in for com.othershe.dutil.callback.DownloadCallback (DUtil is not served by any registry): download events,
// all delivered on the main thread.
package com.othershe.dutil.callback;

import java.io.File;

public interface DownloadCallback {

    /**
     * onStart: the download begins.
     */
    void a(long totalBytes, long currentBytes, float progress);

    /**
     * onProgress: more of the file has arrived; progress is 0..100.
     */
    void b(long totalBytes, long currentBytes, float progress);

    void onPause();

    void onCancel();

    /**
     * onFinish: the whole file is on disk.
     */
    void a(File file);

    /**
     * onWait: the task is queued behind others.
     */
    void b();

    void onError(String error);
}
