package com.zensatix.msdk.api.sdk;

import android.content.Context;

import com.qq.gdt.action.GDTAction;
import com.zensatix.common.util.LogUtils;
import com.zensatix.msdk.api.MultiSDKUtils;
import com.zensatix.msdk.utils.ZipString;

/**
 * 广点通行为上报：用配置中的游戏ID和appkey初始化 GDTAction，初始化成功后才上报
 */
public class GDTEventManager {
    private static GDTEventManager instance;
    private boolean isInit = false;

    /**
     * GDTAction starts in the constructor. Actions logged before its success callback are dropped.
     */
    private GDTEventManager(Context context) {
        String actionSetId = MultiSDKUtils.getGID(context);
        // The key is stored encoded in multiconfig and decoded just before use.
        String secretKey = ZipString.zipString2Json(MultiSDKUtils.getKey(context));
        GDTAction.init(context, actionSetId, secretKey, new GDTAction.a() {
            @Override
            public void a() {
                isInit = true;
            }

            @Override
            public void a(String errorMsg) {
                // isInit stays false. The singleton is never rebuilt, so every later action in
                // this process is dropped.
                LogUtils.e("GDTAction init failed: " + errorMsg);
            }
        });
    }

    /**
     * Only the first caller's context is used.
     */
    public static synchronized GDTEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new GDTEventManager(context);
        }
        return instance;
    }

    public boolean canLog() {
        return isInit;
    }

    public void logAction(String actionType) {
        // Dropped silently until init has succeeded.
        if (canLog()) {
            GDTAction.logAction(actionType);
        }
    }
}
