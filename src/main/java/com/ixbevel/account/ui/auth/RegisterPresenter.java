package com.ixbevel.account.ui.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixbevel.account.login.AccountManager;
import com.ixbevel.account.ui.widget.GDAccountRegView;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.GDResUtils;
import com.zensatix.sdk.libs.SqR;

public class RegisterPresenter extends BaseAuthPresenter {


    Context context;
    private GDAccountRegView regView;

    /**
     * Agreement starts checked; registration is blocked only after the user unticks it.
     */
    private boolean agreed = true;

    public RegisterPresenter(Context context) {
        this.context = context;
        int layoutid = Util.getIdByName(SqR.layout.account_reg_view, "layout", context);
        regView = (GDAccountRegView) LayoutInflater.from(context).inflate(layoutid, null, false);
        regView.setPresenter(this);
    }

    @Override
    public View getView() {
        return regView;
    }

    /**
     * Checks run in order: empty fields, name length 7 to 20, password at least 6, agreement,
     * reserved prefix. Only the first failing check shows a toast.
     */
    public void register(String username, String password) {
        // Null is not checked here, so a null argument fails on the length call below.
        if ("".equals(username) || "".equals(password)) {
            ViewController.showToast(context, GDResUtils.getStringByName(context, SqR.string.account_or_password_empty));
        } else {
            if (username.length() < 7 || username.length() > 20) {
                ViewController.showToast(context, GDResUtils.getStringByName(context, SqR.string.username_length_invalid));
            } else if (password.length() < 6) {
                ViewController.showToast(context, GDResUtils.getStringByName(context, SqR.string.password_too_short));
            } else if (!agreed) {
                ViewController.showToast(context, GDResUtils.getStringByName(context, SqR.string.agreement_unchecked));
            } else if (!username.equals(Util.getAutoName(context))
                    && username.startsWith("gds")) {
                // gds 前缀保留给自动账号
                ViewController.showToast(context, GDResUtils.getStringByName(context, SqR.string.username_prefix_reserved));
            } else {
                GDTrackActionManager.getInstance().trackAction(GDTrackAction.REQUEST_REGISTER_API);
                AccountManager.getInstance(context).
                        register(username, password, new RegisterResultListener(this));
            }
        }
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isAgreed() {
        return agreed;
    }

}
