package com.ixbevel.floatView;

import android.content.Context;

import com.zensatix.sdk.libs.SqR.LayoutRes;

/**
 * 描述: 浮标停靠在左边时弹出的菜单
 */
class GDFloatLeftMenuLayout extends GDFloatMenuLayout {

    GDFloatLeftMenuLayout(Context context) {
        super(context);
    }

    @Override
    protected String getLayout() {
        // Only the layout resource differs from the right-side menu.
        return LayoutRes.gdFloatMenuLeft;
    }
}
