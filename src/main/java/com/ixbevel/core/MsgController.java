package com.ixbevel.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import com.ixbevel.utils.Util;
import com.zensatix.common.util.LogUtils;

import java.util.List;

public class MsgController {
    boolean isSmsSendTimeout = false;
    final private long SMS_SEND_TIMEOUT = 15 * 1000;
    Handler mTimeOutHandler;
    public final static int CODE_SIM_ERROR = -1;
    public final static int CODE_TIME_OUT = -2;
    public final static int CODE_FAILED = -3;

    public interface MsgSendCallback {
        void sendSuccess(String msg);

        void sendFailed(int code);

        void receiveSuccess(String msg);
    }

    private Context context;
    private RequestManager requestManager;

    public MsgController(Context ctx) {
        context = ctx;
        requestManager = new RequestManager(ctx);
    }

    public void sendRegMsg(final MsgSendCallback callback) {
        if (!Util.isSIMCardAvailable(context)) {
            LogUtils.e("短信发送，sendFailed,SIM卡不可用");
            if (callback != null)
                callback.sendFailed(CODE_SIM_ERROR);
            return;
        }

        String[] vsignAndMsg = requestManager.constructVsignAndMsg();
        if (vsignAndMsg == null || vsignAndMsg.length < 2) {
            if (callback != null)
                callback.sendFailed(CODE_FAILED);
            return;
        }

        final String vsign = vsignAndMsg[0];
        String msg = vsignAndMsg[1];

        SmsManager smsManager = SmsManager.getDefault();
        List<String> divideContents = smsManager.divideMessage(msg);

        String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);

        String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
        Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
        PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, deliverIntent, 0);

        try {
            for (String text : divideContents) {
                String dest = IConfig.smst;
                isSmsSendTimeout = false;
                LogUtils.e("--> send msg: " + text + " -to " + dest);
                smsManager.sendTextMessage("" + dest, null, text, sentPI, deliverPI);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.sendFailed(CODE_FAILED);
            return;
        }

        // 短信发送超时处理
        if (mTimeOutHandler == null)
            mTimeOutHandler = new Handler(Looper.getMainLooper());

        mTimeOutHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isSmsSendTimeout = true;
                LogUtils.e("短信发送超时，请检查SIM是否能正常使用");
                if (callback != null)
                    callback.sendFailed(CODE_TIME_OUT);
            }
        }, SMS_SEND_TIMEOUT);

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("--> send msg result: " + getResultCode());
                // one result a message: the parts of a long one report no more
                MsgController.this.context.unregisterReceiver(this);

                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        LogUtils.e("短信发送，sendSuccess");
                        if (callback != null && !isSmsSendTimeout)
                            callback.sendSuccess(vsign);

                        mTimeOutHandler.removeCallbacksAndMessages(null);

                        break;
                    default:
                        LogUtils.e("短信发送，sendFailed");
                        if (callback != null && !isSmsSendTimeout)
                            callback.sendFailed(getResultCode());

                        mTimeOutHandler.removeCallbacksAndMessages(null);
                        break;
                }
            }
        }, new IntentFilter(SENT_SMS_ACTION));

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MsgController.this.context.unregisterReceiver(this);
                if (callback != null) {
                    LogUtils.e("短信发送，receiveSuccess");
                    callback.receiveSuccess(vsign);
                }
            }
        }, new IntentFilter(DELIVERED_SMS_ACTION));
    }
}
