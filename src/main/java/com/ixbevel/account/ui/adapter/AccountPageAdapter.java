/*
 * Supplies ViewPager pages from a list of presenters, each page being the view its presenter
 * returns. instantiateItem adds that view to the pager and returns it as the page key, which is
 * why isViewFromObject compares by identity. destroyItem removes that same presenter's view again.
 */
package com.ixbevel.account.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixbevel.account.ui.presenter.BaseAccountPresenter;

import java.util.List;

/**
 * 顶部导航分页适配
 */
public class AccountPageAdapter extends PagerAdapter {

	private List<BaseAccountPresenter> accountViewList;

	public AccountPageAdapter(List<BaseAccountPresenter> accountViewList) {
		this.accountViewList = accountViewList;
	}

	@Override
	public int getCount() {
		return accountViewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(accountViewList.get(position).getView());
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View v = accountViewList.get(position).getView();
		((ViewPager) container).addView(v);
		return v;
	}

}
