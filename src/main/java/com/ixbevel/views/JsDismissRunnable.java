/*
 * Runnable that dismisses the dialog behind a LoginFailWebViewDialog.JsObj, so the dismissal can
 * be posted to a thread.
 */
package com.ixbevel.views;

/** js Dismiss 弹窗 Runnable 回调 */
class JsDismissRunnable implements Runnable {
	final LoginFailWebViewDialog.JsObj jsObj;

	JsDismissRunnable(LoginFailWebViewDialog.JsObj o) {
		this.jsObj = o;
	}

	public void run() {
		jsObj.dialog.dismiss();
	}
}
