/*
 * Turns raw touches on a RecyclerView into single-tap, double-tap and long-press calls on the
 * touched item's ViewHolder, left to subclasses. Every event goes to a GestureDetectorCompat,
 * whose ItemGestureListener finds the child view under the touch point and forwards that child's
 * holder.
 */
package com.braralor.meshlamp.ui.adapter;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class onItemTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector;
    public RecyclerView mRecyclerView;

    //点击
    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    //长按
    public abstract void onItemLong(RecyclerView.ViewHolder vh);

    //双击
    public abstract void onItemDouble(RecyclerView.ViewHolder vh);

    public onItemTouchListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Built in the constructor and used for both entry points below, so the detector keeps
        // gesture state across the whole event stream.
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Events are fed to the detector, but returning false never claims the gesture, so item
        // views and scrolling still receive the touches.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // findChildViewUnder gives null for a touch between or outside items, and such
            // gestures are ignored.
            View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(childView);
                onItemLong(viewHolder);
            }
        }

        //双击
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(childView);
                onItemDouble(viewHolder);
            }
            return true;
        }

        //单击
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(childView);
                onItemClick(viewHolder);
            }
            return true;
        }
    }
}
