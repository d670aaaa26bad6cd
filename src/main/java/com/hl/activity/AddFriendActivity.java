/*
 * Add-friend screen: it inflates its layout and finishes when the back button is tapped, and
 * onClick matches the clicked view by identity against the stored back_button.
 */
package com.hl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hl.R;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back_button) {
			finish();
		}
	}
}
