package com.ixbevel.account.ui.dialog2;

import com.ixbevel.account.ui.widget.GDCustomerView;

class CustomerSureListener implements GDCustomerView.OnActionListener{
    final CustomerServiceDialog dialog;

    CustomerSureListener(CustomerServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAction() {
        dialog.dismiss();
    }
}
