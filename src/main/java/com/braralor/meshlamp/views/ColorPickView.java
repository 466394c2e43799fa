package com.braralor.meshlamp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round colour picker. The point's angle is the hue in degrees (clockwise from 3 o'clock) and its
 * distance from the centre is the saturation; white pickers read only the saturation (the cold
 * share). setPoint moves the point silently; a touch moves it and tells the listener (fromUser true).
 */
public class ColorPickView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(float[] hsb, boolean fromUser);
    }

    private static final int WARM = 0xFFFBB41B;
    private static final int COLD = 0xFF00CEFC;
    /**
     * Red at both ends closes the sweep at 3 o'clock. The seven colours sit 60° apart, so the
     * drawn colour matches the hue at each angle.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at hue 0, saturation 0, brightness 1: the centre of the disc.
     */
    private final float[] hsb = {0f, 0f, 1f};
    private boolean colourWheel = true;
    // white discs: colour at the centre and at the rim
    private int centreColor = WARM;
    private int rimColor = Color.WHITE;
    private OnColorChangedListener listener;

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knobPaint.setStyle(Paint.Style.STROKE);
        knobPaint.setStrokeWidth(4f);
        knobPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * true: the hue wheel; false: the white disc, warm at the centre to white at the rim.
     */
    public void setBackgroundImg(boolean colourWheel) {
        this.colourWheel = colourWheel;
        // Both colours are reset so a disc set earlier by setCWBgImg does not carry over.
        centreColor = WARM;
        rimColor = Color.WHITE;
        invalidate();
    }

    /**
     * Single-channel disc, white at the centre to cold blue (cold) or amber (warm) at the rim.
     */
    public void setCWBgImg(boolean cold) {
        colourWheel = false;
        centreColor = Color.WHITE;
        rimColor = cold ? COLD : WARM;
        invalidate();
    }

    /**
     * Moves the point without telling the listener. A NaN hue (a grey colour) counts as 0;
     * saturation and brightness are clamped to 0..1.
     */
    public void setPoint(float[] point) {
        // Java's % keeps the sign. For example, -90 % 360 is -90, which the next line turns into
        // 270.
        float hue = Float.isNaN(point[0]) ? 0f : point[0] % 360f;
        hsb[0] = hue < 0 ? hue + 360f : hue;
        hsb[1] = clamp(point[1]);
        hsb[2] = clamp(point[2]);
        invalidate();
    }

    public float[] getPoint() {
        // A copy, so callers cannot change the drawn point.
        return hsb.clone();
    }

    /**
     * A pick by the user: moves the point and tells the listener.
     */
    public void pickColor(float[] point) {
        setPoint(point);
        if (listener != null) {
            listener.onColorChanged(getPoint(), true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Before layout the size is 0 and no point can be worked out.
        if (radius <= 0) return false;
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // atan2 gives -180..180. With y growing downward the angle runs clockwise, matching the
        // sweep. setPoint turns negatives into 180..360.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Outside the disc the distance ratio exceeds 1. setPoint clamps it to 1. A touch always
        // sets brightness 1.
        pickColor(new float[]{hue, (float) Math.hypot(dx, dy) / radius, 1f});
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (radius <= 0) return;
        if (colourWheel) {
            discPaint.setShader(new SweepGradient(cx, cy, HUES, null));
            canvas.drawCircle(cx, cy, radius, discPaint);
            // A white centre fading to transparent is drawn over the wheel, so colours pale toward
            // the centre as saturation falls.
            discPaint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        } else {
            discPaint.setShader(new RadialGradient(cx, cy, radius, centreColor, rimColor, Shader.TileMode.CLAMP));
        }
        canvas.drawCircle(cx, cy, radius, discPaint);
        double angle = Math.toRadians(hsb[0]);
        float r = hsb[1] * radius;
        // The knob's radius is a twelfth of the disc's.
        canvas.drawCircle(cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r, radius / 12f, knobPaint);
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
