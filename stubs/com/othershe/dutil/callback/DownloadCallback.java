// Stand-in for com.othershe.dutil.callback.DownloadCallback (DUtil is not served by any registry): download events,
// all delivered on the main thread.
package com.othershe.dutil.callback;

import java.io.File;

public interface DownloadCallback {

    /**
     * The download begins.
     */
    void onStart(long totalBytes, long currentBytes, float progress);

    /**
     * More of the file has arrived; progress is 0..100.
     */
    void onProgress(long totalBytes, long currentBytes, float progress);

    void onPause();

    void onCancel();

    /**
     * The whole file is on disk.
     */
    void onFinish(File file);

    /**
     * The task is queued behind others.
     */
    void onWait();

    void onError(String error);
}
