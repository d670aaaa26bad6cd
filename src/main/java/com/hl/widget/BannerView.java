/*
 * ViewPager for a looping banner whose adapter wraps N real pages with a copy at each end. Setting
 * the adapter jumps to page 1. A posted task advances one page every INTERVAL ms, and when
 * scrolling goes idle on a copy the pager jumps without animation to the matching real page.
 * Scroll progress is forwarded to an optional MainTabActivity.
 */
package com.hl.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.hl.activity.MainTabActivity;
import com.hl.adapter.BannerPagerAdapter;

/**
 * 首页轮播：第 0 页与第 N+1 页是首尾的重复页，停在重复页时跳回对应的真实页；
 * 自动翻页，并把当前页与偏移报给 MainTabActivity，使侧滑菜单只在第一张图时可拉出
 */
public class BannerView extends ViewPager {
	private static final long INTERVAL = 3000;
	private MainTabActivity mActivity;

	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// More than two pages means there is at least one real page besides the two end
			// copies.
			if (adapter != null && adapter.getCount() > 2) {
				setCurrentItem(getCurrentItem() + 1);
			}
			// Reposts itself, so the loop runs until stopAutoScroll removes it.
			postDelayed(this, INTERVAL);
		}
	};

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mActivity != null) {
					// 报告真实页下标：第 1 页为 0，重复页 0 为最后一张
					int count = getAdapter().getCount() - 2;
					// Example with 3 real pages (count 5): positions 0, 1 and 3 report 2, 0 and 2.
					mActivity.initViewPageData((position - 1 + count) % count, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE && getAdapter() != null) {
					int last = getAdapter().getCount() - 1;
					if (getCurrentItem() == 0) {
						// The leading copy maps to the last real page and the trailing copy to
						// page 1; with 5 pages, 0 becomes 3 and 4 becomes 1.
						setCurrentItem(last - 1, false);
					} else if (getCurrentItem() == last) {
						setCurrentItem(1, false);
					}
				}
			}
		});
	}

	public void setActivity(MainTabActivity activity) {
		mActivity = activity;
	}

	public void setBannerAdapter(BannerPagerAdapter adapter) {
		setAdapter(adapter);
		setCurrentItem(1, false);
	}

	public void startAutoScroll() {
		// Removing first keeps repeated starts from queuing two tasks.
		removeCallbacks(mScrollTask);
		postDelayed(mScrollTask, INTERVAL);
	}

	public void stopAutoScroll() {
		removeCallbacks(mScrollTask);
	}
}
