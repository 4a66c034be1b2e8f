/*
 * Page indexes for the account screens, used directly as ViewPager positions, plus the switch
 * callback.
 */
package com.ixbevel.account.ui.switcher;

/**
 * 账号界面切换器
 */
public interface IGDAccountPageSwitcher {
    public static final int LOGIN_PAGE = 0;
    public static final int PHONE_REG_PAGE = 1;
    public static final int ACCOUNT_REG_PAGE = 2;

    /**
     * 当前页改变
     * @param page 页码
     */
    public void onSwitch(int page);
}
