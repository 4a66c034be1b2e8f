/*
 * Close handler for the registration success view that fires the same onEnterGameClick callback as
 * the enter button, and does nothing when no listener is set.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class RegSuccessCloseListener implements View.OnClickListener {
                final GDRegSuccessView regSuccessView;

                RegSuccessCloseListener(GDRegSuccessView regSuccView) {
                    this.regSuccessView = regSuccView;
                }

                public void onClick(View v) {
                    if(this.regSuccessView.mListener != null) {
                        this.regSuccessView.mListener.onEnterGameClick();
                    }

                }
}
