/*
 * Click handler for the login view's download button that writes an info log entry and then asks
 * the presenter to handle the download information.
 */
package com.ixbevel.account.ui.widget;

import android.view.View;

import com.zensatix.common.util.LogUtils;

class LoginDownloadClickListener implements View.OnClickListener {
                final GDLoginView loginView;

                LoginDownloadClickListener(GDLoginView loginView) {
                    this.loginView = loginView;
                }

                public void onClick(View v) {
                    LogUtils.i("down load btn click");
                    this.loginView.mPresenter.handleDownInfo();
                }
}
