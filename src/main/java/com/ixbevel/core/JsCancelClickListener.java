/*
 * Cancel-button handler for a JavaScript dialog shown by the web chrome client; cancelling the
 * JsResult tells the page the dialog was dismissed, so a confirm() call returns false.
 */
package com.ixbevel.core;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 取消按钮点击行为逻辑
 * 作用：实现js弹窗的取消按钮的监听
 */
class JsCancelClickListener implements DialogInterface.OnClickListener {
    final SdkWebChromeClient client;
    final JsResult result;
    JsCancelClickListener(SdkWebChromeClient client, JsResult result){
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
