/*
 * Draws a right-aligned vertical index bar and maps touches on it to entries of a string-array
 * resource. When a touch lands on the bar, a wave shape and a round bubble slide out from the
 * right edge, and the bubble shows the chosen letter. Touch handling sets touchY and the selection
 * indexes, and startAnimation drives progress from 0 to 1 or back. onDraw reads these fields each
 * frame, and onMeasure must run first so that bounds exists. The listener is told about letter
 * changes, either right away on a move or when the expand animation finishes.
 */
package com.torbetix.ai.widget.azlist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torbetix.ai.R;

import java.util.Arrays;
import java.util.List;

/**
 * 侧边栏
 */

public class AZWaveSideBarView extends View {
    /**
     * 索引文本大小
     */
    private int textSize;
    /**
     * 索引文本颜色
     */
    private int textColor;
    /**
     * 被选中的索引文本大小
     */
    private int selectedTextSize;
    /**
     * 被选中的索引文本颜色
     */
    private int selectedTextColor;

    /**
     * 气泡文本大小
     */
    private int bubbleTextSize;
    /**
     * 气泡半径
     */
    private int bubbleRadius;
    /**
     * 气泡文本颜色
     */
    private int bubbleTextColor;
    /**
     * 气泡颜色
     */
    private int bubbleColor;

    /**
     * 波浪颜色
     */
    private int waveColor;
    /**
     * 波浪宽度
     */
    private int waveWidth;

    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * 边界线颜色
     */
    private int borderColor;
    /**
     * 侧边栏内间距
     */
    private int verticalPadding;
    /**
     * 侧边栏宽度
     */
    private int barWidth;
    /**
     * 边界值
     */
    private int margin;

    /**
     * 字母列表
     */
    private List<String> letters;
    /**
     * backgroundPaint is used first to fill and then to stroke the bar outline, so its style and
     * colour are set again before each use.
     */
    private Paint backgroundPaint;
    /**
     * fillPaint is shared by the wave and the bubble, and each sets the style and colour it needs
     * before drawing.
     */
    private Paint fillPaint;
    /**
     * textPaint is shared by the letter list, the bubble letter and the selected letter, so each
     * caller sets colour, size and alignment again rather than inherit the last caller's values.
     */
    private TextPaint textPaint;
    /**
     * bounds is the bar rectangle, filled in by onMeasure; drawing and touch handling both read
     * it.
     */
    private RectF bounds;
    /**
     * wavePath is allocated once and reset at the start of every drawWave call.
     */
    private Path wavePath;
    /**
     * 之前选中字母的索引位置
     */
    private int lastIndex;
    /**
     * 当前选中字母的索引位置
     */
    private int currentIndex;
    /**
     * 选中字母的索引位置
     */
    private int selectedIndex;

    /**
     * 触摸位置Y
     */
    private int touchY;
    /**
     * 当前动画执行进度
     */
    private float progress;
    /**
     * animator is created on first use and moves progress toward 1 for expand or toward 0 for
     * collapse.
     */
    private ValueAnimator animator;

    /**
     * 字母改变监听器
     */
    private OnLetterChangeListener onLetterChangeListener;

    /**
     * The callback is fired from two places: dispatchTouchEvent on a move into a new slot, and the
     * animator when an expand finishes on a changed index.
     */
    public interface OnLetterChangeListener {
        /**
         * 字母改变之后回调
         *
         * @param letter 字母
         */
        void onLetterChanged(String letter);
    }

    /**
     * Only one listener is kept, and null turns callbacks off because both call sites check for
     * null.
     */
    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }


    public AZWaveSideBarView(Context context) {
        this(context, null);
    }

    public AZWaveSideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here; attributes are read before paints and letters
     * are created.
     */
    public AZWaveSideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The letter count sets both the height of each row and the mapping from touch y to index.
        letters = Arrays.asList(getContext().getResources().getStringArray(R.array.slide_bar_value_list));
        textPaint = new TextPaint();
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        wavePath = new Path();
        // -1 means no selection; drawSelectedLetter and the bubble letter are skipped while it
        // holds.
        selectedIndex = -1;
    }

    /**
     * 执行动画
     *
     * @param to 动画执行进度
     */
    private void startAnimation(float to) {
        // One animator is reused, and cancel() stops a running expand or collapse before the new
        // target is set; the previous run's update listener goes with it.
        if (animator == null) animator = new ValueAnimator();
        animator.cancel();
        animator.removeAllUpdateListeners();
        // Only the target value is given, and the listener below reads the value for each frame.
        animator.setFloatValues(to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // The exact test against 1 matches only the final frame of an expand. lastIndex
                // and currentIndex are fields, so the values from the latest touch event are read
                // here.
                if (progress == 1 && lastIndex != currentIndex)
                    if (currentIndex >= 0 && currentIndex < letters.size()) {
                        selectedIndex = currentIndex;
                        if (onLetterChangeListener != null) {
                            onLetterChangeListener.onLetterChanged(letters.get(currentIndex));
                        }
                    }
                // Redraws every frame so that the wave and the bubble follow progress.
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 画气泡
     */
    private void drawBubble(Canvas canvas) {
        // The bubble centre moves from width + radius at progress 0 to width - radius - 2 *
        // waveWidth at progress 1. For example, width 300, radius 48 and waveWidth 40 give 348
        // (just past the edge) and 172.
        float startX = getMeasuredWidth() + bubbleRadius - (bubbleRadius * 2 + waveWidth * 2) * progress;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(bubbleColor);
        canvas.drawCircle(startX, touchY, bubbleRadius, fillPaint);

        // The letter appears only near full expansion and while something is selected, so it is
        // hidden while the bubble slides in and after release clears the selection.
        if (progress >= 0.9f && selectedIndex != -1) {
            final String letter = letters.get(selectedIndex);
            float y = TextDrawUtils.getTextBaseline(touchY, textPaint, bubbleTextSize);
            textPaint.setColor(bubbleTextColor);
            textPaint.setTextSize(bubbleTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(letter, startX, y, textPaint);
        }
    }

    /**
     * 初始化属性
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Each attribute falls back to the default given in its own call; defStyleRes is 0.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AZWaveSideBarView, defStyleAttr, 0);

        // Color.parseColor reads eight hex digits as ARGB, so the bubble and wave defaults further
        // down carry their own alpha.
        backgroundColor = array.getColor(R.styleable.AZWaveSideBarView_azBackgroundColor, Color.parseColor("#F9F9F9"));
        borderColor = array.getColor(R.styleable.AZWaveSideBarView_azSidebarBorderColor, Color.parseColor("#000000"));
        textColor = array.getColor(R.styleable.AZWaveSideBarView_azSidebarTextColor, Color.parseColor("#969696"));
        // getDimensionPixelOffset truncates to whole pixels; the sp and dp defaults are converted
        // with the display metrics.
        textSize = array.getDimensionPixelOffset(R.styleable.AZWaveSideBarView_azSidebarTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        selectedTextColor = array.getColor(R.styleable.AZWaveSideBarView_azSelectedTextColor, Color.parseColor("#FFFFFF"));
        selectedTextSize = array.getDimensionPixelOffset(R.styleable.AZWaveSideBarView_azSelectedTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));

        bubbleTextColor = array.getColor(R.styleable.AZWaveSideBarView_azBubbleTextColor, Color.parseColor("#FFFFFF"));
        bubbleTextSize = array.getDimensionPixelOffset(R.styleable.AZWaveSideBarView_azBubbleTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        bubbleRadius = array.getDimensionPixelOffset(R.styleable.AZWaveSideBarView_azBubbleRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        bubbleColor = array.getColor(R.styleable.AZWaveSideBarView_azBubbleColor, Color.parseColor("#bef9b81b"));
        waveColor = array.getColor(R.styleable.AZWaveSideBarView_azWaveColor, Color.parseColor("#bef9b81b"));
        waveWidth = array.getDimensionPixelOffset(R.styleable.AZWaveSideBarView_azWaveWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        verticalPadding = array.getDimensionPixelOffset(R.styleable.AZWaveSideBarView_azBgVerticalPadding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        margin = array.getDimensionPixelOffset(R.styleable.AZWaveSideBarView_azBarMargin, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));

        barWidth = array.getDimensionPixelOffset(R.styleable.AZWaveSideBarView_azBarWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        // A bar width of 0, whether left as the default or set that way, means use twice the text
        // size; textSize 30 px gives a 60 px bar.
        if (barWidth == 0) barWidth = textSize * 2;
        // The TypedArray is recycled once all values are copied into fields.
        array.recycle();
    }

    /**
     * 画字母列表
     */
    private void drawLetters(Canvas canvas) {
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        // A corner radius of half the bar width, which is also the bounds width, gives the bar
        // semicircular ends.
        canvas.drawRoundRect(bounds, barWidth / 2.0f, barWidth / 2.0f, backgroundPaint);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(borderColor);
        // The stroke is drawn after the fill so that the border stays visible.
        canvas.drawRoundRect(bounds, barWidth / 2.0f, barWidth / 2.0f, backgroundPaint);

        final float barHeight = bounds.bottom - bounds.top - verticalPadding * 2;//侧边栏总高度
        // Example: bounds from 18 to 618 with padding 6 gives barHeight 588, and 21 letters give
        // slots 28 px high.
        float letterItemHeight = barHeight / letters.size();//单个字母高度

        for (int i = 0; i < letters.size(); i++) {
            final String letter = letters.get(i);
            // Centre of slot i; with the numbers above, slot 0 is centred at 18 + 6 + 14 = 38.
            final float yIndex = bounds.top + verticalPadding + i * letterItemHeight + letterItemHeight / 2;
            float y = TextDrawUtils.getTextBaseline(yIndex, textPaint, textSize);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float x = bounds.left + (bounds.right - bounds.left) / 2;
            canvas.drawText(letter, x, y, textPaint);
        }
    }

    /**
     * 画被选中的字母
     */
    private void drawSelectedLetter(Canvas canvas) {
        // Uses the same slot arithmetic as drawLetters, so the selected letter is drawn over its
        // own row in the list.
        if (selectedIndex != -1) {
            textPaint.setColor(selectedTextColor);
            textPaint.setTextSize(selectedTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            final float barHeight = bounds.bottom - bounds.top - verticalPadding * 2;//侧边栏总高度
            float letterItemHeight = barHeight / letters.size();//单个字母的高度
            float yIndex = bounds.top + verticalPadding + selectedIndex * letterItemHeight + letterItemHeight / 2;
            float y = TextDrawUtils.getTextBaseline(yIndex, textPaint, textSize);

            float x = bounds.left + (bounds.right - bounds.left) / 2;
            canvas.drawText(letters.get(selectedIndex), x, y, textPaint);
        }
    }

    /**
     * 画波浪，使用贝塞尔曲线
     */
    private void drawWave(Canvas canvas) {
        wavePath.reset();
        float endX = getMeasuredWidth();
        int dragHeight = waveWidth * 3;
        // The path starts on the right edge, 3 * waveWidth above the touch point, and ends the
        // same distance below it.
        wavePath.moveTo(endX, touchY - dragHeight);
        // Every inner x is pulled left by a value scaled by progress. At 0 all points sit on x =
        // width and the shape has no area; at 1, with waveWidth 40, the segment ends sit about 28
        // px left of the edge.
        wavePath.quadTo(getMeasuredWidth(), touchY - waveWidth * 2, (int) (getMeasuredWidth() - waveWidth * Math.cos(Math.PI / 4) * progress), (int) (touchY - waveWidth * 2 + waveWidth * Math.sin(Math.PI / 4)));
        // The deepest control point, level with touchY, sits 1.8 * waveWidth left of the edge at
        // full progress, or 72 px for waveWidth 40.
        wavePath.quadTo((int) (getMeasuredWidth() - waveWidth * 1.8f * progress), touchY, (int) (getMeasuredWidth() - waveWidth * Math.cos(Math.PI / 4) * progress), (int) (touchY + waveWidth * 2 - waveWidth * Math.cos(Math.PI / 4)));
        wavePath.quadTo(getMeasuredWidth(), touchY + waveWidth * 2, endX, touchY + dragHeight);
        // Closing joins the end back to the start along the right edge.
        wavePath.close();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(waveColor);
        canvas.drawPath(wavePath, fillPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        // Keeps the selection before this event, to tell whether the index changed.
        lastIndex = selectedIndex;
        // Example: y 150 over a bar 600 high with 20 letters gives 5. Values outside 0 to size - 1
        // can occur, so each use checks the range.
        currentIndex = (int) ((y / (bounds.bottom - bounds.top)) * letters.size());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down means Android sends the rest of that gesture
                // elsewhere, so touches left of the bar go to the views beneath.
                if (x < bounds.left || y < bounds.top || y > bounds.bottom) return false;
                touchY = (int) y;
                // On a down, the selection and callback are deferred until the expand animation
                // reaches 1.
                startAnimation(1);
                break;
            case MotionEvent.ACTION_MOVE:
                touchY = (int) y;
                // A move changes the selection at once, but only when it enters a different
                // in-range slot, so moving within one slot fires nothing.
                if (lastIndex != currentIndex && currentIndex >= 0 && currentIndex < letters.size()) {
                    selectedIndex = currentIndex;
                    if (onLetterChangeListener != null)
                        onLetterChangeListener.onLetterChanged(letters.get(currentIndex));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAnimation(0);
                // The selection is cleared as the collapse starts, so no letter is drawn in the
                // shrinking bubble.
                selectedIndex = -1;
                break;
        }
        // Once a down is accepted, every later event of the gesture is consumed here, even outside
        // the bar.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later draws paint over earlier ones: list, then wave, then bubble, then the selected
        // letter on top.
        drawLetters(canvas);
        drawWave(canvas);
        drawBubble(canvas);
        drawSelectedLetter(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // bounds is allocated once and updated on every measure pass.
        if (bounds == null) bounds = new RectF();
        // The bar is inset by margin from the right, top and bottom; width 200, barWidth 60 and
        // margin 18 give left 122 and right 182.
        final float left = getMeasuredWidth() - barWidth - margin;
        final float right = getMeasuredWidth() - margin;
        final float top = margin;
        final float bottom = getMeasuredHeight() - margin;
        bounds.set(left, top, right, bottom);
    }
}
