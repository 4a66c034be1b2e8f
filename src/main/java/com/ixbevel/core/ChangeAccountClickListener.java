/*
 * Click handler for the auto-login popup's switch-account button. It records a tracking event,
 * sets isChangeAccount, closes the popup and opens the quick-login view with the same listener.
 */
package com.ixbevel.core;

import android.view.View;

import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;

/**
 * 自动登录界面切换账号监听
 * 作用：点击切换账号后关闭自动登录弹窗，显示极速登录界面
 */
class ChangeAccountClickListener implements View.OnClickListener {
    final SdkManager sdkManager;
    final ResultListener listener;

    ChangeAccountClickListener(SdkManager sdkManager, ResultListener listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_CHANGE_ACCOUNT_IN_AUTO_LOGIN_VIEW);
        // The flag is set before the popup closes, so a delayed auto-login runnable that fires
        // later skips handAutoLoginData.
        sdkManager.isChangeAccount = true;
        sdkManager.changeAccountPop.dismiss();
        sdkManager.showSQLoginView(listener);
    }
}
