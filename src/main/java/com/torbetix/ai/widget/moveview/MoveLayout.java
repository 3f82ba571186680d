/*
 * Lets the user resize or slide a horizontal strip by touch, writing each new position straight
 * into its layout params. onTouchEvent picks a drag direction on the down event and starts
 * dragging once the finger passes the touch slop. It then hands each movement step to drag, which
 * clamps and applies it. The listener hears the direction only on release.
 */
package com.torbetix.ai.widget.moveview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbetix.ai.R;

/**
 * A track strip on the dub-mix timeline. It sits left-aligned in a FrameLayout, placed by its left
 * margin and width, and shows its track through the child change_bg.
 * <p>
 * Move type 1 (background track): a drag that starts near the left or right edge moves that edge,
 * and when the finger is lifted the listener gets LEFT (22) or RIGHT (24). Move type 2 (voice
 * track): a drag moves the whole strip, reported as CENTER (25). Any other type does not drag.
 * The strip stays between the left limit (setViewX) and the right limit (setViewR, or the width
 * given by setViewWidth while no right limit is set), and moving an edge keeps it at least the
 * minimum width wide. A long press without dragging calls the long-click callback.
 */
public class MoveLayout extends FrameLayout {

    public static final int LEFT = 22;
    public static final int RIGHT = 24;
    public static final int CENTER = 25;

    /**
     * Shared by all instances and never reset, so identities count up from 0 in creation order for
     * the life of the process.
     */
    private static int identityCount = 0;

    private int identity;
    private int moveType;
    private int viewX;
    /**
     * Right limit; 0 or less means unset, and drag then falls back to viewWidth.
     */
    private int viewR;
    private int viewWidth;
    private int minWidth;
    /**
     * Width of the zone at each edge where a drag grabs that edge.
     */
    private int edgeWidth;
    private int touchSlop;

    /**
     * LEFT, RIGHT or CENTER while this touch may drag, 0 when it cannot.
     */
    private int dragDirection;
    private boolean dragging;
    /**
     * Raw screen x values, which stay steady while the strip itself moves under the finger.
     */
    private int downX;
    private int lastX;
    private OnMoveListener onMoveListener;

    public interface OnMoveListener {
        void onMove(int moveType);
    }

    public interface OnLongClick {
        void onLongClick();
    }

    /**
     * Implemented by the container that removes a strip by its identity.
     */
    public interface DeleteMoveLayout {
        void removeMoveLayout(int identity);
    }

    public MoveLayout(Context context) {
        super(context);
        init(context);
    }

    public MoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The default grab zone is 20 dp in pixels; setDragLimits can replace it.
        identity = identityCount++;
        edgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.widget_move_layout, this, true);
    }

    public int getIdentity() {
        return identity;
    }

    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    public void setViewX(int viewX) {
        this.viewX = viewX;
    }

    public void setViewR(int viewR) {
        this.viewR = viewR;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    /**
     * Sets the size of the edge grab zones; only the horizontal one applies, as strips change
     * only horizontally.
     */
    public void setDragLimits(int dragLimitX, int dragLimitY) {
        this.edgeWidth = dragLimitX;
    }

    public void setOnMoveListen(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    public void setOnLongClick(OnLongClick onLongClick) {
        // Replaces any existing long-click listener; returning true marks the long press as
        // consumed.
        setOnLongClickListener(v -> {
            onLongClick.onLongClick();
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's own handling times the long press.
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getRawX();
                dragging = false;
                // Zones are capped at half the width so they never overlap: a 30 px strip with 60
                // px zones gets 15 px each, so x 10 grabs LEFT, x 20 grabs RIGHT and exactly 15
                // grabs nothing.
                int edge = Math.min(edgeWidth, getWidth() / 2);
                if (moveType == 1) {
                    dragDirection = event.getX() < edge ? LEFT : event.getX() > getWidth() - edge ? RIGHT : 0;
                } else if (moveType == 2) {
                    dragDirection = CENTER;
                } else {
                    dragDirection = 0;
                }
                // Keeps ancestors from taking over the gesture once this strip may drag.
                if (dragDirection != 0) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                // Dragging starts only after the finger travels beyond the slop from the down
                // point; cancelling the long press then keeps a drag from also firing the
                // long-click callback.
                if (dragDirection != 0 && !dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    cancelLongPress();
                }
                if (dragging) drag(x - lastX);
                // lastX advances on every move, so the distance covered inside the slop is never
                // applied: with slop 8, moves to +5 and then +10 shift the strip by only 5.
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                // Reported once per drag, on release; a cancelled gesture reports nothing.
                if (dragging && onMoveListener != null) onMoveListener.onMove(dragDirection);
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * Moves the dragged edge, or the whole strip, by dx within the limits. The new bounds are
     * applied at once, so getLeft/getRight read them in the listener, and kept in the layout
     * params for later layouts.
     */
    private void drag(int dx) {
        int left = getLeft();
        int right = getRight();
        int maxRight = viewR > 0 ? viewR : viewWidth;
        switch (dragDirection) {
            case LEFT:
                // The min runs before the max, so viewX wins when the two bounds conflict; with
                // viewX 0, right 300 and minWidth 100, dx -200 from left 150 gives 0 and dx +200
                // gives 200.
                left = Math.max(viewX, Math.min(left + dx, right - minWidth));
                break;
            case RIGHT:
                right = Math.min(maxRight, Math.max(right + dx, left + minWidth));
                break;
            case CENTER:
                int width = right - left;
                // The width is kept and only the position is clamped: with maxRight 1000, width
                // 200 and left 750, dx 100 stops at left 800, right 1000.
                left = Math.max(viewX, Math.min(left + dx, maxRight - width));
                right = left + width;
                break;
        }
        // The cast needs a parent whose layout params carry margins, as FrameLayout's do.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.leftMargin = left;
        params.width = right - left;
        setLayoutParams(params);
        layout(left, getTop(), right, getBottom());
    }
}
