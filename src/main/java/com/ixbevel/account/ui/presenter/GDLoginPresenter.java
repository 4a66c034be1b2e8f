/*
 * Drives the login page: it checks that a name and password were entered, calls GDAccountManager
 * to log in and passes a success to the shared result listener. It also builds the forgot-password
 * web URL from the device language, the app name and the saved username. It handles the download
 * banner by opening a web page, launching an installed app or downloading a package, depending on
 * IConfig.
 */
package com.ixbevel.account.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixbevel.account.manager.GDAccountManager;
import com.ixbevel.account.manager.IAccountResultListener;
import com.ixbevel.account.ui.widget.GDLoginView;
import com.ixbevel.core.IConfig;
import com.ixbevel.core.INewUrl;
import com.ixbevel.utils.AppUtils;
import com.ixbevel.utils.DownloaderUtil;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.LogUtils;
import com.zensatix.sdk.libs.SqR;

import java.net.URLEncoder;

/**
 * 登录视图交互
 */
public class GDLoginPresenter extends BaseAccountPresenter {
    GDLoginView mLoginView;
    private Context mContext;

    public GDLoginPresenter(Context context) {
        mContext = context;
        int loginViewLayout = Util.getIdByName(SqR.LayoutRes.gdLoginView, "layout", mContext);
        mLoginView = (GDLoginView) LayoutInflater.from(mContext).inflate(loginViewLayout, null, false);
        mLoginView.setPresenter(this);
    }

    @Override
    public View getView() {
        return mLoginView;
    }

    /**
     * 忘记密码
     */
    public void forgotPassword() {
        String language = Util.getLocaleLanguage().toLowerCase();
        String gameName = Util.getAppName(mContext);
        String accountName = Util.getUsername(mContext);

        // The first separator depends on whether FORGET_PWD already has a query. With no "?" in
        // it, language "en", app name "My Game" and user "user1", the result is
        // "?locale=en&gn=My+Game&uname=user1&scut3=gds".
        StringBuilder param = new StringBuilder();
        if (INewUrl.FORGET_PWD.contains("?")) {
            param.append("&");
        } else {
            param.append("?");
        }

        if (!"".equals(language)) {
            param.append("locale" + "=" + language);
        }
        if (!"".equals(gameName)) {
            // The game name and uname are URL-encoded; locale is appended as-is.
            param.append("&" + "gn" + "=" + URLEncoder.encode(gameName));
        }
        if (!"".equals(accountName)) {
            param.append("&" + "uname" + "=" + URLEncoder.encode(accountName));
        }
        // The fixed scut3 value is added only when a username was found, under the same test as
        // uname.
        if (!"".equals(accountName)) {
            param.append("&" + "scut3" + "=" + "gds");
        }
        LogUtils.i(param.toString());
        AppUtils.toSQWebUrl(mContext, INewUrl.FORGET_PWD + param.toString(), "忘记密码");

    }

    /**
     * 登录
     *
     * @param name     用户名
     * @param password 密码
     */
    public void login(String name, String password) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
            // The button is disabled while the request is pending and re-enabled in both
            // callbacks, which keeps the user from sending another login in the meantime.
            mLoginView.setLoginBtnEnable(false);
            GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_LOGIN_NOW);
            GDAccountManager.getInstance(mContext).accountLogin(name, password, new IAccountResultListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LogUtils.i("login success");
                    mLoginView.setLoginBtnEnable(true);
                    mLoginListener.onSuccess(bundle);
                }

                @Override
                public void onFailture(int errorCode, String reason) {
                    mLoginView.setLoginBtnEnable(true);
                }
            });
        } else {
            ViewController.showToast(mContext, "请输入正确的帐号和密码");
        }
    }


    public void handleDownInfo() {
        GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_MARQUEE);
        String startPkg = IConfig.packageName;
        LogUtils.i("download info package name " + IConfig.packageName);
        // With no target package configured, downinfo_url is passed to AppUtils.toSdkUrl if it is
        // set; otherwise nothing happens.
        if (TextUtils.isEmpty(startPkg)) {
            LogUtils.i("down load info url: " + IConfig.downinfo_url);
            if (!TextUtils.isEmpty(IConfig.downinfo_url)) {
                AppUtils.toSdkUrl(mContext, IConfig.downinfo_url);
            }
        } else {
            // With a package configured, the app is launched if it is installed; otherwise
            // downinfo_url is downloaded with type "apk".
            if (Util.checkAppInstalled(mContext, startPkg)) { // 应用已安装
                AppUtils.startAppFromPackage(mContext, startPkg);
            } else {// 应用未安装
                DownloaderUtil downloaderUtil = new DownloaderUtil(mContext);
                downloaderUtil.download(IConfig.downinfo_url, "apk");
            }
        }
    }

}
