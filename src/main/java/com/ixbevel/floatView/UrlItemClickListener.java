package com.ixbevel.floatView;

import android.view.View;

import com.ixbevel.bean.CustomerFloatConfig;
import com.ixbevel.utils.AppUtils;

/**
 * 描述: 浮窗菜单中打开配置网址的项（安全中心、客服、绑定、找回）
 */
class UrlItemClickListener implements View.OnClickListener {
    /**
     * openType 为 2 时用外部浏览器打开，其它值在 SDK 的网页界面中打开
     */
    static final int OPEN_BROWSER = 2;

    final GDFloatMenuLayout menuLayout;
    final CustomerFloatConfig config;

    UrlItemClickListener(GDFloatMenuLayout layout, CustomerFloatConfig config) {
        this.menuLayout = layout;
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        // The configured url is passed through getParameterUrl before either branch opens it.
        String url = menuLayout.getParameterUrl(config.getUrl());
        // Any openType other than 2, including 0 or an unknown value, opens WebActivity with desc
        // as the title.
        if (config.getOpenType() == OPEN_BROWSER) {
            AppUtils.toSdkUrl(menuLayout.getContext(), url);
        } else {
            AppUtils.toSQWebUrl(menuLayout.getContext(), url, config.getDesc());
        }
        // The menu closes after the launch has been requested, whichever branch ran.
        menuLayout.dismissFloat();
    }
}
