/*
 * Shows the QR-code screen with its title and a back button. Leaving by that button or by the
 * hardware back key starts the main tab screen, finishes this one and plays the dismiss animation.
 */
package com.hl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hl.R;

/**
 * 二维码页面
 */
public class QRCodesActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_button;
	private TextView user_title_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_qrcode);
		user_title_name = (TextView)findViewById(R.id.user_title_name);
		user_title_name.setText(R.string.qrcode_title);
		back_button = (TextView)findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Going back starts the main tab activity explicitly instead of relying on the back stack.
		// It then finishes this screen so it is not left behind.
		Intent mIntent=new Intent(this, MainTabActivity.class);
		startActivity(mIntent);
		this.finish();
		overridePendingTransition(0,R.anim.push_dismiss);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK==keyCode) {
			Intent mIntent=new Intent(this, MainTabActivity.class);
			startActivity(mIntent);
			this.finish();
			overridePendingTransition(0,R.anim.push_dismiss);
		}
		return super.onKeyDown(keyCode, event);
	}

}
