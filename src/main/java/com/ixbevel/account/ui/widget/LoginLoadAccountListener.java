/*
 * Click handler on the login view that asks its presenter to show the customer dialog with the
 * view's context.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class LoginLoadAccountListener implements View.OnClickListener {
                final GDLoginView loginView;

                LoginLoadAccountListener(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void onClick(View v) {
                    this.loginView.mPresenter.showCustomerDialog(this.loginView.getContext());
                }
}
