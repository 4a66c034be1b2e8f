/*
 * Function-icon handler for the login view's account field: a tap on the icon opens the saved
 * account list through the login view's showAccountList.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class LoginAccountIconListener implements GDEditText.OnFunIconClickListener {
                final GDLoginView loginView;

                LoginAccountIconListener(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void onFunIconClick(View v) {
                    this.loginView.showAccountList();
                }
}
