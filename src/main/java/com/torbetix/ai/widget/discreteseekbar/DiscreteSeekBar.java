/*
 * A SeekBar fixed to the range 0 to 10 in every constructor, whose listener setter adapts the
 * platform's change callbacks into OnProgressChangeListener calls that carry this bar.
 */
package com.torbetix.ai.widget.discreteseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar with the whole steps 0 to 10; callers divide the value by 10 to get a volume. Its
 * listener receives this bar rather than a plain SeekBar.
 */
@SuppressLint("AppCompatCustomView")
public class DiscreteSeekBar extends SeekBar {

    /**
     * Receives the same three events as SeekBar.OnSeekBarChangeListener; value is the progress, 0
     * to 10 unless setMax is called again later.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context) {
        super(context);
        setMax(10);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any maximum taken from XML attributes.
        setMax(10);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(10);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        // Installs a wrapper as the bar's only OnSeekBarChangeListener, replacing any earlier one;
        // listener must not be null, as the wrapper calls it unchecked.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}
