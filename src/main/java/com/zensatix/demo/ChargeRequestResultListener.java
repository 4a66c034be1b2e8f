/*
 * Shows a long toast on the given activity: on success a fixed message saying the charge request
 * was sent and the server's result is final, on failure the supplied message.
 */
package com.zensatix.demo;

import android.os.Bundle;
import android.widget.Toast;

import com.zensatix.msdk.api.ResultListener;

class ChargeRequestResultListener implements ResultListener {
	final MainActivity activity;

	ChargeRequestResultListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Bundle data) {
		Toast.makeText(activity, "成功发起充值请求(充值结果以服务端为准)", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFailture(int code, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}
}
