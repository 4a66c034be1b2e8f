/*
 * Handles PayManager results for a PayWebDialog.JsObj: either outcome first closes the dialog with
 * CODE_PAY_JUMP, then reports to payListener if set, success with an empty Bundle and failure with
 * its code and message unchanged.
 */
package com.ixbevel.views;

import android.os.Bundle;

import com.ixbevel.pay.PayManager;

/** js 外部支付处理回调接口 */
class JsPayCallback implements PayManager.PayCallback {
	final PayWebDialog.JsObj jsObj;

	JsPayCallback(PayWebDialog.JsObj o) {
		this.jsObj = o;
	}

	@Override
	public void onSuccess() {
		jsObj.dialog.dismissPay(PayWebDialog.CODE_PAY_JUMP);
		if (jsObj.dialog.payListener != null) {
			jsObj.dialog.payListener.onSuccess(new Bundle());
		}
	}

	@Override
	public void onFailure(int result, String errMsg) {
		jsObj.dialog.dismissPay(PayWebDialog.CODE_PAY_JUMP);
		if (jsObj.dialog.payListener != null) {
			jsObj.dialog.payListener.onFailture(result, errMsg);
		}
	}
}
