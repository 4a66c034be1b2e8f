/*
 * Process-wide singleton that starts each account request through AccountHttpClient, pairing it
 * with a response handler, and applies successful login replies to stored user state. login,
 * register and registerByMobile store the caller's AccountActionCallback in the shared callback
 * field, which handleLoginSuccess and some handlers read later, so a new request replaces the
 * callback an earlier pending one reports to. handleLoginSuccess parses the reply data and
 * persists credentials, uid, token and login type through Util. saveUserInfo then applies optional
 * extras, and the callback receives a Bundle. handleLoginFail opens a web dialog when failure data
 * carries an openUrl.
 */
package com.ixbevel.account.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixbevel.bean.UserInfo;
import com.ixbevel.utils.AccountTools;
import com.ixbevel.utils.LoginInfoUtil;
import com.ixbevel.utils.PersonalUtil;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ZipString;
import com.ixbevel.views.LoginFailWebViewDialog;
import com.zensatix.common.BuglessAction;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    /**
     * Carries a confirm or cancel choice from a dialog; RegisterConfirmHandler implements it for
     * the registration-success dialog.
     */
    public interface AccountFlowCallback {
        void onConfirm();

        void onCancel();
    }

    private static AccountManager instance;
    /**
     * Package-visible so the response handlers reach the context and the shared callback.
     */
    Context context;
    private AccountHttpClient httpClient;
    AccountActionCallback callback;

    private AccountManager(Context context) {
        this.context = context;
        this.httpClient = new AccountHttpClient(context);
    }

    /**
     * Only the context of the first call is kept; contexts passed on later calls are ignored.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context);
                }
            }
        }
        return instance;
    }

    public void login(String username, String password, AccountActionCallback callback) {
        this.callback = callback;
        httpClient.login(username, password,
                new LoginResponseHandler(this, password, callback), true);
    }

    public void register(String username, String password, AccountActionCallback callback) {
        this.callback = callback;
        httpClient.register(username, password,
                new RegisterResponseHandler(this, username, password, callback), true);
    }

    /**
     * Does not set the shared callback field; SmsCodeResponseHandler holds the callback itself.
     */
    public void requestSmsCode(String username, AccountActionCallback callback) {
        httpClient.requestSmsCode(username, new SmsCodeResponseHandler(this, callback), true);
    }

    public void requestAutoAccount(AccountActionCallback callback) {
        LogUtils.d("自动注册账号请求");
        // Runs without a progress dialog, and the shared callback field is left untouched.
        httpClient.autoSetAccount(new AutoConfigResponseHandler(this, callback), false);
    }

    public void registerByMobile(String phone, String code, AccountActionCallback callback) {
        this.callback = callback;
        // MobileRegisterResponseHandler reports through accountManager.callback, so this
        // assignment must happen before the request is sent.
        httpClient.registerByMobile(phone, code, new MobileRegisterResponseHandler(this), true);
    }

    public void requestAntiConfig(String token) {
        httpClient.getUserConfig(token, new AntiConfigResponseHandler(this));
    }

    /**
     * For registrations a server-sent upwd replaces the typed password. uid, token and nurl are
     * required. If any is missing or data is not JSON, the error is reported with code 11 and the
     * method returns without saveUserInfo or the callback. A null password skips storing username
     * and password and leaves username out of the Bundle.
     */
    final void handleLoginSuccess(String data, String rawPassword, String loginType, boolean isRegister) {
        String nurl = "";
        String beta = null;
        String password = null;
        try {
            JSONObject jo = new JSONObject(data);
            if (isRegister) {
                if (jo.has("upwd")) {
                    rawPassword = jo.getString("upwd");
                }
            }
            password = rawPassword;
            // An empty string counts as present: mobile registration passes "" and still gets its
            // username stored.
            if (password != null) {
                Util.setPassword(context, ZipString.json2ZipString(password));
                Util.setUsername(context, jo.getString("uname"));
            }
            Util.setUserid(context, jo.getString("uid"));
            Util.setToken(context, jo.getString("token"));
            Util.setLoginType(context, loginType);
            String urlInfor = jo.getString("nurl");
            Util.setNurl(context, urlInfor);
            // isNull is true both for a missing key and a JSON null, so beta stays null in either
            // case.
            if (!jo.isNull("beta")) {
                beta = jo.getJSONObject("beta").toString();
            }
            GDTrackActionManager.getInstance().trackAction(
                    GDTrackAction.SUCCESS_OF_SQ_LOGIN, true);
            nurl = urlInfor;
        } catch (Exception e) {
            e.printStackTrace();
            BuglessAction.reportCatchException(e, data, 11);
            return;
        }
        // Runs only after the required fields parsed; its own errors are logged and do not stop
        // the callback below.
        saveUserInfo(data, password, loginType);

        if (callback != null) {
            Bundle bundle = new Bundle();
            // Values are read back from Util storage, which this method has just written.
            bundle.putString("userid", Util.getUserid(context));
            if (password != null) {
                bundle.putString("username", Util.getUsername(context));
            }
            bundle.putString("token", Util.getToken(context));
            bundle.putString("nurl", nurl);
            bundle.putString("beta", beta);
            callback.onSuccess(bundle);
        }
    }

    /**
     * optString stores "" when bp or bm is absent. Without auth, four personal fields are cleared
     * so values from an earlier account do not carry over. The WeChat token is kept only when
     * loginType is "weixin".
     */
    private void saveUserInfo(String data, String password, String loginType) {
        try {
            JSONObject jo = new JSONObject(data);
            Util.setUserBindPhone(context, jo.optString("bp"));
            Util.setUserBindEmail(context, jo.optString("bm"));
            if (jo.has("red")) {
                String reddot = jo.getString("red");
                LoginInfoUtil.checkTimeToPopwindow(reddot, context.getApplicationContext());
            }
            if (jo.has("window")) {
                String url = jo.getString("window");
                LoginInfoUtil.checkUrlToPopwindow(url, context.getApplicationContext());
            }
            if (jo.has("auth")) {
                String auth = jo.getString("auth");
                LoginInfoUtil.checkPersonalName(auth, context.getApplicationContext());
            } else {
                PersonalUtil.setPersonalCode(context.getApplicationContext(), "");
                PersonalUtil.setPersonalUrl(context.getApplicationContext(), "");
                PersonalUtil.setPersonalDurl(context.getApplicationContext(), "");
                PersonalUtil.setPersonalPayCode(context.getApplicationContext(), "");
            }

            if (jo.has("oauthinfo")) {
                String oauthinfo = jo.getString("oauthinfo");
                LoginInfoUtil.setOauthNickName(oauthinfo, context);
                if ("weixin".equals(loginType)) {
                    LoginInfoUtil.setWeChatToken(oauthinfo, context);
                }
            }

            if (jo.has("login_account")) {
                Util.setAccountAlias(context, jo.getString("login_account"));
            }

            // 记录登陆账号
            if (password != null) {
                UserInfo info = new UserInfo();
                info.setUname(Util.getUsername(context));
                info.setUpwd(Util.getPassword(context));
                info.setAlias(Util.getAccountAlias(context));
                // Util.getPassword returns the encoded form written by setPassword, so the saved
                // account holds that form.
                AccountTools.setAccountToFile(context, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("解析登录配置信息失败。");
        }
    }

    /**
     * Returns quietly for empty data; data without openUrl makes getString throw, which is caught
     * and printed, so no dialog appears.
     */
    final void handleLoginFail(String data) {
        LogUtils.d("handleLoginFailResponse");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String openUrl = jsonObject.getString("openUrl");
            if (TextUtils.isEmpty(openUrl)) {
                return;
            }
            LoginFailWebViewDialog dialog = new LoginFailWebViewDialog(context, openUrl);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
