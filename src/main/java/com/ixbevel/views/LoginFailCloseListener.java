/*
 * Close-button handler created by a LoginFailWebViewDialog.MyWebViewClient; a click dismisses the
 * client's dialog and does nothing else.
 */
package com.ixbevel.views;

import android.view.View;

/** 登录失败时,关闭按钮的点击事件回调 onClick() 直接关闭对话框 */
class LoginFailCloseListener implements View.OnClickListener {
	final LoginFailWebViewDialog.MyWebViewClient client;

	LoginFailCloseListener(LoginFailWebViewDialog.MyWebViewClient client) {
		this.client = client;
	}

	public void onClick(View v) {
		client.dialog.dismiss();
	}
}
