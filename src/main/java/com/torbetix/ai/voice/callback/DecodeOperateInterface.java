/*
 * Callbacks passed to the decoder for start, progress and finish events.
 */
package com.torbetix.ai.voice.callback;

public interface DecodeOperateInterface {

    /**
     * 开始
     */
    void onStart();

    /**
     * 更新进度
     */
    void onProgress(int progress);

    /**
     * 完成
     */
    void onFinished();

}
