/*
 * Key listener for a dialog that consumes every key event, back included, so keys can neither
 * close nor drive the dialog.
 */
package com.ixbevel.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按键拦截
 * 作用：拦截弹窗的所有按键事件
 */
class BackKeyBlockListener implements DialogInterface.OnKeyListener {
    final SdkWebChromeClient client;

    BackKeyBlockListener(SdkWebChromeClient client){
        this.client = client;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks each event as handled.
        return true;
    }
}
