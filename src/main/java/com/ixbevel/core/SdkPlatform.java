/*
 * Acts as a process-wide facade for the SDK. A lazily created singleton holds the context, a
 * SdkManager that performs login, payment and account switching, and a RequestManager used for the
 * init request. init must run before login, pay, changeAccount or the listener setters, because
 * they all call through the SdkManager it creates. The init response is parsed into static fields
 * of IConfig and INewUrl, and the caller's ResultListener gets success, or failure with code 203.
 * Login and account switching wrap the caller's listener so they can set the static
 * isSQLoginSuccess flag and show the float view before forwarding, and logout clears that flag.
 */
package com.ixbevel.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixbevel.floatView.FloatWindowUtil;
import com.ixbevel.floatView.GDFloatViewManager;
import com.ixbevel.utils.AssetsUtils;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.bugless.core.CrashReporter;
import com.zensatix.common.dialog.CommonAlertDialog;
import com.zensatix.common.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPlatform implements IError, SdkInterface {
	public static final String sdkVersion = "5.0.0";

    public static boolean isLoad = true;
    public static boolean isSQLoginSuccess = false;
    /**
     * Empty array used only as the monitor for the double-checked creation in getInstance.
     */
    private static byte[] lock = new byte[0];
    private static SdkPlatform instance = null;
    /**
     * Created by init and null until then, so every method that delegates to it needs init to have
     * run first.
     */
    SdkManager wan;

    private RequestManager rManager;
    /**
     * Set true when a response with state 1 starts being parsed, and set back to false if that
     * parsing throws or the state is not 1.
     */
    boolean isInit = false;
    /**
     * Set true as soon as a successful response arrives and before any parsing, so it stays true
     * even when the data is rejected or malformed. A request error leaves it unchanged.
     */
    boolean isInitResponse = false;
    private View mView;
    private ViewGroup mDecorView;

    Context context;

    private SdkPlatform() {
    }

    /**
     * Checks null outside the lock, then again inside it, so two threads that both pass the first
     * check still create only one instance.
     */
    public static SdkPlatform getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SdkPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * The context is always stored here. The static SdkManager.sqContext is updated only if init
     * has already created the manager, so a call made before init does not reach it.
     */
    public void setContext(Context context) {
        this.context = context;
        System.out.println("--SQ setContext--");
        if (wan != null) {
            SdkManager.sqContext = context;
        }
    }

    /**
     * SDK初始化
     */
    @Override
    public void init(Context context, String productKey, final ResultListener listener) {
        this.context = context;
        wan = new SdkManager(this.context, productKey, listener);
        rManager = new RequestManager(this.context);
        // The screenshot setting comes from local assets, so it is applied before the network
        // request and does not depend on it.
        initScreenShotConfig();
        rManager.initRequst(new RequestCallBack() {

            @Override
            public void onRequestSuccess(String data) {
                try {
                    // Marked before parsing, so a response that later throws still counts as
                    // received.
                    isInitResponse = true;
                    JSONObject obj = new JSONObject(data);
                    int state = obj.getInt("state");
                    // Any state other than 1 goes to the else branch, which reports the server's
                    // msg with code 203.
                    if (state == 1) {
                        isInit = true;
                        // "data" is itself a JSON string and is parsed a second time. Inside it,
                        // "u" holds the URL map and "c" the config, and both are required. "d" is
                        // optional and gives an empty string when absent.
                        String sData = obj.getString("data");
                        JSONObject dataObj = new JSONObject(sData);
                        String sUrls = dataObj.getString("u");
                        String sConfig = dataObj.getString("c");
                        String sConfigExtra = dataObj.optString("d");
                        // The extra customer config is passed on before "c" is parsed, so it is
                        // applied even if a required key later turns out to be missing.
                        GDFloatViewManager.getInstance().parseCustomerConfig(sConfigExtra);
                        JSONObject configObj = new JSONObject(sConfig);
                        // URL overrides are applied before the config fields. If a later read
                        // throws, the URLs and any IConfig fields already assigned keep their new
                        // values, while the listener receives a failure.
                        checkUrlNeedUpdate(sUrls);
                        // The oauth block is optional, but when it is present both of its entries
                        // are required, or the parse fails.
                        if (configObj.has("oauth")) {
                            String wx = configObj.getJSONObject("oauth").getString("weixin");
                            String qq = configObj.getJSONObject("oauth").getString("qq");
                            com.ixbevel.core.IConfig.isShowWxBt = wx;
                            com.ixbevel.core.IConfig.isShowQqBt = qq;
                        }
                        // From here on, the gg and dl objects and the wtip, stip, bptip, gn, smst,
                        // aid and brand strings are all required. A missing one throws and ends
                        // init as a failure.
                        String ggTip = configObj.getJSONObject("gg").getString("n");
                        String notice_url = configObj.getJSONObject("gg").getString("u");
                        com.ixbevel.core.IConfig.tips_notice = ggTip;
                        com.ixbevel.core.IConfig.notice_url = notice_url;
                        String dlTip = configObj.getJSONObject("dl").getString("n");
                        String downinfo_url = configObj.getJSONObject("dl").getString("u");
                        String packageName = configObj.getJSONObject("dl").getString("dpgn");
                        com.ixbevel.core.IConfig.tips_downinfo = dlTip;
                        com.ixbevel.core.IConfig.downinfo_url = downinfo_url;
                        com.ixbevel.core.IConfig.packageName = packageName;
                        String wtTip = configObj.getString("wtip");
                        String safeTip = configObj.getString("stip");
                        String bind_phone = configObj.getString("bptip");
                        String gameName = configObj.getString("gn");
                        com.ixbevel.core.IConfig.tips_wallet = wtTip;
                        com.ixbevel.core.IConfig.tips_safecenter = safeTip;
                        com.ixbevel.core.IConfig.tips_bind_phone = bind_phone;
                        com.ixbevel.core.IConfig.gameName = gameName;
                        com.ixbevel.core.IConfig.smst = configObj.getString("smst");
                        com.ixbevel.core.IConfig.aid = configObj.getString("aid");
                        com.ixbevel.core.IConfig.brand = configObj.getString("brand");

                        // 退出图标
                        if (configObj.has("tt")) {
                            boolean hasExitImg = configObj.getJSONObject("tt").has("img");
                            boolean hasExitUrl = configObj.getJSONObject("tt").has("u");
                            boolean hasExitDpgn = configObj.getJSONObject("tt").has("dpgn");
                            String exitImg = "";
                            String exitUrl = "";
                            String exitDpgn = "";
                            // All three of img, u and dpgn must be present. With only some of
                            // them, all three fields are set to empty strings, so a tt holding
                            // just an img still clears exitImgPath. If tt itself is absent, the
                            // previous values are left untouched.
                            if (hasExitImg
                                    && hasExitUrl
                                    && hasExitDpgn) {
                                exitImg = configObj.getJSONObject("tt").getString("img");
                                exitUrl = configObj.getJSONObject("tt").getString("u");
                                exitDpgn = configObj.getJSONObject("tt").getString("dpgn");
                            } else {
                                System.out.println("初始化传入的tt参数为空");
                            }
                            com.ixbevel.core.IConfig.exitImgPath = exitImg;
                            com.ixbevel.core.IConfig.exitUrl = exitUrl;
                            com.ixbevel.core.IConfig.exitDpgn = exitDpgn;
                        }
                        // 极简版本
                        if (configObj.has("scode")) {
                            String code = configObj.getString("scode");
                            // Only the exact string "1" turns on reduced-function mode. Any other
                            // value, or a missing scode key, stores false, so each successful init
                            // overwrites the earlier setting.
                            if (!TextUtils.isEmpty(code) && "1".equals(code)) {
                                Util.setIsLessFunctionSDK(SdkPlatform.this.context, true);
                            } else {
                                Util.setIsLessFunctionSDK(SdkPlatform.this.context, false);
                            }
                        } else {
                            Util.setIsLessFunctionSDK(SdkPlatform.this.context, false);
                        }
                        if (dataObj.has("t")) {
                            // "t" is also a nested JSON string. Only its connkf entry is used, and
                            // the stored customer content stays unchanged when that entry is
                            // absent.
                            JSONObject objTip = new JSONObject(dataObj.optString("t"));
                            if (objTip.has("connkf")) {
                                String customerContent = objTip.optString("connkf");
                                Util.setCustomerContent(SdkPlatform.this.context, customerContent);
                            }
                        }
                        // Success carries an empty Bundle, so callers read the parsed values from
                        // IConfig and INewUrl rather than from the callback.
                        Bundle bundle = new Bundle();
                        listener.onSuccess(bundle);
                    } else {
                        String msg = obj.getString("msg");
                        isInit = false;
                        listener.onFailture(203, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as a missing required key, is reported along with the
                    // raw response. The caller sees it as code 203 with a generic message.
                    CrashReporter.getInstance().reportException(e, "s层初始化解析过程-异常", data, 5);
                    listener.onFailture(203, "数据异常，初始化失败");
                    isInit = false;
                }
            }

            @Override
            public void onRequestError(String msg) {
                // Transport errors use the same code 203 as rejected or malformed data, so callers
                // cannot tell them apart by code. isInit is not touched here.
                listener.onFailture(203, msg);
            }
        }, false);
    }

    /**
     * 初始化截屏配置
     */
    private void initScreenShotConfig() {
        LogUtils.i("初始化initScreenShotConfig");
        // Reads the multiconfig properties from assets. If they cannot be read,
        // FloatWindowUtil.setScreenShot is not called at all.
        Properties properties = AssetsUtils.readProperties(context, "multiconfig");
        if (null != properties) {
            String isShownCreenShot = properties.getProperty("isShowScreenshot");
            // Only the exact value "1" enables screenshots; "0", "true" or a missing key all
            // disable them.
            if (!TextUtils.isEmpty(isShownCreenShot) && TextUtils.equals("1", isShownCreenShot)) {
                LogUtils.i("ScreenShotConfig is true");
                FloatWindowUtil.setScreenShot(context, true);
            } else {
                LogUtils.i("ScreenShotConfig is false");
                FloatWindowUtil.setScreenShot(context, false);
            }
        }
    }

    /**
     * 更新URL
     *
     * @param json String
     */
    final void checkUrlNeedUpdate(String json) throws JSONException {
        LogUtils.e("checkUrlNeedUpdate");
        LogUtils.e(json);
        JSONObject obj = new JSONObject(json);
        // Walks the keys of INewUrl.urls rather than the keys in the response, so a URL whose key
        // is not in that map is ignored.
        Iterator<String> keys = INewUrl.urls.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key that is absent or null in the response leaves the current URL in place. For
            // example, a response of {"login":"x"} changes only INewUrl.LOGIN, provided urls
            // contains "login".
            if (!obj.isNull(key)) {
                // getString also turns a number or boolean into its string form, so a non-string
                // value is stored as text instead of failing.
                String url = obj.getString(key);
                // Each key is tested against every literal in turn. A map key that matches none of
                // them is read but assigns nothing.
                if ("login".equals(key))
                    INewUrl.LOGIN = url;

                if ("reg".equals(key))
                    INewUrl.REG = url;

                if ("freg".equals(key))
                    INewUrl.REG_FAST = url;

                if ("pay".equals(key))
                    INewUrl.PAY = url;

                if ("imsg".equals(key))
                    INewUrl.IMSG = url;

                if ("gwi".equals(key))
                    INewUrl.GWI = url;

                if ("art".equals(key))
                    INewUrl.ART = url;
                if ("card".equals(key))
                    INewUrl.CARD = url;
                if ("gcard".equals(key))
                    INewUrl.GCARD = url;
                if ("push".equals(key))
                    INewUrl.PUSH = url;
                if ("gwa".equals(key))
                    INewUrl.GWA = url;
                if ("kf".equals(key))
                    INewUrl.KEFU = url;
                if ("osl".equals(key))
                    INewUrl.OSL = url;
                if ("icard".equals(key))
                    INewUrl.ICARD = url;
                if ("bbs".equals(key))
                    INewUrl.BBS = url;
                if ("shop".equals(key))
                    INewUrl.SHOP = url;
                if ("iwt".equals(key))
                    INewUrl.IWT = url;

                if ("spro".equals(key))
                    INewUrl.SPRO = url;

                if ("cpwd".equals(key))
                    INewUrl.CPWD = url;

                if ("pfp".equals(key))
                    INewUrl.PFP = url;

                if ("mfp".equals(key))
                    INewUrl.MFP = url;

                if ("spv".equals(key))
                    INewUrl.SPV = url;

                if ("bp".equals(key))
                    INewUrl.BP = url;

                if ("icard".equals(key))
                    INewUrl.ICARD = url;

                if ("bm".equals(key))
                    INewUrl.BM = url;
                if ("mscode".equals(key))
                    INewUrl.MSCODE = url;

                if ("mreg".equals(key))
                    INewUrl.MREG = url;
                if ("mreg_res".equals(key))
                    INewUrl.MREG_RES = url;
                if ("uagree".equals(key))
                    INewUrl.USER_AGREE = url;
                if ("resetPwd".equals(key))
                    INewUrl.FORGET_PWD = url;
            }
        }
    }

    /**
     * 登录
     */
    @Override
    public void login(Context context, final ResultListener listener) {
        // Wraps the caller's listener so that the login flag and the float view are set before the
        // game hears of success.
        wan.login(new ResultListener() {

            @Override
            public void onSuccess(Bundle bundle) {
                Log.e("ZXX", bundle.toString());
                isSQLoginSuccess = true;
                // Uses the context passed to login, not the one stored on this object.
                wan.loginSuccessFloat(context);
                listener.onSuccess(bundle);
            }

            @Override
            public void onFailture(int code, String msg) {
                // Failures pass through unchanged and leave isSQLoginSuccess as it was.
                listener.onFailture(code, msg);
            }
        });

    }

    /**
     * This hook and the two below do nothing; nothing in this class depends on them being called.
     */
    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    public void onPause() {
    }


    /**
     * 退出游戏
     */
    @Override
    public void logout(final Context context, final ResultListener listener) {
        // The flag is cleared and the listener called only when the positive button is pressed.
        // Choosing the negative button never calls the listener at all.
        new CommonAlertDialog.Builder(context).setTitle("您确定退出游戏吗？")
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        isSQLoginSuccess = false;
                        listener.onSuccess(new Bundle());
                    }
                }).setNegativeButton("取消", null).show();
    }

    public void pay(Context context, String srvName, String roleName, String divisionName,
                    String specialProductID, String specialProductName,
                    String specialProductDesc, String customInfo, int roleLevel,
                    float cashAmount, int coinProportion, String selectedPayType,
                    ResultListener listener) {
        // Passes every argument straight through to SdkManager.pay without checking any of them.
        wan.pay(context, srvName, roleName, divisionName, specialProductID,
                specialProductName, specialProductDesc, customInfo, roleLevel, cashAmount,
                coinProportion, selectedPayType, listener);
    }

    /**
     * @param context Activity
     */
    public void payWeb(Context context) {
        // A missing or empty stored token stops here with a toast, so outPay is only reached when
        // a token is present.
        if (Util.getToken(context) == null || "".equals(Util.getToken(context))) {
            ViewController.showToast(context, "您的身份认证token已过期，请重新登录");
            return;
        }
        // Calls outPay with fixed empty strings, fixed numbers and a null listener, so no result
        // comes back to the caller.
        wan.outPay(context, "", "", "", "", "", "", "", 0, 0, 10, "", 1, 1, null);
    }
    /**
     *  @param context Activity
     *  @param specialProductID String
     *  @param specialProductName String
     *  @param cashAmount float
     *  @param listener ResultListener
     */
    @Override
    public void pay(Context context, String roleId, String specialProductID,
                    String specialProductName, float cashAmount, String selectedPayType,
                    ResultListener listener) {
        // Fills the full pay signature: roleId goes into the srvName position, the other text
        // fields are empty strings, and roleLevel and coinProportion are 0.
        this.pay(context, roleId, "", "", specialProductID, specialProductName, "", "", 0,
                cashAmount, 0, selectedPayType, listener);
    }

    /**
     * Ignores the given map; no role data is stored or sent.
     */
    @Override
    public void submitRoleInfo(HashMap<String, String> params) {
    }

    public void setSQFolatStatus(boolean b) {
        // Writes a static field of SdkManager, so the value is shared by all SdkManager instances
        // and survives a new init.
        SdkManager.sqFloatStatus = b;
    }

    public void setDialogIsshow(boolean b) {
        SdkManager.sqDialogStatus = b;
    }


    /**
     * Like the other delegating setters, this calls through wan and needs init to have run.
     */
    public void showLoginView(ResultListener listener) {wan.showSQLoginView(listener);}

    @Override
    public void setSwitchAccountListener(ResultListener listener) {
        wan.setSwitchAccountListener(listener);
    }

    public void setBackToGameLoginListener(ResultListener listener) {
        wan.setBackToGameLoginListener(listener);
    }

    public void setScreenshotListener(ScreenshotListener listener) {wan.setScreenshotListener(listener);}
    /**
     * @param context context
     */
    @Override
    public void changeAccount(Context context, final ResultListener listener) {

        wan.changeAccount(new ResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Wraps the listener the same way as login: the flag is set and the float view
                // shown before the caller's onSuccess runs.
                isSQLoginSuccess = true;
                wan.loginSuccessFloat(context);
                listener.onSuccess(bundle);
            }

            @Override
            public void onFailture(int i, String s) {
                listener.onFailture(i,s);
            }
        });
    }

}
