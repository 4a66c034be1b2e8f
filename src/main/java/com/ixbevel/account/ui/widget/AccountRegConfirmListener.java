/*
 * Submits the account registration form by reading the current text from the account and password
 * inputs at click time and passing both to the presenter's accountRegister.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class AccountRegConfirmListener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                AccountRegConfirmListener(GDAccountRegView accountRegView) {
                    this.accountRegView = accountRegView;
                }

                public void onClick(View v) {
                    this.accountRegView.mPresenter.accountRegister(this.accountRegView.mAccountInputView.getText(), this.accountRegView.mPwdInputView.getText());
                }
}
