package com.zensatix.msdk.utils;

import android.content.Context;

import com.ixbevel.utils.ViewController;

/**
 * 渠道层的提示，与 SDK 层的 ViewController 相同
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        // Forwards unchanged, so it behaves exactly like the SDK layer's toast.
        ViewController.showToast(context, msg);
    }
}
