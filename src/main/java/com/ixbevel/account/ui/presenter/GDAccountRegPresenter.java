/*
 * Drives the username/password registration page. It inflates the page view, links the view back
 * to itself, and validates the input before asking GDAccountManager to register. The checks run in
 * a fixed order, and the first one that fails shows a toast and stops. A success is reported as an
 * "ixbevel" registration event and forwarded to the shared result listener. A failure is also
 * reported, and error code -1 additionally starts the auto-account helper.
 */
package com.ixbevel.account.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixbevel.account.manager.AutoRegAccountHelper;
import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.account.ui.widget.GDAccountRegView;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.GDResUtils;
import com.zensatix.msdk.GDReportCore;
import com.zensatix.msdk.api.RegisterReportBean;
import com.zensatix.sdk.libs.SqR;

/**
 * 账号注册视图逻辑处理
 */
public class GDAccountRegPresenter extends BaseAccountPresenter {
    private GDAccountRegView mAccountRegView;
    Context mContext;

    /**
     * The username must be 7 to 20 characters long inclusive, and the password at least 6.
     */
    private static final int REG_NAME_MIN_LENGTH = 7;
    private static final int REG_NAME_MAX_LENGTH = 20;
    private static final int REG_PWD_MIN_LENGTH = 6;
    /**
     * The agreement checkbox state. It starts as ticked and is updated by the view through
     * setClauseStatus.
     */
    private boolean clauseStatus = true;

    public GDAccountRegPresenter(Context context) {
        mContext = context;
        int accountRegLayout = Util.getIdByName(SqR.LayoutRes.gdAccountRegView, "layout", mContext);
        mAccountRegView = (GDAccountRegView) LayoutInflater.from(mContext).inflate(accountRegLayout, null, false);
        mAccountRegView.setPresenter(this);
    }


    @Override
    public View getView() {
        return mAccountRegView;
    }

    /**
     * 账号注册
     *
     * @param name     用户名
     * @param password 密码
     */
    public void accountRegister(String name, String password) {
        // Expects non-null strings. If either one is empty, the empty-input toast is shown.
        if (!"".equals(name) && !"".equals(password)) {
            if (name.length() < REG_NAME_MIN_LENGTH || name.length() > REG_NAME_MAX_LENGTH) { // 注册账号不符合长度
                ViewController.showToast(mContext, GDResUtils.getStringByName(mContext, SqR.StringRes.gdRegAccountIllegalTips));
            } else if (password.length() < REG_PWD_MIN_LENGTH) { // 注册密码不符合长度
                ViewController.showToast(mContext, GDResUtils.getStringByName(mContext, SqR.StringRes.gdRegPasswordIllegalTips));
            } else if (!clauseStatus) { // 用户协议没有勾选
                ViewController.showToast(mContext, GDResUtils.getStringByName(mContext, SqR.StringRes.gdRegProtocolTips));
            } else if (!name.equals(Util.getAutoName(mContext)) && name.startsWith("gds")) { // 不是自动生成账号但是以gds开头
                ViewController.showToast(mContext, GDResUtils.getStringByName(mContext, SqR.StringRes.gdRegNotAutoAccountTips));
            } else {
                // Tracking fires only after every check has passed, right before the request.
                GDTrackActionManager.getInstance().trackAction(GDTrackAction.REQUEST_REGISTER_API);
                GDAccountManager.getInstance(mContext).accountRegister(name, password, new IAccountResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        GDReportCore.getInstance().eventRegister(new RegisterReportBean("ixbevel", true));
                        mLoginListener.onSuccess(bundle);
                    }

                    @Override
                    public void onFailture(int errorCode, String reason) {
                        GDReportCore.getInstance().eventRegister(new RegisterReportBean("ixbevel", false));
                        // Other failure codes end here with no toast and no call to the result
                        // listener. For -1, the auto-account helper runs with a callback that
                        // ignores its result.
                        if (errorCode == -1) {
                            final AutoRegAccountHelper accountHelper = new AutoRegAccountHelper(mContext);
                            accountHelper.autoAccount(true, new AutoRegAccountHelper.IAutoAccountListener() {
                                @Override
                                public void onResult(String account, String password) {

                                }
                            });
                        }
                    }
                });

            }
        } else {
            ViewController.showToast(mContext, GDResUtils.getStringByName(mContext, SqR.StringRes.gdRegInputEmptyTips));

        }
    }

    /**
     * 设置用户协议编辑
     */
    public void setClauseStatus(boolean status) {
        this.clauseStatus = status;
    }

    /**
     * 获取是否已经编辑用户协议
     */
    public boolean getClauseStatus() {
        return clauseStatus;
    }
}
