/*
 * Puts a bitmap from AsyncImageLoader into the given ImageView and, when the auto-save setting
 * equals "1" (a null setting counts as off), sends empty message 0 to the dialog's popupHandler
 * 500 ms later.
 */
package com.ixbevel.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixbevel.utils.AsyncImageLoader;
import com.ixbevel.utils.Util;

/** 对话框图片加载后的回调 */
class ImageLoadCallback implements AsyncImageLoader.ImageCallback {
	final RegSuccessDialog dialog;

	ImageLoadCallback(RegSuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, ImageView imageView, String path) {
		// 将加载的图片赋值到当前图片控件
		imageView.setImageBitmap(bitmap);
		// 判断当前是否开启了自动保存
		if ("1".equals(Util.getAutoIssave(dialog.context))) {
			// 延迟发送一个消息交给popupHandler处理
			dialog.popupHandler.sendEmptyMessageDelayed(0, 500);
		}
	}
}
