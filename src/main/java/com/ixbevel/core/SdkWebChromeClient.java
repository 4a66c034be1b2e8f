/*
 * Replaces the WebView's default JavaScript alert, confirm and prompt dialogs with native
 * AlertDialogs, and forwards page-load progress to the PayWaitCallback given at construction. Each
 * dialog handler returns true to claim the event. Each also attaches a key listener that consumes
 * every key, back included, so the dialogs close only through their buttons or other cancel paths.
 * The remaining overrides only call the superclass.
 */
package com.ixbevel.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixbevel.views.PayWebDialog;

public class SdkWebChromeClient extends WebChromeClient {

    /**
     * Must not be null, because onProgressChanged calls it on every progress change without a
     * check.
     */
    private PayWebDialog.PayWaitCallback mCallback;

    public SdkWebChromeClient(PayWebDialog.PayWaitCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        // The default implementation returns false, so no new window is opened when a page asks
        // for one.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        // The title embeds the page URL, so the user can see which address raised the alert.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
        localBuilder.setTitle("来自\"" + url + "\"的提示:").setMessage(message).setPositiveButton("确定", null);
        localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // Because the dialog is not cancelable and all keys are consumed, it can be closed only
        // with its single button.
        localBuilder.setCancelable(false);
        localBuilder.create().show();
        // The script is released right after show rather than when the user taps the button, so
        // page code keeps running while the dialog is still on screen.
        result.confirm();
        // handled here, so the WebView shows no alert of its own
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                view.getContext());
        // Positive confirms and neutral cancels. The JsResult must receive exactly one of these,
        // or the page's confirm() call stays blocked.
        localBuilder.setTitle("对话框")
                .setMessage(message)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                .setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
        // Covers any dismissal that bypasses both buttons, so the script still receives a cancel.
        localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        // Returning true consumes every key, back included, so back cannot dismiss the dialog.
        localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        localBuilder.create()
                .show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                view.getContext());
        localBuilder.setTitle("对话框")
                .setMessage(message);
        final EditText editText = new EditText(view.getContext());
        // A single-line field keeps Enter from adding a newline to the answer. The field starts
        // filled with the page's default value.
        editText.setSingleLine();
        editText.setText(defaultValue);
        localBuilder
                .setView(editText)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The current text is returned even when empty, so an empty answer
                                // confirms with "" instead of cancelling.
                                result.confirm(editText.getText()
                                        .toString());
                            }
                        })
                .setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
        // Any other way of dismissing, such as a tap outside, cancels, as with confirm.
        localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        // Back and other keys are swallowed here too.
        localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        localBuilder.create()
                .show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // newProgress runs from 0 to 100 and is passed on after the superclass call.
        mCallback.loading(newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

}
