/*
 * Runnable that loads the saved accounts from file into the login view, then switches to the
 * account registration page when nothing was found.
 */
package com.ixbevel.account.ui.widget;

import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;
import com.ixbevel.utils.AccountTools;

class LoginAccountLoadTask implements Runnable {
                final GDLoginView loginView;

                LoginAccountLoadTask(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void run() {
                    this.loginView.mAccountList = AccountTools.getAccountFromFile(this.loginView.getContext());
                    // A null list and an empty list both count as no saved accounts, sending the
                    // user to registration.
                    if(this.loginView.mAccountList == null || this.loginView.mAccountList.size() == 0) {
                        this.loginView.mPresenter.onSwitch(IGDAccountPageSwitcher.ACCOUNT_REG_PAGE);
                    }

                }
}
