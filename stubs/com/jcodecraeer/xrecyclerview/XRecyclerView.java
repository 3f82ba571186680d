// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (XRecyclerView is not served by any registry).
// Keeps the library's behaviour without its header/footer views: a pull down at the top of the list
// (or refresh()) asks the listener to refresh, and coming to rest at the end of the list asks it to load more.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {

    /** Pull distance (dp) at the top of the list that starts a refresh. */
    private static final int PULL_TO_REFRESH_DP = 60;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private int refreshProgressStyle;
    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingData;
    private float lastY = -1;
    private float pullDistance;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** The style of the refresh indicator; kept only, as this stand-in draws no header. */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** Starts a refresh as a pull at the top would; does nothing while one is running or when pull-refresh is off. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    /** The running refresh or load-more has finished, so the next one may start. */
    public void refreshComplete() {
        refreshing = false;
        loadingData = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!canScrollVertically(-1)) {
                    pullDistance = Math.max(0, pullDistance + deltaY);
                } else {
                    pullDistance = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDistance >= PULL_TO_REFRESH_DP * getResources().getDisplayMetrics().density) {
                    refresh();
                }
                lastY = -1;
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                pullDistance = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || refreshing) {
            return;
        }
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() == 0) {
            return;
        }
        int lastVisible = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (lastVisible >= adapter.getItemCount() - 1) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
