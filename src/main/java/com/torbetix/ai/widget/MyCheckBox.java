/*
 * An ImageView used as a two-state toggle. The state lives in check, and every change goes through
 * setCheck, which swaps the image. Images come from setCheckImages. Until it is called both
 * resources are 0, and the view keeps whatever image it already had.
 */
package com.torbetix.ai.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A toggle drawn with two images: one for the checked state and one for the unchecked state. A
 * tap flips the state first and then calls the listener, so the listener reads the new state
 * with getCheck().
 */
@SuppressLint("AppCompatCustomView")
public class MyCheckBox extends ImageView {

    private boolean check;
    /**
     * Drawable resource ids. 0 means none is set, and setCheck then leaves the image as it was.
     */
    private int checkedRes;
    private int uncheckedRes;
    /**
     * May be null, and then a tap only toggles the state.
     */
    private CbListener cbListener;

    public interface CbListener {
        void onChange();
    }

    public MyCheckBox(Context context) {
        this(context, null);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A click listener that a caller sets later replaces this one and stops the toggling.
        setOnClickListener(v -> {
            setCheck(!check);
            if (cbListener != null) cbListener.onChange();
        });
    }

    /**
     * Sets the image for each state and shows the one of the current state.
     */
    public void setCheckImages(int checkedRes, int uncheckedRes) {
        this.checkedRes = checkedRes;
        this.uncheckedRes = uncheckedRes;
        // Applies the current state again, so the matching new image shows at once.
        setCheck(check);
    }

    public boolean getCheck() {
        return check;
    }

    /**
     * Changes the state and its image without calling the listener.
     */
    public void setCheck(boolean check) {
        this.check = check;
        int res = check ? checkedRes : uncheckedRes;
        if (res != 0) setImageResource(res);
    }

    public void setCbListener(CbListener cbListener) {
        this.cbListener = cbListener;
    }
}
