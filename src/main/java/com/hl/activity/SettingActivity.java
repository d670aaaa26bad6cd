/*
 * Runs the settings screen: onCreate finds each row, shows the current cache size, builds one
 * prompt dialog and registers this activity as the click handler for every row. onClick tells rows
 * apart by reference and either finishes, clears the cache, opens feedback, help, an update check
 * or a phone call. The two inner listeners share the single mAlertDialog field, so it must be
 * created before any row can be clicked.
 */
package com.hl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.R;
import com.hl.util.AlertDialogUtil;
import com.hl.util.CheckUpdateUtil;
import com.hl.util.UserUtil;
import com.hl.util.XmInfo;

import java.io.UnsupportedEncodingException;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_button, cachetext, contactsText, user_title_name;

	private RelativeLayout mCacheLayout, mAdviselayout;
	private RelativeLayout mHelplayout, mVersionLayout, mContactlayout;
	private Context mContext;
	private AlertDialog mAlertDialog;
	private View.OnClickListener cancelListener, okListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mContext = this;
		mCacheLayout = (RelativeLayout) findViewById(R.id.setting_cachelayout);
		mAdviselayout = (RelativeLayout) findViewById(R.id.setting_adviselayout);
		user_title_name = (TextView) findViewById(R.id.user_title_name);
		user_title_name.setText(R.string.setting_title);
		contactsText = (TextView) findViewById(R.id.setting_contacts);

		back_button = (TextView) findViewById(R.id.back_button);

		cachetext = (TextView) findViewById(R.id.setting_cache);
		// The size is read once at creation and is not refreshed while the screen stays open.
		cachetext.setText(UserUtil.caculateCacheSize(this));
		mHelplayout = (RelativeLayout) findViewById(R.id.setting_helplayout);
		mVersionLayout = (RelativeLayout) findViewById(R.id.setting_versionlayout);
		mContactlayout = (RelativeLayout) findViewById(R.id.setting_contactlayout);
		okListener = new DialogOKlistener();
		cancelListener = new DialogCancellistener();
		// Created once and reused on every feedback click, so both inner listeners dismiss this
		// same instance.
		mAlertDialog = AlertDialogUtil.createAlertDialog(this,
				"你现在未登录,是否登陆,", "否", "是", cancelListener, okListener);

		back_button.setOnClickListener(this);
		mCacheLayout.setOnClickListener(this);
		mAdviselayout.setOnClickListener(this);
		mHelplayout.setOnClickListener(this);
		mVersionLayout.setOnClickListener(this);
		mContactlayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity with the fields, so a new row needs its own field assigned
		// in onCreate.
		if (v == back_button) {
			this.finish();
		} else if (v == mCacheLayout) {
			UserUtil.clearAppCache(this);
			// The label is blanked instead of recalculated after the cache is cleared.
			cachetext.setText("");
		} else if (v == mAdviselayout) {
			// Without a web login the dialog is shown and feedback is not opened.
			if (!UserUtil.isWebLogin(mContext)) {
				mAlertDialog.show();
			} else
				startActivity(new Intent(SettingActivity.this,
						FeedbackActivity.class));
		} else if (v == mHelplayout) {

			// The welcome screen is reused as the help screen via the "Helper" extra set to true.
			startActivity(new Intent(SettingActivity.this,
					WellcomeActivity.class).putExtra("Helper", true));

		} else if (v == mVersionLayout) {
			// Either exception is only printed, so a failed check gives the user no feedback.
			try {
				CheckUpdateUtil.webAppCheckUpdate(mContext, "xm_android",
						XmInfo.getAppVersion(mContext), true);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (v == mContactlayout) {
			// The number is taken from the visible contact text, trimmed, and ACTION_CALL places
			// the call directly rather than opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + contactsText.getText().toString().trim()));
			startActivity(intent);

		}

	}

	class DialogCancellistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mAlertDialog.dismiss();
		}
	}

	class DialogOKlistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mAlertDialog.dismiss();
			// The dialog is dismissed before the login screen starts.
			startActivity(new Intent(mContext, UserLoginActivity.class));
		}
	}
}
