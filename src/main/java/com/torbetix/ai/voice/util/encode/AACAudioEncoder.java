package com.torbetix.ai.voice.util.encode;

import android.annotation.TargetApi;

/**
 * AAC音频编码器
 */
@TargetApi(16)
class AACAudioEncoder extends AudioEncoder {
}
