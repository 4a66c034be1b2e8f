/*
 * Turns the reply to a PayWebDialog payment-status query into a dismissPay call whose code depends
 * on the JSON field state.
 */
package com.ixbevel.views;

import com.ixbevel.core.RequestCallBack;
import com.zensatix.common.util.LogUtils;

import org.json.JSONObject;

/** 查询支付状态回调接口 查询成功后关闭对话框 */
class PayQueryCallback implements RequestCallBack {
	final PayWebDialog dialog;

	PayQueryCallback(PayWebDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onRequestSuccess(String response) {
		// Reset first, so a later cancel click closes the dialog instead of starting another
		// query.
		dialog.isWxPayClicked = false;
		LogUtils.i("wx Pay result --> " + response);
		try {
			JSONObject json = new JSONObject(response);
			final int state = json.getInt("state");
			// For example {"state":1} gives CODE_PAY_SUCCESS, {"state":0} gives CODE_PAY_FAILD,
			// and a missing or non-numeric state throws from getInt into the catch, also
			// CODE_PAY_FAILD.
			if (state == 1) {
				dialog.dismissPay(PayWebDialog.CODE_PAY_SUCCESS);
			} else {
				dialog.dismissPay(PayWebDialog.CODE_PAY_FAILD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismissPay(PayWebDialog.CODE_PAY_FAILD);
		}
	}

	@Override
	public void onRequestError(String response) {
		dialog.isWxPayClicked = false;
		// Failure code 205 goes to the listener, if any, then the dialog closes with code 3.
		if (dialog.payListener != null) {
			dialog.payListener.onFailture(205, "查询失败");
		}
		dialog.dismissPay(PayWebDialog.CODE_PAY_JUMP);
	}
}
