/*
 * A list row whose menu opens by a sideways drag. onMeasure and onLayout place the first child
 * across the full width and the menu children in a row to its right, beyond the visible area.
 * menuWidth is the total width of those menu children. A horizontal drag past the touch slop is
 * taken from the children and the parent and scrolls the row by the finger's movement, clamped to
 * 0..menuWidth. On release, the Scroller animates the row fully open or shut, with computeScroll
 * applying each step. smoothClose and quickClose let callers shut it from outside.
 */
package com.braralor.meshlamp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that opens a menu by a swipe to the left: the first child fills the row, the other
 * children (the menu buttons) sit beside it on the right, outside the row until it is swiped.
 */
public class SwipeMenuLayout extends ViewGroup {

    private static final int DURATION_MS = 200;

    private final Scroller scroller;
    private final int touchSlop;
    private float downX, lastX;
    private int menuWidth;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildAt(0);
        if (content != null) {
            // The content is forced to exactly the row's width and keeps its own height, which
            // becomes the row's height.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            // Menu children may be at most the row's width but must be exactly as tall as the
            // content, so the buttons line up with it.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Everything laid out after the first child: content 1080 px and two 200 px buttons give a
        // menuWidth of 400.
        menuWidth = left - (getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is kept here because the down event usually goes to a child,
                // and this view only sees it by interception.
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a horizontal move larger than the touch slop counts as a swipe, so taps and
                // vertical scrolls still reach the children and the list.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    // Stops the enclosing list from taking the gesture over to scroll vertically
                    // while the row is being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scroll follows the finger in reverse: moving left by 30 px raises scrollX by 30,
                // revealing more of the menu.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamping keeps the row from moving right of its rest position or further left
                // than the menu is wide.
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row snaps open only past half the menu: with menuWidth 400, a release at
                // scrollX 250 opens it, at 150 closes it.
                if (getScrollX() > menuWidth / 2) {
                    smoothScrollTo(menuWidth);
                } else {
                    smoothClose();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame while the Scroller is running moves the row to the interpolated x and asks
        // for another frame, until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    private void smoothScrollTo(int x) {
        // The distance is taken from the current scroll, so an animation can start from any partly
        // open position.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION_MS);
        invalidate();
    }

    /** Closes the menu with an animation. */
    public void smoothClose() {
        smoothScrollTo(0);
    }

    /** Closes the menu at once. */
    public void quickClose() {
        // Aborting first stops a running animation from pulling the row back open on the next
        // computeScroll.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }
}
