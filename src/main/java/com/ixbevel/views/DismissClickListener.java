/*
 * Close-button handler that only dismisses the FloatViewPermissionTipsDialog; unlike
 * ConfirmClickListener it calls no outside listener.
 */
package com.ixbevel.views;

import android.view.View;

/** 关闭弹出框按钮，无需其它外部处理动作 */
class DismissClickListener implements View.OnClickListener {
	final FloatViewPermissionTipsDialog dialog;

	DismissClickListener(FloatViewPermissionTipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View pView) {
		dialog.dismiss();
	}
}
