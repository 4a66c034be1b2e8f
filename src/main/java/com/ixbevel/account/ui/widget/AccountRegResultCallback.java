package com.ixbevel.account.ui.widget;

import com.ixbevel.account.login.AutoAccountLogin;

/**
 * Fills the account and password inputs with the values the auto-account flow returns.
 */
class AccountRegResultCallback implements AutoAccountLogin.LoginCallback {
                final GDAccountRegView accountRegView;

                AccountRegResultCallback(GDAccountRegView accountRegView_) {
                    this.accountRegView = accountRegView_;
                }

                public void onResult(String account, String pwd) {
                    GDAccountRegView.getAccountInput(this.accountRegView).setText(account);
                    GDAccountRegView.getPasswordInput(this.accountRegView).setText(pwd);
                }
}
