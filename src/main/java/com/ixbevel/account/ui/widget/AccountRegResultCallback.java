/*
 * Login callback that fills the registration view's account and password inputs with the values it
 * receives, so a result from AutoAccountLogin lands in the same fields the confirm button later
 * reads.
 */
package com.ixbevel.account.ui.widget;

import com.ixbevel.account.login.AutoAccountLogin;

class AccountRegResultCallback implements AutoAccountLogin.LoginCallback {
                final GDAccountRegView accountRegView;

                AccountRegResultCallback(GDAccountRegView accountRegView) {
                    this.accountRegView = accountRegView;
                }

                public void onResult(String account, String pwd) {
                    this.accountRegView.mAccountInputView.setText(account);
                    this.accountRegView.mPwdInputView.setText(pwd);
                }
}
