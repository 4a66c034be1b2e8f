/*
 * Obtains an auto-registered username and password and passes them to an IAutoAccountListener.
 * When a fresh request is not forced, credentials cached in Util are reused if they are usable.
 * Otherwise it asks GDAccountManager, whose success bundle supplies the uname and pwd values
 * passed on. On a failed request the listener is not called.
 */
package com.ixbevel.account.manager;

import android.content.Context;
import android.os.Bundle;

import com.ixbevel.utils.Util;
import com.zensatix.common.util.LogUtils;

public class AutoRegAccountHelper {

    private Context mContext;

    public AutoRegAccountHelper(Context context) {
        mContext = context;
    }

    public void autoAccount(boolean isReq, IAutoAccountListener listener) {
        if (isReq) {
            authReq(listener);
        } else {
            // Reuses the cached auto name only when it is non-empty and differs from the current
            // username. An empty cache, or a name equal to the logged-in account, triggers a new
            // request.
            if (!Util.getUsername(mContext).equals(Util.getAutoName(mContext)) && !Util.getUsername(mContext).equals(Util.getAutoName(mContext)) && !"".equals(Util.getAutoName(mContext)) && !"".equals(Util.getAutoName(mContext))) {
                //当前账号与已请求到的自动注册账号不同，且已请求到的账号不为空
                LogUtils.d("沿用上次请求到的自动注册账号");
                if (listener != null) {
                    listener.onResult(Util.getAutoName(mContext), Util.getAutoPassword(mContext));
                }
            } else {
                authReq(listener);
            }
        }
    }

    /**
     * 获取自动注册账号
     */
    private void authReq(IAutoAccountListener listener) {
        GDAccountManager.getInstance(mContext).autoAccount(new IAccountResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                String uname = bundle.getString("uname");
                String pwd = bundle.getString("pwd");
                if (listener != null) {
                    listener.onResult(uname, pwd);
                }
            }

            @Override
            public void onFailture(int code, String msg) {

            }
        });
    }

    /**
     * 自动注册账号结果回调
     */
    public interface IAutoAccountListener {
        void onResult(String uname, String pwd);
    }
}
