/*
 * Submits phone registration by reading the phone input and the code input at click time and
 * passing both to the presenter's phoneRegister, with the code converted to a String.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class PhoneRegConfirmListener implements View.OnClickListener {
                final GDPhoneRegView phoneRegView;

                PhoneRegConfirmListener(GDPhoneRegView phoneRegView) {
                    this.phoneRegView = phoneRegView;
                }

                public void onClick(View v) {
                    this.phoneRegView.mPresenter.phoneRegister(GDPhoneRegView.getPhoneInput(this.phoneRegView).getText(), GDPhoneRegView.getCodeInput(this.phoneRegView).getText().toString());
                }
}
