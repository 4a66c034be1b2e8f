package com.zensatix.msdk.api.sdk;

import android.content.Context;
import android.os.Bundle;

import com.ixbevel.core.ResultListener;
import com.ixbevel.core.SdkPlatform;
import com.zensatix.common.util.LogUtils;
import com.zensatix.msdk.api.InitBean;
import com.zensatix.msdk.api.MRequestCallBack;
import com.zensatix.msdk.api.MRequestManager;
import com.zensatix.msdk.api.MultiSDKUtils;
import com.zensatix.msdk.utils.ZipString;

import java.util.HashMap;

/**
 * 渠道平台：先向渠道服务器激活（应答中的地址此后由 MultiSDKUtils 返回），再初始化SDK，结果交给初始化监听；
 * 角色信息经 MRequestManager 提交给渠道服务器，其余接口转给 SdkPlatform
 */
public class YSDKPlatform implements com.zensatix.msdk.api.SdkInterface {
    /**
     * Kept for submitRoleInfo, which makes a new request with it on every call.
     */
    private final Context context;

    public YSDKPlatform(final Context context, InitBean initBean,
                        final com.zensatix.msdk.api.ResultListener listener) {
        this.context = context;
        // Activation runs first. On success the SDK is initialized, and on failure the SDK is
        // never initialized and the listener gets the error.
        new MRequestManager(context).active(new MRequestCallBack() {
            @Override
            public void onSuccess(Bundle data) {
                // The key is read only after activation succeeds and is decoded before it goes to
                // the SDK.
                String appKey = ZipString.zipString2Json(MultiSDKUtils.getKey(context));
                // The listener then receives the SDK's own init result.
                init(context, appKey, listener);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailture(code, msg);
            }
        }, false);
    }

    @Override
    public void init(Context context, String productKey, ResultListener listener) {
        SdkPlatform.getInstance().init(context, productKey, listener);
    }

    @Override
    public void login(Context context, ResultListener listener) {
        SdkPlatform.getInstance().login(context, listener);
    }

    @Override
    public void onStop() {
        SdkPlatform.getInstance().onStop();
    }

    @Override
    public void onResume() {
        SdkPlatform.getInstance().onResume();
    }

    @Override
    public void logout(Context context, ResultListener listener) {
        SdkPlatform.getInstance().logout(context, listener);
    }

    @Override
    public void pay(Context context, String roleId, String specialProductID, String specialProductName,
                    float cashAmount, String selectedPayType, ResultListener listener) {
        // Arguments pass through in the same order.
        SdkPlatform.getInstance().pay(context, roleId, specialProductID, specialProductName, cashAmount,
                selectedPayType, listener);
    }

    @Override
    public void submitRoleInfo(HashMap<String, String> params) {
        // The result is only logged; the caller of submitRoleInfo gets nothing back.
        new MRequestManager(context).submitRoleInfoRequst(params, new MRequestCallBack() {
            @Override
            public void onSuccess(Bundle data) {
                LogUtils.i("submit role info result-->" + data);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("submit role info error-->" + code + " " + msg);
            }
        }, false);
    }

    @Override
    public void setSwitchAccountListener(ResultListener listener) {
        SdkPlatform.getInstance().setSwitchAccountListener(listener);
    }

    @Override
    public void changeAccount(Context context, ResultListener listener) {
        SdkPlatform.getInstance().changeAccount(context, listener);
    }
}
