package com.zensatix.msdk.api;

/**
 * 提交角色信息回调
 */
public class RoleInfoCallback extends ReplyCallback {

    /**
     * Uses ReplyCallback's default result, which is msg and data as strings.
     */
    public RoleInfoCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }
}
