/*
 * Holds what every account page presenter shares: the page switcher and the caller's result
 * listener, both injected by setters after construction. It also provides helpers that open the
 * customer-service dialog and the service-terms web page. Subclasses supply their page view
 * through getView, and the dialog's adapter receives the presenters as a list.
 */
package com.ixbevel.account.ui.presenter;

import android.content.Context;
import android.view.View;

import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.account.ui.dialog.GDCustomerDialog;
import com.ixbevel.account.ui.switcher.IGDAccountPageSwitcher;
import com.ixbevel.core.INewUrl;
import com.ixbevel.utils.AppUtils;

/**
 * Presenter 基类
 */
public abstract class BaseAccountPresenter {
    private IGDAccountPageSwitcher mAccountPageSwitcher;
    protected IAccountResultListener mLoginListener;

    /**
     * 设置页面切换器
     */
    public void setAccountPageSwitcher(IGDAccountPageSwitcher accountPageSwitcher) {
        this.mAccountPageSwitcher = accountPageSwitcher;
    }

    /**
     * 设置登录监听器
     */
    public void setLoginListener(IAccountResultListener listener) {
        this.mLoginListener = listener;
    }

    /**
     * 请求页面切换器 跳转指定页
     */
    public void onSwitch(int i) {
        // When no switcher has been set, the call does nothing.
        if (mAccountPageSwitcher != null) {
            mAccountPageSwitcher.onSwitch(i);
        }
    }

    /**
     * 显示客服对话框
     */
    public void showCustomerDialog(Context context) {
        // A new dialog is created on each call.
        GDCustomerDialog customerDialog = new GDCustomerDialog(context);
        customerDialog.show();
    }

    /**
     * 跳转相关协议页面
     */
    public void toClausePage(Context context) {
        AppUtils.toSQWebUrl(context, INewUrl.USER_AGREE, "服务条款");
    }

    /**
     * 获取当前视图
     */
    public abstract View getView();
}
