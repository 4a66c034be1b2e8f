package com.ixbevel.floatView;

import com.ixbevel.bean.CustomerFloatConfig;

/**
 * 描述: 浮窗菜单「绑定」项，打开配置的网址
 */
class BindClickListener extends UrlItemClickListener {

    /**
     * All behaviour comes from UrlItemClickListener, and only the config differs.
     */
    BindClickListener(GDFloatMenuLayout layout, CustomerFloatConfig config) {
        super(layout, config);
    }
}
