package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service; its cashier is not rebuilt). No money
 * moves here: a pay answers "6001" (unpaid: the player left the cashier) and an intercepted pay
 * link answers "6001" with no return URL, unless a test sets another answer with setAnswer.
 * What it is given is still read: an order string without the fields Alipay requires is refused
 * with "4000", and payInterceptorWithUrl only takes links that name Alipay.
 */
public class PayTask {
    public static final String UNPAID = "6001";
    public static final String PAID = "9000";
    public static final String ORDER_ERROR = "4000";

    private static volatile String answerStatus = UNPAID;
    private static volatile String answerReturnUrl = "";

    /** The cashier would show over this activity. */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the answer of the pays that follow (resultStatus, and the return URL an
     * intercepted link gives back, null for none). setAnswer(UNPAID, null) restores the default.
     */
    public static void setAnswer(String resultStatus, String returnUrl) {
        answerStatus = resultStatus;
        answerReturnUrl = returnUrl == null ? "" : returnUrl;
    }

    /** Pays an app order string; the map holds resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored and the answer is immediate. The real payV2 blocks until its
        // cashier closes, so callers run it off the main thread.
        Map<String, String> result = new HashMap<String, String>();
        JSONObject biz = bizContent(orderInfo);
        String status = biz == null ? ORDER_ERROR : answerStatus;
        result.put("resultStatus", status);
        result.put("memo", memo(status));
        result.put("result", PAID.equals(status) ? response(biz) : "");
        return result;
    }

    /**
     * Takes over a page link that is an Alipay pay link (its host or path names alipay) and
     * reports the result later on a worker thread; any other link is left to the caller.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (!host.contains("alipay") && !path.contains("alipay")) {
            return false;
        }
        final H5PayResultModel model = new H5PayResultModel();
        model.setResultCode(answerStatus);
        model.setReturnUrl(answerReturnUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(model);
            }
        }).start();
        return true;
    }

    /** biz_content of an order string (key=value pairs joined by &amp;), null when a required field is missing. */
    private static JSONObject bizContent(String orderInfo) {
        Map<String, String> fields = new HashMap<String, String>();
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        return null;
                    }
                }
            }
        }
        if (!fields.containsKey("app_id") || !fields.containsKey("sign") || !fields.containsKey("biz_content")) {
            return null;
        }
        try {
            JSONObject biz = new JSONObject(fields.get("biz_content"));
            biz.put("app_id", fields.get("app_id"));
            return biz.has("out_trade_no") && biz.has("total_amount") ? biz : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String response(JSONObject biz) {
        try {
            JSONObject pay = new JSONObject();
            pay.put("code", "10000");
            pay.put("msg", "Success");
            pay.put("app_id", biz.getString("app_id"));
            pay.put("out_trade_no", biz.getString("out_trade_no"));
            pay.put("total_amount", biz.getString("total_amount"));
            return new JSONObject().put("alipay_trade_app_pay_response", pay).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String memo(String status) {
        if (PAID.equals(status)) {
            return "";
        }
        if (ORDER_ERROR.equals(status)) {
            return "订单信息错误";
        }
        return UNPAID.equals(status) ? "用户中途取消" : "支付未完成";
    }
}
