/*
 * When the LoginFailWebViewDialog is dismissed, every pending callback and message on its mHandler
 * is dropped, so no queued task runs against a closed dialog.
 */
package com.ixbevel.views;

import android.content.DialogInterface;

/** 对话框取消监听 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	final LoginFailWebViewDialog dialog;

	DialogDismissListener(LoginFailWebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// 清除掉Handler中积压的任务
		dialog.mHandler.removeCallbacksAndMessages(null);
	}
}
