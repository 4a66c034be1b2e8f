/*
 * Supplies an automatic account's username and password to the caller. Online it always asks the
 * server through AccountManager. Offline it may reuse the auto credentials stored from an earlier
 * reply.
 */
package com.ixbevel.account.login;

import android.content.Context;

import com.ixbevel.utils.Util;
import com.zensatix.common.util.LogUtils;

public class AutoAccountLogin {
    private Context context;

    public AutoAccountLogin(Context context) {
        this.context = context;
    }

    public interface LoginCallback {
        void onResult(String username, String password);
    }

    /**
     * Offline, a request is still made when the stored auto name is empty or equals the current
     * username; e.g. current user "u1" with stored auto name "a1" returns a1 and its stored
     * password without a request.
     */
    public void autoLogin(boolean networkAvailable, LoginCallback callback) {
        if (networkAvailable) {
            requestAutoAccount(callback);
        } else {
            // Reuse the stored auto account unless it is empty or already the current user
            if (Util.getUsername(context).equals(Util.getAutoName(context))
                    || Util.getUsername(context).equals(Util.getAutoName(context))
                    || "".equals(Util.getAutoName(context))|| "".equals(Util.getAutoName(context))) {
                requestAutoAccount(callback);
            } else {
                LogUtils.d("沿用上次请求到的自动注册账号");
                if (callback != null) {
                    callback.onResult(Util.getAutoName(context), Util.getAutoPassword(context));
                }
            }
        }
    }

    /**
     * The result arrives through AutoLoginListener, which unpacks the Bundle that
     * AutoConfigResponseHandler builds.
     */
    private void requestAutoAccount(final LoginCallback callback) {
        AccountManager.getInstance(context).requestAutoAccount(new AutoLoginListener(this, callback));
    }
}
