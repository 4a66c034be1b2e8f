package com.ixbevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 对话框基类：无标题、窗口背景透明，界面由子类的布局自己绘制
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Set in the constructor, before any subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // getWindow() is checked for null before the background is set.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
