/*
 * Shows a splash screen, then moves on to one of two screens. On create it sets the StatService
 * channel and reporting mode, then asks VersionUtil.checkVersion whether this is a first start. On
 * a first start it opens WellcomeActivity and closes at once. Otherwise it asks the server for a
 * loading-image path and shows that image over the default drawable, and after 3000 ms it opens
 * MainTabActivity. The delayed jump is posted on mHandler, and onDestroy clears mHandler so the
 * jump cannot run after the activity is gone.
 */
package com.hl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.hl.R;
import com.hl.util.VersionUtil;
import com.hl.util.WebApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 */
public class StartActivity extends Activity {
	Timer timer;
	private Handler mHandler = new Handler();
	private String TAG = "StartActivity";
	ImageView imageView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The same activity_start drawable is used while loading, for an empty URI and on failure, so
	 * the splash shows that drawable until a fetched image replaces it. Images are cached in
	 * memory and on disk.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.activity_start)
			.showImageForEmptyUri(R.drawable.activity_start)
			.showImageOnFail(R.drawable.activity_start).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		StatService.setAppChannel(this, "91助手", false);
		StatService.setOn(this, 1);
		imageView = (ImageView)findViewById(R.id.img_loading);
		// True sends the user to the welcome screen instead of the timed jump. No image request is
		// made on that path.
		boolean isFirstStart = VersionUtil.checkVersion(this);
		if (isFirstStart) {
			startActivity(new Intent(this,
					WellcomeActivity.class));
			finish();
		}else{
			getLoadingImage();
			// The image request and the 3000 ms timer run independently. The jump does not wait
			// for the image, so a slow or failed request simply leaves the default drawable on
			// screen.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(StartActivity.this,
							MainTabActivity.class));
					finish();
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right); 
				}
			},3000);
		}
	}
	/**
	 * 获取加载图片的URL地址
	 */
	private void getLoadingImage(){
		StringRequest mStringRequest = new StringRequest(Request.Method.GET,"http://web.app.example:9999//Api/Helper/Loading?KLIsEn=0&Data=", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.v("ww", "getLoadingImage :"+response);
				try {
					// The response must be a JSON object whose "Data" object holds an "ImgUrl"
					// path, which is appended to the server base. A missing key throws
					// JSONException, which is only printed, and the default drawable stays.
					JSONObject objectData = new JSONObject(response).getJSONObject("Data");
					String imgUrl = "http://web.app.example:9999/"+objectData.getString("ImgUrl");
					Log.v("ww", "img_url : "+imgUrl);
					imageLoader.displayImage(imgUrl, imageView,options);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error is only logged, and the splash keeps its default drawable.
				Log.v(TAG, "网络出错啦");
			}
		});
		WebApi.webSend(mStringRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message, including the 3000 ms jump, so
		// a destroyed splash never starts MainTabActivity.
		mHandler.removeCallbacksAndMessages(null);
	}
}
