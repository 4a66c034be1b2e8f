/*
 * Click handler on the login view that moves to the account registration page by passing
 * IGDAccountPageSwitcher.ACCOUNT_REG_PAGE to the presenter's onSwitch.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;

class LoginRegNowListener implements View.OnClickListener {
                final GDLoginView loginView;

                LoginRegNowListener(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void onClick(View v) {
                    this.loginView.mPresenter.onSwitch(IGDAccountPageSwitcher.ACCOUNT_REG_PAGE);
                }
}
