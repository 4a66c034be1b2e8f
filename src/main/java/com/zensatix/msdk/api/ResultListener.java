package com.zensatix.msdk.api;

/**
 * 渠道层对外回调，与SDK层回调相同
 */
public interface ResultListener extends com.ixbevel.core.ResultListener {
}
