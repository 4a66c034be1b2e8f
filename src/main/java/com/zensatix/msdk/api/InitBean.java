package com.zensatix.msdk.api;

/**
 * 渠道层初始化参数，由 multiconfig 配置生成
 */
public class InitBean {
    /**
     * Any value other than 1, including 0, means not debugging.
     */
    private final int debug;

    public InitBean(int debug) {
        this.debug = debug;
    }

    /** 1 为调试模式 */
    public int getDebug() {
        return debug;
    }
}
