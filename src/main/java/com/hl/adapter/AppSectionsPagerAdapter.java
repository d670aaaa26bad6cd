/*
 * Pager adapter for the order tabs. The page count and titles come from
 * Constant.mOredrTextviewArray, and each page is a new OrderFragment given its position as the tab
 * index.
 */
package com.hl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hl.config.Constant;
import com.hl.fragment.OrderFragment;

/**
 * 我的订单分页：未使用、已使用、已失效、未支付
 */
public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

	public AppSectionsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
		// a fragment is not rebuilt on every swipe.
		return new OrderFragment(position);
	}

	@Override
	public int getCount() {
		return Constant.mOredrTextviewArray.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Constant.mOredrTextviewArray[position];
	}
}
