/*
 * Runnable that dismisses the dialog reached through a LoginFailWebViewDialog.JsObj; its run does
 * the same as JsDismissRunnable's.
 */
package com.ixbevel.views;

/** js Dismiss 弹窗 Runnable 回调 */
class JsDismissTask implements Runnable {
	final LoginFailWebViewDialog.JsObj jsObj;

	JsDismissTask(LoginFailWebViewDialog.JsObj o) {
		this.jsObj = o;
	}

	@Override
	public void run() {
		jsObj.dialog.dismiss();
	}
}
