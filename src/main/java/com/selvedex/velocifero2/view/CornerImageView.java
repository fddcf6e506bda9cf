/*
 * Clips the canvas to a rounded rectangle the size of the view before the image draws, then
 * restores it.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image with rounded corners: the image is clipped to a rectangle with 10dp corners.
 */
public class CornerImageView extends AppCompatImageView {

    private static final float CORNER_DP = 10;
    private float mRadius;
    private Path mClipPath = new Path();
    private RectF mRect = new RectF();

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once: at density 3 the corner radius is 30px.
        mRadius = CORNER_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set from the current size on every draw, so the clip follows any resize.
        mRect.set(0, 0, getWidth(), getHeight());
        // Reset is needed because addRoundRect appends to the path.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
