/*
 * Runnable that is posted to the main looper and, when run, forwards an init failure's code and
 * message to the core's init listener.
 */
package com.zensatix.msdk;

class InitFailureTask implements Runnable {
	final InitResultDispatcher dispatcher;
	final int code;
	final String msg;
	InitFailureTask(InitResultDispatcher dispatcher,int code,String msg){
		this.dispatcher = dispatcher;
		this.code = code;
		this.msg = msg;
	}
	@Override
	public void run() {
		dispatcher.core.mInitListener.onFailture(code, msg);
	}}
