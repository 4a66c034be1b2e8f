package com.ixbevel.account.ui.widget;

import android.view.View;
import android.widget.ImageView;

import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR;

/**
 * Flips the agreement flag held by the account-register controller and swaps the icon. The same
 * rule applies as on the phone page.
 */
class AccountRegAgreementToggleListener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                final ImageView checkIcon;

                AccountRegAgreementToggleListener(GDAccountRegView accountRegView_, ImageView checkIcon) {
                    this.accountRegView = accountRegView_;
                    this.checkIcon = checkIcon;
                }

                public void onClick(View v) {
                    // Unchecked shows gdPrivacyUncheck; checked shows gdPrivacyReadIcon.
                    if(GDAccountRegView.getController(this.accountRegView).isAgreementChecked()) {
                        GDAccountRegView.getController(this.accountRegView).setAgreementChecked(false);
                        this.checkIcon.setImageResource(Util.getIdByName(SqR.DrawableRes.gdPrivacyUncheck, "drawable",this.accountRegView.getContext()));
                    } else {
                        GDAccountRegView.getController(this.accountRegView).setAgreementChecked(true);
                        this.checkIcon.setImageResource(Util.getIdByName(SqR.DrawableRes.gdPrivacyReadIcon, "drawable",this.accountRegView.getContext()));
                    }
                }
}
