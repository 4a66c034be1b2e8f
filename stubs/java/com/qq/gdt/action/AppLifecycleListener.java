/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): the app's activity lifecycle
 * listener. When the app comes to the foreground (first activity started) it runs the
 * session-start hook GDTActionCore.onSessionStart(); when the last activity stops it stores the
 * session time through GDTActionCore.onSessionEnd().
 */
package com.qq.gdt.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final GDTActionCore action;
    private int startedCount = 0;

    public AppLifecycleListener(GDTActionCore action) {
        this.action = action;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            action.onSessionStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            action.onSessionEnd();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
