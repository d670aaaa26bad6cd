/*
 * Shows the notice screen from its layout and does nothing else.
 */
package com.hl.activity;

import android.os.Bundle;

import com.hl.R;

public class NoticeActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_friend);
	}
}
