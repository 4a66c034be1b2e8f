package com.ixbevel.floatView;

import com.ixbevel.bean.CustomerFloatConfig;

/**
 * 描述: 浮窗菜单「客服」项，打开配置的网址
 */
class CustomerClickListener extends UrlItemClickListener {

    /**
     * All behaviour comes from UrlItemClickListener, and only the config differs.
     */
    CustomerClickListener(GDFloatMenuLayout layout, CustomerFloatConfig config) {
        super(layout, config);
    }
}
