/*
 * Opens the float view's menu popup on click unless the view is animating. The PopupWindow is
 * created once with the left menu and then reused. On the left side it shows the left menu at the
 * view's left; on the right side it shows the right menu placed against the view's right edge.
 * Both are lifted by getSuitableHieghtDiff to center the menu vertically on the view.
 */
package com.ixbevel.floatView;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

class FloatViewClickListener implements View.OnClickListener {
    final GDFloatView floatView;

    FloatViewClickListener(GDFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onClick(View view) {
        if (!this.floatView.isAnimating) {
            if (this.floatView.mPopupWindow == null) {
                this.floatView.mPopupWindow = new PopupWindow(this.floatView.mLeftMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                this.floatView.mPopupWindow.setOnDismissListener(new PopupDismissListener(this));
            }
            // A popup that is already showing is left alone, so repeated clicks do not reopen it.
            if (this.floatView.mPopupWindow != null && !this.floatView.mPopupWindow.isShowing()) {
                if (this.floatView.isLeft) {
                    this.floatView.mPopupWindow.setContentView(this.floatView.mLeftMenu);


                    this.floatView.mPopupWindow.showAtLocation(this.floatView, Gravity.TOP | Gravity.LEFT, this.floatView.getLeft(), this.floatView.getTop() - this.floatView.mLeftMenu.getSuitableHieghtDiff());
                    return;
                }
                this.floatView.mPopupWindow.setContentView(this.floatView.mRightMenu);
                int right = this.floatView.getRight() - this.floatView.mLeftMenu.getMeasuredWidth();

                this.floatView.mPopupWindow.showAtLocation(this.floatView, Gravity.TOP | Gravity.LEFT, right, this.floatView.getTop() - this.floatView.mLeftMenu.getSuitableHieghtDiff());
            }
        }
    }
}
