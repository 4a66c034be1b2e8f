/*
 * A RelativeLayout that the user drags around the screen and that snaps to the left or right edge.
 * dispatchTouchEvent tracks raw pointer movement, clamps the view's edges inside the screen and
 * its insets, and moves the view by replacing its layout params with new margins. On release,
 * startAnim animates mLeft to the nearer edge through DragViewAnimUpdateListener. The fields
 * mLeft, mWidth, mHeight, isLeft and isAnimating are shared with those helper listeners. stayEdge
 * posts a delayed runnable, and the next touch cancels it.
 */
package com.ixbevel.floatView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.ixbevel.utils.CutoutUtil;
import com.ixbevel.utils.DisplayUtil;

public class DragViewLayout extends RelativeLayout {

    // 是否在左边，是是true，否是false
    boolean isLeft = true;
    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the change
     * since then.
     */
    int mLastX, mLastY;
    /**
     * Working copy of the view's edges, loaded from the layout on ACTION_DOWN and updated by every
     * move.
     */
    int mLeft, mRight, mTop, mBottom;
    /**
     * Measured size captured on the first layout pass that finds a zero width; both stay zero
     * until then.
     */
    int mWidth, mHeight;
    boolean isDrag = false;// 判断是否是拖拉动作
    boolean isAnimating = false;
    int mTouchSlop = 0;// 移动阀值

    /**
     * Captured once at construction and not refreshed on rotation; in landscape the height is
     * reduced by 30dp.
     */
    int mScreenWidth, mScreenHeight;// 屏幕的宽高

    int mMinWidth;// Activity最左间距值
    int mMinHeight;// Activity顶上间距值

    OnDragCallBack mOnDragCallBack;

    private Runnable mStayEdgeRunnable = new StayEdgeRunnable(this);

    public DragViewLayout(Context context) {
        this(context, null);
    }

    public DragViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // The context must be an Activity, or these casts throw ClassCastException. The
            // CutoutUtil value becomes the left inset in landscape and the top inset in portrait.
            mMinWidth = CutoutUtil.calCutStatusHeight((Activity) context);
            mScreenHeight -= DisplayUtil.dip2px(getContext(), 30);
            mMinHeight = 0;
        } else {
            mMinWidth = 0;
            mMinHeight = CutoutUtil.calCutStatusHeight((Activity) context);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stayEdge();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch cancels the pending edge runnable so it cannot move the view in the
            // middle of a drag.
            removeCallbacks(mStayEdgeRunnable);
            mLeft = getLeft();
            mRight = getRight();
            mTop = getTop();
            mBottom = getBottom();
            mLastX = (int) event.getRawX();
            mLastY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int offX = x - mLastX;
            int offY = y - mLastY;
            // 判断是否是移动.
            if (Math.abs(offX) > mTouchSlop) {
                // Only horizontal travel beyond the touch slop marks a drag, and onStartDrag fires
                // once, on the first such move.
                if (!isDrag && mOnDragCallBack != null) {
                    mOnDragCallBack.onStartDrag();
                }
                isDrag = true;
            }
            mLeft += offX;
            mRight += offX;
            mTop += offY;
            mBottom += offY;
            // Clamps into the horizontal bounds. For example, with a screen width of 1080 and a
            // view width of 120, moving mLeft to 1000 gives mRight 1120, so mRight becomes 1080,
            // mLeft becomes 960 and isLeft becomes false.
            if (mLeft < mMinWidth) {
                mLeft = mMinWidth;
                isLeft = true;
                mRight = mMinWidth + mWidth;
            }
            if (mRight >= mScreenWidth) {
                isLeft = false;
                mRight = mScreenWidth;
                mLeft = mScreenWidth - mWidth;
            }
            // Keeps the view between the top inset mMinHeight and the usable height mScreenHeight.
            if (mTop < mMinHeight) {
                mTop = mMinHeight;
                mBottom = mMinHeight + getHeight();
            }
            if (mBottom > mScreenHeight) {
                mBottom = mScreenHeight;
                mTop = mScreenHeight - mHeight;
            }
            mLastX = x;
            mLastY = y;
            // Position is expressed only through left and top margins, so each move replaces the
            // layout params.
            LayoutParams lp = new LayoutParams(mWidth, mHeight);
            lp.setMargins(mLeft, mTop, 0, 0);
            setLayoutParams(lp);
            break;
        case MotionEvent.ACTION_UP:
            // A tap on a view already resting at an edge does not animate; a drag, or a release
            // away from the edges, snaps to the nearer side.
            if (isDrag || !isStayEdge()) {
                startAnim();
                isDrag = false;
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isLeft() {
        return isLeft;
    }

    /**
     * 开启动画，移动到边缘
     */
    void startAnim() {
        // The half-screen test picks the target. With a width of 1080, mLeft 400 is below 540, so
        // the view animates to mMinWidth. isLeft is set before the 100 ms animation starts.
        isAnimating = true;
        ValueAnimator va = null;
        if (mLeft < mScreenWidth / 2) {
            isLeft = true;
            va = ValueAnimator.ofInt(mLeft, mMinWidth);
        } else {
            isLeft = false;
            va = ValueAnimator.ofInt(mLeft, mScreenWidth - mWidth);
        }
        va.setDuration(100);
        va.addUpdateListener(new DragViewAnimUpdateListener(this));
        va.addListener(new DragAnimatorListener(this));
        va.start();
    }

    public boolean isAnim() {
        return isAnimating;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Size is read only while mWidth is zero, so later size changes are not picked up.
        if (mWidth == 0) {
            this.mWidth = getWidth();
            this.mHeight = getHeight();
        }
    }

    public void setOnDragCallBack(OnDragCallBack onDragCallBack) {
        mOnDragCallBack = onDragCallBack;
    }

    public interface OnDragCallBack {
        void onStartDrag();

        void onStayEdge();
    }

    /**
     * 检测是否停驻到边缘。
     */
    private boolean isStayEdge() {
        // The view counts as away from the edge when it is in the left half and more than the
        // touch slop from the left inset, or in the right half with its right edge more than the
        // slop from the screen edge. For example, with width 1080, slop 16 and inset 0, mLeft 10
        // is at the edge. An mLeft exactly at half the width fails both tests and so counts as at
        // an edge.
        if (mLeft < mScreenWidth / 2 && mLeft > mTouchSlop + mMinWidth) {
            return false;
        }
        if (mLeft > mScreenWidth / 2 && mRight < mScreenWidth - mTouchSlop) {
            return false;
        }

        return true;
    }

    public void showComplete() {
        // Pins the view to the side given by isLeft, keeping its current top.
        if (isLeft) {
            LayoutParams lp = new LayoutParams(mWidth, mHeight);
            lp.setMargins(mMinWidth, getTop(), (mWidth) + mMinWidth, 0);
            setLayoutParams(lp);
        } else {
            LayoutParams lp = new LayoutParams(mWidth, mHeight);
            lp.setMargins(mScreenWidth - mWidth, getTop(), mScreenWidth, 0);
            setLayoutParams(lp);
        }

    }

    /**
     * 3秒后执行靠边处理.
     */
    public void stayEdge() {
        // The next ACTION_DOWN removes this runnable before it fires.
        this.postDelayed(mStayEdgeRunnable, 3000);
    }

    public int getMinWidth() {
        return mMinWidth;
    }

    public int getMinHeight() {
        return mMinHeight;
    }
}
