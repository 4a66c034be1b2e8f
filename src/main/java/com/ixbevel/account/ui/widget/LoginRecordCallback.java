/*
 * Fills the login form when an account record is chosen from the list, closing the list first, and
 * clears both fields when the record list reports it is empty.
 */
package com.ixbevel.account.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixbevel.account.ui.adapter.AccountRecordAdapter;
import com.ixbevel.utils.ZipString;

class LoginRecordCallback implements AccountRecordAdapter.AccountCallBack {
                final GDLoginView loginView;

                LoginRecordCallback(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void onChoosed(Bundle extras) {
                    if(this.loginView.mAccountListView != null) {
                        this.loginView.mAccountListView.dismiss();
                    }

                    // The alias takes priority over the user name; an empty or missing alias falls
                    // back to the uname value.
                    if(TextUtils.isEmpty(extras.getString("ualias"))) {
                        this.loginView.mAccountInputView.setText(extras.getString("uname"));
                    } else {
                        this.loginView.mAccountInputView.setText(extras.getString("ualias"));
                    }

                    // The stored upwd value goes through ZipString.zipString2Json before it
                    // reaches the password field.
                    this.loginView.mPwdInputView.setText(ZipString.zipString2Json(extras.getString("upwd")));
                }

                public void onEmpty() {
                    this.loginView.mAccountInputView.setText("");
                    this.loginView.mPwdInputView.setText("");
                }
}
