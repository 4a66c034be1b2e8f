package com.ixbevel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager，禁止后只能通过 setCurrentItem 切页
 */
public class BaseViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否允许手势滑动切页
     */
    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager never intercepts, so child views still get touches.
        // setCurrentItem is unaffected.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the pager ignores touches and never starts a drag.
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
