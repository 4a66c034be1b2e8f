/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): environment checks.
 * hasPermissions tells whether the app's manifest asks for the permissions the SDK needs; canReport
 * whether reports can be made from this context (set, and in the app's main process), logging
 * why not unless quiet.
 */
package com.qq.gdt.action.d;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EnvChecker {
    static final String[] PERMISSIONS = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE"};

    public static boolean hasPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> requested = info.requestedPermissions == null
                    ? Collections.<String>emptyList() : Arrays.asList(info.requestedPermissions);
            for (String permission : PERMISSIONS) {
                if (!requested.contains(permission)) {
                    Logger.e("缺少权限：" + permission);
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canReport(Context context, boolean quiet) {
        if (context == null) {
            if (!quiet) {
                Logger.e("Context为空，无法上报");
            }
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid() && !context.getPackageName().equals(process.processName)) {
                    if (!quiet) {
                        Logger.e("非主进程，不上报：" + process.processName);
                    }
                    return false;
                }
            }
        }
        return true;
    }
}
