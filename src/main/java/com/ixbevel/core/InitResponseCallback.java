/*
 * Parses the SDK init reply. On state 1 it fills the static IConfig fields, applies the float view
 * config, checks the url, stores the reduced-function flag and customer-service text, and reports
 * success. The reply's "data" is itself a JSON string holding "u", a config JSON string "c", and
 * optional "d" and "t". Any other state reports code 203 with the server's msg. A parse exception
 * or missing required key reports 203 with a fixed message.
 */
package com.ixbevel.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixbevel.floatView.GDFloatViewManager;
import com.ixbevel.utils.Util;

import org.json.JSONObject;

/**
 * SDK初始化请求结果回调类
 */
class InitResponseCallback implements RequestCallBack {

    final SdkPlatform platform;
    final ResultListener listener;

    InitResponseCallback(SdkPlatform platform, ResultListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void onRequestSuccess(String json) {
        try {
            // 标识为已经有接口返回
            platform.isInitResponse = true;

            JSONObject jsonObject = new JSONObject(json);
            // getInt throws when "state" is absent or not numeric, which lands in the catch and
            // fails init with 203.
            int stateCode = jsonObject.getInt("state");
            if (stateCode == 1) {
                // 初始化成功
                platform.isInit = true;
                String dataStr = jsonObject.getString("data");
                JSONObject dataJson = new JSONObject(dataStr);
                String url = dataJson.getString("u");
                String configStr = dataJson.getString("c");
                // optString yields an empty string when "d" is missing, unlike the getString calls
                // for "u" and "c", which throw.
                String dsp = dataJson.optString("d");

                // 解析浮窗自定义配置
                GDFloatViewManager.getInstance().parseCustomerConfig(dsp);

                JSONObject configJson = new JSONObject(configStr);
                platform.checkUrlNeedUpdate(url);

                // The "oauth" key is optional, but once present both "weixin" and "qq" are
                // required. When it is absent the two IConfig fields keep their previous values.
                if (configJson.has("oauth")) {
                    String isShowWxBt = configJson.getJSONObject("oauth").getString("weixin");
                    String isShowQqBt = configJson.getJSONObject("oauth").getString("qq");

                    IConfig.isShowWxBt = isShowWxBt;
                    IConfig.isShowQqBt = isShowQqBt;
                }

                // 获取公告配置信息
                String tipsNotice = configJson.getJSONObject("gg").getString("n");
                String noticeUrl = configJson.getJSONObject("gg").getString("u");
                IConfig.tips_notice = tipsNotice;
                IConfig.notice_url = noticeUrl;
                // 获取更新下载信息
                String tipsDownInfo = configJson.getJSONObject("dl").getString("n");
                String downInfoUrl = configJson.getJSONObject("dl").getString("u");
                String downDpgn = configJson.getJSONObject("dl").getString("dpgn");
                IConfig.tips_downinfo = tipsDownInfo;
                IConfig.downinfo_url = downInfoUrl;
                IConfig.packageName = downDpgn;

                String tipsWallet = configJson.getString("wtip");
                String tipsSafeCenter = configJson.getString("stip");
                String tipsBindPhone = configJson.getString("bptip");
                String gameName = configJson.getString("gn");

                IConfig.tips_wallet = tipsWallet;
                IConfig.tips_safecenter = tipsSafeCenter;
                IConfig.tips_bind_phone = tipsBindPhone;
                IConfig.gameName = gameName;

                IConfig.smst = configJson.getString("smst");
                IConfig.aid = configJson.getString("aid");

                IConfig.brand = configJson.getString("brand");

                // An absent "tt" leaves the exit fields untouched. A present "tt" that lacks any
                // one of img, u or dpgn sets all three to empty strings.
                if (configJson.has("tt")) {
                    String exitImgPath = "";
                    String exitUrl = "";
                    String exitDpgn = "";
                    boolean hasPic = configJson.getJSONObject("tt").has("img");
                    boolean hasUrl = configJson.getJSONObject("tt").has("u");
                    boolean hasDpgn = configJson.getJSONObject("tt").has("dpgn");

                    if (hasPic && hasUrl && hasDpgn) {
                        exitImgPath = configJson.getJSONObject("tt").getString("img");
                        exitUrl = configJson.getJSONObject("tt").getString("u");
                        exitDpgn = configJson.getJSONObject("tt").getString("dpgn");
                    } else {
                        System.out.println("初始化传入的tt参数为空");
                    }
                    IConfig.exitImgPath = exitImgPath;
                    IConfig.exitUrl = exitUrl;
                    IConfig.exitDpgn = exitDpgn;
                }

                // Only the exact string "1" enables the reduced-function mode. An absent key, an
                // empty string or any other value stores false, so the flag is written on every
                // parse that gets this far.
                if (configJson.has("scode")) {
                    String scode = configJson.getString("scode");
                    if (!TextUtils.isEmpty(scode) && "1".equals(scode)) {
                        Util.setIsLessFunctionSDK(platform.context, true);
                    } else {
                        Util.setIsLessFunctionSDK(platform.context, false);
                    }
                } else {
                    Util.setIsLessFunctionSDK(platform.context, false);
                }

                // "t" holds another JSON string; the customer-service text is stored only when it
                // has a "connkf" key.
                if (dataJson.has("t")) {
                    String t = dataJson.optString("t");
                    JSONObject tipJson = new JSONObject(t);
                    if (tipJson.has("connkf")) {
                        String customer = tipJson.optString("connkf");
                        Util.setCustomerContent(platform.context, customer);
                    }
                }

                // Success carries an empty bundle; the parsed values reach the rest of the SDK
                // through IConfig, Util and the platform, not through the bundle.
                Bundle bundle = new Bundle();
                listener.onSuccess(bundle);
            } else {
                String message = jsonObject.getString("msg");
                platform.isInit = false;

                // The same code 203 is used for a server rejection, a parse failure and a request
                // error.
                listener.onFailture(203, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The raw reply is attached to the report so the failing payload can be inspected.
            com.zensatix.bugless.core.CrashReporter.getInstance().reportException(e, "s层初始化解析过程-异常", json, 5);

            listener.onFailture(203, "数据异常，初始化失败");
            // isInit may already have been set true before the exception, so it is cleared here.
            platform.isInit = false;
        }
    }

    @Override
    public void onRequestError(String errorJson) {
        // A request error also fails init with 203 but leaves isInit and isInitResponse unchanged.
        listener.onFailture(203, errorJson);
    }
}
