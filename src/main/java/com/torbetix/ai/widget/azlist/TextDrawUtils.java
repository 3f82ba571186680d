/*
 * Computes a text baseline for vertical centring from a paint's font metrics, measured at a
 * requested size without leaving that size on the paint.
 */
package com.torbetix.ai.widget.azlist;

import android.graphics.Paint;

/**
 * Text drawing helpers for the side bar and the title decoration.
 */
public class TextDrawUtils {

    /**
     * Baseline at which text of the given size is drawn so that it is vertically centred on
     * centerY. The paint is measured at textSize and keeps its own size afterwards.
     */
    public static float getTextBaseline(float centerY, Paint paint, int textSize) {
        float oldSize = paint.getTextSize();
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        paint.setTextSize(oldSize);
        // Ascent is negative: with ascent -30 and descent 8 the sum is -22, so the baseline lands
        // at centerY + 11.
        return centerY - (metrics.ascent + metrics.descent) / 2;
    }
}
