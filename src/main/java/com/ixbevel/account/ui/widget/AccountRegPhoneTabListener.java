/*
 * Switches from account registration to phone registration by passing
 * IGDAccountPageSwitcher.PHONE_REG_PAGE to the presenter's onSwitch, which carries out the page
 * change itself.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;

class AccountRegPhoneTabListener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                AccountRegPhoneTabListener(GDAccountRegView accountRegView) {
                    this.accountRegView = accountRegView;
                }

                public void onClick(View v) {
                    this.accountRegView.mPresenter.onSwitch(IGDAccountPageSwitcher.PHONE_REG_PAGE);
                }
}
