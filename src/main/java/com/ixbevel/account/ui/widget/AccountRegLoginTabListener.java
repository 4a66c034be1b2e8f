/*
 * Switches from account registration to the login page by passing
 * IGDAccountPageSwitcher.LOGIN_PAGE to the presenter's onSwitch; the presenter, not this listener,
 * carries out the change.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;

class AccountRegLoginTabListener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                AccountRegLoginTabListener(GDAccountRegView accountRegview) {
                    this.accountRegView = accountRegview;
                }

                public void onClick(View v) {
                    this.accountRegView.mPresenter.onSwitch(IGDAccountPageSwitcher.LOGIN_PAGE);
                }
}
