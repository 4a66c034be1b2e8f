package com.ixbevel.account.ui.widget;

import android.view.View;

/**
 * Passes the raw text of both inputs to register; any checks are left to the controller.
 */
class AccountRegConfirmListener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                AccountRegConfirmListener(GDAccountRegView accountRegView_) {
                    this.accountRegView = accountRegView_;
                }

                public void onClick(View v) {
                    GDAccountRegView.getController(this.accountRegView).register(GDAccountRegView.getAccountInput(this.accountRegView).getText(), GDAccountRegView.getPasswordInput(this.accountRegView).getText());
                }
}
