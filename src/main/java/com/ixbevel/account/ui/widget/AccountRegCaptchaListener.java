/*
 * Click handler for the account registration view that asks its presenter to open the clause page,
 * using the view's own context to start it.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class AccountRegCaptchaListener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                AccountRegCaptchaListener(GDAccountRegView accountRegView) {
                    this.accountRegView = accountRegView;
                }

                public void onClick(View v) {
                    this.accountRegView.mPresenter.toClausePage(this.accountRegView.getContext());
                }
}
