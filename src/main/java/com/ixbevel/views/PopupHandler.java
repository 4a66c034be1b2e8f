package com.ixbevel.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixbevel.utils.AppUtils;

/** 注册成功提示框的消息处理：消息0时把提示框的界面保存为图片 */
class PopupHandler extends Handler {
	final RegSuccessDialog dialog;

	PopupHandler(RegSuccessDialog dialog) {
		// Main looper, so the view capture runs on the UI thread.
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes and a null view are ignored.
		if (msg.what == 0 && dialog.view != null) {
			// The file name includes uname, so each account gets its own image.
			AppUtils.saveView(dialog.context, dialog.view, "37_" + dialog.uname + ".png");
		}
	}
}
