/*
 * Toggles the phone registration page's agreement checkbox, flipping the presenter's clause status
 * on each click and setting the check icon to match.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;
import android.widget.ImageView;

import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR;

class PhoneAgreementToggleListener implements View.OnClickListener {
                final GDPhoneRegView phoneRegView;

                final ImageView checkIcon;

                PhoneAgreementToggleListener(GDPhoneRegView phoneRegView, ImageView checkIcon) {
                    this.phoneRegView = phoneRegView;
                    this.checkIcon = checkIcon;
                }

                public void onClick(View v) {
                    // The current status picks the branch: true becomes false with the unchecked
                    // drawable, and false becomes true with the read icon, keeping icon and flag
                    // in step.
                    if(this.phoneRegView.mPresenter.getClauseStatus()) {
                        this.phoneRegView.mPresenter.setClauseStatus(false);
                        this.checkIcon.setImageResource(Util.getIdByName(SqR.DrawableRes.gdPrivacyUncheck, "drawable", this.phoneRegView.getContext()));
                    } else {
                        this.phoneRegView.mPresenter.setClauseStatus(true);
                        this.checkIcon.setImageResource(Util.getIdByName(SqR.DrawableRes.gdPrivacyReadIcon, "drawable", this.phoneRegView.getContext()));
                    }
                }
}
