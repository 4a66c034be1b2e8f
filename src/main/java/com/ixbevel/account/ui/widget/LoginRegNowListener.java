package com.ixbevel.account.ui.widget;

import android.view.View;

/**
 * Tab handler that asks the login controller for page 2.
 */
class LoginRegNowListener implements View.OnClickListener {
                final GDLoginView loginView;

                LoginRegNowListener(GDLoginView loginView_) {
                    this.loginView = loginView_;
                }

                public void onClick(View v) {
                    this.loginView.mPresenter.onSwitch(2);
                }
}
