/*
 * Adds spacing around grid items: the first row (or column, when horizontal) also gets a leading
 * gap, and every item gets a trailing gap. The cross-axis gap is split by span index so the outer
 * edges and the gaps between items come out close to equal. The casts require a GridLayoutManager
 * and its LayoutParams.
 */
package com.torbetix.ai.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;

    public RecyclerItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int childPosition = parent.getChildAdapterPosition(view);

        // 列总数
        int spanCount = layoutManager.getSpanCount();
        // RecyclerView方向
        int orientation = layoutManager.getOrientation();
        // 所在的 列位置、行位置
        int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount);
        if (orientation == GridLayoutManager.VERTICAL) {
            // 第一行头部留出空间
            if (spanGroupIndex == 0) {
                outRect.top = verticalSpacing;
            }
            // 每行底部留出空间
            outRect.bottom = verticalSpacing;

            // An item spanning all columns gets the full spacing on both sides.
            if (params.getSpanSize() == spanCount) { // 占据了全部列，则只设置左右间距
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
            } else {
                // Example with 3 spans and spacing 30: index 0 gets left 30, right 10; index 1
                // gets 20, 20; index 2 gets 10, 30. Every gap between items is then 30, and each
                // outer edge is 30.
                outRect.left = (int) ((float) (spanCount - params.getSpanIndex()) / spanCount * horizontalSpacing);
                outRect.right = (int) (horizontalSpacing * (float) (spanCount + 1) / spanCount - outRect.left);
            }

        } else {
            // 第一列头部留出空间
            if (spanGroupIndex == 0) {
                outRect.left = horizontalSpacing;
            }
            // 每列尾部留出空间
            outRect.right = horizontalSpacing;

            // This is the same split as the vertical branch, but applied to top and bottom with
            // the vertical spacing.
            if (params.getSpanSize() == spanCount) { // 占据了全部列，则只设置上下间距
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
            } else {
                outRect.top = (int) ((float) (spanCount - params.getSpanIndex()) / spanCount * verticalSpacing);
                outRect.bottom = (int) (verticalSpacing * (float) (spanCount + 1) / spanCount - outRect.top);
            }

        }
    }
}
