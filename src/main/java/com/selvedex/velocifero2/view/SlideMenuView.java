/*
 * Shows one row of content that can be dragged left to reveal an edit panel with three buttons,
 * and snaps the row open or shut when the finger lifts. The single child given in XML becomes the
 * content. onFinishInflate inflates the panel and adds it as a second child, and measure and
 * layout place that panel just past the content's right edge. onInterceptTouchEvent takes over
 * horizontal drags from the children, onTouchEvent moves scrollX between 0 and the panel width,
 * and on release open or close start a Scroller that computeScroll plays frame by frame. Clicks on
 * the panel's buttons are passed to an OnEditClickListener.
 */
package com.selvedex.velocifero2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.selvedex.velocifero2.R;

/**
 * 自定义唯一的控件 侧滑菜单
 */

public class SlideMenuView extends ViewGroup implements View.OnClickListener {

    /**
     * Animation times in milliseconds: open and close scale the time by the distance left to
     * travel, and never go below the minimum.
     */
    private int mMaxDuration = 700;
    private int mMinDuration = 300;
    private Scroller mScroller;
    /**
     * downX is reset on every move and is also set by onInterceptTouchEvent, so each move measures
     * only the change since the last event.
     */
    private float downX, downY;

    // 第1个子view
    private View mContentView;
    // 第2个子view
    private View mEditView;
    /**
     * Where the gesture started, kept apart from downX and used only to test against the touch
     * slop.
     */
    private float interceptDownX, interceptDownY;

    /**
     * NONE holds only until the first move; after that every move sets LEFT or RIGHT.
     */
    enum Direction{
        LEFT, NONE, RIGHT
    }

    //控制是否菜单打开
    private boolean isOpen = false;
    // 手指滑动方向
    private Direction mCurDirect = Direction.NONE;


    public SlideMenuView(Context context) {
        this(context, null);
    }

    public SlideMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled attributes are obtained and recycled without being read.
        TypedArray tya = context.obtainStyledAttributes(R.styleable.SlideMenuView);

        tya.recycle();

        mScroller = new Scroller(context);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML must supply at least one child, because onMeasure and onLayout use this view
        // directly.
        mContentView = getChildAt(0);
        Log.i("slideMenu", "xml布局子View==" + getChildCount());
        // 去初始化侧滑菜单布局
        mEditView = LayoutInflater.from(getContext()).inflate(R.layout.layout_slide_edit, this, false);
        mEditView.findViewById(R.id.tv_top).setOnClickListener(this);
        mEditView.findViewById(R.id.tv_collect).setOnClickListener(this);
        mEditView.findViewById(R.id.tv_delete).setOnClickListener(this);
        addView(mEditView);
        Log.i("slideMenu", "所有的子view==" + getChildCount());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The content gets this view's own width spec unchanged; its height spec follows the
        // content's declared layout height.
        int measureSpec = widthMeasureSpec;
        int heightSpec;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int layoutHeight = mContentView.getLayoutParams().height;
        if (layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            // If the parent leaves the height unbounded, the spec stays UNSPECIFIED rather than
            // forcing the given size.
            heightSpec = MeasureSpec.makeMeasureSpec(height, unbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        } else if (layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, unbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);

        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY);
        }
        mContentView.measure(measureSpec, heightSpec);
        int contentHeight = mContentView.getMeasuredHeight();

        // 测量第2个view相关
        int mEditViewWidth = layoutWidth * 3 / 4;
        int mEditViewSpec = MeasureSpec.makeMeasureSpec(mEditViewWidth, MeasureSpec.EXACTLY);
        int mEditViewHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        mEditView.measure(mEditViewSpec, mEditViewHeightSpec);
        // The view reports itself wider than it was offered (1080 + 810 = 1890 in the example), so
        // the panel starts out past the right edge until scrolled in.
        setMeasuredDimension(width + mEditViewWidth, contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contenViewLeft = 0;
        int contenViewTop = 0;
        int contenViewRight = 0;
        int contenViewBottom = 0;

        contenViewRight += mContentView.getMeasuredWidth();
        contenViewBottom += mContentView.getMeasuredHeight();
        mContentView.layout(contenViewLeft, contenViewTop, contenViewRight, contenViewBottom);

        int mEditViewLeft = 0;
        int mEditViewTop = 0;
        int mEditViewRight = 0;
        int mEditViewBottom = 0;

        // The panel starts where the content ends, e.g. x from 1080 to 1890.
        mEditViewLeft += contenViewRight;
        mEditViewRight += mEditView.getMeasuredWidth() + contenViewRight;
        mEditViewBottom += mEditView.getMeasuredHeight();
        mEditView.layout(mEditViewLeft, mEditViewTop, mEditViewRight, mEditViewBottom);

    }

    private OnEditClickListener mListener = null;
    @Override
    public void onClick(View v) {

        // Without a listener, button clicks do nothing.
        if (mListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_top:
                mListener.onTopClick();
                break;

            case R.id.tv_collect:
                mListener.onCollectClick();
                break;

            case R.id.tv_delete:
                mListener.onDeleteClick();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                int scrollX = getScrollX();
                Log.i("slideMenu==" , "scrollX==" + scrollX);
                float mCurX = event.getX();
                float mCurY = event.getY();

                // A positive offset means the finger moved right. Scrolling by its negative makes
                // the content follow the finger, and an offset of zero counts as LEFT.
                int curOffsetX = (int) (mCurX - downX);
                if (curOffsetX > 0){
                    mCurDirect = Direction.RIGHT;
                } else {
                    mCurDirect = Direction.LEFT;
                }
                int newScrollX = scrollX + (-curOffsetX);
                // 比0小的时候，滑到初始位置，不能向右滑出去
                if (newScrollX <= 0) {
                    scrollTo(0, 0);
                }
                // 划得超出edit view的宽度时停止
                else if (newScrollX >= mEditView.getMeasuredWidth()) {
                    scrollTo(mEditView.getMeasuredWidth(), 0);
                } else {
                    scrollBy(-curOffsetX, 0);
                }
                downX = mCurX;

                break;

            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                int scrollEnd = getScrollX();
                int editWidth = mEditView.getMeasuredWidth();
                // Snap rules on release, e.g. with an 810 panel: when closed, a left drag past 162
                // opens; when open, a right drag back to 648 or less closes.
                if (isOpen){
                    // 如果是打开状态，向右滑过五分之一宽度即复原，向左直接露出删除等
                    if (mCurDirect == Direction.RIGHT){
                        if (scrollEnd <= (editWidth * 4 / 5)){
                            close();
                        } else {
                            open();
                        }
                    } else if (mCurDirect == Direction.LEFT){
                        open();
                    }
                } else {
                    // 关闭状态时，向左滑过五分之一宽度直接打开
                    if (mCurDirect == Direction.LEFT){
                        if (scrollEnd > editWidth / 5){
                            open();
                        } else {
                            close();
                        }
                    } else if (mCurDirect == Direction.RIGHT){
                        close();
                    }
                }
                // Redrawing makes the framework call computeScroll, which plays the animation that
                // open or close just started.
                invalidate();

                break;
        }
        // 消费事件，不然收不到后续的move事件
        return true;
    }

    /**
     * 动画处理
     */
    private void open(){
        // Distance still to go to full width, turned into a time measured against 4/5 of the
        // panel. From 162 that is 648 px, or 700 ms; from 0 it is 875 ms; an already open view
        // gets the 300 ms minimum.
        int newScrollEnd = mEditView.getMeasuredWidth() - getScrollX();
        int openDuration = Math.abs((int) (mMaxDuration * ((float) newScrollEnd / (mEditView.getMeasuredWidth() * 4 / 5f))));
        if (openDuration < mMinDuration) {
            openDuration = mMinDuration;
        }
        mScroller.startScroll(getScrollX(),0,newScrollEnd,0,openDuration);
        isOpen = true;
    }

    private void close(){
        // Negative distance back to 0, and the same timing, e.g. from 648 it takes 700 ms.
        int newScrollEnd = -getScrollX();
        int closeDuration = Math.abs((int)(mMaxDuration * ((float)newScrollEnd / (mEditView.getMeasuredWidth() * 4 / 5f))));
        if (closeDuration < mMinDuration){
            closeDuration = mMinDuration;
        }
        mScroller.startScroll(getScrollX(), 0, newScrollEnd, 0, closeDuration);
        isOpen = false;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current x and asks for another redraw;
        // when it finishes, the redraws stop.
        if (mScroller.computeScrollOffset()){
            int currX = mScroller.getCurrX();
            scrollTo(currX, 0);
            Log.i("slideMenu==", "currX==" + currX);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = ev.getX();
                interceptDownY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                float mCurX = ev.getX();
                float mCurY = ev.getY();
                // Only horizontal distance is tested. Past the touch slop, returning true sends
                // the rest of the gesture to onTouchEvent, and downX is set so that the first drag
                // step starts from here instead of jumping.
                if (Math.abs(interceptDownX - mCurX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    downX = mCurX;
                    return true;
                }

                break;

            case MotionEvent.ACTION_UP:

                break;
        }

        // Below the slop the default ViewGroup behaviour decides, so taps still reach the content
        // and the panel's buttons.
        return super.onInterceptTouchEvent(ev);
    }


    public void setOnEditClickListener(OnEditClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * One callback for each panel button, chosen by view id in onClick.
     */
    public interface OnEditClickListener {
        void onTopClick();

        void onDeleteClick();

        void onCollectClick();
    }
}
