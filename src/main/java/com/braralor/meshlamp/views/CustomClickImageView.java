/*
 * Turns raw touches on a device tile icon into three separate callbacks through one
 * GestureDetector built in the constructor. A confirmed single tap, a long press and a double tap
 * each reach the registered listener. onTouchEvent hands every event to that detector. While no
 * listener is set, gestures are still consumed but nothing is called.
 */
package com.braralor.meshlamp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Device tile icon that tells its gestures apart: a tap toggles the lamp, a long press opens its
 * page, a double tap sends the identify command.
 */
public class CustomClickImageView extends ImageView {

    public interface OnPressEventListener {
        void onDetailPress();

        void onTogglePress();

        void onCommandPress();
    }

    private OnPressEventListener mListener;
    private final GestureDetector mGestureDetector;

    public CustomClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // The confirmed form fires only after the double-tap timeout passes without a second
            // tap, so a double tap never also toggles the lamp.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) mListener.onTogglePress();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) mListener.onDetailPress();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) mListener.onCommandPress();
                return true;
            }
        });
    }

    public void setOnPressEventListener(OnPressEventListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
