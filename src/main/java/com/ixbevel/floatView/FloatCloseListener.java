package com.ixbevel.floatView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 描述: 确认关闭浮标后，从界面上移除浮标，下次登录时可再次显示
 */
class FloatCloseListener implements View.OnClickListener {
    final GDFloatViewManager manager;
    final Activity activity;
    final RelativeLayout floatLayout;

    FloatCloseListener(GDFloatViewManager manager, Activity activity, RelativeLayout floatLayout) {
        this.manager = manager;
        this.activity = activity;
        this.floatLayout = floatLayout;
    }

    @Override
    public void onClick(View view) {
        // removeView does nothing if floatLayout is not a child of the content view.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.removeView(floatLayout);
        // Cleared so the manager can show the float again later.
        manager.isShowFloatView = false;
    }
}
