/*
 * Routes PayManager results to the pay dialog of a PayWebClient: success or a failure closes it
 * with CODE_PAY_JUMP and notifies payListener if set, except failure code 8989, which keeps the
 * dialog open.
 */
package com.ixbevel.views;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixbevel.pay.PayManager;
import com.zensatix.common.util.LogUtils;

class ApayCallback implements PayManager.PayCallback {
    final PayWebDialog.PayWebClient payDialogOwner;
    final WebView webView;

    ApayCallback(PayWebDialog.PayWebClient webClient, WebView webView) {
        this.payDialogOwner = webClient;
        this.webView = webView;
    }

    @Override
    public void onSuccess() {
        this.payDialogOwner.dialog.dismissPay(PayWebDialog.CODE_PAY_JUMP);
        if (this.payDialogOwner.dialog.payListener != null) {
            this.payDialogOwner.dialog.payListener.onSuccess(new Bundle());
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        LogUtils.i("apay onFail->code:" + code + ",msg:" + msg);
        // For this code msg is loaded as a URL and the dialog stays open; the load is posted to
        // the UI thread, and the dialog's context must be an Activity or the cast throws.
        if (code == 8989) {
            // 在WebView中加载返回的地址
            ((Activity) this.payDialogOwner.dialog.context).runOnUiThread(new ApayLoadUrlRunnable(this, msg));
        } else {
            this.payDialogOwner.dialog.dismissPay(PayWebDialog.CODE_PAY_JUMP);
            if (this.payDialogOwner.dialog.payListener != null)
                this.payDialogOwner.dialog.payListener.onFailture(code, msg);
        }
    }
}
