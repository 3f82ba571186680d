// Stand-in for com.cokus.wavelibrary.view.WaveformView (the cokus wave library was never published): draws a
// SoundFile's envelope, one peak per pixel column.
package com.cokus.wavelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cokus.wavelibrary.utils.SoundFile;

public class WaveformView extends View {

    private final Paint paint = new Paint();
    private int line_offset;
    private SoundFile soundFile;
    /**
     * Peak of each column, 0..1, for the width it was computed for.
     */
    private float[] peaks;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    /**
     * Left offset in px where the wave starts.
     */
    public void setLine_offset(int line_offset) {
        this.line_offset = line_offset;
        peaks = null;
        invalidate();
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        peaks = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getHeight() / 2f;
        canvas.drawLine(line_offset, center, getWidth(), center, paint);
        if (soundFile == null || soundFile.getSamples() == null) return;
        int columns = getWidth() - line_offset;
        if (columns <= 0) return;
        if (peaks == null || peaks.length != columns) peaks = envelope(soundFile.getSamples(), columns);
        for (int x = 0; x < columns; x++) {
            float half = peaks[x] * center;
            canvas.drawLine(line_offset + x, center - half, line_offset + x, center + half, paint);
        }
    }

    private static float[] envelope(short[] samples, int columns) {
        float[] peaks = new float[columns];
        for (int x = 0; x < columns; x++) {
            int from = (int) ((long) samples.length * x / columns);
            int to = (int) ((long) samples.length * (x + 1) / columns);
            int max = 0;
            for (int i = from; i < to; i++) max = Math.max(max, Math.abs(samples[i]));
            peaks[x] = max / 32768f;
        }
        return peaks;
    }
}
