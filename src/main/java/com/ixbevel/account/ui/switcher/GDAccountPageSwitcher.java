/*
 * Switches the account pages by making the given index the ViewPager's current item and recording
 * it in mCurPage, which starts at LOGIN_PAGE.
 */
package com.ixbevel.account.ui.switcher;

import android.support.v4.view.ViewPager;

public class GDAccountPageSwitcher implements IGDAccountPageSwitcher {
    private ViewPager mViewPager;
    private int mCurPage = LOGIN_PAGE;

    public GDAccountPageSwitcher(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void onSwitch(int page) {
        mCurPage = page;
        mViewPager.setCurrentItem(page);
    }
}
