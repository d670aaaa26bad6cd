/*
 * Handles login by phone and password, and links to password recovery, registration, three
 * third-party login screens and the main tab screen. onResume refills both fields from the
 * credentials stored by UserUtil. A login click checks that both fields are filled and the network
 * is up, disables the login button and calls webLogin. On success webLogin stores the credentials,
 * portrait URL and nickname, then finishes with RESULT_OK. Both response paths dismiss the
 * progress dialog and re-enable the button. Focus changes swap the background of each field's
 * container.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hl.R;
import com.hl.bean.LoginBean;
import com.hl.util.GsonRequest;
import com.hl.util.InputTools;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户登陆activity
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {

	public static final int SOCKET_TIMEOUT = 20;
	public static final String tag = "UserLoginActivity";
	private TextView back_button;
	private EditText mEditTextPhone;
	private EditText mEditTextPwd;
	
	private Button forgetpwd;
	private Button user_regist;
	private Button third_login_qq;
	private Button third_login_weibo;
	private Button third_login_weixin;
	private Button user_login;
	
	private LinearLayout mLinearLayoutPhone;
	private LinearLayout mLinearLayoutPwd;
	
	/**
	 * Holds this activity so that the anonymous Volley listeners can pass it to the progress,
	 * toast and user helpers.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_user_login);
		mContext = this;
		back_button = (TextView) findViewById(R.id.back_button);
		user_login = (Button) findViewById(R.id.user_login);
		forgetpwd = (Button) findViewById(R.id.forgetpwd);
		user_regist = (Button) findViewById(R.id.user_regist);
		third_login_qq = (Button) findViewById(R.id.user_login_qq);
		third_login_weibo = (Button) findViewById(R.id.user_login_weibo);
		third_login_weixin = (Button) findViewById(R.id.user_login_weixin);
		back_button.setOnClickListener(this);
		user_login.setOnClickListener(this);
		forgetpwd.setOnClickListener(this);
		user_regist.setOnClickListener(this);
		third_login_qq.setOnClickListener(this);
		third_login_weibo.setOnClickListener(this);
		third_login_weixin.setOnClickListener(this);

		mEditTextPhone = (EditText) findViewById(R.id.edit_login_phone);
		mEditTextPwd = (EditText) findViewById(R.id.edit_login_pwd);
		mEditTextPhone.setOnFocusChangeListener(this);
		mEditTextPwd.setOnFocusChangeListener(this);
		mLinearLayoutPhone = (LinearLayout) findViewById(R.id.linearLayoutPhone);
		mLinearLayoutPwd = (LinearLayout) findViewById(R.id.linearLayoutPwd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the stored values overwrite anything typed before leaving
		// the screen, for example on return from registration.
		mEditTextPhone.setText(UserUtil.getUserName(this));
		mEditTextPwd.setText(UserUtil.getUserPwd(this));
	}

	@Override
	public void onClick(View v) {
		if (v == user_login) {
			// The checks run in order and stop at the first failure: empty phone, then empty
			// password, then no network. Each failure shows its own toast, and the button stays
			// enabled.
			if (StringUtil.isEmpty(mEditTextPhone.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_phone_empty);
			} else if (StringUtil.isEmpty(mEditTextPwd.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_pwd_empty);
			}  else if (!NetUtils.isNetworkAvailable(this)) {
				ToastUtil.show(this, R.string.net_off);
			} else {
				// Disabling the button blocks a second request while one is in flight. Both the
				// success and the error listener re-enable it.
				user_login.setEnabled(false);
				webLogin(mEditTextPhone.getText().toString().trim(), mEditTextPwd
						.getText().toString().trim(), 0, 0);
			}
		} else if (v == forgetpwd) {
			startActivity(new Intent(this, ForgetPwdActivity.class));
		} else if (v == user_regist) {
			InputTools.HideKeyboard(v);
			startActivity(new Intent(this, UserRegistActivity.class));
		} else if (v == third_login_qq) {
			startActivity(new Intent(this, ThirdLoginActivity.class).putExtra("THIRD_LOGIN_NAME",getString(R.string.nearby_user_login_third_qq)));
		} else if (v == third_login_weibo) {
			startActivity(new Intent(this, ThirdLoginActivity.class).putExtra("THIRD_LOGIN_NAME",getString(R.string.nearby_user_login_third_webbo)));
		} else if (v == third_login_weixin) {
			startActivity(new Intent(this, ThirdLoginActivity.class).putExtra("THIRD_LOGIN_NAME", getString(R.string.nearby_user_login_third_weixin)));
		} else if (v == back_button) {
			// Back opens MainTabActivity and finishes this screen, instead of only returning to
			// whatever screen started it.
			startActivity(new Intent(mContext,MainTabActivity.class));
			finish();
		}
	}

	/**
	 * Builds the login fields in an insertion-ordered map, so PhoneUtil.getWebParamString receives
	 * the keys in a fixed order. The resulting string is posted as the "Data" form field. onClick
	 * always passes 0 for both coordinates.
	 */
	public void webLogin(String phone, String pwd, double latitude,
			double longitude) {
		ProgressUtil.ProgressLoading(this, R.string.login_loading);
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("UserName", phone);
		mLinkedHashMap.put("Password", pwd);
		mLinkedHashMap.put("UserLongitude", latitude);
		mLinkedHashMap.put("UserLatitude", longitude);
		// The string is final so that the anonymous getParams override below can read it.
		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		GsonRequest<LoginBean> mGsonRequest = new GsonRequest<LoginBean>(
				Request.Method.POST, "http://web.app.example:9999//api/Users/Login", LoginBean.class, null,
				new Response.Listener<LoginBean>() {

					@Override
					public void onResponse(LoginBean response) {
						ProgressUtil.ProgressDismiss(mContext);
						// A non-null response always shows its message, but only status 1 counts
						// as success. Any other status leaves the screen open with the button
						// re-enabled, so the user can try again.
						if (response != null) {
							ToastUtil.show(mContext, response.getMessage());
							if(response.getStatus()==1){
							// The saved values are read again from the fields, trimmed the same
							// way as the arguments. The portrait URL is stored against the same
							// trimmed phone number.
							UserUtil.saveUserInfo(mContext, mEditTextPhone.getText()
									.toString().trim(), mEditTextPwd.getText()
									.toString().trim());
							UserUtil.saveUserPortrait(mContext, mEditTextPhone.getText()
									.toString().trim(), response.getData().getImgUrl());
							UserUtil.saveNickName(mContext, response.getData().getNickName());
							// RESULT_OK lets a caller that started this screen for a result know
							// that the login succeeded.
							setResult(RESULT_OK);
							finish();
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out); 	
							}
						} else {
							ToastUtil.show(mContext, R.string.login_error);
						}
						user_login.setEnabled(true);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ProgressUtil.ProgressDismiss(mContext);
						Log.i(tag, "error:" + error.getMessage());
						// An error without a message falls back to the generic login_error string.
						// Otherwise the error's own message is shown.
						if (StringUtil.isEmpty(error.getMessage())) {
							ToastUtil.show(mContext, R.string.login_error);
						} else {
							ToastUtil.show(mContext, error.getMessage());
						}
						user_login.setEnabled(true);
					}
				}) {
			// Volley calls getParams to build the form-encoded POST body. The body carries two
			// fields: "KLIsEn" fixed at "0", and "Data" with the encoded login string.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				final Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("KLIsEn", "0");
				map.put("Data", data);
				return map;
			}
		};
		WebApi.webSend(mGsonRequest, tag);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The background is set on the field's container layout, not on the EditText: edittext_bg
		// while the field has focus and edittext_bg_alph once focus leaves.
		if (v == mEditTextPhone) {
			if (hasFocus) {
				mLinearLayoutPhone.setBackgroundResource(R.drawable.edittext_bg);
			} else {
				mLinearLayoutPhone
						.setBackgroundResource(R.drawable.edittext_bg_alph);
			}
		} else if (v == mEditTextPwd) {
			if (hasFocus) {
				mLinearLayoutPwd
						.setBackgroundResource(R.drawable.edittext_bg);
			} else {
				mLinearLayoutPwd
						.setBackgroundResource(R.drawable.edittext_bg_alph);
			}
		}
	}

}
