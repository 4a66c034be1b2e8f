/*
 * Switches from phone registration to the login page by passing IGDAccountPageSwitcher.LOGIN_PAGE
 * to the presenter's onSwitch, which performs the change.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;

class PhoneLoginTabListener implements View.OnClickListener {
                final GDPhoneRegView phoneRegView;

                PhoneLoginTabListener(GDPhoneRegView phoneRegView) {
                    this.phoneRegView = phoneRegView;
                }

                public void onClick(View v) {
                    this.phoneRegView.mPresenter.onSwitch(IGDAccountPageSwitcher.LOGIN_PAGE);
                }
}
