package com.ixbevel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.zensatix.common.util.LogUtils;

import java.util.HashMap;

/**
 * 尺寸换算与界面宽高计算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. 10 dp at density 2.75 gives
        // 27.5, which becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 按屏幕当前方向的宽高计算界面大小：宽 = 屏宽 * widthPart / (widthPart + widthMargin)，
     * 高 = 屏高 * heightPart / (heightPart + heightMargin)
     *
     * @param tag 调用方（日志用）
     * @return "width"、"height" 两个 Integer（像素）
     */
    public static HashMap<String, Object> getViewLength(Context context, int widthPart, int widthMargin,
                                                        int heightPart, int heightMargin, String tag) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // widthPixels and heightPixels follow the current orientation, so they swap on rotation.
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Integer division truncates: 1080 * 4 / (4 + 1) = 864. Math.max(1, …) avoids dividing by
        // zero when both arguments are 0.
        int width = screenWidth * widthPart / Math.max(1, widthPart + widthMargin);
        int height = screenHeight * heightPart / Math.max(1, heightPart + heightMargin);

        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        LogUtils.d(tag + " screen " + screenWidth + "x" + screenHeight
                + (landscape ? " landscape" : " portrait") + ", view " + width + "x" + height);

        HashMap<String, Object> map = new HashMap<String, Object>();
        // Values are boxed Integers under fixed keys, so callers cast them from Object.
        map.put("width", Integer.valueOf(width));
        map.put("height", Integer.valueOf(height));
        return map;
    }
}
