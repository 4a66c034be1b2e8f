/*
 * Handles the enter-game click on the success view. It calls the dialog's callback to confirm, if
 * a callback was given, and then dismisses the dialog.
 */
package com.ixbevel.account.ui.dialog2;

import com.ixbevel.account.ui.widget.GDRegSuccessView;

class RegSuccessListener implements GDRegSuccessView.OnRegSuccListener {
    final RegSuccessDialog dialog;

    RegSuccessListener(RegSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEnterGameClick() {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
        dialog.dismiss();
    }
}
