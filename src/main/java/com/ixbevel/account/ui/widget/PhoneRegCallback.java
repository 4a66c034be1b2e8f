/*
 * Result listener for a phone code request: success is handed to GDPhoneRegView.onCodeSent, while
 * failure undoes the send button's countdown state.
 */
package com.ixbevel.account.ui.widget;

import android.os.Bundle;

import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR;

class PhoneRegCallback implements IAccountResultListener {
                final GDPhoneRegView phoneRegView;

                PhoneRegCallback(GDPhoneRegView phoneRegView) {
                    this.phoneRegView = phoneRegView;
                }

                public void onSuccess(Bundle extras) {
                    GDPhoneRegView.onCodeSent(this.phoneRegView);
                }

                public void onFailture(int code, String desc) {
                    // The timer may not exist yet, so it is cancelled only when present.
                    if(GDPhoneRegView.getCountDownTimer(this.phoneRegView) != null) {
                        GDPhoneRegView.getCountDownTimer(this.phoneRegView).cancel();
                    }

                    // Restores the button label from the gdSend string resource and re-enables the
                    // button so the user can ask for a code again.
                    GDPhoneRegView.getSendCodeButton(this.phoneRegView).setText(this.phoneRegView.getContext().getString(Util.getIdByName(SqR.StringRes.gdSend, "string",this.phoneRegView.getContext())));
                    GDPhoneRegView.setSendCodeEnabled(this.phoneRegView, true);
                }
}
