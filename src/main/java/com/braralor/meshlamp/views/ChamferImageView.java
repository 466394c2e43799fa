/*
 * Draws an ImageView's content clipped to a rounded rectangle covering the whole view. Every
 * constructor calls init, which sets both corner radii to 20. setRadius can replace the radii.
 * onDraw rebuilds the clip path from the current width, height and radii on each draw, then lets
 * ImageView paint inside it.
 */
package com.braralor.meshlamp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ChamferImageView extends ImageView {
    private float radiusX;
    private float radiusY;

    public ChamferImageView(Context context) {
        super(context);
        init();
    }

    public ChamferImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChamferImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //set default corner radius
        radiusX = 20f;
        radiusY = 20f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        // Spans the view's own bounds from (0,0) to (width, height), so the clip follows size
        // changes.
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        RectF rectF = new RectF(rect);
        path.addRoundRect(rectF, radiusX, radiusY, Path.Direction.CCW);
        // Intersects with the current clip: Region.Op.REPLACE throws from targetSdk 28 on.
        canvas.clipPath(path);
        // Runs after the clip, so image pixels outside the rounded corners are not drawn.
        super.onDraw(canvas);
    }

    /**
     * The new radii are used from the next onDraw call.
     */
    public void setRadius(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }
}
