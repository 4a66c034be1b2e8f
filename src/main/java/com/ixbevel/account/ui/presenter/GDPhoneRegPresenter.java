/*
 * Drives the phone registration page. It checks the phone number, the verification code and the
 * agreement checkbox, then asks GDAccountManager to register with the phone and code. A success is
 * reported as a "mobile" registration event and handed to the shared result listener. On error
 * code -1 it starts the auto-account helper and moves the dialog to the account registration page
 * through the page switcher.
 */
package com.ixbevel.account.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixbevel.account.manager.AutoRegAccountHelper;
import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;
import com.ixbevel.account.ui.widget.GDPhoneRegView;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.GDResUtils;
import com.zensatix.msdk.GDReportCore;
import com.zensatix.msdk.api.RegisterReportBean;
import com.zensatix.sdk.libs.SqR;

/**
 * 手机注册视图交互逻辑
 */
public class GDPhoneRegPresenter extends BaseAccountPresenter {
    private GDPhoneRegView mPhoneRegView;
    Context mContext;
    /**
     * The agreement checkbox state. It starts as ticked and is changed by the view through
     * setClauseStatus.
     */
    private boolean isClauseStatus = true;

    public GDPhoneRegPresenter(Context context) {
        mContext = context;
        int phoneRegLayout = Util.getIdByName(SqR.LayoutRes.gdPhoneRegView, "layout", mContext);
        mPhoneRegView = (GDPhoneRegView) LayoutInflater.from(mContext).inflate(phoneRegLayout, null, false);
        mPhoneRegView.setPresenter(this);
    }

    @Override
    public View getView() {
        return mPhoneRegView;
    }

    /**
     * 手机号码注册
     *
     * @param phone     手机号
     * @param phoneCode 验证码
     */
    public void phoneRegister(String phone, String phoneCode) {
        // Tracked before validation, so every tap is logged even when the input is rejected.
        GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_REGISTER_NOW_PHONE);
        // The number must be non-empty and pass Util.isMobileNO. Otherwise the wrong-number toast
        // is shown, and the code and checkbox are not checked.
        if (!"".equals(phone) && Util.isMobileNO(phone)) {
            if ("".equals(phoneCode)) {// 验证码未输入
                ViewController.showToast(mContext, "请输入验证码");
            } else if (!isClauseStatus) { // 未勾选账号服务协议
                ViewController.showToast(mContext, GDResUtils.getStringByName(mContext, SqR.StringRes.gdRegProtocolTips));
            } else {
                GDTrackActionManager.getInstance().trackAction(GDTrackAction.REQUEST_REGISTER_API);
                GDAccountManager.getInstance(mContext).phoneRegister(phone, phoneCode, new IAccountResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        GDReportCore.getInstance().eventRegister(new RegisterReportBean("mobile", true));
                        mLoginListener.onSuccess(bundle);
                    }

                    @Override
                    public void onFailture(int errorCode, String reason) {
                        GDReportCore.getInstance().eventRegister(new RegisterReportBean("mobile", false));
                        if (errorCode == -1) {
                            AutoRegAccountHelper accountHelper = new AutoRegAccountHelper(mContext);
                            // The helper is given a null listener, and the page switch follows the
                            // helper call. Other error codes leave the user on this page with no
                            // toast.
                            accountHelper.autoAccount(true, null);
                            onSwitch(IGDAccountPageSwitcher.ACCOUNT_REG_PAGE);
                        }
                    }
                });
            }
        } else {
            ViewController.showToast(mContext, "请输入正确手机号");
        }

    }

    /**
     * 设置 用户协议是否勾选状态
     */
    public void setClauseStatus(boolean status) {
        isClauseStatus = status;
    }

    /**
     * 获取用户协议勾选状态
     */
    public boolean getClauseStatus() {
        return isClauseStatus;
    }
}
