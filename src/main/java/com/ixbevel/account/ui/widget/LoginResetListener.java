/*
 * Click handler on the login view that hands a forgotten password request straight to the
 * presenter's forgotPassword.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class LoginResetListener implements View.OnClickListener {
                final GDLoginView loginView;

                LoginResetListener(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void onClick(View v) {
                    this.loginView.mPresenter.forgotPassword();
                }
}
