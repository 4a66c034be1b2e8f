package com.ixbevel.floatView;

import android.view.View;

/**
 * 描述: 浮窗菜单「注销」项，收起菜单后回到游戏登录或切换账号
 */
class LogoutClickListener implements View.OnClickListener {
    final GDFloatMenuLayout menuLayout;

    LogoutClickListener(GDFloatMenuLayout layout) {
        this.menuLayout = layout;
    }

    @Override
    public void onClick(View view) {
        // The menu is dismissed before logout runs.
        menuLayout.dismissFloat();
        menuLayout.logout();
    }
}
