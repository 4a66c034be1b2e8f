/*
 * Requests a verification code for the number currently in the phone input.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class PhoneGetCodeListener implements View.OnClickListener {
                final GDPhoneRegView phoneRegView;

                PhoneGetCodeListener(GDPhoneRegView phoneRegView) {
                    this.phoneRegView = phoneRegView;
                }

                public void onClick(View v) {
                    // The code-requested flag is set before the request so that it is already true
                    // while the request runs.
                    GDPhoneRegView.setCodeRequested(this.phoneRegView, true);
                    this.phoneRegView.requestCode(GDPhoneRegView.getPhoneInput(this.phoneRegView).getText());
                }
}
