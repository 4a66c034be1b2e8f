package com.ixbevel.core;

/**
 * 截图监听，由游戏通过SdkPlatform.setScreenshotListener设置
 */
public interface ScreenshotListener {
}
