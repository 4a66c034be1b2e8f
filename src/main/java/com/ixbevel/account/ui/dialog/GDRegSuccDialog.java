/*
 * Shows the registration-success dialog with the new account's name and password, an optional QR
 * code and an enter-game action. Callers use show(name, pwd, qrCodeUrl, listener), which stores
 * the values and then calls show(), because onCreate reads those fields to fill the view. Shortly
 * after creation the success view is saved as an image through AppUtils. The listener is told
 * either to enter the game or that the dialog was cancelled.
 */
package com.ixbevel.account.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.ui.widget.GDRegSuccessView;
import com.ixbevel.utils.AppUtils;
import com.ixbevel.utils.Util;
import com.ixbevel.widget.BaseDialog;
import com.zensatix.sdk.libs.SqR;

/**
 * 注册成功对话框
 */
public class GDRegSuccDialog extends BaseDialog {
    GDRegSuccessView mRegSuccessView;
    String mName;
    private String mQrCodeUrl;
    private String mPwd;
    GDAccountManager.EnterGameListener mListener;

    public GDRegSuccDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dialogLayout = Util.getIdByName(SqR.LayoutRes.gdRegSuccDialogView, "layout", getContext());
        RelativeLayout regSuccDialogLayout = (RelativeLayout) getLayoutInflater().inflate(dialogLayout, null, false);
        setContentView(regSuccDialogLayout);
        mRegSuccessView = (GDRegSuccessView) Util.getViewByName(regSuccDialogLayout, SqR.IdRes.gdRegSuccView);
        mRegSuccessView.setAccount(mName, mPwd);
        // A null or empty URL hides the QR code; otherwise the QR code is shown and loaded from
        // the URL.
        if (TextUtils.isEmpty(mQrCodeUrl)) {
            mRegSuccessView.setQrCodeVisible(false);
        } else {
            mRegSuccessView.setQrCodeVisible(true);
            mRegSuccessView.setQrCode(mQrCodeUrl);
        }
        saveAccountView();
        mRegSuccessView.setRegSuccListener(new GDRegSuccessView.OnRegSuccListener() {
            @Override
            public void onEnterGameClick() {
                // The listener is optional; the dialog is dismissed whether or not one was given.
                if (mListener != null) {
                    mListener.enterGame();
                }
                GDRegSuccDialog.this.dismiss();
            }
        });
    }

    private void saveAccountView() {
        // The save is posted to the main looper with a 500 ms delay, so it runs after onCreate has
        // returned rather than while the view is being filled. For the name "abc1234" the file
        // name is "37_abc1234.png".
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.saveView(getContext(), mRegSuccessView, "37_" + mName + ".png");
            }
        }, 500);
    }

    /**
     * The fields must be set before show(), because the first show triggers onCreate, which reads
     * them.
     */
    public void show(String name, String pwd, String qrCodeUrl, GDAccountManager.EnterGameListener listener) {
        mName = name;
        mPwd = pwd;
        mQrCodeUrl = qrCodeUrl;
        mListener = listener;
        show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back notifies the optional listener through cancel instead of enterGame.
        if (mListener != null) {
            mListener.cancel();
        }
        GDRegSuccDialog.this.dismiss();
    }
}
