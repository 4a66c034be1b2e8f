package com.ixbevel.bean;

import android.content.Context;

import com.ixbevel.core.ResultListener;
import com.ixbevel.core.SdkPlatform;
import com.zensatix.common.track.GDTrackActionManager;

/**
 * SDK配置：创建SdkManager时初始化SDK的事件上报。
 */
public class SDKConfig {
    public SDKConfig(Context context, ResultListener listener) {
        // Tracking is tagged with SdkPlatform.sdkVersion as it stands when this constructor runs.
        GDTrackActionManager.getInstance().init(context, SdkPlatform.sdkVersion);
    }
}
