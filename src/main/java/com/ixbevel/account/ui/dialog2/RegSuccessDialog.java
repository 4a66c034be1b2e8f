/*
 * Shows the account and password of a new registration, plus a QR code when a URL is given. Half a
 * second after the dialog is built, SaveViewTask saves the view as an image. The enter-game button
 * calls the callback's onConfirm and the back key calls onCancel; both then dismiss the dialog.
 */
package com.ixbevel.account.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ixbevel.account.login.AccountManager.AccountFlowCallback;
import com.ixbevel.account.ui.widget.GDRegSuccessView;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.BaseDialog;
import com.zensatix.sdk.libs.SqR;

public class RegSuccessDialog extends BaseDialog {
    GDRegSuccessView successView;
    String username;
    private String password;
    private String qrCodeUrl;
    AccountFlowCallback listener;

    public RegSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(Util.getIdByName(SqR.LayoutRes.gdRegSuccDialogView, "layout", getContext()), null, false);
        setContentView(view);
        successView = (GDRegSuccessView) Util.getViewByName(view, SqR.IdRes.gdRegSuccView);
        successView.setAccount(username, password);
        // A null or empty URL hides the QR code; any other URL shows it and loads it.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            successView.setQrCodeVisible(false);
        } else {
            successView.setQrCodeVisible(true);
            successView.setQrCode(qrCodeUrl);
        }
        scheduleSaveView();
        successView.setRegSuccListener(new RegSuccessListener(this));
    }

    private void scheduleSaveView() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The save runs 500 ms later on the main thread. It is not cancelled if the dialog is
        // dismissed before then.
        handler.postDelayed(new SaveViewTask(this), 500);
    }

    /**
     * Must be called before the first show, because onCreate reads these fields only when the
     * dialog is first built.
     */
    public void showRegSuccess(String username, String password, String url,AccountFlowCallback callback) {
        this.username = username;
        this.password = password;
        qrCodeUrl = url;
        this.listener = callback;
        show();
    }
    @Override
    public void onBackPressed() {
        // The callback's onCancel runs after the default back handling and before the explicit
        // dismiss.
        super.onBackPressed();
        if(listener != null){
        listener.onCancel();
        }
        dismiss();
    }
}
