package com.ixbevel.account.ui.auth;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixbevel.account.login.AccountManager;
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

public class LoginPresenter extends BaseAuthPresenter {

    private Context context;
    GDLoginView loginView;

    public LoginPresenter(Context context) {
        this.context = context;
        int layoutId = Util.getIdByName(SqR.layout.login_view, "layout", context);
        loginView = (GDLoginView) LayoutInflater.from(context).inflate(layoutId, null, false);
        loginView.setPresenter(this);
    }


    @Override
    public View getView() {
        return loginView;
    }


    public void openForgotPasswordPage() {
        String locale = Util.getLocaleLanguage().toLowerCase();
        String gn = Util.getAppName(context);
        String uname = Util.getUsername(context);
        StringBuilder builder = new StringBuilder();
        // Chooses ? or & so the extra parameters join the base URL correctly whether or not it
        // already has a query.
        if (INewUrl.FORGET_PWD.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        // If locale is empty the string starts with ?& or &&, which still parses as a separate
        // parameter list.
        if (!"".equals(locale)) {
            builder.append("locale=" + locale);
        }
        if (!"".equals(gn)) {
            // Only the app name is URL-encoded; the username is appended as is.
            builder.append("&gn=" + URLEncoder.encode(gn));
        }
        if (!"".equals(uname)) {
            builder.append("&uname=" + uname);
        }
        // scut3 is sent only together with a username.
        if (!"".equals(uname)) {
            builder.append("&scut3=gds");
        }
        LogUtils.i(builder.toString());

        AppUtils.toSQWebUrl(context, INewUrl.FORGET_PWD + builder.toString(), "忘记密码");
    }


    public void login(String name, String pwd) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            ViewController.showToast(context, "请输入正确的帐号和密码");
        } else {
            // The button stays disabled until LoginResultListener re-enables it on success or
            // failure.
            loginView.setLoginBtnEnable(false);
            GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_LOGIN_NOW);
            AccountManager.getInstance(context).login(name, pwd, new LoginResultListener(this));
        }

    }

    public void downloadOrLaunchGame() {

        GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_MARQUEE);

        // With no package name the download info URL is opened in the browser instead; with one,
        // the installed game is launched or the file downloaded.
        String package_name = IConfig.packageName;
        LogUtils.i("download info package name " + IConfig.packageName);
        if (TextUtils.isEmpty(package_name)) {
            LogUtils.i("down load info url: " + IConfig.downinfo_url);
            if (!TextUtils.isEmpty(IConfig.downinfo_url)) {
                AppUtils.toSdkUrl(context, IConfig.downinfo_url);
            }
        } else {
            if (Util.checkAppInstalled(context, package_name)) {
                AppUtils.startAppFromPackage(context, package_name);
            } else {
                new DownloaderUtil(context).download(IConfig.downinfo_url, "apk");
            }
        }
    }

}
