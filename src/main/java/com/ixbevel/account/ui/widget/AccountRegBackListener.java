/*
 * Click handler for the account registration view that asks its presenter to show the customer
 * dialog, passing the view's context for the dialog to use.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class AccountRegBackListener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                AccountRegBackListener(GDAccountRegView accountRegView) {
                    this.accountRegView = accountRegView;
                }

                public void onClick(View v) {
                    this.accountRegView.mPresenter.showCustomerDialog(this.accountRegView.getContext());
                }
}
