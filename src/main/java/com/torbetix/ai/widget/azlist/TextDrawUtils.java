package com.torbetix.ai.widget.azlist;

import android.graphics.Paint;

/**
 * Text drawing helpers for the side bar and the title decoration.
 */
public class TextDrawUtils {

    /**
     * Baseline at which text of the given size is drawn so that it is vertically centred on
     * centerY. The paint's text size is set to textSize.
     */
    public static float getTextBaseline(float centerY, Paint paint, int textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return centerY - (metrics.ascent + metrics.descent) / 2;
    }
}
