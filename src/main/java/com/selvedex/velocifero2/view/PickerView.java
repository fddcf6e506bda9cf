package com.selvedex.velocifero2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker for a list of strings. Five rows are visible, the selected one in the middle,
 * largest and darkest. Dragging up or down moves the selection one row per row height; when the
 * finger lifts a changed selection is reported to the onSelectListener.
 */
public class PickerView extends View {

    private static final int VISIBLE_ROWS = 5;
    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private int mDownSelected;
    private float mLastY;
    // Offset of the wheel from its rest position while dragging
    private float mMoveLen;
    private Paint mPaint;
    private onSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.DKGRAY);
    }

    /**
     * Shows the list with its middle item selected.
     */
    public void setData(List<String> datas) {
        mDataList = datas;
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    public int getCurrentSelected() {
        return mCurrentSelected;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        float centerY = getHeight() / 2f;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = Math.max(0, mCurrentSelected - half); i <= Math.min(mDataList.size() - 1, mCurrentSelected + half); i++) {
            float y = centerY + mMoveLen + (i - mCurrentSelected) * rowHeight;
            // 1 at the centre, falling to 0 one row beyond the visible edge
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / (half * rowHeight));
            mPaint.setTextSize(rowHeight * (0.35f + 0.25f * scale));
            mPaint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownSelected = mCurrentSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the earlier items to the middle
                while (mMoveLen > rowHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= rowHeight;
                }
                while (mMoveLen < -rowHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += rowHeight;
                }
                mMoveLen = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mCurrentSelected != mDownSelected && mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
