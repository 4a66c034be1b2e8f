package com.zensatix.msdk.api.sdk;

import android.content.Context;

import com.zensatix.common.dev.DevSpCache;
import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.IxbeVelHttpUtil;
import com.zensatix.common.util.LogUtils;
import com.zensatix.msdk.api.IMUrl;
import com.zensatix.msdk.api.MRequestManager;

import java.util.HashMap;

/**
 * 向SDK服务器上报激活日志（带与渠道请求相同的公共参数和签名），结果只记录日志
 */
public class SQAdEventManager {
    private static SQAdEventManager instance;
    private final Context mContext;

    private SQAdEventManager(Context context) {
        // The application context is held so this singleton never keeps an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance; later contexts are ignored.
     */
    public static synchronized SQAdEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new SQAdEventManager(context);
        }
        return instance;
    }

    public void uploadActiveLog() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event", "active");
        params.put("mac", DevSpCache.getDevMac());
        params.put("imei", DevSpCache.getDevImei());
        params.put("dpgn", mContext.getPackageName());
        // Common parameters and the signature are added after the event fields, so every event
        // field must be in params by now.
        new MRequestManager(mContext).addCommonParams(params, null);
        // The URL is read at call time, so a reassigned URL_M_ACTIVE_LOG applies. The result is
        // only logged.
        IxbeVelHttpUtil.getInstance(mContext).post(IMUrl.URL_M_ACTIVE_LOG, params, new GDRequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                LogUtils.d("active log:" + result);
            }

            @Override
            public void onRequestError(String msg) {
                LogUtils.e("active log error:" + msg);
            }
        });
    }
}
