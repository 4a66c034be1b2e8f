/*
 * Cancel handler for PayWebDialog: while isWxPayClicked is set it only calls checkWeixinPay;
 * otherwise it closes with CODE_PAY_CANCLE, then stops and destroys the WebView if there is one.
 */
package com.ixbevel.views;

import android.view.View;

/** 弹出框取消按钮回调,当前如果点击了微信支付，则查询相关的订单情况 */
class PayButtonClickListener implements View.OnClickListener {
	final PayWebDialog dialog;

	PayButtonClickListener(PayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isWxPayClicked) {
			// query pay status.
			dialog.checkWeixinPay();
		} else {
			dialog.dismissPay(PayWebDialog.CODE_PAY_CANCLE);
			if (dialog.webView != null) {
				dialog.webView.stopLoading();
				dialog.webView.destroy();
			}
		}
	}
}
