/*
 * Passes login-view results on to SdkManager.switchAccountListener. A success bundle first gets
 * the game id and partner id added, and a failure is forwarded unchanged. The listener is read
 * when the callback fires, not at construction.
 */
package com.ixbevel.floatView;

import android.os.Bundle;

import com.ixbevel.core.ResultListener;
import com.ixbevel.core.SdkManager;
import com.ixbevel.utils.Util;

class SwitchAccountResultListener implements ResultListener {
    final GDFloatMenuLayout menuLayout;

    SwitchAccountResultListener(GDFloatMenuLayout layout) {
        this.menuLayout = layout;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        bundle.putString("gid", Util.getGameID(this.menuLayout.getContext()));
        bundle.putString("pid", Util.getPaternerID(this.menuLayout.getContext()));

        SdkManager.switchAccountListener.onSuccess(bundle);
    }

    @Override
    public void onFailture(int code, String message) {
        SdkManager.switchAccountListener.onFailture(code, message);
    }


}
