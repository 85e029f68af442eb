/*
 * Spaces the tiles of a GridLayoutManager grid with colored gaps. Vertical gaps of one width go
 * between columns and, optionally, at both outer edges; horizontal gaps of another height go under
 * each row, optionally skipping the last one. getItemOffsets reserves the space and onDraw fills
 * it with the paint, while the Builder reads the color and sizes from resources.
 */
package com.synerel.housekeeper.xmsh.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * verticalSpan is the width of the gaps between columns, and horizontalSpan the height of the
     * gaps under rows, both in pixels.
     */
    private int verticalSpan, horizontalSpan;
    private boolean showLastLine, showFirstVerticalLine, showLastVerticalLine;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // The column comes from the position, so every item must fill exactly one span.
        int position = parent.getChildAdapterPosition(view), column = position % spanCount;
        // The vertical gaps and lines, shared so that each column loses the same width.
        int total = verticalSpan * (spanCount - 1 + (showFirstVerticalLine ? 1 : 0) + (showLastVerticalLine ? 1 : 0));
        // This is the width of all vertical gaps left of this column. The left inset is that width
        // minus the column's share of the total, and the right inset makes up the share, so the
        // insets of neighboring columns always sum to verticalSpan. For example, with 3 columns, a
        // span of 11 and both edges on, total is 44 and column 1 gets left 22 − 14 = 8 and right
        // 29 − 22 = 7.
        int gapsBefore = (showFirstVerticalLine ? verticalSpan : 0) + column * verticalSpan;
        // A tile is in the last row when its row equals the final item's; with 4 items in 3
        // columns, row 1 holds only position 3.
        boolean lastRow = position / spanCount == (parent.getAdapter().getItemCount() - 1) / spanCount;
        outRect.set(gapsBefore - column * total / spanCount, 0, (column + 1) * total / spanCount - gapsBefore,
                lastRow && !showLastLine ? 0 : horizontalSpan);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = manager.getDecoratedLeft(child), right = manager.getDecoratedRight(child);
            // Fills the left inset, the right inset, and the strip below the tile across its
            // decorated width.
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
            c.drawRect(left, child.getBottom(), right, manager.getDecoratedBottom(child), paint);
        }
    }

    public static class Builder {
        private final Resources resources;
        /**
         * Each setter writes into this one decoration, and build returns that same object every
         * time.
         */
        private final GridDividerItemDecoration decoration = new GridDividerItemDecoration();

        public Builder(Context context) { resources = context.getResources(); }

        public Builder setColorResource(int colorRes) {
            decoration.paint.setColor(resources.getColor(colorRes));
            return this;
        }

        public Builder setVerticalSpan(int dimenRes) {
            decoration.verticalSpan = resources.getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setHorizontalSpan(int dimenRes) {
            decoration.horizontalSpan = resources.getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            decoration.showLastLine = show;
            return this;
        }

        public Builder setShowFirstVerticalLine(boolean show) {
            decoration.showFirstVerticalLine = show;
            return this;
        }

        public Builder setShowLastVerticalLine(boolean show) {
            decoration.showLastVerticalLine = show;
            return this;
        }

        public GridDividerItemDecoration build() { return decoration; }
    }
}
