package com.ixbevel.floatView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 描述: 靠边动画结束后清除动画标记，并通知拖动回调已停靠
 */
class DragAnimatorListener extends AnimatorListenerAdapter {
    final DragViewLayout dragLayout;

    DragAnimatorListener(DragViewLayout layout) {
        this.dragLayout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared before the callback, so onStayEdge sees the layout as settled.
        dragLayout.isAnimating = false;
        if (dragLayout.mOnDragCallBack != null) {
            dragLayout.mOnDragCallBack.onStayEdge();
        }
    }
}
