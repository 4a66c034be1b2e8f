package com.ixbevel.floatView;

import android.view.MotionEvent;
import android.view.View;

/**
 * 描述: 菜单中盖在浮标上的透明区域，按下时收起菜单
 */
class TranslucentTouchListener implements View.OnTouchListener {
    final GDFloatMenuLayout menuLayout;

    TranslucentTouchListener(GDFloatMenuLayout layout) {
        this.menuLayout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the press closes the menu.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            menuLayout.dismissFloat();
        }
        // Every event is consumed, including the moves and the release that follow the press.
        return true;
    }
}
