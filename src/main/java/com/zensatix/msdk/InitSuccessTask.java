/*
 * Runnable that is posted to the main looper and, when run, hands the init success bundle to the
 * core's init listener.
 */
package com.zensatix.msdk;

import android.os.Bundle;

class InitSuccessTask implements Runnable {
	final Bundle bundle;
	final InitResultDispatcher dispatcher;
	InitSuccessTask(InitResultDispatcher dispatcher,Bundle data){
		this.dispatcher = dispatcher;
		this.bundle = data;
	}
	@Override
	public void run() {
		dispatcher.core.mInitListener.onSuccess(bundle);
	}
}
