/*
 * Adds no behaviour: each constructor only passes its arguments to the AZWaveSideBarView
 * constructor of the same shape. Inflating it from XML, with or without a style, therefore works
 * exactly as it does for the parent class.
 */
package com.torbetix.ai.widget.azlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter bar the A–Z lists use: AZWaveSideBarView under the name the layouts and fragments
 * use. Its attributes are those of the AZWaveSideBarView styleable.
 */
public class AZSideBarView extends AZWaveSideBarView {

    public AZSideBarView(Context context) {
        super(context);
    }

    public AZSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AZSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
