package com.ixbevel.pay;

import java.util.Map;

/**
 * 支付宝支付结果：解析PayTask返回的结果Map（resultStatus、returnUrl、memo）
 */
public class PayResult {
    private String resultStatus = "";
    private String returnUrl = "";
    private String memo = "";

    public PayResult(Object rawResult) {
        // A null or non-Map result leaves all three fields as empty strings.
        if (!(rawResult instanceof Map)) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) rawResult;
        resultStatus = value(map, "resultStatus");
        returnUrl = value(map, "returnUrl");
        memo = value(map, "memo");
    }

    private static String value(Map<?, ?> map, String key) {
        Object value = map.get(key);
        // Missing keys and null values both become empty strings, so the getters never return
        // null.
        return value == null ? "" : value.toString();
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getMemo() {
        return memo;
    }
}
