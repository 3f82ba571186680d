/*
 * Holds the emoji table as a static map, filled once when the class loads. The panel reads its
 * keys in order, and an image is looked up by its bracketed name.
 */
package com.torbetix.ai.util;

import com.torbetix.ai.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji table: chat text carries an emoji as its bracketed name, e.g. "[微笑]", which is
 * shown as the image mapped here.
 */
public class EmotionUtils {

    /**
     * Bracketed name → drawable id (single-frame GIFs). Insertion order is the order of the emoji
     * panel.
     */
    public static Map<String, Integer> emotionMap = new LinkedHashMap<>();

    static {
        // Keys include their brackets, so a lookup must use the full bracketed token; each entry
        // added here adds a panel cell at this position.
        emotionMap.put("[微笑]", R.drawable.emotion_weixiao);
        emotionMap.put("[大笑]", R.drawable.emotion_daxiao);
        emotionMap.put("[哭]", R.drawable.emotion_ku);
        emotionMap.put("[生气]", R.drawable.emotion_shengqi);
        emotionMap.put("[惊讶]", R.drawable.emotion_jingya);
        emotionMap.put("[害羞]", R.drawable.emotion_haixiu);
        emotionMap.put("[爱心]", R.drawable.emotion_aixin);
        emotionMap.put("[点赞]", R.drawable.emotion_dianzan);
    }
}
