/*
 * Toggles the registration page's agreement checkbox: each click flips the presenter's clause
 * status and swaps the check icon to match, so the flag held by the presenter and the icon on
 * screen stay in step.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;
import android.widget.ImageView;

import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR;

class AccountRegAgreementToggleListener implements View.OnClickListener {
                final GDAccountRegView accountRegView;

                final ImageView checkIcon;

                AccountRegAgreementToggleListener(GDAccountRegView accountRegView, ImageView checkIcon) {
                    this.accountRegView = accountRegView;
                    this.checkIcon = checkIcon;
                }

                public void onClick(View v) {
                    // The presenter's current status picks the branch, so true becomes false with
                    // the unchecked drawable, and false becomes true with the read icon.
                    if(this.accountRegView.mPresenter.getClauseStatus()) {
                        this.accountRegView.mPresenter.setClauseStatus(false);
                        this.checkIcon.setImageResource(Util.getIdByName(SqR.DrawableRes.gdPrivacyUncheck, "drawable",this.accountRegView.getContext()));
                    } else {
                        this.accountRegView.mPresenter.setClauseStatus(true);
                        this.checkIcon.setImageResource(Util.getIdByName(SqR.DrawableRes.gdPrivacyReadIcon, "drawable",this.accountRegView.getContext()));
                    }
                }
}
