package com.torbetix.ai.voice.util;

/**
 * Constants of the audio edits, read by AudioTaskHandler.
 */
public class Constant {

    /**
     * Appended to a source's base name for its decoded copy, e.g. "song.mp3" decodes to
     * "song" + DECODE_SUFFIX; the decoder always writes WAV.
     */
    public static final String DECODE_SUFFIX = "_decode.wav";
}
