/*
 * Draws one wide arc, inset further than the dial's arc, whose length follows the current value on
 * the same 270-degree scale starting at -225 degrees. onMeasure sets the square size and margin,
 * setSweepMax sets the scale, and setCurSweep computes the sweep and requests a redraw.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.selvedex.velocifero2.R;

public class SpeedSweep extends View {
    private int size;
    private int proWidth = 20;
    private float maxValue = 30;
    public int arcWidth = 20;
    private float sweepAngle = 270;
    private float startAngle = -225;
    private Paint paintOne;
    private Path progressPath = new Path();
    private Path sweepPath = new Path();

    public SpeedSweep(Context context) {
        this(context, null);
    }

    public SpeedSweep(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedSweep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintOne = new Paint();
        paintOne.setAntiAlias(true);
        paintOne.setDither(true);
        paintOne.setColor(getResources().getColor(R.color.dial_gray));
        paintOne.setStrokeWidth(proWidth);
        paintOne.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        size = Math.min(widthSize, heightSize);
        setMeasuredDimension(size, size);
        // Same inset as the dial plus 30 pixels; for size 600 this is 20 + 34 + 20 + 30 = 104,
        // giving bounds 104 to 496.
        margin = proWidth + (size - (arcWidth + proWidth) * 2) / 15 + arcWidth +30;
    }
    private int margin;
    private float endAngle;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set on every draw, overriding the constructor's 20, so the stroke is always 50 pixels
        // wide.
        paintOne.setStrokeWidth(50);
        paintOne.setColor(getResources().getColor(R.color.dial_sweep_gray));
        canvas.drawArc(margin, margin, size - margin, size - margin, startAngle, endAngle, false, paintOne);
    }

    //设置速度的最大值
    public void setSweepMax(float maxValue) {
        this.maxValue = maxValue;
        Log.i("kakahahagha", "maxValue=="+this.maxValue);
    }

    //设置当前速度值
    public void setCurSweep(float curPro) {
        // Sweep in degrees, fixed when this is called; with maximum 30 and value 30 it is the full
        // 270. Set the maximum first, since changing it later does not recompute this.
        endAngle = (curPro / maxValue) * sweepAngle;
        invalidate();
    }

    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
