/*
 * Saves the dialog's success view as an image named after the registered user; user "abc" gives
 * "37_abc.png".
 */
package com.ixbevel.account.ui.dialog2;

import com.ixbevel.utils.AppUtils;

class SaveViewTask implements Runnable {
    final RegSuccessDialog dialog;

    SaveViewTask(RegSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AppUtils.saveView(dialog.getContext(), dialog.successView, "37_" + dialog.username + ".png");
    }
}
