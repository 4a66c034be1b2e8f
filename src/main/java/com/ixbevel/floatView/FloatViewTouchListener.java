/*
 * On ACTION_DOWN it pins the float view to its edge through showComplete, and returns false so the
 * touch still reaches the click listener.
 */
package com.ixbevel.floatView;

import android.view.MotionEvent;
import android.view.View;

class FloatViewTouchListener implements View.OnTouchListener {
    final GDFloatView floatView;

    FloatViewTouchListener(GDFloatView view) {
        this.floatView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.floatView.showComplete();
        }
        return false;
    }
}
