/*
 * Receives platform init results, updates the core's static init flags at once, then posts a task
 * to the main looper so the core's init listener is called on the UI thread. Success also shows a
 * test toast whose debug flag is true only when initBean exists and its debug value is 1.
 */
package com.zensatix.msdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zensatix.msdk.api.ResultListener;

class InitResultDispatcher implements ResultListener {
	final BaseZensaTixCore core;
	Handler handler;

	InitResultDispatcher(BaseZensaTixCore core) {
		this.core = core;
		handler = new Handler(Looper.getMainLooper());
	}

	// 初始化成功的回调,注意划分debug模式代码
	@Override
	public void onSuccess(Bundle data) {
		boolean isDebug = BaseZensaTixCore.initBean != null && BaseZensaTixCore.initBean.getDebug() == 1;
		core.showTestToast("init 接口调用 初始化成功 debug模式为" + isDebug);
		BaseZensaTixCore.isPlatformInitRunning = false;
		BaseZensaTixCore.isInitSuccess = true;
		handler.post(new InitSuccessTask(this, data));
	}

	@Override
	public void onFailture(int code, String msg) {
		BaseZensaTixCore.isPlatformInitRunning = false;
		handler.post(new InitFailureTask(this, code, msg));
	}
}
