package com.ixbevel.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixbevel.utils.Util;

/**
 * 显示浮窗截屏结果的对话框，点击关闭或返回键关闭
 */
public class ShowScreenshotDialog extends Dialog {

	public ShowScreenshotDialog(Context context, Bitmap bitmap) {
		super(context);
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These resource names are literal strings, unlike the SqR names used elsewhere.
		setContentView(Util.getIdByName("gd_screenshot_dialog", "layout", context));

		ImageView imageView = (ImageView) findViewById(Util.getIdByName("gd_screenshot_image", "id", context));
		// The bitmap is shown as passed. This dialog neither copies nor recycles it.
		imageView.setImageBitmap(bitmap);
		findViewById(Util.getIdByName("gd_screenshot_close", "id", context)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
