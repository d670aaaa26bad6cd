/*
 * Shows a guide of four pages built by CreateViews with indices 1 to 4, held in a ViewPager
 * through UnScrollViewPagerAdapter. Only the fourth page gets a flag from the intent's "Helper"
 * extra, which defaults to false; the first three always get false.
 */
package com.hl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hl.R;
import com.hl.adapter.UnScrollViewPagerAdapter;
import com.hl.widget.CreateViews;

import java.util.ArrayList;
import java.util.List;

/** 
 * 欢迎引导页面
 */
public class WellcomeActivity extends BaseActivity {
	
	private ViewPager viewpage;
	private UnScrollViewPagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wellcome);
		viewpage=(ViewPager)findViewById(R.id.wellcome_viewpage);
		
		List<View> list=new ArrayList<>();
		list.add(new CreateViews().onCreateViews(this, 1, false));
		list.add(new CreateViews().onCreateViews(this, 2, false));
		list.add(new CreateViews().onCreateViews(this, 3, false));
		list.add(new CreateViews().onCreateViews(this, 4, getIntent().getBooleanExtra("Helper", false)));
		adapter=new UnScrollViewPagerAdapter(list);
		viewpage.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
