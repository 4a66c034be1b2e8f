/*
 * Receives the broadcast that reports an SMS send result and passes it to the callback, unless the
 * controller's timeout task has already fired. In both branches it then cancels any pending
 * timeout on the controller's handler, so the timeout can no longer report afterwards.
 */
package com.ixbevel.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensatix.common.util.LogUtils;

class SmsSendResultReceiver extends BroadcastReceiver {
    final MsgController controller;
    final MsgController.MsgSendCallback callback;
    final String sendTarget;

    SmsSendResultReceiver(MsgController controller, MsgController.MsgSendCallback callback, String sendTarget) {
        this.controller = controller;
        this.callback = callback;
        this.sendTarget = sendTarget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("--> send msg result: " + getResultCode());

        // Any code other than RESULT_OK counts as a failure, and that code is passed on to
        // sendFailed.
        if (getResultCode() != Activity.RESULT_OK) {

            LogUtils.e("短信发送，sendFailed");
            if (callback != null && !controller.isSmsSendTimeout) {
                callback.sendFailed(getResultCode());
            }
            // 取消超时任务
            controller.mTimeOutHandler.removeCallbacksAndMessages(null);
        } else {
            LogUtils.e("短信发送，sendSuccess");
            if (callback != null && !controller.isSmsSendTimeout) {
                callback.sendSuccess(sendTarget);
            }
            // 取消超时任务
            controller.mTimeOutHandler.removeCallbacksAndMessages(null);
        }
    }
}
