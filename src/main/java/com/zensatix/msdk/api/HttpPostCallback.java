package com.zensatix.msdk.api;

import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.LogUtils;

/**
 * Closes the request's wait dialog, logs the reply of the url and hands it to the request's own
 * callback.
 */
public class HttpPostCallback implements GDRequestCallBack {
    final MRequestManager manager;
    final String url;
    final GDRequestCallBack callback;

    public HttpPostCallback(MRequestManager manager, String url, GDRequestCallBack callback) {
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    private void dismissWaitDialog() {
        // The dialog may be absent or already closed, so dismiss is called only on a showing
        // dialog.
        if (manager.waitDialog != null && manager.waitDialog.isShowing()) {
            manager.waitDialog.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(String result) {
        // The dialog is closed first on both paths, so it never stays up whatever the inner
        // callback does.
        dismissWaitDialog();
        // The url tells which request a logged reply belongs to.
        LogUtils.i("url:" + url + " result:" + result);
        callback.onRequestSuccess(result);
    }

    @Override
    public void onRequestError(String msg) {
        dismissWaitDialog();
        LogUtils.e("url:" + url + " error:" + msg);
        callback.onRequestError(msg);
    }
}
