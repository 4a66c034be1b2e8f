package com.zensatix.msdk.api;

import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.LogUtils;

/**
 * 设备信息上报结果只记录日志，不回调调用方
 */
public class DeviceInfoUploadCallback implements GDRequestCallBack {
    final MRequestManager manager;

    public DeviceInfoUploadCallback(MRequestManager manager) {
        this.manager = manager;
    }

    /**
     * Both outcomes are only logged. No caller is told and nothing is retried here.
     */
    @Override
    public void onRequestSuccess(String result) {
        LogUtils.i("upload device info result-->" + result);
    }

    @Override
    public void onRequestError(String msg) {
        LogUtils.e("upload device info error-->" + msg);
    }
}
