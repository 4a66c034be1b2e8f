/*
 * Function-icon handler for the login view's password field; each tap on the icon calls the login
 * view's togglePwd.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class LoginPwdIconListener implements GDEditText.OnFunIconClickListener {
                final GDLoginView loginView;

                LoginPwdIconListener(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void onFunIconClick(View v) {
                    this.loginView.togglePwd();
                }
}
