package com.zensatix.msdk.api.sdk;

import android.content.Context;

import com.ixbevel.core.SdkPlatform;
import com.zensatix.msdk.api.ResultListener;

/**
 * 渠道层支付入口：把订单字段交给SDK的支付（打开支付页面）
 */
public class Platform {
    /**
     * 区服名 dsname 和附加数据 data 不属于SDK支付的参数，不传递
     */
    public static void paySQ(Context context, String doid, String dpt, String dcn, String dsid,
                             String dsname, String dext, String drid, String drname, int drlevel,
                             float dmoney, int dradio, String moid, String data,
                             ResultListener listener) {
        // The order differs from paySQ's: dsname is skipped, so dext follows dsid directly, and
        // data is dropped.
        SdkPlatform.getInstance().pay(context, doid, dpt, dcn, dsid, dext, drid, drname, drlevel,
                dmoney, dradio, moid, listener);
    }
}
