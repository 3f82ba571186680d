/*
 * Works in three passes over the RecyclerView. getItemOffsets reserves a gap one title high above
 * each row that starts a letter group. onDraw paints the group's title into that gap beneath the
 * rows. onDrawOver paints the letter of the top visible row over everything, at the list's top
 * padding. A row starts a group when its letters differ from the previous row's, so each letter's
 * rows must be contiguous. Only lists with an AZBaseAdapter get titles; any other adapter gets no
 * gaps and nothing drawn.
 */
package com.torbetix.ai.widget.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a letter title above the first entry of each letter group of an AZBaseAdapter list, and
 * keeps the title of the group at the top of the list pinned while it scrolls.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read on every pass, but the paints copy the colours and text size only here, so changes made
     * after construction do not reach the text or background.
     */
    private TitleAttributes attributes;
    private Paint backgroundPaint;
    private Paint textPaint;

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(attributes.backgroundColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(attributes.textColor);
        textPaint.setTextSize(attributes.textSize);
    }

    /**
     * Size and colours of the titles.
     */
    public static class TitleAttributes {
        /**
         * Height of one title strip in pixels, 24dp. It is used both for the gap and for drawing.
         */
        int itemHeight;
        int textPadding;
        int textSize;
        /**
         * Default colours. The fields are package-private, so only code in this package can change
         * them.
         */
        int textColor = Color.parseColor("#666666");
        int backgroundColor = Color.parseColor("#F2F2F2");

        public TitleAttributes(Context context) {
            // The int casts round each pixel size down.
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
            textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * True when the entry at position is the first of its letter group.
     */
    private boolean startsGroup(AZBaseAdapter adapter, int position) {
        // Position 0 always starts a group. For letters A, A, B, positions 0 and 2 start groups.
        return position == 0 || !adapter.getSortLetters(position).equals(adapter.getSortLetters(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION is returned for a view being removed or not yet bound, and such a view gets
        // no gap.
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() instanceof AZBaseAdapter && position != RecyclerView.NO_POSITION
                && startsGroup((AZBaseAdapter) parent.getAdapter(), position)) {
            outRect.set(0, attributes.itemHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof AZBaseAdapter)) return;
        AZBaseAdapter adapter = (AZBaseAdapter) parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(adapter, position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The title's bottom is the child's top minus its margin, which matches the gap
                // getItemOffsets left above the row.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - attributes.itemHeight, adapter.getSortLetters(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof AZBaseAdapter) || parent.getChildCount() == 0) return;
        // The RecyclerView's first child is its topmost laid-out row, taken as the current group.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position == RecyclerView.NO_POSITION) return;
        // Drawn at a fixed place, so the next group's title scrolls under this one rather than
        // pushing it up.
        drawTitle(c, parent, parent.getPaddingTop(), ((AZBaseAdapter) parent.getAdapter()).getSortLetters(position));
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String letters) {
        int left = parent.getPaddingLeft();
        // The strip spans the list's width inside its horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        c.drawRect(left, top, right, top + attributes.itemHeight, backgroundPaint);
        // The baseline comes from the strip's vertical centre, top plus half of itemHeight.
        float baseline = TextDrawUtils.getTextBaseline(top + attributes.itemHeight / 2f, textPaint, attributes.textSize);
        c.drawText(letters, left + attributes.textPadding, baseline, textPaint);
    }
}
