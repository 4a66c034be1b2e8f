package com.ixbevel.account.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.ui.presenter.GDPhoneRegPresenter;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.sdk.libs.SqR.IdRes;
import com.zensatix.sdk.libs.SqR.StringRes;

/**
 * 手机号注册界面
 */
public class GDPhoneRegView extends RelativeLayout {
    /** 验证码重发等待时间 */
    private static final long SEND_CODE_INTERVAL = 60 * 1000;

    GDPhoneRegPresenter mPresenter;
    GDEditText mPhoneInputView;
    GDEditText mCodeInputView;
    TextView mSendCodeView;
    CountDownTimer mCountDownTimer;
    boolean isCodeRequested;

    public GDPhoneRegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views are only looked up here, so this view must be inflated from XML. If it is built in
        // code, these fields stay null.
        mPhoneInputView = (GDEditText) Util.getViewByName(this, IdRes.gdRegAccount);
        mCodeInputView = (GDEditText) Util.getViewByName(this, IdRes.gdVerifyCodeInput);
        mSendCodeView = (TextView) Util.getViewByName(this, IdRes.gdSendText);

        mSendCodeView.setOnClickListener(new PhoneGetCodeListener(this));
        Util.getViewByName(this, IdRes.gdPhoneRegBtn).setOnClickListener(new PhoneRegConfirmListener(this));
        Util.getViewByName(this, IdRes.gdAccountLogin).setOnClickListener(new PhoneLoginTabListener(this));
        Util.getViewByName(this, IdRes.gdAccountReg).setOnClickListener(new PhoneAccountRegTabListener(this));
        Util.getViewByName(this, IdRes.gdHelp).setOnClickListener(new PhoneRegBackListener(this));
        Util.getViewByName(this, IdRes.privacyPaper).setOnClickListener(new PhoneRegCaptchaListener(this));
        ImageView privacyImage = (ImageView) Util.getViewByName(this, IdRes.gdPrivacyCheck);
        privacyImage.setOnClickListener(new PhoneAgreementToggleListener(this, privacyImage));
    }

    public void setPresenter(GDPhoneRegPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 请求短信验证码，请求期间发送按钮不可点
     */
    public void requestCode(String phone) {
        // An invalid number clears the request flag, so a late onCodeSent does nothing. The send
        // button stays enabled so the user can retry.
        if (!Util.isMobileNO(phone)) {
            isCodeRequested = false;
            ViewController.showToast(getContext(), "请输入正确手机号");
            return;
        }
        // The button is disabled before the request goes out, so repeated taps cannot start a
        // second request while this one runs.
        setSendCodeEnabled(this, false);
        GDAccountManager.getInstance(getContext()).getVerifyCode(phone, new PhoneRegCallback(this));
    }

    static GDEditText getPhoneInput(GDPhoneRegView view) {
        return view.mPhoneInputView;
    }

    static GDEditText getCodeInput(GDPhoneRegView view) {
        return view.mCodeInputView;
    }

    static void setCodeRequested(GDPhoneRegView view, boolean requested) {
        view.isCodeRequested = requested;
    }

    /**
     * 验证码已发出：开始倒计时，结束前按钮保持不可点
     */
    static void onCodeSent(final GDPhoneRegView view) {
        // The countdown only starts while a request is still marked active. A cleared flag means
        // the send was given up.
        if (!view.isCodeRequested) {
            return;
        }
        // Any running timer is cancelled first, so two timers never write the button text at once.
        if (view.mCountDownTimer != null) {
            view.mCountDownTimer.cancel();
        }
        setSendCodeEnabled(view, false);
        // Runs for 60 s in total and ticks once per second.
        view.mCountDownTimer = new CountDownTimer(SEND_CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds. For example, 59001 ms left shows "60s" and 1000 ms
                // left shows "1s".
                view.mSendCodeView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // The flag is cleared before the button is re-enabled, so the next tap starts a
                // fresh request.
                view.isCodeRequested = false;
                view.mSendCodeView.setText(view.getContext().getString(
                        Util.getIdByName(StringRes.gdSend, "string", view.getContext())));
                setSendCodeEnabled(view, true);
            }
        };
        view.mCountDownTimer.start();
    }

    static CountDownTimer getCountDownTimer(GDPhoneRegView view) {
        return view.mCountDownTimer;
    }

    static TextView getSendCodeButton(GDPhoneRegView view) {
        return view.mSendCodeView;
    }

    static void setSendCodeEnabled(GDPhoneRegView view, boolean enabled) {
        view.mSendCodeView.setEnabled(enabled);
    }
}
