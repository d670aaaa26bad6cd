/*
 * Runs a phone-number registration screen in two network steps. A GET request asks the server to
 * send a verification code to the entered phone. A POST request then submits the phone, the code
 * and the password. The activity handles clicks and field focus changes itself, and a Runnable on
 * a shared Handler counts validate_time down after a code is sent. On success, the phone and
 * password are saved and the login screen replaces this one.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hl.R;
import com.hl.bean.RegistBean;
import com.hl.util.GsonRequest;
import com.hl.util.InputTools;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

	private TextView back_button,user_title_name;
	private Button user_submit,user_valicode_get;
    private EditText mEditTextPhone,mEditTextValiCode,mEditTextPwd,mEditTextPwdAgain;
    private LinearLayout mLinearLayoutPhone,mLinearLayoutCode,mLinearLayoutPwd,mLinearLayoutPwdOnce;
    
	private Context mContext;
	
	/**
	 * Created on the UI thread with the activity, so every countdown tick it runs can update the
	 * button directly.
	 */
	private Handler mHandler=new Handler();
	/**
	 * Seconds left before the code button is enabled again; the countdown resets it to 120 each
	 * time it reaches zero.
	 */
	private int validate_time=120;
	
	private String tag=UserRegistActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist);
		mContext = this;
		
		user_submit = (Button) findViewById(R.id.user_regist_new);
		user_submit.setOnClickListener(this);
		user_title_name = (TextView)findViewById(R.id.user_title_name);
		user_title_name.setText(R.string.user_regist_title);
		back_button = (TextView)findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		user_valicode_get = (Button)findViewById(R.id.user_valicode_get);
		user_valicode_get.setOnClickListener(this);
		
		mEditTextPhone=(EditText)findViewById(R.id.edit_regist_phone);
		mEditTextValiCode=(EditText)findViewById(R.id.edit_regist_valicode);
		mEditTextPwd=(EditText)findViewById(R.id.edit_regist_inputpwd);
		mEditTextPwdAgain=(EditText)findViewById(R.id.edit_regist_inputpwd_again);
		mEditTextPhone.setOnFocusChangeListener(this);
		mEditTextValiCode.setOnFocusChangeListener(this);
		mEditTextPwd.setOnFocusChangeListener(this);
		mEditTextPwdAgain.setOnFocusChangeListener(this);
		
		mLinearLayoutPhone=(LinearLayout)findViewById(R.id.linearLayoutPhone);
		mLinearLayoutCode=(LinearLayout)findViewById(R.id.linearLayoutCode);
		mLinearLayoutPwd=(LinearLayout)findViewById(R.id.linearLayoutPwd);
		mLinearLayoutPwdOnce=(LinearLayout)findViewById(R.id.linearLayoutPwdOnce);
	}

	@Override
	public void onClick(View v) {
		// Checks run in a fixed order and the first one that fails shows a toast and stops: each
		// field non-empty, both passwords long enough, the trimmed passwords equal, then network
		// available. Emptiness is tested on the raw text, while the values passed to registMethod
		// are trimmed.
		if (v==user_submit) {
			if (StringUtil.isEmpty(mEditTextPhone.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_phone_empty);
				return;
			}
			if (StringUtil.isEmpty(mEditTextValiCode.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_valicode_empty);
				return;
			}
			if (StringUtil.isEmpty(mEditTextPwd.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_pwd_empty);
				return;
			}
			if (StringUtil.isEmpty(mEditTextPwdAgain.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_pwd_again_empty);
				return;
			}
			if (!StringUtil.isPwdLongEnough(mEditTextPwd.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_pwd_short);
				return;
			}
			if (!StringUtil.isPwdLongEnough(mEditTextPwdAgain.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_pwdmore_short);
				return;
			}
			if (!StringUtil.isEqual(mEditTextPwd.getText().toString().trim(), mEditTextPwdAgain.getText().toString().trim())) {
				ToastUtil.show(this, R.string.edittext_pwd_error);
				return;
			}
			if (!NetUtils.isNetworkAvailable(this)) {
				ToastUtil.show(this, R.string.net_off);
				return;
			}
			registMethod(mEditTextPhone.getText().toString().trim(), mEditTextValiCode.getText().toString().trim(), mEditTextPwd.getText().toString().trim());
		}else if (v==back_button) {
			InputTools.HideKeyboard(v);
			finish();
		}else if (v==user_valicode_get) {
			if (StringUtil.isEmpty(mEditTextPhone.getText().toString())) {
				ToastUtil.show(this, R.string.edittext_phone_empty);
				return;
			}
			if (!NetUtils.isNetworkAvailable(this)) {
				ToastUtil.show(this, R.string.net_off);
				return;
			}
			// If URL-encoding throws, the exception is only printed and no toast is shown.
			try {
				sendValicode(mEditTextPhone.getText().toString().trim());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown tick so the runnable no longer updates the button after the
		// activity is destroyed.
		mHandler.removeCallbacks(mRunnable);
	}
	
	
	
	/**
	 * 发送验证码(获取验证码)
	 * @param phone 手机号码
	 * @throws UnsupportedEncodingException 
	 */
	public void sendValicode(String phone) throws UnsupportedEncodingException {
		// PhoneUtil turns the ordered map into one parameter string, which is URL-encoded as UTF-8
		// and sent as the Data query parameter of the GET URL.
		LinkedHashMap<String, Object> mLinkedHashMap=new LinkedHashMap<>();
		mLinkedHashMap.put("Tel", phone);
		String data=PhoneUtil.getWebParamString(mLinkedHashMap);
		StringRequest request=new StringRequest(Method.GET, "http://web.app.example:9999//api/Users/Register?KLIsEn=0&Data="+URLEncoder.encode(data, "utf-8"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(tag, "sendValicode:"+response);
				try {
					if (StringUtil.isEmpty(response)) {
						ToastUtil.show(mContext, R.string.sendvalicode_failed);
						return;
					}
					// A response without a Message or Status key throws JSONException and is
					// reported like an empty response.
					JSONObject mJsonObject=new JSONObject(response);
					String message=mJsonObject.getString("Message");
					int status=mJsonObject.getInt("Status");
					// Only status 1 disables the button and starts the countdown; for every status
					// the server's Message is still shown.
					switch (status) {
					case 1:
						user_valicode_get.setEnabled(false);
						// post runs the first tick at once, so the label changes to the 119-second
						// text immediately.
						mHandler.post(mRunnable);//等待2分钟
						break;
					default:
						break;
					}
					ToastUtil.show(mContext, message);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(mContext, R.string.sendvalicode_failed);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(tag, "sendValicode_error:"+error);
				// Volley errors that carry no message fall back to the generic send-failed string.
				if (StringUtil.isEmpty(error.getMessage())) {
					ToastUtil.show(mContext, R.string.sendvalicode_failed);
				}else {
					ToastUtil.show(mContext, error.getMessage());
				}
			}
		});
		
		WebApi.webSend(request);
	}
	
	/**
	 * 注册方法
	 * @param phone
	 * @param valicode
	 * @param pwd
	 */
	public void registMethod(final String phone, final String valicode, final String pwd) {
		// The loading dialog is dismissed in both the success and the error listener, so each
		// finished request closes it.
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
		LinkedHashMap<String, Object> mLinkedHashMap=new LinkedHashMap<>();
		mLinkedHashMap.put("Tel", phone);
		mLinkedHashMap.put("ToKen", valicode);
		mLinkedHashMap.put("Pwd", pwd);
		// Declared final so the anonymous request's getParams can use it; for this POST the string
		// is sent as a form field together with KLIsEn=0, not in the URL.
		final String data=PhoneUtil.getWebParamString(mLinkedHashMap);
		GsonRequest<RegistBean> request=new GsonRequest<RegistBean>(Method.POST, "http://web.app.example:9999//api/Users/RegisterValid", RegistBean.class, null, new Response.Listener<RegistBean>() {

			@Override
			public void onResponse(RegistBean response) {
				ProgressUtil.ProgressDismiss(mContext);
				Log.i(tag, "response:"+response);
				// A null parsed bean counts as a registration failure.
				if (response==null) {
					ToastUtil.show(mContext, R.string.regist_failed);
					return;
				}
				
				// The server's message is shown whatever the status; only status 1 continues.
				ToastUtil.show(mContext, response.getMessage());
				if (response.getStatus()==1) {//成功,保存注册
					// The saved values are read again from the fields, trimmed, so they match what
					// was sent unless the text was edited while the request was running.
					UserUtil.saveUserInfo(mContext,mEditTextPhone.getText().toString().trim(), mEditTextPwd.getText().toString().trim());
					startActivity(new Intent(mContext, UserLoginActivity.class));
					finish();
	        		// Called right after finish so the switch to the login screen uses a fade.
	        		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressUtil.ProgressDismiss(mContext);
				if (StringUtil.isEmpty(error.getMessage())) {
					ToastUtil.show(mContext, R.string.regist_failed);
				}else {
					ToastUtil.show(mContext, error.getMessage());
				}
			}
		}){
    		@Override
    		protected Map<String, String> getParams()throws AuthFailureError {
    			Map<String, String> params = new LinkedHashMap<>();
    			params.put("KLIsEn", "0");
    			params.put("Data", data);
    			return params;
    		}
    	};
    	// This request is queued with the activity's tag, while the code request in sendValicode
    	// is queued without one.
    	WebApi.webSend(request, tag);
	}
	
	/**
	 * 倒计时方法
	 */
	private Runnable mRunnable=new Runnable() {
		@Override
		public void run() {
			// The tick decrements first and then shows the count. Starting from 120, ticks one
			// second apart show 119 down to 1. The tick that reaches 0 enables the button again,
			// restores 120 and the normal label, and does not reschedule. So the button stays
			// disabled for about 119 seconds.
			validate_time=validate_time-1;
			user_valicode_get.setText(validate_time+"秒后重发");
			if (validate_time==0) {
				user_valicode_get.setEnabled(true);
				validate_time=120;
				user_valicode_get.setText(R.string.nearby_user_valicode_get);
			}else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field's enclosing LinearLayout uses edittext_bg while the field has focus and
		// edittext_bg_alph when it loses focus.
		if (v==mEditTextPhone) {
			if (hasFocus) {//有焦点
				mLinearLayoutPhone.setBackgroundResource(R.drawable.edittext_bg);
			}else {
				mLinearLayoutPhone.setBackgroundResource(R.drawable.edittext_bg_alph);
			}
		}else if (v==mEditTextValiCode) {
			if (hasFocus) {//有焦点
				mLinearLayoutCode.setBackgroundResource(R.drawable.edittext_bg);
			}else {
				mLinearLayoutCode.setBackgroundResource(R.drawable.edittext_bg_alph);
			}
		}else if (v==mEditTextPwd) {
			if (hasFocus) {//有焦点
				mLinearLayoutPwd.setBackgroundResource(R.drawable.edittext_bg);
			}else {
				mLinearLayoutPwd.setBackgroundResource(R.drawable.edittext_bg_alph);
			}
		}else if (v==mEditTextPwdAgain) {
			if (hasFocus) {//有焦点
				mLinearLayoutPwdOnce.setBackgroundResource(R.drawable.edittext_bg);
			}else {
				mLinearLayoutPwdOnce.setBackgroundResource(R.drawable.edittext_bg_alph);
			}
		}
	}
	
}
