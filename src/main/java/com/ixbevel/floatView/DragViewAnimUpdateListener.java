/*
 * Moves the drag layout horizontally on each animation frame: the animated Integer becomes mLeft
 * and is applied as the left margin with new layout params, keeping the current top and the stored
 * width and height.
 */
package com.ixbevel.floatView;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class DragViewAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragViewLayout dragLayout;

    DragViewAnimUpdateListener(DragViewLayout layout) {
        this.dragLayout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        this.dragLayout.mLeft = ((Integer) va.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.dragLayout.mWidth, this.dragLayout.mHeight);
        lp.setMargins(this.dragLayout.mLeft, this.dragLayout.getTop(), 0, 0);
        this.dragLayout.setLayoutParams(lp);
    }
}
