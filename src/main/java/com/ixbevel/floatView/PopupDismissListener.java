package com.ixbevel.floatView;

import android.widget.PopupWindow;

/**
 * 描述: 菜单收起后，浮标 3 秒后重新靠边
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FloatViewClickListener clickListener;

    PopupDismissListener(FloatViewClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onDismiss() {
        // Reaches the float view through the click listener that showed the popup.
        clickListener.floatView.stayEdge();
    }
}
