package com.ixbevel.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zensatix.common.util.LogUtils;

import java.util.Map;

class PayRunnable implements Runnable {

    static final int SDK_PAY_FLAG = 1;

    final Activity activity;
    final String payInfo;
    final boolean showLoading;
    final PayManager owner;

    PayRunnable(PayManager owner, Activity activity, String payInfo, boolean isShowLoading) {
        this.owner = owner;
        this.activity = activity;
        this.payInfo = payInfo;
        this.showLoading = isShowLoading;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(payInfo, showLoading);
        LogUtils.i(result.toString());

        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        owner.handler.sendMessage(msg);
    }

}
