/*
 * Draws the theme's list divider between RecyclerView rows, either below each row in a vertical
 * list or to the right of each item in a horizontal one. getItemOffsets makes room for the divider
 * and onDraw paints it into that space, so both must use the same orientation and divider size.
 */
package com.torbetix.ai.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only the theme's listDivider attribute is read, so the divider follows the context's theme.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // 加载drawableRes
        TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        // The TypedArray is recycled once the drawable has been taken from it.
        ta.recycle();
        // 设置divider方向
        setOrientation(orientation);
    }

    // 绘制水平divider Drawable
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Horizontal dividers span the list's height inside its top and bottom padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each divider starts just past the child's right margin and is as wide as the
            // drawable.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    // 绘制垂直divider Drawable
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical dividers span the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // For example, a child ending at 200 with a bottom margin of 8 and a divider 2 tall
            // gets a divider from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }

    // 设置item四周的偏移量，为divider留出空间，此方法类似于padding的作用，只是不同于padding的地方在于，
    // 此outRect是针对每个item而言的，每个item都会调用此方法。
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            // Reserves the divider's height below each item (or its width to the right in
            // horizontal mode), which is the space the draw methods paint into.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    // 按方向在item之间绘制divider
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * The constructor also goes through this check, so a wrong orientation fails as soon as the
     * decoration is created.
     */
    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.VERTICAL
                && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

}
