/*
 * Replaces the button's background with a StateListDrawable built once during construction from
 * the background colour the view has at that moment. init works out the pixel sizes of the 1dp
 * stroke and 5dp corners and builds the three rounded shapes. It keeps the normal shape so its
 * stroke colour can be changed later. A background set after construction replaces the whole state
 * list. A layout background that is not a plain colour, such as a drawable, falls back to
 * colorPrimary.
 */
package com.torbetix.ai.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.torbetix.ai.R;

/**
 * A button drawn with rounded shapes: one for the normal state, a darker one while pressed and a
 * grey one when disabled. The normal fill is the colour given as android:background in the layout,
 * or colorPrimary when the layout gives none; each shape's stroke starts in its fill colour.
 */
public class StateButton extends AppCompatButton {

    /**
     * Stroke width in pixels: 1dp, rounded down by the int cast.
     */
    private int strokeWidth;
    private float radius;
    /**
     * Kept so setNormalStrokeColor can change the stroke after construction.
     */
    private GradientDrawable normalBackground;

    public StateButton(Context context) {
        super(context);
        init(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        // getBackground here is what the layout set before init ran. Only a plain ColorDrawable is
        // read.
        int normalColor = getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) getBackground()).getColor()
                : ContextCompat.getColor(context, R.color.colorPrimary);
        normalBackground = createShape(normalColor);

        StateListDrawable states = new StateListDrawable();
        // Order matters: StateListDrawable uses the first state set that matches.
        // Pressed-and-enabled is tried first, then disabled, and the empty set last catches every
        // other state.
        states.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, createShape(darker(normalColor)));
        // A disabled button gets grey even while pressed, because the pressed entry also requires
        // enabled.
        states.addState(new int[]{-android.R.attr.state_enabled}, createShape(Color.parseColor("#CCCCCC")));
        states.addState(new int[]{}, normalBackground);
        setBackground(states);
    }

    private GradientDrawable createShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(color);
        // The stroke starts in the fill colour, so it is invisible until setNormalStrokeColor
        // changes it.
        shape.setStroke(strokeWidth, color);
        return shape;
    }

    private static int darker(int color) {
        // Scales each RGB channel to 80% with integer division and keeps alpha. For example,
        // 0xFF3366CC gives red 51 → 40, green 102 → 81 and blue 204 → 163.
        return Color.argb(Color.alpha(color), Color.red(color) * 8 / 10, Color.green(color) * 8 / 10, Color.blue(color) * 8 / 10);
    }

    public void setNormalStrokeColor(int color) {
        // Only the normal shape changes; the pressed and disabled shapes keep a stroke in their
        // own fill colour.
        normalBackground.setStroke(strokeWidth, color);
    }
}
