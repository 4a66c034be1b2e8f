package com.zensatix.msdk.api;

import android.os.Bundle;

/**
 * 渠道服务器请求回调：成功时带回应答 data 中的字段，失败时带错误码（203 请求或数据异常）和信息
 */
public interface MRequestCallBack {
    void onSuccess(Bundle data);

    /**
     * ReplyCallback reports network errors and bad replies alike with code 203.
     */
    void onFailure(int code, String msg);
}
