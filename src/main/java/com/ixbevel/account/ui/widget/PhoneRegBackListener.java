/*
 * Click handler on the phone registration view that asks its presenter to show the customer dialog
 * using the view's context.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class PhoneRegBackListener implements View.OnClickListener {
                final GDPhoneRegView phoneRegView;

                PhoneRegBackListener(GDPhoneRegView phoneRegView) {
                    this.phoneRegView = phoneRegView;
                }

                public void onClick(View v) {
                    this.phoneRegView.mPresenter.showCustomerDialog(this.phoneRegView.getContext());
                }
}
