/*
 * Submits the login form by reading the account and password inputs at click time and passing both
 * to the presenter's login.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class LoginSubmitListener implements View.OnClickListener {
                final GDLoginView loginView;

                LoginSubmitListener(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void onClick(View v) {
                    this.loginView.mPresenter.login(this.loginView.mAccountInputView.getText(), this.loginView.mPwdInputView.getText());
                }
}
