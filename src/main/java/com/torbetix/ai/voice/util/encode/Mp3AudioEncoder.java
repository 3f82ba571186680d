/*
 * MP3 subtype of AudioEncoder, marked as needing API level 16.
 */
package com.torbetix.ai.voice.util.encode;

import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
class Mp3AudioEncoder extends AudioEncoder {
}
