/*
 * Confirm-button handler for FloatViewPermissionTipsDialog: it dismisses the dialog first, then
 * passes the clicked view to the dialog's onClickListener when one is set.
 */
package com.ixbevel.views;

import android.view.View;

/** 弹出框视图点击确定按钮处理类,可执行外部调用者的回调事件 */
class ConfirmClickListener implements View.OnClickListener {
	final FloatViewPermissionTipsDialog dialog;

	ConfirmClickListener(FloatViewPermissionTipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View pView) {
		dialog.dismiss();
		if (dialog.onClickListener != null) {
			dialog.onClickListener.onClick(pView);
		}
	}
}
