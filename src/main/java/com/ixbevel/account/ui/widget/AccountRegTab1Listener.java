package com.ixbevel.account.ui.widget;

import android.view.View;

/**
 * Tab handler that asks the account-register controller for page 1.
 */
class AccountRegTab1Listener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                AccountRegTab1Listener(GDAccountRegView accountRegView_) {
                    this.accountRegView = accountRegView_;
                }

                public void onClick(View v) {
                    this.accountRegView.mPresenter.onSwitch(1);
                }
}
