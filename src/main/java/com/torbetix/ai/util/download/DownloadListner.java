/*
 * Listener given to each download task, with finish, pause, cancel and progress callbacks.
 */
package com.torbetix.ai.util.download;

/*回调，通知调用者任务状态发生改变*/
public interface DownloadListner {
    void onFinished();
    void onPause();
    void onCancel();
    void onProgress(float progress);
}
