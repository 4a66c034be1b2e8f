/*
 * Marks the RegSuccessDialog with isGoInGame before dismissing its inner dialog, so the flag is
 * already true during dismissal, then calls enterGameListener when one is set.
 */
package com.ixbevel.views;

import android.view.View;

/** 点击进入游戏回调事件类 */
class EnterGameClickListener implements View.OnClickListener {
	final RegSuccessDialog dialog;

	EnterGameClickListener(RegSuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.isGoInGame = true;
		dialog.dialog.dismiss();
		if (dialog.enterGameListener != null) {
			dialog.enterGameListener.onEnterGame();
		}
	}
}
