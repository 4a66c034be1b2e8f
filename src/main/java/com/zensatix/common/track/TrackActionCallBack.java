/*
 * Logs the outcome of one track request under the manager's tag, together with the event it
 * belongs to: the response body on success and the error text on failure. It matches the anonymous
 * callback built in GDTrackActionManager.trackAction.
 */
package com.zensatix.common.track;

import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.LogUtils;

class TrackActionCallBack implements GDRequestCallBack {

    final GDTrackActionManager manager;
    final GDTrackAction action;

    TrackActionCallBack( GDTrackActionManager manager, GDTrackAction action ) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onRequestSuccess(String result) {
        LogUtils.d(GDTrackActionManager.TAG, "event:" + action.toString() + "\t" + result);
    }

    @Override
    public void onRequestError(String error) {
        LogUtils.d(GDTrackActionManager.TAG, "event:" + action.toString() + "\t" + error);
    }
}
