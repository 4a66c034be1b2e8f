package com.ixbevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixbevel.core.SdkManager;
import com.zensatix.common.util.LogUtils;
import com.zensatix.msdk.views.LotteryDialog;
import com.zensatix.msdk.views.PersonalDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回的附加信息：红点(red)、活动弹窗(window)、实名认证(auth)、第三方登录信息(oauthinfo)
 */
public class LoginInfoUtil {

    private static final String PREFS = "gd_login_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 保存红点信息及收到的时间，供之后按时间弹出
     */
    public static void checkTimeToPopwindow(String red, Context context) {
        LogUtils.d("red: " + red);
        // red_time records when this was saved, not when the server sent it. apply() writes to
        // disk asynchronously.
        prefs(context).edit()
                .putString("red", red)
                .putLong("red_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * 登录后用LotteryDialog弹出活动页面，地址为空则不弹
     */
    public static void checkUrlToPopwindow(String url, Context context) {
        LogUtils.d("window: " + url);
        // An empty url means no popup.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = getActivity(context);
        // A finishing Activity cannot host a new dialog, so the popup is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LotteryDialog dialog = new LotteryDialog(activity);
        dialog.setUrl(url);
        dialog.show();
    }

    /**
     * 保存实名认证信息；登录认证码为1(可跳过)或2(强制)时弹出实名认证页（地址为空时由弹窗提示并关闭）
     *
     * @param auth {"code":"2","url":"认证页","durl":"支付时认证页","paycode":"2"}
     */
    public static void checkPersonalName(String auth, Context context) {
        LogUtils.d("auth: " + auth);
        String code, url;
        try {
            // Unparseable auth is logged and returns early, so nothing is stored and no dialog is
            // shown.
            JSONObject object = new JSONObject(auth);
            code = object.optString("code");
            url = object.optString("url");
            // All four values are stored before the code check, so code 0 still overwrites the
            // earlier values.
            PersonalUtil.setPersonalCode(context, code);
            PersonalUtil.setPersonalUrl(context, url);
            PersonalUtil.setPersonalDurl(context, object.optString("durl"));
            PersonalUtil.setPersonalPayCode(context, object.optString("paycode"));
        } catch (JSONException e) {
            LogUtils.e("实名认证信息解析失败", e);
            return;
        }
        // Only "1" and "2" show the dialog. Any other code, including an empty one, stops here.
        if (!("1".equals(code) || "2".equals(code))) {
            return;
        }
        Activity activity = getActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 新登录的账号尚未在本次认证
        PersonalUtil.setPersonalIsband(context, false);
        PersonalDialog dialog = new PersonalDialog(activity);
        // 强制认证时返回键不能关闭
        dialog.setCancelable(!"2".equals(code));
        dialog.setUrl(url);
        dialog.show();
    }

    public static void setOauthNickName(String oauthinfo, Context context) {
        prefs(context).edit().putString("oauth_nickname", oauthinfo).apply();
    }

    public static void setWeChatToken(String oauthinfo, Context context) {
        prefs(context).edit().putString("wechat_token", oauthinfo).apply();
    }

    /**
     * 弹窗需要Activity：调用方可能传入ApplicationContext，此时用SDK当前的Activity
     */
    private static Activity getActivity(Context context) {
        // The passed context is preferred. SdkManager.sqContext is used only when it is an
        // Activity.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (SdkManager.sqContext instanceof Activity) {
            return (Activity) SdkManager.sqContext;
        }
        LogUtils.e("没有可用于弹窗的Activity");
        return null;
    }
}
