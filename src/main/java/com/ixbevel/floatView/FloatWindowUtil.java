package com.ixbevel.floatView;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述: 悬浮窗配置存储（是否开启截屏功能）
 */
public class FloatWindowUtil {
    private static final String SP_NAME = "gd_float_window";
    private static final String KEY_SCREENSHOT = "screenshot";

    public static boolean getScreenShot(Context context) {
        // Off until setScreenShot(true) has been stored.
        return getSp(context).getBoolean(KEY_SCREENSHOT, false);
    }

    public static void setScreenShot(Context context, boolean isShow) {
        // apply() writes to disk asynchronously, but reads see the new value at once.
        getSp(context).edit().putBoolean(KEY_SCREENSHOT, isShow).apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
