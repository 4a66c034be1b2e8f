package com.ixbevel.account.ui.pager;

import android.support.v4.view.ViewPager;

public class ViewPagerSwitcher implements PageController {
    private ViewPager viewPager;
    private int currentIndex = 0;

    public ViewPagerSwitcher(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onSwitch(int i) {
        // Records the index before moving the pager; the index is passed through with no bounds
        // check.
        currentIndex = i;
        viewPager.setCurrentItem(i);

    }


}
