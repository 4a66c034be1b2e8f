package com.ixbevel.account.ui.dialog2;

import com.ixbevel.account.ui.widget.GDRegSuccessView;

class RegSuccessListener implements GDRegSuccessView.RegSuccessCallback {
    final RegSuccessDialog dialog;

    RegSuccessListener(RegSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
        dialog.dismiss();
    }
}
