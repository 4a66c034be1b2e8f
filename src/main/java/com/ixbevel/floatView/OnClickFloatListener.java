package com.ixbevel.floatView;

/**
 * 浮标点击与关闭回调
 */
public interface OnClickFloatListener {
    /**
     * clickFloat runs after a menu item is handled, and clickClose runs for the menu's close
     * button.
     */
    void clickFloat();

    void clickClose();
}
