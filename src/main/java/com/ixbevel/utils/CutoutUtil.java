package com.ixbevel.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏（挖孔屏）判断，Android 9.0 起通过 DisplayCutout 获取
 */
public class CutoutUtil {

    public static boolean hasNotchScreen(Activity activity) {
        // This needs API 28 and a view attached to a window. Before attachment the insets are
        // null, so the result is false.
        return getDisplayCutout(activity) != null;
    }

    /**
     * 需要避让的刘海高度：有刘海时取状态栏高度与刘海安全区的较大值，否则为 0
     */
    public static int calCutStatusHeight(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        if (cutout == null) {
            return 0;
        }
        // The status bar height is the minimum, and the largest safe inset on any side wins. With
        // a status bar of 72 and a top inset of 96, the result is 96.
        int height = getStatusBarHeight(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            height = Math.max(height, Math.max(
                    Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                    Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight())));
        }
        return height;
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static DisplayCutout getDisplayCutout(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return null;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    private static int getStatusBarHeight(Activity activity) {
        // The framework dimen is looked up by name. The result is 0 when the dimen does not exist.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
