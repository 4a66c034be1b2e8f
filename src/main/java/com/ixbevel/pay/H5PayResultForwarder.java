package com.ixbevel.pay;

import android.os.Message;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

class H5PayResultForwarder implements H5PayCallback {
    final PayManager owner;

    H5PayResultForwarder(PayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPayResult(H5PayResultModel result) {
        String resultCode = result.getResultCode();
        String returnUrl = result.getReturnUrl();
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("resultStatus", resultCode);
        resultMap.put("returnUrl", returnUrl);
        resultMap.put("memo", "取消支付");
        Message msg = new Message();
        msg.what = PayRunnable.SDK_PAY_FLAG;
        msg.obj = resultMap;
        owner.handler.sendMessage(msg);
    }
}
