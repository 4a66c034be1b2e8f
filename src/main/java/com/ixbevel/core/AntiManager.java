package com.ixbevel.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixbevel.utils.AlarmUtil;
import com.ixbevel.utils.TimeUtils;
import com.zensatix.common.util.LogUtils;

import org.json.JSONObject;

public class AntiManager {
    /**
     * AntiManager实例
     */
    private static AntiManager sInstance;

    public static AntiManager getInstance() {

        if (sInstance == null) {
            sInstance = new AntiManager();
        }
        return sInstance;
    }

    private AntiManager() {

    }

    /**
     * 防沉迷提示开启时启动闹钟
     *
     * @param dataJson 防沉迷数据json字符串
     */
    public void startAnti(Context context, String dataJson) {

        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONObject antiAddictiion = new JSONObject(dataJson).optJSONObject("anti_addiction");
                if (antiAddictiion != null) {
                    LogUtils.d("antiAddictiion != null" + antiAddictiion.toString());
                    int state = Integer.valueOf(antiAddictiion.has("state") ? antiAddictiion.getString("state") : "0");
                    LogUtils.d("state: " + state);
                    if (state != 0) {
                        LogUtils.d("防沉迷提示状态为开");
                        String ejectionTime = antiAddictiion.has("ejection_time") ? antiAddictiion.getString("ejection_time") : ""; // 多久后首次弹窗提示（单位小时）
                        String exitTime = antiAddictiion.has("exit_time") ? antiAddictiion.getString("exit_time") : ""; // 弹窗显示时长（单位分钟）
                        String tipMessage = antiAddictiion.has("message") ? antiAddictiion.getString("message") : ""; // 弹窗提示信息
                        String link = antiAddictiion.has("link") ? antiAddictiion.getString("link") : "";
                        String intervalTime = antiAddictiion.has("interval_time") ? antiAddictiion.getString("interval_time") : ""; // 循环弹窗间隔时间
                        int forceType = antiAddictiion.has("force_type") ? antiAddictiion.getInt("force_type") : 2;
                        LogUtils.d(ejectionTime + "小时之后显示");
                        LogUtils.d("显示" + exitTime + "分钟");
                        LogUtils.d("显示信息：" + tipMessage);

                        Intent antiKeepAliveIntent = new Intent();
                        antiKeepAliveIntent.setAction("com.game.tip.alarm");
                        if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(intervalTime) && !TextUtils.isEmpty(ejectionTime)) {
                            int delayTime = Integer.valueOf(ejectionTime);
                            int loopTime = Integer.valueOf(intervalTime);
                            antiKeepAliveIntent.putExtra("url", link);
                            antiKeepAliveIntent.putExtra("intervalTime", loopTime);
                            antiKeepAliveIntent.putExtra("forceType", forceType + "");
                            AlarmUtil.setAlarm(context, delayTime * TimeUtils.HOUR, 1001, antiKeepAliveIntent);
                        } else if (!TextUtils.isEmpty(ejectionTime) && !TextUtils.isEmpty(exitTime) && !TextUtils.isEmpty(tipMessage)) {
                            int delayTime = Integer.valueOf(ejectionTime);
                            int showTime = Integer.valueOf(exitTime);
                            antiKeepAliveIntent.putExtra("tips", tipMessage);
                            antiKeepAliveIntent.putExtra("showTime", showTime * TimeUtils.MINUTE);
                            LogUtils.d("启动闹钟");
                            AlarmUtil.setAlarm(context, delayTime * TimeUtils.HOUR, 1001, antiKeepAliveIntent);
                        }
                    } else {
                        LogUtils.d("防沉迷配置未刷新");
                    }
                } else {
                    AlarmUtil.cancelAlarm(context, "com.game.tip.alarm", 1001);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.d("防沉迷配置未刷新");
        }
    }

}
