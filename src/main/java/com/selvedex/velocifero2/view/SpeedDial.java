/*
 * Draws a speed gauge on a square view as a gray 270-degree track with a gradient arc over it,
 * whose length follows the current value. onMeasure sets the side length, the inset and the
 * gradient, and onDraw uses them with the sweep computed in setCurPro. Call setProMax before
 * setCurPro, because the sweep is computed only when a value is set.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.selvedex.velocifero2.R;

public class SpeedDial extends View {
    private int size;
    private int proWidth = 20;
    private float maxValue = 30;
    public int arcWidth = 20;
    private float sweepAngle = 270;
    /**
     * Canvas angles run clockwise from three o'clock, so starting at -225 and sweeping 270 degrees
     * runs from lower left over the top to lower right, leaving the gap at the bottom.
     */
    private float startAngle = -225;
    private Paint paintOne;
    private Path progressPath = new Path();
    private Path sweepPath = new Path();
    private Paint paintTwo;

    public SpeedDial(Context context) {
        this(context, null);
    }

    public SpeedDial(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedDial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintOne = new Paint();
        paintOne.setAntiAlias(true);
        paintOne.setDither(true);
        paintOne.setColor(getResources().getColor(R.color.dial_gray));
        paintOne.setStrokeWidth(proWidth);
        paintOne.setStyle(Paint.Style.STROKE);
        paintTwo = new Paint();
        paintTwo.setAntiAlias(true);
        paintTwo.setDither(true);
        paintTwo.setColor(getResources().getColor(R.color.dial_gray));
        paintTwo.setStrokeWidth(proWidth);
        paintTwo.setStyle(Paint.Style.STROKE);
    }

    /**
     * Forces a square of the smaller offered size whatever the modes are; before this runs, size
     * and margin are zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        size = Math.min(widthSize, heightSize);
        setMeasuredDimension(size, size);
        linearGradient = new LinearGradient(0, size, size, size, Color.rgb(0x01, 0x99, 0x81), Color.rgb(0x01, 0x99, 0x00), Shader.TileMode.CLAMP);
        // Insets the arc so the stroke fits; for size 600 this is 20 + (600 - 80) / 15 + 20 = 74
        // with integer division, giving bounds 74 to 526.
        margin = proWidth + (size - (arcWidth + proWidth) * 2) / 15 + arcWidth;
    }
    private int margin;
    private float endAngle;
    private LinearGradient linearGradient;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintOne.setColor(getResources().getColor(R.color.dial_gray));
        canvas.drawArc(margin, margin, size - margin, size - margin, startAngle, sweepAngle, false, paintOne);
        Log.i("kakahahagha", "sweepPath");
        paintTwo.setShader(linearGradient);
        // endAngle is passed as the sweep length, so the coloured arc always starts where the gray
        // track starts.
        canvas.drawArc(margin, margin, size - margin, size - margin, startAngle, endAngle, false, paintTwo);
        Log.i("kakahahagha", "onDraw");
    }

    //设置速度的最大值
    public void setProMax(float maxValue) {
        this.maxValue = maxValue;
        Log.i("kakahahagha", "maxValue=="+this.maxValue);
    }

    //设置当前速度值
    public void setCurPro(float curPro) {
        // With maximum 30 and value 15 this gives 135 degrees; it is kept until the next call, so
        // a later setProMax does not move the arc.
        endAngle = (curPro / maxValue) * sweepAngle;
        invalidate();
    }

    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
