/*
 * Message object posted on EventBus when an audio insert completes.
 */
package com.torbetix.ai.voice.bean;

public class AudioMsg {

    public AudioMsg(String action, String wavPath, String msg) {

    }
}
