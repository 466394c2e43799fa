/*
 * A circular progress ring drawn in the largest square that fits the view: a grey full circle, a
 * green arc for the progress and a label in the centre. setProgress clamps the value and sets the
 * label to the percentage but keeps the label colour. setText changes label and colour only.
 * resetRingProgressBar restores the green label colour and progress 0.
 */
package com.braralor.meshlamp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0..100) and shows a text in its
 * middle: the percentage, or what setText last gave.
 */
public class RoundProgressBar extends View {
    private static final int RING_COLOR = 0xFF44DB5E;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String text = "0%";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(RING_COLOR);
    }

    /** Sets the progress and shows it as a percentage. */
    public void setProgress(int progress) {
        // Out-of-range values are pinned, e.g. 120 becomes 100 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        text = this.progress + "%";
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text, int color) {
        this.text = text;
        textPaint.setColor(color);
        invalidate();
    }

    public String getText() {
        return text;
    }

    /** Back to an empty ring showing 0 %. */
    public void resetRingProgressBar() {
        // setProgress keeps whatever colour setText last set, so the default green is restored
        // here first.
        textPaint.setColor(RING_COLOR);
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        // The oval is inset by a full stroke width, more than the half-stroke the outline needs,
        // which keeps the ring inside the square.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        // Centres the square in the view: a 300 x 200 view gets a 200 px square moved 50 px to the
        // right.
        oval.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(RING_COLOR);
        // The arc starts at -90 degrees, the top, and each percent adds 3.6 degrees clockwise,
        // e.g. 25 sweeps 90 degrees to the right-hand side.
        canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
        textPaint.setTextSize(size / 6f);
        canvas.drawText(text, getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
