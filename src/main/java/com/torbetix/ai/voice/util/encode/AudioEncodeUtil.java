package com.torbetix.ai.voice.util.encode;

/**
 * 音频编码工具类
 */
public class AudioEncodeUtil {
}
