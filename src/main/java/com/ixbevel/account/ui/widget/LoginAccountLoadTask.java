package com.ixbevel.account.ui.widget;

import com.ixbevel.utils.AccountTools;

/**
 * Reads the saved accounts from file into the login view.
 */
class LoginAccountLoadTask implements Runnable {
                final GDLoginView loginView;

                LoginAccountLoadTask(GDLoginView loginView_) {
                    this.loginView = loginView_;
                }

                public void run() {
                    GDLoginView.setAccounts(this.loginView, AccountTools.getAccountFromFile(this.loginView.getContext()));
                    // If the list is null or empty, switches to page 2.
                    if(GDLoginView.getAccounts(this.loginView) == null || GDLoginView.getAccounts(this.loginView).size() == 0) {
                        GDLoginView.getController(this.loginView).switchPage(2);
                    }

                }
}
