package com.zensatix.common;

import com.zensatix.bugless.core.CrashReporter;

/**
 * 捕获异常后的上报入口
 */
public class BuglessAction {

    /**
     * @param e    捕获的异常
     * @param data 相关数据（如接口返回内容）
     * @param type 异常类型编号
     */
    public static void reportCatchException(Exception e, String data, int type) {
        // The description is always "catch exception". The type is passed through unchanged.
        CrashReporter.getInstance().reportException(e, "catch exception", data, type);
    }
}
