/*
 * Loads the LoginFailWebViewDialog's mOpenUrl into its mWebView; a null or empty URL instead shows
 * a short toast and dismisses the dialog, returning before any load.
 */
package com.ixbevel.views;

import android.text.TextUtils;
import android.widget.Toast;

class LoadUrlRunnable implements Runnable {
	final LoginFailWebViewDialog dialog;

	LoadUrlRunnable(LoginFailWebViewDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		if (TextUtils.isEmpty(dialog.mOpenUrl)) {
			Toast.makeText(dialog.getContext(), "要打开的Url为空，关闭对话框！", Toast.LENGTH_SHORT)
					.show();
			dialog.dismiss();
			return;
		}
		dialog.mWebView.loadUrl(dialog.mOpenUrl);
	}
}
