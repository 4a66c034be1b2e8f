package com.ixbevel.floatView;

import com.ixbevel.bean.CustomerFloatConfig;

/**
 * 描述: 浮窗菜单「账号恢复」项，打开配置的网址
 */
class RecoveryClickListener extends UrlItemClickListener {

    RecoveryClickListener(GDFloatMenuLayout layout, CustomerFloatConfig config) {
        super(layout, config);
    }
}
