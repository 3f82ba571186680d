/*
 * Hosts draggable MoveLayout children. Each MoveLayout added as a child is recorded in a list. On
 * every draw the container passes its current width and the fixed drag limits to each recorded
 * layout. As the MoveLayout.DeleteMoveLayout callback, it detaches recorded children whose
 * identity matches the one a layout reports.
 */
package com.torbetix.ai.widget.moveview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DragView extends RelativeLayout implements MoveLayout.DeleteMoveLayout {
    /**
     * Filled by onViewAdded, then read by onDraw and removeMoveLayout; other child views never
     * enter it.
     */
    private List<MoveLayout> moveLayouts;

    private int viewWidth = 0;
    /**
     * Passed unchanged to every recorded MoveLayout on each draw, paired with dragLimitY.
     */
    private int dragLimitX = 180;
    private int dragLimitY = 90;

    public DragView(Context context) {
        super(context);
        initLayouts(context, this);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context, this);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayouts(context, this);
    }

    private void initLayouts(Context context, DragView dragView) {
        moveLayouts = new ArrayList<MoveLayout>();
    }

    private void setMinHeight(int newHeight) {

    }


    private void setMinWidth(int newWidth) {

    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Each move layout placed in this view can later ask it to remove the layout.
        if (child instanceof MoveLayout) moveLayouts.add((MoveLayout) child);
    }

    @Override
    public void removeMoveLayout(int identity) {
        int size = moveLayouts.size();
        // The scan does not stop at the first hit, so every recorded layout sharing the identity
        // is detached.
        for (int index = 0; index < size; index++) {
            if (moveLayouts.get(index).getIdentity() == identity) {
                removeView(moveLayouts.get(index));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Re-read on each draw, so a resize of this container reaches the layouts on the next
        // draw.
        viewWidth = getWidth();

        if (moveLayouts != null) {
            int size = moveLayouts.size();
            for (int index = 0; index < size; index++) {
                moveLayouts.get(index).setViewWidth(viewWidth);
                moveLayouts.get(index).setDragLimits(dragLimitX, dragLimitY);
            }
        }
    }

}
