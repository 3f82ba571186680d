package com.torbetix.ai.voice.util.encode;

/**
 * 音频的编码器
 */
public abstract class AudioEncoder {
}
