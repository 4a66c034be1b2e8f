/*
 * On success shows a fixed long toast saying the charge request was sent and the server decides
 * the result; on failure shows the supplied message and ignores the code.
 */
package com.zensatix.demo;

import android.os.Bundle;
import android.widget.Toast;

import com.zensatix.msdk.api.ResultListener;

class ChargeResultListener implements ResultListener {
	final MainActivity activity;
	ChargeResultListener(MainActivity activity){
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
