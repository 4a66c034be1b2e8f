package com.zensatix.msdk.api;

/**
 * 渠道平台接口，与SDK层接口相同
 */
public interface SdkInterface extends com.ixbevel.core.SdkInterface {
}
