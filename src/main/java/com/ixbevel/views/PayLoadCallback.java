/*
 * Follows the PayWebDialog's page load: progress updates the wait text, finishing shows the dialog
 * and closes both wait indicators, and an error reports code 203 to payListener before closing
 * everything.
 */
package com.ixbevel.views;

import com.ixbevel.utils.ViewController;

/** 加载支付界面，显示Wait 对话框 回调接口 如果加载成功会显示，失败关闭向开发者返回代码和结果 */
class PayLoadCallback implements PayWebDialog.PayWaitCallback {
	final PayWebDialog dialog;

	PayLoadCallback(PayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void loadStart(String url) {

	}

	@Override
	public void loading(int progress) {
		// 更新提示信息
		dialog.updateWaitDialog("加载中..." + progress + "%");
	}

	@Override
	public void loadFinish() {
		// Exceptions from showing or hiding are printed, not thrown back to the loader.
		try {
			// 载入成功，显示对话框，关闭提示
			dialog.show();
			dialog.hideWaitDialog();
			dialog.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadError(String errMsg) {
		// 加载出错，关闭提示，发布消息通知
		if (dialog.payListener != null) {
			dialog.payListener.onFailture(203, errMsg);// 载入出错，代码203
		}
		try {
			dialog.hideWaitDialog();
			dialog.progressDialog.dismiss();
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sits in finally, so the error message is toasted even if closing throws.
			ViewController.showToast(dialog.context, errMsg);
		}
	}
}
