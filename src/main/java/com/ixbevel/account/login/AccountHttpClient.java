/*
 * Builds the form parameters for each account request (password login, registration, SMS code,
 * mobile registration, user config and automatic account), signs them with an MD5 over app and
 * device identifiers plus a seconds timestamp, and posts them through IxbeVelHttpUtil. Each public
 * request method fills its own fields. A signing helper then adds the shared fields, except in
 * autoSetAccount, which signs inline. postRequest can show a modal progress dialog before sending.
 * The reply returns through HttpRequestCallback, which closes that dialog and turns the body into
 * a BaseResponseBean via parseResponse before calling the caller's HttpCallback.
 */
package com.ixbevel.account.login;

import android.content.Context;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.core.INewUrl;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.ProgressDialog;
import com.zensatix.common.util.IxbeVelHttpUtil;
import com.zensatix.common.util.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttpClient {

    /**
     * onSuccess receives every reply body the server returned, including ones whose state marks a
     * business failure; onFailure is for transport errors, which HttpRequestCallback reports with
     * state -1.
     */
    public interface HttpCallback {
        void onSuccess(BaseResponseBean response);

        void onFailure(int state, String msg);
    }

    /**
     * Package-visible so HttpRequestCallback can dismiss it; created on the first request that
     * asks for a dialog and reused by later ones on this client.
     */
    ProgressDialog progressDialog;
    private Context context;

    public AccountHttpClient(Context context) {
        this.context = context;
    }

    public void login(String username, String password,
                      HttpCallback callback, boolean showDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", username);
        params.put("upwd", password);
        // The sign covers the username and password, so the values hashed must be the same ones
        // placed in uname and upwd above.
        addSignedParams(params, username, password);
        postRequest(INewUrl.LOGIN, params, callback, showDialog);
    }

    public void register(String username, String password,
                         HttpCallback callback, boolean showDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", username);
        params.put("upwd", password);
        addSignedParams(params, username, password);
        postRequest(INewUrl.REG, params, callback, showDialog);
    }

    public void getUserConfig(String token, HttpCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        addCommonParams(params);
        postRequest(INewUrl.USER_CONFIG, params, callback, false);
    }

    public void requestSmsCode(String phone, HttpCallback callback, boolean showDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", phone);
        // An empty string takes the password slot, so the hash is the shared fields followed by
        // the phone alone.
        addSignedParams(params, phone, "");
        postRequest(INewUrl.MSCODE, params, callback, showDialog);
    }

    public void registerByMobile(String phone, String code, HttpCallback callback,
                                 boolean showDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uname", phone);
        params.put("scode", code);
        // The SMS code takes the password slot in the signature.
        addSignedParams(params, phone, code);
        postRequest(INewUrl.MREG, params, callback, showDialog);
    }

    /**
     * Signs differently from addSignedParams: the MD5 covers only pid, gid, refer, dev and time,
     * without version, app key or any user field.
     */
    public void autoSetAccount(HttpCallback callback, boolean showDialog) {
        String code = Util.getCodeOfLogin(context);
        String gameid = Util.getGameID(context);
        String propid = Util.getPaternerID(context);
        String refer = Util.getRefer(context);
        String devId = "" + Util.getDevid(context);
        // Whole seconds, e.g. 1234567 ms becomes "1234"; the same string goes into both the time
        // field and the hash.
        String time = "" + (System.currentTimeMillis() / 1000);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", propid);
        params.put("gid", gameid);
        params.put("refer", refer);
        params.put("dev", devId);
        params.put("time", time);
        params.put("scut", code);

        String comstr = propid + gameid + refer + devId + time;
        LogUtils.e("comstr:>" + propid + ">" + gameid + ">" + refer + ">" + devId + ">" + devId + ">" + time + ">" + time);
        String str = Util.Md5(comstr + "").toLowerCase();
        params.put("sign", str);
        params.put("scut3", "gds");
        postRequest(INewUrl.AUTO_SET_ACCOUNT, params, callback, showDialog);
    }

    /**
     * Signs with empty user and password, so the hash covers only the shared fields.
     */
    private HashMap<String, String> addCommonParams(HashMap<String, String> params) {
        return addSignedParams(params, "", "");
    }

    /**
     * Adds the shared fields and the sign to the map it was given and returns that same map;
     * callers only set uname, upwd, scode or token, none of which are overwritten here.
     */
    private HashMap<String, String> addSignedParams(HashMap<String, String> params,
                                                    String username,
                                                    String password) {

        String gameid = Util.getGameID(context);
        String propid = Util.getPaternerID(context);
        String refer = Util.getRefer(context);
        String appkey = Util.getAppKey(context);
        String gdversion = Util.getVersionName(context);
        String code = Util.getCodeOfLogin(context);
        String devId = "" + Util.getDevid(context);
        String time = "" + (System.currentTimeMillis() / 1000);

        // sign = md5(pid + gid + refer + dev + version + time + appkey + uname + pwd)
        String comstr = propid + gameid + refer + devId + gdversion
                + time + appkey;
        LogUtils.e("comstr:>" + propid + ">" + gameid + ">" + refer + ">" + devId + ">" + gdversion + ">" + time);
        // Fields are joined with no separators before hashing, e.g. uname "a" and pwd "b" append
        // "ab" to comstr; the hex digest is lowercased before it is sent.
        String str = Util.Md5(comstr + username + password).toLowerCase();
        params.put("gid", gameid);
        params.put("pid", propid);
        params.put("refer", refer);
        params.put("version", gdversion);
        params.put("sversion", "5.0.0");
        params.put("dev", devId);
        params.put("time", time);
        params.put("sign", str);
        params.put("scut", code);
        params.put("scut3", "gds");
        return params;
    }

    private void postRequest(final String url, HashMap<String, String> params,
                             final HttpCallback callback, boolean showDialog) {
        if (showDialog) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                // Not cancelable, so it stays up until HttpRequestCallback dismisses it.
                progressDialog.setCancelable(false);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        // Keep the plain password out of the log
        HashMap<String, String> logParams = new HashMap<String, String>(params);
        // Removing from a copy is needed: removing from params itself would drop upwd from the
        // request actually sent.
        logParams.remove("upwd");
        LogUtils.e("request: > " + url + "\n    " + logParams.toString());
        IxbeVelHttpUtil.getInstance(context).post(url, params,
                new HttpRequestCallback(this, url, callback));
    }

    /**
     * All three keys are required. If the body is not JSON or any key is missing, state is set to
     * 203, and fields parsed before the failure stay set; e.g. {"state":1,"msg":"ok"} keeps msg
     * "ok" but ends with state 203.
     */
    BaseResponseBean parseResponse(String result) {
        BaseResponseBean response = new BaseResponseBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            response.setState(jsonObject.getInt("state"));
            response.setMsg(jsonObject.getString("msg"));
            response.setData(jsonObject.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析出错");
            response.setState(203);
        }
        return response;
    }
}
