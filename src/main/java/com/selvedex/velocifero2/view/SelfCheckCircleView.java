/*
 * Draws two arcs on the same inset square: a full grey ring, then the progress arc over it
 * starting at 12 o'clock. The setters only store a value and invalidate.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Self-check progress ring: a grey track with an arc from the top, clockwise, covering
 * progress percent of the circle.
 */
public class SelfCheckCircleView extends View {

    private static final float RING_WIDTH_DP = 8;
    private int mProgress;
    private Paint mTrackPaint;
    private Paint mProgressPaint;
    private RectF mOval = new RectF();

    public SelfCheckCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ringWidth = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(ringWidth);
        mTrackPaint.setColor(Color.LTGRAY);
        // Copies the stroke style, width and anti-aliasing from the track, then adds round ends.
        mProgressPaint = new Paint(mTrackPaint);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.DKGRAY);
    }

    public void setCricleProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    //设置进度 0-100
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke so the ring stays inside the view: a 200x100 view with a 24px
        // stroke gives an oval from (62, 12) to (138, 88).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Angle -90 is the top; progress 25 sweeps 90 degrees clockwise to 3 o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
    }
}
