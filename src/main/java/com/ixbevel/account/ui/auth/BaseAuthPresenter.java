package com.ixbevel.account.ui.auth;

import android.content.Context;
import android.view.View;

import com.ixbevel.account.login.AccountActionCallback;
import com.ixbevel.account.ui.dialog2.CustomerServiceDialog;
import com.ixbevel.account.ui.pager.PageController;
import com.ixbevel.core.INewUrl;
import com.ixbevel.utils.AppUtils;

/**
 * 认证presenter 负责创建ui, 数据加工
 * Model(即：AccountManager) ＜----＞ Presenter  ＜----  View 
 * Action. 以及ui消息派发
 */
public abstract class BaseAuthPresenter {

    protected AccountActionCallback resultListener;

    private PageController callBack;

    /**返回一个有效的view*/
    public abstract View getView();

    public void setCallBack(PageController callBack) {
        this.callBack = callBack;
    }


    public void setResultListener(AccountActionCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Progress codes are dropped silently if no controller has been set.
     */
    public void notifyProgress(int code) {
        if(callBack != null) {
            callBack.onProgress(code);
        }
    }

    public void showAgreementDialog(Context context) {
        CustomerServiceDialog dialog = new CustomerServiceDialog(context);
        dialog.show();
    }


    public void openUserAgreement(Context context) {
        AppUtils.toSQWebUrl(context, INewUrl.USER_AGREE, "服务条款");
    }

}
