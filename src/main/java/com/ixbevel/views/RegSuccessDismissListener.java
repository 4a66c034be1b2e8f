package com.ixbevel.views;

import android.content.DialogInterface;

/** 注册成功对话框取消监听 */
class RegSuccessDismissListener implements DialogInterface.OnDismissListener {
	final RegSuccessDialog dialog;

	RegSuccessDismissListener(RegSuccessDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Pending messages are cleared first, so a queued save never runs after dismissal.
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// 清除掉Handler中积压的任务
		dialog.popupHandler.removeCallbacksAndMessages(null);
		// The listener is optional. The handler is cleared either way.
		if (dialog.enterGameListener != null) {
			dialog.enterGameListener.onDialogDismiss();
		}
	}
}
