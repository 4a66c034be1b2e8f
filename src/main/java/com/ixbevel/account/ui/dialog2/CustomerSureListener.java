/*
 * Dismisses the CustomerServiceDialog it was built with when the customer view's sure action
 * fires.
 */
package com.ixbevel.account.ui.dialog2;

import com.ixbevel.account.ui.widget.GDCustomerView;

class CustomerSureListener implements GDCustomerView.OnSureClickListener{
    final CustomerServiceDialog dialog;

    CustomerSureListener(CustomerServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSure() {
        dialog.dismiss();
    }
}
