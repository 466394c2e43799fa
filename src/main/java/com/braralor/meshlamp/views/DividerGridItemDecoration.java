/*
 * Leaves a gap of mSize pixels to the right of and below each item of a RecyclerView and paints
 * those gaps in one colour. getItemOffsets reserves the space from the item's column, and onDraw
 * fills it behind each visible child. Layout managers other than GridLayoutManager count as one
 * column.
 */
package com.braralor.meshlamp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of `size` px in `color` to the right of and below each item of a list or grid. Without
 * edges the last column gets no right gap.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSize;
    private final boolean mEdges;
    private final Paint mPaint = new Paint();

    public DividerGridItemDecoration(Context context, int size, int color) {
        // Edges are on by default, so every column, the last included, gets its right gap.
        this(context, size, color, true);
    }

    public DividerGridItemDecoration(Context context, int size, int color, boolean edges) {
        mSize = size;
        mEdges = edges;
        mPaint.setColor(color);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A LinearLayoutManager or any other manager is treated as a single column, so every item
        // is in column 0.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = spanCount(parent);
        // With 3 spans, adapter position 5 gives column 2, the last one; with edges off its right
        // offset is 0 while columns 0 and 1 keep mSize.
        int column = parent.getChildAdapterPosition(view) % spans;
        outRect.set(0, 0, mEdges || column < spans - 1 ? mSize : 0, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip reaches mSize past the bottom so it also fills the corner where the
            // right and bottom gaps meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
        }
    }
}
