package com.ixbevel.views;

import android.view.View;

import com.zensatix.common.util.LogUtils;

/** 支付页WebView焦点监听：微信/QQ支付跳转后WebView重新获得焦点时，查询订单支付结果 */
public class WebFocusChangeListener implements View.OnFocusChangeListener {
	final PayWebDialog dialog;
	// 发起微信/QQ支付后是否失去过焦点
	private boolean focusLost;

	public WebFocusChangeListener(PayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Outside a WeChat/QQ payment the flag is reset, so an earlier focus loss cannot trigger a
		// check.
		if (!dialog.isWxPayClicked) {
			focusLost = false;
		} else if (!hasFocus) {
			focusLost = true;
		} else if (focusLost) {
			focusLost = false;
			LogUtils.i("webView focus regained  -->  check wx Pay result");
			dialog.checkWeixinPay();
		}
	}
}
