/*
 * Keeps a menu just past the right edge of a row and reveals it by scrolling the whole layout
 * sideways. scrollX 0 is closed, and scrollX equal to the menu's measured width is fully open. The
 * row handles no touches itself. OnSwipeItemTouchListener, attached to a RecyclerView, finds the
 * SwipeItemLayout under the finger and drags it by changing its scroll. It then calls open or
 * close, which animate scrollX over 200 ms. The static xRecyclerView is shared by all rows and
 * listeners, so pull-to-refresh can be paused on that one list during a drag.
 */
package com.torbetix.ai.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * A list row that slides left to reveal a menu. Child 0 is the content and fills the row; child 1
 * is the menu (delete button etc.), laid out just right of the content at its own width. The
 * swiping itself is done by OnSwipeItemTouchListener, added to the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * The pull-to-refresh list whose refresh is switched off while one of its rows is swiped.
     */
    private static XRecyclerView xRecyclerView;

    /**
     * The running open or close animation. It is cancelled before any new animation or manual
     * drag, so two never fight over scrollX.
     */
    private ValueAnimator animator;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so only one XRecyclerView is registered at a time, and the last call wins.
     */
    public static void setxRecyclerView(XRecyclerView recyclerView) {
        xRecyclerView = recyclerView;
    }

    /**
     * Uses the measured width, so it is 0 before the first measure pass and when there is no menu
     * child.
     */
    private int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The content is measured with the row's own specs, and the row takes the content's size.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(content.getMeasuredHeight(), heightMeasureSpec));
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu's width is measured unconstrained unless its layout width is an exact size.
            // Its height is forced to the row's height, so the menu fills the row vertically.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        getChildAt(0).layout(0, 0, width, height);
        if (getChildCount() > 1) {
            // Placed past the right edge, outside the visible bounds, so the menu only shows once
            // the row scrolls left.
            getChildAt(1).layout(width, 0, width + getMenuWidth(), height);
        }
    }

    private void stopAnimation() {
        if (animator != null) animator.cancel();
    }

    private void smoothScrollTo(int x) {
        stopAnimation();
        // Starts from the current scroll, so a half-dragged row finishes from wherever the finger
        // left it.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        animator.start();
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    /**
     * A row leaving the list is shut at once, so it does not come back open for another entry.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        // The animation is cancelled first so it cannot move the row again after this reset.
        scrollTo(0, 0);
    }

    /**
     * Depth-first search. It returns the view itself if it is a SwipeItemLayout, otherwise the
     * first one among its descendants. A null view or no match gives null.
     */
    private static SwipeItemLayout findSwipeItem(View view) {
        if (view instanceof SwipeItemLayout) return (SwipeItemLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeItemLayout item = findSwipeItem(((ViewGroup) view).getChildAt(i));
                if (item != null) return item;
            }
        }
        return null;
    }

    /**
     * Swipes the rows of a RecyclerView. One row is open at most: touching anywhere but its menu
     * shuts it and the touch does nothing else; a tap on its menu goes to the menu and then shuts
     * the row. A mostly horizontal drag slides the row under the finger, which stays open when
     * released more than half open.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Minimum horizontal travel in pixels before a move counts as a swipe.
         */
        private int touchSlop;
        /**
         * The row left open by the last swipe, or null. At most one row is open at a time.
         */
        private SwipeItemLayout openItem;
        /**
         * The row under the current ACTION_DOWN. It may be null, and then no swipe can start.
         */
        private SwipeItemLayout touchItem;
        private float downX, downY, lastX;
        private boolean swiping;
        /**
         * Set when the gesture began on the open row's menu; the row is closed when that gesture
         * ends.
         */
        private boolean menuTouch;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private static boolean inMenu(SwipeItemLayout item, MotionEvent e) {
            int[] location = new int[2];
            item.getLocationOnScreen(location);
            // The visible right edge of the content is left + width − scrollX, and a touch at or
            // beyond it lies on the revealed menu. For example, with left 0, width 1080 and the
            // row open by 240, the menu starts at x 840.
            return e.getRawX() >= location[0] + item.getWidth() - item.getScrollX();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    swiping = false;
                    menuTouch = false;
                    // findChildViewUnder gives null when no child is under the touch;
                    // findSwipeItem then returns null and the move case cannot start a swipe.
                    touchItem = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    if (openItem != null) {
                        if (openItem == touchItem && inMenu(openItem, e)) {
                            menuTouch = true;
                            // Not intercepting lets the menu view receive the tap.
                            return false;
                        }
                        openItem.close();
                        openItem = null;
                        // Returning true takes the whole gesture. swiping stays false, so
                        // onTouchEvent ignores the rest, and the touch only closes the row.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // A swipe needs a row, travel past touch slop, and more horizontal than
                    // vertical movement. A mostly vertical drag is left for the list to scroll.
                    if (touchItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        swiping = true;
                        lastX = e.getX();
                        // Stops any open or close animation, so the finger takes over from the
                        // current scroll.
                        touchItem.stopAnimation();
                        // Keeps the RecyclerView's parent from taking over the drag while the row
                        // is being swiped.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        // Pull-to-refresh is paused only on the registered list, and turned back
                        // on at UP or CANCEL.
                        if (rv == xRecyclerView) xRecyclerView.setPullRefreshEnabled(false);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (menuTouch) {
                        // The menu received the tap's events, and the row now closes.
                        openItem.close();
                        openItem = null;
                    }
                    return false;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only gestures that became swipes are handled here. A gesture taken just to close a
            // row stops at this check.
            if (!swiping) return;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left raises scrollX by the same amount. For example, lastX
                    // going from 500 to 470 adds 30 px.
                    int x = touchItem.getScrollX() + (int) (lastX - e.getX());
                    // Clamped to the range 0 to the menu width, so the row never scrolls right of
                    // closed or left of fully open.
                    touchItem.scrollTo(Math.max(0, Math.min(x, touchItem.getMenuWidth())), 0);
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Half the menu width is the threshold. With a 240 px menu, releasing at 121
                    // opens the row and releasing at 120 closes it.
                    if (touchItem.getScrollX() > touchItem.getMenuWidth() / 2) {
                        touchItem.open();
                        openItem = touchItem;
                    } else {
                        touchItem.close();
                        openItem = null;
                    }
                    swiping = false;
                    if (rv == xRecyclerView) xRecyclerView.setPullRefreshEnabled(true);
                    break;
            }
        }

        /**
         * Left empty, so the listener keeps intercepting even when a child asks it not to.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
