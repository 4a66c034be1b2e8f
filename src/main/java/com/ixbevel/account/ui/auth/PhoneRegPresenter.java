package com.ixbevel.account.ui.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixbevel.account.login.AccountManager;
import com.ixbevel.account.ui.widget.GDPhoneRegView;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.GDResUtils;
import com.zensatix.sdk.libs.SqR;

public class PhoneRegPresenter extends BaseAuthPresenter {

    Context context;
    private boolean agreed = true;
    private GDPhoneRegView phoneRegView;


    public PhoneRegPresenter(Context context) {
        this.context = context;
        int layoutId = Util.getIdByName(SqR.layout.phone_reg_view, "layout", context);
        phoneRegView = (GDPhoneRegView) LayoutInflater.from(context).inflate(layoutId, null, false);
        phoneRegView.setPresenter(this);
    }

    @Override
    public View getView() {
        return phoneRegView;
    }


    /**
     * The tracking event fires on every tap, before any validation.
     */
    public void registerByPhone(String phonenumber, String validcode) {
        GDTrackActionManager.getInstance().trackAction(GDTrackAction.CLICK_REGISTER_NOW_PHONE);
        // Phone number is checked first, then code, then agreement; only the first failure shows a
        // toast.
        if ("".equals(phonenumber) || !Util.isMobileNO(phonenumber)) {
            ViewController.showToast(context, "请输入正确手机号");
        } else if ("".equals(validcode)) {
            ViewController.showToast(context, "请输入验证码");
        } else if (!agreed) {
            ViewController.showToast(context, GDResUtils.getStringByName(context, SqR.string.agreement_unchecked));
        } else {
            GDTrackActionManager.getInstance().trackAction(GDTrackAction.REQUEST_REGISTER_API);
            AccountManager.getInstance(context).
                    registerByMobile(phonenumber, validcode, new PhoneRegResultListener(this));
        }

    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isAgreed() {
        return agreed;
    }

}
