/*
 * Builds form-parameter maps for account actions (login, registration, phone verification and
 * registration, automatic account creation, user config), signs them, and posts them through
 * IxbeVelHttpUtil. Each public request method adds its own fields; then either addCommonParams or
 * its own inline block adds the game, partner, referrer, device, version and time fields and a
 * sign. sendRequest shows an optional progress dialog, posts the map and turns the reply into a
 * BaseResponseBean for the caller's BaseRequestCallback. All requests of one instance share the
 * waitDialog field, so overlapping requests share one dialog and the first reply dismisses it.
 */
package com.ixbevel.account.manager;

import android.content.Context;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.core.INewUrl;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.ProgressDialog;
import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.IxbeVelHttpUtil;
import com.zensatix.common.util.LogUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求类
 */

public class GDAccountRequestManager {

    /**
     * Gets the outcome of one request. onSuccess runs whenever a reply arrives, even one whose
     * JSON fails to parse. onFailure always gets code -1 when the transport reports an error.
     */
    public interface BaseRequestCallback {
        void onSuccess(BaseResponseBean bean);

        void onFailure(int code, String msg);
    }

    /**
     * Used for every Util lookup, the progress dialog and the HTTP client for as long as this
     * object lives.
     */
    private Context mContext;

    public GDAccountRequestManager(Context context) {
        mContext = context;
    }

    /**
     * Created on the first request that passes showProgress true, made non-cancelable and then
     * reused. Both reply callbacks dismiss it, even for requests that did not show it.
     */
    ProgressDialog waitDialog;

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param callback
     */
    public void loginRequest(String username, String password, final BaseRequestCallback callback,boolean showProgress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uname", username);
        map.put("upwd", password);
        // The username and password are the two extra sign inputs, so they are added to the hashed
        // text as well as sent as uname and upwd.
        addCommonParams(map, username, password);

        sendRequest(INewUrl.LOGIN, map, callback,showProgress);
    }


    /**
     * 注册
     *
     * @param username
     * @param password
     * @param callback
     */
    public void registerRequest(String username, String password, BaseRequestCallback callback,boolean showProgress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uname", username);
        map.put("upwd", password);
        addCommonParams(map, username, password);
        // Uses the same parameters and sign inputs as loginRequest; only the endpoint differs.
        sendRequest(INewUrl.REG, map, callback,showProgress);
    }

    /**
     * 查询手机号注册结果
     *
     * @param sign
     * @param callback
     */
    public void queryMsgRegResultRequest(String sign, BaseRequestCallback callback,boolean showProgress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("vsign", sign);
        // Only the sign counts as an extra sign input; the empty second argument adds nothing to
        // the hashed text.
        addCommonParams(map, sign, "");
        sendRequest(INewUrl.MREG_RES, map, callback,showProgress);
    }

    /**
     * 获取配置信息
     * @param token
     * @param callback
     */
    public void userConfigRequest(String token, final BaseRequestCallback callback){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // This overload signs with two empty extras, so the token is sent but is not part of the
        // hashed text.
        addCommonParams(map);
        sendRequest(INewUrl.USER_CONFIG, map, callback,false);
    }

    /**
     * 获取验证码
     *
     * @param phonenum
     * @param callback
     */
    public void getVerifyCodeRequest(String phonenum, BaseRequestCallback callback,boolean showProgress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uname", phonenum);

        addCommonParams(map, phonenum, "");
        sendRequest(INewUrl.MSCODE, map, callback,showProgress);
    }

    /**
     * 手机号注册
     *
     * @param phonenum
     * @param verifyCode
     * @param callback
     */
    public void phoneNumRegRequest(String phonenum, String verifyCode, BaseRequestCallback callback,boolean showProgress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uname", phonenum);
        map.put("scode", verifyCode);
        // The phone number and the verification code both feed the sign, in that order.
        addCommonParams(map, phonenum, verifyCode);
        sendRequest(INewUrl.MREG, map, callback,showProgress);
    }

    /**
     * 自动注册
     *
     * @param callback
     */
    public void autoAccountRequest(final BaseRequestCallback callback,boolean showProgress) {
        String gid = Util.getGameID(mContext);
        String pid = Util.getPaternerID(mContext);
        String refer = Util.getRefer(mContext);

        String dev = Util.getDevid(mContext) + "";
        // Whole seconds since the epoch, as a string; integer division drops the milliseconds.
        String time = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pid", pid);
        map.put("gid", gid);
        map.put("refer", refer);
        map.put("dev", dev);
        map.put("time", time);
        map.put("scut", Util.getCodeOfLogin(mContext));

        // Built here instead of by addCommonParams, so there is no version, sversion or appkey in
        // this request. Example: pid "p", gid "g", refer "r", dev "d" and time "100" hash
        // "pgrd100", and the result is lowercased.
        String comstr = pid + gid + refer + dev + time;

        LogUtils.e("comstr:>" + pid + ">" + gid + ">" + refer + ">" + dev + ">" + dev + ">" + time + ">" + time);

        String sign = Util.Md5(comstr + "").toLowerCase();
        map.put("sign", sign);
        map.put("scut3", "gds");
        sendRequest(INewUrl.AUTO_SET_ACCOUNT, map, callback,showProgress);

    }

    /**
     * 添加通用参数
     *
     * @param map
     * @return
     */
    private HashMap<String, String> addCommonParams(HashMap<String, String> map) {
        // Passes empty extras, so the sign covers only the common fields.
        return addCommonParams(map, "", "");
    }

    /**
     * Writes the shared fields into the given map, overwriting any keys with the same names, and
     * returns that same map. The time is read once, so the sent time and the hashed time always
     * match.
     */
    public HashMap<String, String> addCommonParams(HashMap<String, String> map, String phonenum, String imsi) {
        String gid = Util.getGameID(mContext);
        String pid = Util.getPaternerID(mContext);
        String refer = Util.getRefer(mContext);
        String appkey = Util.getAppKey(mContext);
        String version = Util.getVersionName(mContext);
        String dev = Util.getDevid(mContext) + "";
        String time = System.currentTimeMillis() / 1000 + "";
        String comstr = pid + gid + refer + dev + version + time + appkey;
        LogUtils.e("comstr:>" + pid + ">" + gid + ">" + refer + ">" + dev + ">" + version + ">" + time);
        // The hashed text is pid+gid+refer+dev+version+time+appkey, then phonenum, then imsi.
        // Example: "p","g","r","d","1.0","100","k" with extras "138" and "" hash "pgrd1.0100k138".
        // The app key is hashed but never sent.
        String sign = Util.Md5(comstr + phonenum + imsi).toLowerCase();
        map.put("gid", gid);
        map.put("pid", pid);
        map.put("refer", refer);
        map.put("version", version);
        map.put("sversion", "5.0.0");
        map.put("dev", dev);
        map.put("time", time);
        map.put("sign", sign);

        map.put("scut", Util.getCodeOfLogin(mContext));
        map.put("scut3", "gds");
        return map;
    }

    public static String getSignature(HashMap<String,String> paraments,Context context) throws IOException {
        // Looks up the app key from the context and hands it to the string overload.
        return getSignature(paraments, Util.getAppKey(context));
    }

    /**
     * Sorts the parameters by key, joins them as key=value with no separator, appends appKey and
     * returns the lowercase hex MD5 of the UTF-8 bytes. Example: {b=2, a=1} with key "k" hashes
     * "a=1b=2k". A null value becomes the text "null"; a null key makes the TreeMap copy throw.
     */
    public static String getSignature(HashMap<String,String> paraments, String appKey) throws IOException {
        TreeMap<String, String> p = new TreeMap<String, String>(paraments);
        Set<Map.Entry<String, String>> set = p.entrySet();
        StringBuilder paramentsStrBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : set) {
            paramentsStrBuilder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        LogUtils.w("---------------->加密串 === " + paramentsStrBuilder.toString());
        paramentsStrBuilder.append(appKey);
        MessageDigest messageDigest;
        byte[] md5String;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            md5String = messageDigest.digest(paramentsStrBuilder.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            // An unavailable MD5 algorithm is rethrown as the declared IOException, the same type
            // that getBytes throws for an unsupported encoding.
            throw new IOException(e);
        }
        StringBuilder singature = new StringBuilder();
        for (int i = 0; i < md5String.length; i++) {
            // The 0xFF mask maps each byte to 0–255, so byte -1 gives "ff" rather than the
            // sign-extended "ffffffff".
            String s = Integer.toHexString(0xFF & md5String[i]);
            // One-digit values such as "a" become "0a", so the 16 digest bytes always give 32
            // characters.
            if (s.length() == 1) {
                singature.append('0');
            }
            singature.append(s);
        }
        return singature.toString();
    }

    /**
     * Both callbacks call callback without a null check, so callback must not be null.
     */
    private void sendRequest(final String url, HashMap<String, String> map, final BaseRequestCallback callback,boolean showProgress) {
        if(showProgress){
            if(waitDialog == null){
                waitDialog = new ProgressDialog(mContext);
                waitDialog.setCancelable(false);
            }
            // The isShowing check stops a second request from calling show on a dialog that is
            // already visible.
            if (waitDialog != null && !waitDialog.isShowing()) {
                waitDialog.show();
            }
        }
        // the password must not reach the log
        HashMap<String, String> logMap = new HashMap<String, String>(map);
        // Only the copy is masked; the map that is posted still carries the real password.
        if (logMap.containsKey("upwd")) {
            logMap.put("upwd", "***");
        }
        LogUtils.e("request: > " + url + "\n    " + logMap.toString());
        IxbeVelHttpUtil.getInstance(mContext).post(url, map, new GDRequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                // the reply can carry tokens and account passwords: only the url is logged
                LogUtils.e("response: > " + url);
                // Parsing never throws, so a malformed reply still reaches onSuccess, with state
                // 203.
                BaseResponseBean responseBean = handleBaseResponse(result);
                callback.onSuccess(responseBean);
            }

            @Override
            public void onRequestError(String msg) {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                // The transport's message is dropped; the caller always gets code -1 and this
                // fixed text.
                callback.onFailure(-1, "网络异常，请稍候再试");
            }
        });
    }


    /**
     * Reads state, msg and data in that order. If a field is missing, the exception keeps the
     * fields already read and sets state to 203. Example: {"state":0,"msg":"ok"} gives state 203,
     * msg "ok" and no data.
     */
    final BaseResponseBean handleBaseResponse(String result) {
        BaseResponseBean responseBean = new BaseResponseBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int state = jsonObject.getInt("state");
            responseBean.setState(state);
            String msg = jsonObject.getString("msg");
            responseBean.setMsg(msg);
            String data = jsonObject.getString("data");
            responseBean.setData(data);

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析出错");
            responseBean.setState(203);
        }
        return responseBean;
    }
}
