/*
 * Handles a username/password registration reply. On success it stores the credentials and clears
 * the alias. It then either shows a success dialog that defers login to RegisterConfirmHandler, or
 * logs in directly and requests the user config. Both paths record the registration with
 * JrttEventUtils and GDTrackActionManager. Failures show a toast, notify the callback and may open
 * the failure page.
 */
package com.ixbevel.account.login;

import android.widget.Toast;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.utils.JrttEventUtils;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.ixbevel.utils.ZipString;
import com.ixbevel.account.ui.dialog2.RegSuccessDialog;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;
import com.zensatix.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler implements AccountHttpClient.HttpCallback {
    final AccountManager accountManager;

    final String username;
    final String password;

    final AccountActionCallback callback;

    RegisterResponseHandler(AccountManager accountManager, String username, String password,
                            AccountActionCallback callback) {
        this.accountManager = accountManager;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponseBean responseBean) {
        LogUtils.i("注册请求成功回调" + responseBean.getState());
        if (responseBean.isSuccess()) {
            JrttEventUtils.setRegister("sqsdk", true);
            // Stored before the branch, so the credentials persist even if the user cancels the
            // dialog or the login parse fails.
            Util.setUsername(accountManager.context, username);
            Util.setPassword(accountManager.context, ZipString.json2ZipString(password));
            // 注册临时存储账号别名为空设置
            Util.setAccountAlias(accountManager.context, "");
            // Dialog path only when the name equals the stored auto name and the stored autostate
            // is "1"; e.g. registering auto account "a1" with autostate "1" shows the dialog,
            // while any other name or state logs in at once.
            if (username.equals(Util.getAutoName(accountManager.context)) && "1".equals(Util.getAutoState(accountManager.context))) {
                LogUtils.i("弹出进入游戏确认框");
                String qrCodeImgUrl = "";
                String qrCodeContent = "";
                try {
                    // qrcode is optional: without it both strings stay empty; if it lacks content,
                    // the error is caught and img may already be set while content stays empty.
                    JSONObject jsonObject = new JSONObject(responseBean.getData());
                    if (jsonObject.has("qrcode")) {
                        JSONObject qrCodeJsonObject = jsonObject.getJSONObject("qrcode");
                        qrCodeImgUrl = qrCodeJsonObject.getString("img");
                        qrCodeContent = qrCodeJsonObject.getString("content");
                    }
                } catch (JSONException e) {
                    LogUtils.d("获取qrCode异常");
                    e.printStackTrace();
                }
                LogUtils.d("qrCodeImgUrl: " + qrCodeImgUrl + ", qrCodeImgContent: " + qrCodeContent);
                RegSuccessDialog regSuccessDialog = new RegSuccessDialog(accountManager.context);
                // Login waits for the user's choice; this handler is passed so
                // RegisterConfirmHandler can reach the manager, username and password.
                regSuccessDialog.showRegSuccess(username, password, qrCodeImgUrl, new RegisterConfirmHandler(this, responseBean));

            } else {
                accountManager.handleLoginSuccess(responseBean.getData(), password, "gd", true);
                LogUtils.d("账号注册成功");
                LogUtils.d("请求防沉迷配置");
                accountManager.requestAntiConfig(Util.getToken(accountManager.context));
            }
            // Tracked as soon as the server accepts, even if the user later cancels the dialog.
            GDTrackActionManager.getInstance().trackAction(
                    GDTrackAction.SUCCESS_OF_REGISTER_ACCOUNT, true);
        } else {
            Toast.makeText(accountManager.context, responseBean.getMsg(), Toast.LENGTH_SHORT).show();
            JrttEventUtils.setRegister("sqsdk", false);
            // Passes the server's own state, whereas LoginResponseHandler always reports 203.
            callback.onFailure(responseBean.getState(), responseBean.getMsg());
            accountManager.handleLoginFail(responseBean.getData());
        }

    }

    @Override
    public void onFailure(int state, String msg) {
        JrttEventUtils.setRegister("sqsdk", false);
        callback.onFailure(203, "注册异常，请重试");
        ViewController.showToast(accountManager.context, "注册异常，请重试");
    }

}
