/*
 * Runs when an SMS send gets no result in time. It sets isSmsSendTimeout first, so a late
 * SmsSendResultReceiver result is dropped, and then reports CODE_TIME_OUT.
 */
package com.ixbevel.core;

import com.zensatix.common.util.LogUtils;

class SmsTimeoutTask implements Runnable {
    final MsgController controller;
    final MsgController.MsgSendCallback callback;

    SmsTimeoutTask(MsgController controller, MsgController.MsgSendCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        controller.isSmsSendTimeout = true;
        LogUtils.e("短信发送超时，请检查SIM是否能正常使用");
        callback.sendFailed(MsgController.CODE_TIME_OUT);
    }
}
