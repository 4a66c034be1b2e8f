package com.ixbevel.floatView;

import com.ixbevel.bean.CustomerFloatConfig;

/**
 * 描述: 浮窗菜单「安全中心」项，打开配置的网址
 */
class SecretClickListener extends UrlItemClickListener {

    /**
     * This adds no behaviour of its own. It opens config's url according to openType.
     */
    SecretClickListener(GDFloatMenuLayout layout, CustomerFloatConfig config) {
        super(layout, config);
    }
}
