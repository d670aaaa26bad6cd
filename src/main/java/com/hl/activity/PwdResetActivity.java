/*
 * Lets a user set a new password: the phone and token arrive as the UserName and ToKen extras,
 * onClick validates the two entries, and newPwdSetSubmit posts them with Volley. A reply Status of
 * 1 opens UserLoginActivity, finishes this screen and clears the stored password through UserUtil;
 * the reply's Message is shown as a toast whenever it parses.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hl.R;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdResetActivity extends BaseActivity implements View.OnClickListener {

	private Button user_submit;
	private TextView user_title_name;
	private TextView back_button;
	private EditText mEditTextPwd;
	private EditText mEditTextPwdAgain;
	private String tag = "PwdResetActivity";
	private String phone;
	/**
	 * Token from the ToKen extra, sent unchanged as the ToKen parameter.
	 */
	private String valicode;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_reset);
		Intent intent = getIntent();
		mContext = this;
		phone = intent.getStringExtra("UserName");
		valicode = intent.getStringExtra("ToKen");
		user_submit = (Button) findViewById(R.id.user_submit);
		user_submit.setOnClickListener(this);
		user_submit.setVisibility(View.VISIBLE);
		user_title_name = (TextView) findViewById(R.id.user_title_name);
		user_title_name.setText(R.string.setpwd_title);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		mEditTextPwd = (EditText) findViewById(R.id.edit_set_newpwd);
		mEditTextPwdAgain = (EditText) findViewById(R.id.edit_set_newpwdagain);
	}

	@Override
	public void onClick(View v) {
			if (v == user_submit) {
			// Checks run in order and stop at the first failure: empty first entry, empty second
			// entry, mismatch after trimming, then no network.
			if (StringUtil.isEmpty(mEditTextPwd.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_pwd_empty);
			} else if (StringUtil.isEmpty(mEditTextPwdAgain.getText()
					.toString())) {
				ToastUtil.show(this, R.string.edittext_pwd_again_empty);
			} else if (!StringUtil.isEqual(mEditTextPwd.getText().toString()
					.trim(), mEditTextPwdAgain.getText().toString().trim())) {
				ToastUtil.show(this, R.string.edittext_pwd_error);
			} else if (!NetUtils.isNetworkAvailable(this)) {
				ToastUtil.show(this, R.string.net_off);
			} else {
				try {
					// The trimmed first entry is the value sent; the two entries are already known
					// to match after trimming.
					newPwdSetSubmit(mEditTextPwd.getText().toString().trim());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}else if (v == back_button) {
			finish();
		}

	}

	/**
	 * Builds an ordered Tel, ToKen, NewPwd map, turns it into one string with
	 * PhoneUtil.getWebParamString, and posts it as the Data form field alongside KLIsEn set to 0.
	 * The progress dialog is dismissed in both the success and the error listener.
	 */
	public void newPwdSetSubmit(String newPwd) throws UnsupportedEncodingException {
		ProgressUtil.ProgressLoading(mContext, R.string.pwd_revising);
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("Tel", phone);
		mLinkedHashMap.put("ToKen", valicode);
		mLinkedHashMap.put("NewPwd", newPwd);
		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		StringRequest request = new StringRequest(
				Request.Method.POST,
				"http://web.example:9999//api/Users/ResetPwdValid",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Log.i(tag, "newPwdSetSubmit:" + response);
							ProgressUtil.ProgressDismiss(mContext);
							JSONObject mJsonObject = new JSONObject(response);
							int status = mJsonObject.getInt("Status");
							String message = mJsonObject.getString("Message");
							ToastUtil.show(mContext, message);
							if (status == 1) {
								startActivity(new Intent(mContext,
										UserLoginActivity.class));
								finish();
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
								UserUtil.clearUserPwd(mContext);
							}
						} catch (JSONException e) {

							e.printStackTrace();
							ToastUtil.show(mContext, R.string.pwd_revising_failed);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(tag, "newPwdSetSubmit_error:" + error);
						ProgressUtil.ProgressDismiss(mContext);
						ToastUtil.show(mContext, error.getMessage());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("KLIsEn", "0");
				params.put("Data", data);
				return params;
			}
		};
		WebApi.webSend(request);
	}

}
