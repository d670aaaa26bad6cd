/*
 * Shows the user's orders as tabbed fragments in a ViewPager driven by AppSectionsPagerAdapter and
 * a TabPageIndicator. When an activity started with REQUESTCODE_ORDERLIST returns RESULT_OK with a
 * fragment tag in its extras, the matching OrderFragment is looked up through the support fragment
 * manager and refreshed.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hl.R;
import com.hl.adapter.AppSectionsPagerAdapter;
import com.hl.config.Constant;
import com.hl.fragment.OrderFragment;
import com.viewpagerindicator.TabPageIndicator;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private String tag = "MyOrderActivity";

	private TextView back_button;// 返回
	private TextView title_name;
	private AppSectionsPagerAdapter mAppSectionsPagerAdapter;
	private ViewPager mViewPagerOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);

		initView();
		initListener();
	}

	private void initView() {
		mContext = this;
		title_name = (TextView) findViewById(R.id.user_title_name);
		title_name.setText(R.string.myorder_title);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);

		mViewPagerOrder = (ViewPager) findViewById(R.id.viewpager_order);
		// Fragments come from the support fragment manager, which is also where onActivityResult
		// looks them up by tag.
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPagerOrder.setAdapter(mAppSectionsPagerAdapter);

		TabPageIndicator mIndicatorOrder = (TabPageIndicator) findViewById(R.id.indicator_order);
		// The indicator is bound after the adapter is set so it can read the pages.
		mIndicatorOrder.setViewPager(mViewPagerOrder);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(tag, "resultCode:" + resultCode + "|requestCode:" + requestCode);
		// Results without an intent are ignored, so nothing is refreshed.
		if (data == null)
			return;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constant.REQUESTCODE_ORDERLIST:
				// The tag comes from the "KEY_ORDERLIST_TAG" extra; the found fragment is cast and
				// refreshed without a null check.
				OrderFragment mOrderFragment = (OrderFragment) getSupportFragmentManager()
						.findFragmentByTag(
								data.getStringExtra("KEY_ORDERLIST_TAG"));
				mOrderFragment.autoRefresh();
				break;
			}
		}
	}

	private void initListener() {
		back_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back button closes the order screen.
		if (v == back_button) {
			finish();
		}
	}
}
