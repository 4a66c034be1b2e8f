/*
 * Drives the account flows: password login, name registration, SMS and phone registration,
 * verification codes, auto-registration and the anti-addiction config fetch. Each public method
 * hands a callback to GDAccountRequestManager and turns its BaseResponseBean into Toasts, values
 * stored in Util and an IAccountResultListener result. A successful login or registration ends in
 * handleLoginSuccess. That method saves the response fields, applies extra settings through
 * handleLoginConfig and reports a bundle to the listener held in the shared loginListener field.
 * One instance is kept per process, built with the Context of the first getInstance call.
 */
package com.ixbevel.account.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixbevel.account.ui.dialog.GDRegSuccDialog;
import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.bean.UserInfo;
import com.ixbevel.core.AntiManager;
import com.ixbevel.core.IConfig;
import com.ixbevel.core.INewUrl;
import com.ixbevel.core.MsgController;
import com.ixbevel.utils.AccountTools;
import com.ixbevel.utils.AppUtils;
import com.ixbevel.utils.JrttEventUtils;
import com.ixbevel.utils.LoginInfoUtil;
import com.ixbevel.utils.PersonalUtil;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.ixbevel.utils.ZipString;
import com.ixbevel.views.LoginFailWebViewDialog;
import com.zensatix.common.BuglessAction;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GDAccountManager {
    public static final String LOGIN_TYPE_GD = "gd";
    private static GDAccountManager instance;
    private GDAccountRequestManager requestManager;
    /**
     * handleLoginSuccess reports to this listener. It is shared by all flows, so each flow sets it
     * when it starts and again just before calling handleLoginSuccess. That way the result reaches
     * that flow's caller even if another flow replaced the field in the meantime.
     */
    IAccountResultListener loginListener;
    Context context;

    private GDAccountManager(Context context) {
        this.context = context;
        requestManager = new GDAccountRequestManager(context);
    }

    /**
     * Double-checked creation: only the first call's context is stored, and later calls ignore
     * their argument and return the same instance.
     */
    public static GDAccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GDAccountManager.class) {
                if (instance == null) {
                    instance = new GDAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 账号登录
     */
    public void accountLogin(final String username, final String password, final IAccountResultListener loginListener) {
        this.loginListener = loginListener;
        requestManager.loginRequest(username, password, new GDAccountRequestManager.BaseRequestCallback() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                LogUtils.i("登录请求成功回调" + bean.getState());
                if (bean.isSuccess()) {
                    GDAccountManager.this.loginListener = loginListener;
                    // The typed password is passed so it is stored zipped and saved with the
                    // account. The false registration flag means any upwd in the response is
                    // ignored.
                    handleLoginSuccess(bean.getData(), password, LOGIN_TYPE_GD, false);
                    // The token read here was just written by handleLoginSuccess, so the
                    // anti-addiction config is fetched for the new session. If parsing failed, it
                    // is the previously stored token.
                    initUserConfig(Util.getToken(context));
                } else {
                    ViewController.showToast(context, bean.getMsg());
                    loginListener.onFailture(203, bean.getMsg());
                    // A rejected login may carry an openUrl in its data, which is then shown in a
                    // web dialog.
                    handleLoginFailedResponse(bean.getData());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ViewController.showToast(context, msg);
                // Transport failures show the transport message and pass its code on unchanged.
                loginListener.onFailture(code, msg);
            }
        }, true);
    }

    /**
     * 账号注册
     */
    public void accountRegister(final String regName, final String regPW, final IAccountResultListener loginListener) {
        this.loginListener = loginListener;
        requestManager.registerRequest(regName, regPW, new GDAccountRequestManager.BaseRequestCallback() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                LogUtils.i("注册请求成功回调" + bean.getState());
                if (bean.isSuccess()) {
                    // 今日头条注册上报
                    JrttEventUtils.setRegister("sqsdk", true);
                    // Credentials are stored before any dialog appears, with the password zipped
                    // by ZipString. The alias is cleared because a new name has none yet.
                    Util.setUsername(context, regName);
                    Util.setPassword(context, ZipString.json2ZipString(regPW));
                    Util.setAccountAlias(context, "");
                    // An account that was handed out by auto-registration, while the stored auto
                    // state is "1", goes through a confirmation dialog instead of entering the
                    // game directly.
                    if (regName.equals(Util.getAutoName(context)) && "1".equals(Util.getAutoState(context))) {
                        LogUtils.i("弹出进入游戏确认框");
                        String qrCodeImgUrl = "";
                        String qrCodeImgContent = "";
                        // The QR code is optional. Without a qrcode object, or on a parse error,
                        // the image URL stays empty and the dialog is still shown.
                        try {
                            JSONObject object = new JSONObject(bean.getData());
                            if (object.has("qrcode")) {
                                JSONObject qrCodeObj = object.getJSONObject("qrcode");
                                qrCodeImgUrl = qrCodeObj.getString("img");
                                qrCodeImgContent = qrCodeObj.getString("content");
                            }
                        } catch (JSONException e) {
                            LogUtils.d("获取qrCode异常");
                            e.printStackTrace();
                        }
                        LogUtils.d("qrCodeImgUrl: " + qrCodeImgUrl + ", qrCodeImgContent: " + qrCodeImgContent);
                        // Login only completes if the user confirms. Cancelling keeps the stored
                        // credentials but reports code 205 to the caller.
                        new GDRegSuccDialog(context).show(regName, regPW, qrCodeImgUrl, new EnterGameListener() {
                            @Override
                            public void enterGame() {
                                GDAccountManager.this.loginListener = loginListener;
                                handleLoginSuccess(bean.getData(), regPW, LOGIN_TYPE_GD, true);
                                initUserConfig(Util.getToken(context));
                            }

                            @Override
                            public void cancel() {
                                Util.setUsername(context, regName);
                                Util.setPassword(context, ZipString.json2ZipString(regPW));
                                loginListener.onFailture(205, "取消登录");
                            }
                        });

                    } else {
                        GDAccountManager.this.loginListener = loginListener;
                        handleLoginSuccess(bean.getData(), regPW, LOGIN_TYPE_GD, true);
                        LogUtils.d("账号注册成功");
                        LogUtils.d("请求防沉迷配置");
                        initUserConfig(Util.getToken(context));
                    }
                    // This is tracked on every successful registration, including when the dialog
                    // is still open and the user may later cancel.
                    GDTrackActionManager.getInstance().trackAction(GDTrackAction.SUCCESS_OF_REGISTER_ACCOUNT, true);
                } else {
                    Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    // 今日头条注册上报
                    JrttEventUtils.setRegister("sqsdk", false);
                    // Here the server's own state code is reported, whereas a transport failure
                    // below always reports 203.
                    loginListener.onFailture(bean.getState(), bean.getMsg());
                    handleLoginFailedResponse(bean.getData());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // 今日头条注册上报
                JrttEventUtils.setRegister("sqsdk", false);
                loginListener.onFailture(203, "注册异常，请重试");
                ViewController.showToast(context, "注册异常，请重试");
            }
        }, true);
    }


    /**
     * 发送短信请求
     */
    public void sendRegMsg(final IAccountResultListener listener) {
        // Success yields a bundle with the send sign under "vsign", which a caller can pass to
        // queryMsgRegResult. The receive callback is left empty, and a send failure reports an
        // empty message.
        new MsgController(context).sendRegMsg(new MsgController.MsgSendCallback() {
            @Override
            public void sendSuccess(String sign) {
                Bundle bundle = new Bundle();
                bundle.putString("vsign", sign);
                listener.onSuccess(bundle);
            }

            @Override
            public void receiveSuccess(String verifySign) {

            }

            @Override
            public void sendFailed(int code) {
                listener.onFailture(code, "");
            }
        });
    }

    /**
     * 通过手机注册后，收到短信验证后回调查询用户注册结果
     */
    public void queryMsgRegResult(String sign, final IAccountResultListener loginListener) {
        this.loginListener = loginListener;
        requestManager.queryMsgRegResultRequest(sign, new GDAccountRequestManager.BaseRequestCallback() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                if (bean.isSuccess()) {
                    GDAccountManager.this.loginListener = loginListener;
                    // An empty, non-null password makes handleLoginSuccess save the returned
                    // uname. With the registration flag set, a "upwd" in the data replaces that
                    // empty password before it is stored.
                    handleLoginSuccess(bean.getData(), "", LOGIN_TYPE_GD, true);
                } else {
                    loginListener.onFailture(bean.getState(), bean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loginListener.onFailture(code, msg);
            }
        }, false);
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode(String phone, final IAccountResultListener listener) {
        requestManager.getVerifyCodeRequest(phone, new GDAccountRequestManager.BaseRequestCallback() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                if (bean.isSuccess()) {
                    ViewController.showToast(context, "请求已发送，请注意查收短信");
                    // Stores the current time in milliseconds at which the code was sent.
                    Util.setVerifyCodeLastTime(context, System.currentTimeMillis());
                    listener.onSuccess(new Bundle());
                } else {
                    ViewController.showToast(context, bean.getMsg());
                    listener.onFailture(bean.getState(), bean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ViewController.showToast(context, msg);
                listener.onFailture(code, msg);
            }
        }, true);
    }

    /**
     * 申请自动注册账号
     */
    public void autoAccount(final IAccountResultListener listener) {
        LogUtils.d("自动注册账号请求");
        // Only a successful response with autostate "1" reaches the listener. Any other state, a
        // rejected response, a transport failure or malformed JSON produces no callback, although
        // autostate is stored in both IConfig and Util whenever it is present.
        requestManager.autoAccountRequest(new GDAccountRequestManager.BaseRequestCallback() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                if (bean.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(bean.getData());
                        if (object.has("autostate")) {
                            IConfig.autoState = object.getString("autostate");
                            LogUtils.d("autostate: " + IConfig.autoState);
                            Util.setAutoState(context, IConfig.autoState);
                            if ("1".equals(object.getString("autostate"))) {
                                if (object.has("title")) {
                                    IConfig.autoTitle = object.getString("title");
                                }
                                if (object.has("msg")) {
                                    IConfig.autoMsg = object.getString("msg");
                                }
                                if (object.has("ssuccess")) {
                                    IConfig.autoSuccess = object.getString("ssuccess");
                                }
                                if (object.has("issave")) {
                                    IConfig.autoIssave = object.getString("issave");
                                    Util.setAutoIssave(context, object.getString("issave"));
                                }
                                // The uname and pwd keys are each optional. A missing key is
                                // neither cached nor put in the bundle, so the receiver's
                                // getString for it yields null.
                                Bundle bundle = new Bundle();
                                if (object.has("uname")) {
                                    String uName = object.getString("uname");
                                    Util.setAutoName(context, uName);
                                    bundle.putString("uname", uName);
                                }
                                if (object.has("pwd")) {
                                    String pwd = object.getString("pwd");
                                    Util.setAutoPassword(context, pwd);
                                    bundle.putString("pwd", pwd);
                                }
                                listener.onSuccess(bundle);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Tag 10 is used for auto-registration parse failures, and 11 for login
                        // parse failures in handleLoginSuccess.
                        BuglessAction.reportCatchException(e, bean.getData(), 10);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        }, false);

    }

    /**
     * 手机注册登录账号
     *
     * @param phone         手机号
     * @param verifyCode    验证码
     * @param loginListener 回调
     */
    public void phoneRegister(String phone, String verifyCode, final IAccountResultListener loginListener) {
        this.loginListener = loginListener;
        requestManager.phoneNumRegRequest(phone, verifyCode, new GDAccountRequestManager.BaseRequestCallback() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                if (bean.isSuccess()) {
                    //今日头条注册上报
                    JrttEventUtils.setRegister("mobile", true);
                    GDAccountManager.this.loginListener = loginListener;
                    // The registration flag is false, so any upwd in the data is ignored and the
                    // stored password becomes the zipped empty string.
                    handleLoginSuccess(bean.getData(), "", LOGIN_TYPE_GD, false);
                    GDTrackActionManager.getInstance().trackAction(GDTrackAction.SUCCESS_OF_REGISTER_ACCOUNT, true);
                } else {
                    JrttEventUtils.setRegister("mobile", false);
                    ViewController.showToast(context, bean.getMsg());
                    loginListener.onFailture(bean.getState(), bean.getMsg());
                    handleLoginFailedResponse(bean.getData());
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                JrttEventUtils.setRegister("mobile", false);
                ViewController.showToast(context, msg);
                loginListener.onFailture(code, msg);
            }
        }, true);
    }

    /**
     * 游戏防沉迷配置请求
     */
    public void initUserConfig(String token) {
        // Anti-addiction starts only for a successful response with non-empty data. Failures are
        // only logged, and no login result waits for this request.
        requestManager.userConfigRequest(token, new GDAccountRequestManager.BaseRequestCallback() {
            @Override
            public void onSuccess(BaseResponseBean bean) {
                LogUtils.d("防沉迷配置: " + bean.getData());
                if (bean.isSuccess()) {
                    String data = bean.getData();
                    if (!TextUtils.isEmpty(data)) {
                        AntiManager.getInstance().startAnti(context, data);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                LogUtils.d("请求防沉迷配置失败:code= " + code + ", msg=" + msg);
            }
        });
    }

    /**
     * 游戏登录成功后更新账号信息
     */
    final void handleLoginSuccess(String data, String password, String loginType, boolean isRegisterSuccess) {
        // A missing uname (when the password is non-null), uid, token or nurl, or data that is not
        // JSON, throws out of the try. The error is then reported and the listener is never
        // called. Example: with the registration flag set, data
        // {"uname":"a","upwd":"p","uid":"7","token":"t","nurl":"u"} stores "p" as the password and
        // reports userid "7".
        Bundle bundle = null;
        String betaJson = null;
        String nurl;
        try {
            JSONObject object = new JSONObject(data);
            if (isRegisterSuccess && object.has("upwd")) {
                password = object.getString("upwd");
            }
            // A null password skips storing the credentials and leaves username out of the bundle,
            // while uid, token and login type are still updated.
            if (password != null) {
                Util.setPassword(context, ZipString.json2ZipString(password));
                Util.setUsername(context, object.getString("uname"));
            }
            Util.setUserid(context, object.getString("uid"));
            Util.setToken(context, object.getString("token"));
            Util.setLoginType(context, loginType);
            nurl = object.getString("nurl");
            Util.setNurl(context, nurl);
            // isNull is true both for a missing beta key and for a JSON null, which leaves
            // betaJson null in the bundle.
            if (!object.isNull("beta")) {
                betaJson = object.getJSONObject("beta").toString();
            }
            GDTrackActionManager.getInstance().trackAction(GDTrackAction.SUCCESS_OF_SQ_LOGIN, true);
        } catch (Exception e) {
            e.printStackTrace();
            BuglessAction.reportCatchException(e, data, 11);
            return;
        }
        // This runs after the stores above because it reads username, password and alias back from
        // Util to save the account. Its own failures are logged and do not stop the success
        // callback.
        handleLoginConfig(data, password, loginType);
        if (loginListener != null) {
            bundle = new Bundle();
            // Values are read back from Util, so the bundle reflects what was just stored.
            bundle.putString("userid", Util.getUserid(context));
            if (password != null) {
                bundle.putString("username", Util.getUsername(context));
            }
            bundle.putString("token", Util.getToken(context));
            bundle.putString("nurl", nurl);
            bundle.putString("beta", betaJson);
            loginListener.onSuccess(bundle);
        }
    }

    /**
     * 游戏登录成功后的账号配置
     */
    private void handleLoginConfig(String data, String password, String loginType) {
        try {
            JSONObject object = new JSONObject(data);
            // optString yields an empty string for a missing key, so absent binding info clears
            // the stored phone and email.
            Util.setUserBindPhone(context, object.optString("bp"));
            Util.setUserBindEmail(context, object.optString("bm"));
            if (object.has("red")) {
                LoginInfoUtil.checkTimeToPopwindow(object.getString("red"), context.getApplicationContext());
            }
            if (object.has("window")) {
                LoginInfoUtil.checkUrlToPopwindow(object.getString("window"), context.getApplicationContext());
            }
            if (object.has("auth")) {
                LoginInfoUtil.checkPersonalName(object.getString("auth"), context.getApplicationContext());
            } else {
                PersonalUtil.setPersonalCode(context.getApplicationContext(), "");
                PersonalUtil.setPersonalUrl(context.getApplicationContext(), "");
                PersonalUtil.setPersonalDurl(context.getApplicationContext(), "");
                PersonalUtil.setPersonalPayCode(context.getApplicationContext(), "");
            }

            if (object.has("oauthinfo")) {
                String oauthinfo = object.getString("oauthinfo");
                LoginInfoUtil.setOauthNickName(oauthinfo, context);
                // The OAuth info is also stored as a WeChat token, but only for the "weixin" login
                // type.
                if ("weixin".equals(loginType)) {
                    LoginInfoUtil.setWeChatToken(oauthinfo, context);
                }
            }
            if (object.has("login_account")) {
                Util.setAccountAlias(context, object.getString("login_account"));
            }
            // Saves the account to file using the already zipped password from Util, together with
            // the alias that login_account may have just set.
            if (password != null) {
                // 保存账号
                UserInfo info = new UserInfo();
                info.setUname(Util.getUsername(context));
                info.setUpwd(Util.getPassword(context));
                info.setAlias(Util.getAccountAlias(context));
                AccountTools.setAccountToFile(context, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("解析登录配置信息失败。");
        }
    }

    /**
     * 进入服务条款页面
     */
    public void toClausePage() {
        AppUtils.toSQWebUrl(context, INewUrl.USER_AGREE, "服务条款");
    }

    final void handleLoginFailedResponse(String data) {
        LogUtils.d("handleLoginFailResponse");
        // Empty data means no extra handling. Otherwise openUrl must be present, because getString
        // throws for a missing key and the exception is only printed, so no dialog appears.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject datas = new JSONObject(data);
            String url = datas.getString("openUrl");
            if (!TextUtils.isEmpty(url)) {
                new LoginFailWebViewDialog(context, url).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These are the outcomes of the registration-success dialog: enterGame finishes the login, and
     * cancel aborts it.
     */
    public interface EnterGameListener {
        void enterGame();

        void cancel();
    }
}
