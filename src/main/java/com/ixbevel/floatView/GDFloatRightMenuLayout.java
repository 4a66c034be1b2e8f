package com.ixbevel.floatView;

import android.content.Context;

import com.zensatix.sdk.libs.SqR.LayoutRes;

/**
 * 描述: 浮标停靠在右边时弹出的菜单
 */
class GDFloatRightMenuLayout extends GDFloatMenuLayout {

    GDFloatRightMenuLayout(Context context) {
        super(context);
    }

    @Override
    protected String getLayout() {
        // Only the layout resource differs from the left-side menu.
        return LayoutRes.gdFloatMenuRight;
    }
}
