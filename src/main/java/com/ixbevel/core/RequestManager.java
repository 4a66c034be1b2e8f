package com.ixbevel.core;

import android.content.Context;
import android.os.Bundle;

import com.ixbevel.account.manager.GDAccountRequestManager;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.ProgressDialog;
import com.zensatix.common.util.IxbeVelHttpUtil;
import com.zensatix.common.util.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK层请求类：初始化、自动登录、用户配置、支付参数与支付状态查询。
 * 通用参数与签名由GDAccountRequestManager添加：
 * sign = md5(pid + gid + refer + dev + version + time + appkey + 附加1 + 附加2)
 */
public class RequestManager {
    /**
     * Created on first use and reused by every request that asks for progress. It is never
     * cancelable.
     */
    ProgressDialog waitDialog;
    Context mContext;

    public RequestManager(Context context) {
        mContext = context;
    }

    /**
     * 初始化
     */
    public void initRequst(RequestCallBack callBack, boolean showProgress) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Empty extras add nothing to the signed string, so the sign covers only the common
        // fields.
        addCommonParams(map, "", "");
        sendRequest(INewUrl.INIT, map, callBack, showProgress);
    }

    /**
     * 登录，成功后继续请求防沉迷配置
     */
    public void loginRequest(String username, String password, RequestCallBack callBack, boolean showProgress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uname", username);
        map.put("upwd", password);
        // Username and password are also the two extra sign fields, so the sign changes with the
        // credentials.
        addCommonParams(map, username, password);
        // Wrapped so that a successful login goes on to the user-config request before callBack is
        // reached.
        sendRequest(INewUrl.LOGIN, map, new LoginConfigRequestCallback(this, callBack), showProgress);
    }

    /**
     * 获取用户配置（防沉迷）
     */
    public void userConfigRequest(String token, RequestCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        addCommonParams(map, "", "");
        sendRequest(INewUrl.USER_CONFIG, map, callBack, false);
    }

    /**
     * 短信注册的标识和短信内容：{vsign, "REG#gid#vsign"}
     */
    public String[] constructVsignAndMsg() {
        String gid = Util.getGameID(mContext);
        // Millisecond time makes vsign differ on every call for the same game and device.
        String vsign = Util.Md5(gid + Util.getDevid(mContext) + System.currentTimeMillis());
        // For example, with gid 100 and vsign abc the message is REG#100#abc.
        return new String[]{vsign, "REG#" + gid + "#" + vsign};
    }

    /**
     * 支付页的通用参数：
     * sign = md5(pid + gid + refer + dev + time + appkey + uid + moid)
     */
    public static Bundle addCommonParamsOfPay(Context context, Bundle bundle, String uid, String moid) {
        String gid = Util.getGameID(context);
        String pid = Util.getPaternerID(context);
        String refer = Util.getRefer(context);
        String appkey = Util.getAppKey(context);
        // The + "" turns whatever getDevid returns into a String.
        String dev = Util.getDevid(context) + "";
        // Unix time in seconds, unlike vsign, which uses milliseconds.
        String time = System.currentTimeMillis() / 1000 + "";
        // The concatenation order is fixed, and reordering changes the digest. The result is
        // lower-cased before it is stored.
        String sign = Util.Md5(pid + gid + refer + dev + time + appkey + uid + moid).toLowerCase();
        bundle.putString("gid", gid);
        bundle.putString("pid", pid);
        bundle.putString("refer", refer);
        bundle.putString("dev", dev);
        bundle.putString("time", time);
        bundle.putString("sign", sign);
        return bundle;
    }

    /**
     * 查询微信/QQ支付订单状态，返回的json（code、datas）交给listener
     *
     * @param payType wxpay / qqpay
     * @param uuid    支付页下发的订单标识
     */
    public void checkPayStatus(Context context, String payType, String uuid,
                               final RequestCallbackListener listener, boolean showProgress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", payType);
        map.put("uuid", uuid);
        // The pay type and uuid are also the two extra sign fields.
        addCommonParams(map, payType, uuid);
        sendRequest(INewUrl.PAY_STATUS, map, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    // An unparseable body is reported as 203. Transport errors below use -1.
                    listener.onFailure(203, "数据异常");
                    return;
                }
                listener.onSucces(json);
            }

            @Override
            public void onRequestError(String msg) {
                listener.onFailure(-1, msg);
            }
        }, showProgress);
    }

    private void addCommonParams(HashMap<String, String> map, String extra1, String extra2) {
        // A new account request manager is made per call. It adds the common fields and sign to
        // map.
        new GDAccountRequestManager(mContext).addCommonParams(map, extra1, extra2);
    }

    private void sendRequest(String url, HashMap<String, String> map, RequestCallBack callBack, boolean showProgress) {
        if (showProgress) {
            if (waitDialog == null) {
                waitDialog = new ProgressDialog(mContext);
                waitDialog.setCancelable(false);
            }
            // Skipped if the dialog is already showing, so overlapping requests share one dialog.
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
        }
        // the password must not reach the log
        HashMap<String, String> logMap = new HashMap<String, String>(map);
        if (logMap.containsKey("upwd")) {
            logMap.put("upwd", "***");
        }
        LogUtils.e("request: > " + url + "\n    " + logMap.toString());
        // The unmasked map, password included, is what gets posted. Only the logged copy is
        // masked.
        IxbeVelHttpUtil.getInstance(mContext).post(url, map, new LoggingRequestCallback(this, url, callBack));
    }
}
