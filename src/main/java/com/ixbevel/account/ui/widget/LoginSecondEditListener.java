package com.ixbevel.account.ui.widget;

import android.view.View;

/**
 * Routes the password field's icon tap to GDLoginView.
 */
class LoginSecondEditListener implements GDEditText.OnIconClickListener {
                final GDLoginView loginView;

                LoginSecondEditListener(GDLoginView loginView_) {
                    this.loginView = loginView_;
                }

                public void onIconClick(View v) {
                    GDLoginView.onPasswordIconClick(this.loginView);
                }
}
