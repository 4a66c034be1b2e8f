/*
 * Click handler on the phone registration view that asks its presenter to open the clause page
 * with the view's context.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

class PhoneRegCaptchaListener implements View.OnClickListener {
                final GDPhoneRegView phoneRegView;

                PhoneRegCaptchaListener(GDPhoneRegView phoneRegView) {
                    this.phoneRegView = phoneRegView;
                }

                public void onClick(View v) {
                    this.phoneRegView.mPresenter.toClausePage(this.phoneRegView.getContext());
                }
}
