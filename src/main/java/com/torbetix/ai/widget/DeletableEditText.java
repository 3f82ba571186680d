/*
 * EditText with a clear icon at its right end that appears only while there is text. A text
 * watcher shows or hides the icon after each edit, and a focus listener refreshes it when focus is
 * gained. Lifting a touch inside the icon's strip empties the field. The cursor drawable is
 * swapped by reflection.
 */
package com.torbetix.ai.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetix.ai.R;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class DeletableEditText extends EditText {
    /**
     * Loaded and given fixed bounds once in init(); setClearDrawableVisible puts it in or takes it
     * out of the right drawable slot.
     */
    private Drawable clearDrawable;
    /**
     * Written by the focus listener.
     */
    private boolean hasFocus;

    /**
     * init() reads this during construction, while it still has its initial value true, so
     * changing it later does not remove the focus listener.
     */
    public boolean focusListenerEnabled = true;
    /**
     * Instantiates a new deletable edit text.
     *
     * @param context the context instance.
     * @param attrs   the attribute set.
     * @param defStyle the def style.
     */
    public DeletableEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Instantiates a new deletable edit text.
     *
     * @param context the context instance.
     * @param attrs   the attribute set.
     */
    public DeletableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Instantiates a new deletable edit text.
     *
     * @param context the context instance.
     */
    public DeletableEditText(final Context context) {
        super(context);
        this.init();
    }

    /**
     * Inits the view.
     */
    private void init() {
        // 使用默认的清除图标
        clearDrawable = getResources().getDrawable(R.mipmap.del);
        // Fixed 60 by 60 pixel bounds are needed because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws with the bounds the drawable already has.
        clearDrawable.setBounds(0, 0, 60, 60);
        // 设置图标、默认不显示
        setCompoundDrawables(null, null, clearDrawable, null);
        // 设置焦点改变的监听
        if (focusListenerEnabled)
            setOnFocusChangeListener(new FocusChangeListenerImpl());
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(new TextWatcherImpl());
        // Starts hidden because the field is empty at construction; the watcher shows it once text
        // is typed.
        setClearDrawableVisible(false);


        // 游标的颜色改变
        try {
            // Sets TextView's private cursor resource field; if it cannot be found or set, the
            // exception is ignored and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(this, R.drawable.cursor);
        } catch (Exception e) {

        }
    }

    public String getTextValue() {
        return this.getText().toString();
    }

    /**
     * @see android.widget.TextView#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only ACTION_UP is checked, so a tap clears the field when the finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The strip runs from the start of the right padding, icon included, to the inner
                // edge of the plain padding: with width 500, paddingRight 10 and totalPaddingRight
                // 70, x must lie between 430 and 490. The check uses only the position, not
                // whether the icon is drawn.
                final boolean isInnerWidth = event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth()
                        - getPaddingRight();
                if (isInnerWidth) {
                    this.setText("");
                }
                break;
            default:
                break;
        }
        // The event still goes to EditText so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏, 调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearDrawableVisible(final boolean visible) {
        // The left, top and bottom drawables are kept; only the right slot changes.
        Drawable drawable = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable,
                getCompoundDrawables()[3]);
    }

    private class FocusChangeListenerImpl implements OnFocusChangeListener {
        @Override
        public void onFocusChange(final View view, final boolean hasFocused) {
            DeletableEditText.this.hasFocus = hasFocused;
            // Losing focus leaves the icon as it was; gaining focus shows it only if there is
            // text.
            if (DeletableEditText.this.hasFocus) {
                final boolean isClearVisible = DeletableEditText.this.getText().toString().length() >= 1;
                setClearDrawableVisible(isClearVisible);
            }
        }
    }

    private class TextWatcherImpl implements TextWatcher {
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // After every edit the icon is shown exactly when the text is not empty.
            boolean isVisible = DeletableEditText.this.getText().toString().length() >= 1;
            setClearDrawableVisible(isVisible);
        }
    }

    public void setEtEnable(boolean isEnable) {
        this.setEnabled(isEnable);
        // Here the icon follows the enabled flag, not the text length.
        setClearDrawableVisible(isEnable);
    }

    public interface CallBackInterface {
    }
}
