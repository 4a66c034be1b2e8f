/*
 * Builds and sends one analytics event per trackAction call: it gathers device, app and optional
 * user fields into a string map, signs the map with the app key and posts it through the
 * IxbeVelHttpUtil singleton, only logging the reply. init must run before any event, because it
 * stores the application context and SDK version that every request reads. Without it, trackAction
 * logs a hint and sends nothing. getInstance creates the single manager on first use and returns
 * it afterwards.
 */
package com.zensatix.common.track;

import android.content.Context;
import android.os.Build;

import com.zensatix.common.dev.DevLogicHelper;
import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.IxbeVelHttpUtil;
import com.zensatix.common.util.LogUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class GDTrackActionManager {

    private static final String TRACK_URL = "https://track.sdkvendor.example/api/event/";

    private String mSdkVersion; // sdk的版本号
    private Context mContext;

    private static GDTrackActionManager sInstance;

    private GDTrackActionManager() {

    }

    public static GDTrackActionManager getInstance() {
        if (sInstance == null) {
            sInstance = new GDTrackActionManager();
        }
        return sInstance;
    }

    static String TAG = "sdk-GDTrackActionManager";

    public void init(Context context, String sdkVersion) {
        // Only the application context is kept, so an Activity passed in is not held for the
        // singleton's whole lifetime.
        mContext = context.getApplicationContext();
        mSdkVersion = sdkVersion;
    }

    public void trackAction(GDTrackAction action ) {
        trackAction( action, false );
    }

    /**
     * With loginFlag false, the overload above this one sends the event without the uid and uname
     * fields.
     */
    public void trackAction(GDTrackAction action, boolean loginFlag ) {

        //验证参数
        if (mContext == null) {
            LogUtils.d(TAG, "please call init first!");
            return;
        }

        if (action == null) {
            LogUtils.d(TAG, "the track action is null");
            return;
        }

        LogUtils.d(TAG, "sq trackAction event:" + action.toString());

        HashMap<String, String> params = new HashMap<>();
        params.put("event", action.getEvent()); // 事件唯一标识
        params.put("appid", "sdk");
        // The session id is the lowercased MD5 of the device ID joined to a timestamp of the
        // current date, so it is derived fresh for each event rather than stored.
        params.put("session_id", GDTrackUtil.Md5(DevLogicHelper.getDevID(mContext) + GDTrackUtil.getSecondTimestamp(new Date())).toLowerCase());
        params.put("cdate", GDTrackUtil.getNow());
        params.put("dev", DevLogicHelper.getDevID(mContext));
        params.put("pid", GDTrackUtil.getPaternerID(mContext));
        params.put("gid", GDTrackUtil.getGameID(mContext));
        params.put("refer", GDTrackUtil.getRefer(mContext));
        params.put("sversion", mSdkVersion);
        params.put("version", GDTrackUtil.getVersionCode(mContext) + "");
        params.put("mac", GDTrackUtil.getDevMac(mContext));
        params.put("imei", GDTrackUtil.getDevImei(mContext));
        params.put("wpi",  GDTrackUtil.getWpixels(mContext)+"");
        params.put("hpi", GDTrackUtil.getHpixels(mContext)+"");
        params.put("mode", Build.MODEL);
        params.put("os", "1");
        params.put("over", Build.VERSION.RELEASE);
        params.put("brand", Build.MANUFACTURER);
        params.put("dpgn", mContext.getPackageName());
        params.put("nwk", GDTrackUtil.getNetworkType(mContext));

        // User fields are only added when loginFlag is true, so only then are they covered by the
        // signature.
        if ( loginFlag ) {
            params.put("uid", GDTrackUtil.getUserid(mContext));
            params.put("uname", GDTrackUtil.getUsername(mContext));
        }

        // Signing has to come after every other field is in the map, so the signature covers all
        // of them; sign itself is added afterwards. If getSignature throws IOException, the event
        // is still posted, with an empty sign.
        String sign = "";
        try {
            //签名加密
            sign = GDTrackUtil.getSignature(params, GDTrackUtil.getAppKey(mContext));
        } catch (IOException e) {
            e.printStackTrace();
        }

        params.put("sign", sign);
        LogUtils.d(TAG, "request content: " + params.toString());

        // The callback only logs, so a failed event is neither retried here nor reported to the
        // caller. Track URLs skip IxbeVelHttpUtil's IP fallback.
        IxbeVelHttpUtil.getInstance(mContext).post(TRACK_URL, params, new GDRequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                LogUtils.d(TAG, "event:" + action.toString() + "\t" + result);
            }

            @Override
            public void onRequestError(String error) {
                LogUtils.d(TAG, "event:" + action.toString() + "\t" + error);
            }
        });
    }
}
