/*
 * Collects feedback text, shows a live character count, and posts the text with Volley, closing
 * the screen when the server reports success. Submit first asks NetRequestUtil.canWebRequest
 * whether a request may go out, then rejects blank text with a toast, and only after both checks
 * calls webFeedBackMethod. That method shows a progress dialog, packs the trimmed text into a map
 * that PhoneUtil.getWebParamString turns into one string, and sends it as the "Data" form field
 * through WebApi.webSend. Both response listeners dismiss the progress dialog, and the "Status"
 * field of the JSON reply decides whether the activity finishes.
 */
package com.hl.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hl.R;
import com.hl.config.Constant;
import com.hl.util.NetRequestUtil;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.WebApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher {

	private TextView title_name, back_button, feedback_textnum;
	private Button feedback_submit; // 提交反馈信息
	private EditText feedback_edittext; // 反馈信息内容
	/**
	 * Set to this in onCreate so the anonymous listeners can pass the activity as a Context.
	 */
	private Context mContext;
	private String tag = "FeedbackActivity";// 调试标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		mContext = this;
		title_name = (TextView) findViewById(R.id.user_title_name);
		title_name.setText(R.string.feedback_title);
		back_button = (TextView) findViewById(R.id.back_button);
		feedback_textnum = (TextView) findViewById(R.id.feedback_textnum);
		feedback_edittext = (EditText) findViewById(R.id.edittext_feedback);
		feedback_submit = (Button) findViewById(R.id.button_feedback);
		feedback_submit.setOnClickListener(this);
		back_button.setOnClickListener(this);
		feedback_edittext.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back_button) { // 返回
			finish();
		} else if (v == feedback_submit) { // 意见反馈提交
			if (NetRequestUtil.canWebRequest(mContext, Constant.REQUESTCODE_FEEDBACK)) {
				if (StringUtil.isEmpty(feedback_edittext.getText().toString())) {
					ToastUtil.show(mContext, R.string.feedback_none);
				} else {
					webFeedBackMethod();
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts the raw, untrimmed length: 37 characters shows "37/200". The 200 is only
		// displayed here; this code does not enforce it.
		feedback_textnum.setText(new StringBuilder(String.valueOf(s.toString()
				.length())).append("/200").toString());
	}

	/**
	 * 意见反馈提交
	 */
	public void webFeedBackMethod() {
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
		// A LinkedHashMap keeps insertion order when the map is turned into the parameter string.
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("Content", feedback_edittext.getText().toString()
				.trim());// 反馈内容
		// Built before the request and made final so getParams can capture it; the text is read at
		// this moment, so later edits are not sent.
		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		StringRequest stringRequest = new StringRequest(Method.POST, "http://api.example:9999//Api/Users/Feedback", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(tag, "response:" + response);
				// The progress dialog is dismissed before parsing, so it closes even if the JSON
				// is malformed.
				ProgressUtil.ProgressDismiss(mContext);
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(response);
					int status = mJsonObject.getInt("Status");
					String message = mJsonObject
							.getString("Message");
					// Status 1 finishes the screen and any other value keeps it open; in both
					// cases Message is shown as a toast. If the JSON fails to parse, no toast
					// appears and only the stack trace is printed.
					switch (status) {
					case 1:
						finish();
						break;
					default:
						break;
					}
					ToastUtil.show(mContext, message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only dismisses the dialog and logs; the user sees no message.
				ProgressUtil.ProgressDismiss(mContext);
				Log.i(tag, "error:" + error.getMessage());
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> mMap = new LinkedHashMap<String, String>();
				mMap.put("KLIsEn", "0");
				mMap.put("Data", data);
				return mMap;
			}
		};
		// The request is handed to WebApi.webSend, and its outcome arrives only through the two
		// listeners above.
		WebApi.webSend(stringRequest);
	}
}
