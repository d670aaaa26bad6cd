/*
 * Shows a titled web page for a third-party login entry. The title comes from the
 * "THIRD_LOGIN_NAME" extra that UserLoginActivity sets for each provider button. The back button
 * closes the screen.
 */
package com.hl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.hl.R;

public class ThirdLoginActivity extends BaseActivity implements View.OnClickListener {

	private Button back_button;
	private WebView mWebView;
	private TextView user_title_name;
	private String title_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblogin);
		Intent intent = getIntent();
		back_button = (Button)findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		user_title_name = (TextView)findViewById(R.id.user_title_name);
		// If the extra is absent, getStringExtra returns null and the title is shown empty.
		title_name = intent.getStringExtra("THIRD_LOGIN_NAME");
		user_title_name.setText(title_name);
		
		mWebView = (WebView)findViewById(R.id.weblogin);
		mWebView.setWebViewClient(new WebViewClient() {
			
			// Returning true tells the WebView that this URL has been handled here, so it is not
			// passed to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//链接在当前WebView内打开
				
				view.loadUrl(url);
				return true;
			}
			
		});
		mWebView.loadUrl("http://www.baidu.com");
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
