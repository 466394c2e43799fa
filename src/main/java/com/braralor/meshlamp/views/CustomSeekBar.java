/*
 * A slider drawn as a thin track, an orange fill up to the position and a round thumb. Every touch
 * event sets the position from the finger's x and passes it to the listener, with a flag that is
 * true only when the gesture ends. setPosition clamps and redraws without calling the listener, so
 * code can move the slider without echoing the change.
 */
package com.braralor.meshlamp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider with a position 0..1. Dragging tells the listener (position, false), lifting
 * the finger (position, true); setPosition moves it silently.
 */
public class CustomSeekBar extends View {

    public interface OnPositionChangedListener {
        void onPositionChanged(float position, boolean flag);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position;
    private OnPositionChangedListener listener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(0xFFFBB41B);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    public void setPosition(float position) {
        // Clamps to 0..1, so a finger dragged past either end pins the slider there, e.g. -0.1
        // becomes 0 and 1.3 becomes 1.
        this.position = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    public float getPosition() {
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would make the division below produce an infinite or NaN position, so
        // touches are ignored until the view is laid out.
        if (getWidth() <= 0) return false;
        // The finger's x as a fraction of the width: on a 400 px bar, x = 100 gives 0.25.
        setPosition(event.getX() / getWidth());
        int action = event.getActionMasked();
        // Cancel counts as a release, so the listener gets a final true even when a parent takes
        // over the gesture.
        boolean released = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (listener != null) {
            listener.onPositionChanged(position, released);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float cy = h / 2f;
        float x = position * getWidth();
        canvas.drawRect(0, cy - h / 8f, getWidth(), cy + h / 8f, trackPaint);
        canvas.drawRect(0, cy - h / 8f, x, cy + h / 8f, fillPaint);
        // The thumb's radius is half the height, and its centre is kept between cy and width - cy
        // so the circle never spills past either end.
        canvas.drawCircle(Math.max(cy, Math.min(getWidth() - cy, x)), cy, cy, fillPaint);
    }
}
