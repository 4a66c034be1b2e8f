package com.ixbevel.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示
 */
public class ViewController {

    /**
     * Always LENGTH_SHORT. Toast.makeText needs a thread with a Looper, normally the main thread.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
