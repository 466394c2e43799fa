/*
 * A horizontal bar filled to a progress of 0..100 with a centred label over it. setCurrProgress
 * clamps the value, sets the label to the percentage and resets the label to black. setShowText
 * replaces only the label and its colour, leaving the bar as it was, until the next
 * setCurrProgress overwrites them.
 */
package com.braralor.meshlamp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar (0..100) with a text over it: the percentage, or what setShowText last gave.
 */
public class NewCustomSeekBar extends View {
    private static final int FILL_COLOR = 0xFF2A6FB0;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private String text = "";

    public NewCustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(FILL_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    /** Sets the progress and shows it as a percentage. */
    public void setCurrProgress(int progress) {
        // Out-of-range values are pinned, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        text = this.progress + "%";
        // Undoes any colour a previous setShowText chose, so the percentage is always black.
        textPaint.setColor(Color.BLACK);
        invalidate();
    }

    public int getCurrProgress() {
        return progress;
    }

    public void setShowText(String text, int color) {
        this.text = text;
        textPaint.setColor(color);
        invalidate();
    }

    public String getShowText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float top = h / 4f;
        float bottom = h * 3f / 4f;
        canvas.drawRect(0, top, getWidth(), bottom, trackPaint);
        // The fill grows in proportion: a 300 px wide bar at progress 40 fills 300 * 40 / 100 =
        // 120 px.
        canvas.drawRect(0, top, getWidth() * progress / 100f, bottom, fillPaint);
        textPaint.setTextSize(h / 3f);
        // ascent is negative and descent positive, so (h - ascent - descent) / 2 puts the baseline
        // where the text's glyphs sit vertically centred in the view.
        canvas.drawText(text, getWidth() / 2f, (h - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
