/*
 * Runs a test screen where each of five buttons sends one backend request and shows the reply in
 * the matching TextView. The two IM buttons go over the socket.io connection through ImApi. Their
 * acknowledgement callbacks post to mHandler, which sets the text. The three web buttons send
 * Volley requests through WebApi and set the text directly in their listeners. SocketService is
 * started in several cases: in onCreate when a network and an "XM" cookie are present, after a
 * successful web login, or from im_login when the socket is down. It is stopped in onDestroy.
 */
package com.hl.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.hl.R;
import com.hl.activity.BaseActivity;
import com.hl.service.SocketService;
import com.hl.util.ImApi;
import com.hl.util.KLCookies;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.SocketUtil;
import com.hl.util.WebApi;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.koushikdutta.async.http.socketio.Acknowledge;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExampleDemo extends BaseActivity implements View.OnClickListener {
	String tag = "ExampleDemo";
	Button im_login,im_canPreordain;
	Button web_login,web_preference,web_friend;
	TextView im_login_result,im_canPreordain_result;
	TextView web_login_result ;
	TextView web_preference_result ;
	TextView web_friend_result ;
	
	/**
	 * cookie holds the "XM" cookie value read just before an IM login; shopId is set to a fixed
	 * store id before the canPreordain call.
	 */
	String shopId,cookie;
	Context mContext;
	
    SocketService mService;
    boolean mBound = false;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.example);
      mContext = this;
      im_login = (Button) findViewById(R.id.im_login);
      im_canPreordain = (Button) findViewById(R.id.im_canPreordain);
      web_login = (Button) findViewById(R.id.web_login);
      web_preference = (Button) findViewById(R.id.web_preference);
      web_friend = (Button) findViewById(R.id.web_friend);
      
      im_login_result = (TextView) findViewById(R.id.im_login_result);
      im_canPreordain_result = (TextView) findViewById(R.id.im_canPreordain_result);
      web_login_result = (TextView) findViewById(R.id.web_login_result);
      web_preference_result = (TextView) findViewById(R.id.web_preference_result);
      web_friend_result = (TextView) findViewById(R.id.web_friend_result);
      
      im_login.setOnClickListener(this);
      im_canPreordain.setOnClickListener(this);
      web_login.setOnClickListener(this);
      web_preference.setOnClickListener(this);
      web_friend.setOnClickListener(this);
      
  	// The socket service is started only when the network is up, the "XM" cookie exists and no
  	// socket is connected yet.
  	if (NetUtils.isNetworkAvailable(mContext)
				&& (KLCookies.ContainsCookie("XM", mContext))) {
			if (!SocketUtil.IsSocketConnected()) {
				startService(new Intent(this,SocketService.class)); 
			}
		}
  }
  
  	/**
  	 * Created during construction on the main thread, so socket acknowledgements posted here
  	 * update the TextViews on that thread. what 1 carries the login reply and what 2 the
  	 * canPreordain reply; any other code is ignored.
  	 */
  	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.i(tag, "登陆OK:" + msg.obj);
				im_login_result.setText(msg.obj + "");
				break;
			case 2:
				im_canPreordain_result.setText(msg.obj.toString());
				break;
			default:
				break;
			}
			return false;
		}
	});
  @Override
  public void onClick(View v) {
      // Views are matched by identity against the button fields, so each click runs exactly one
      // branch.
      if(v == im_login){
    	if(NetUtils.isNetworkAvailable(mContext)){
    		// When the socket is down, this click only starts the service. The login itself is
    		// sent on a later click, once IsSocketConnected reports true.
    		if (!SocketUtil.IsSocketConnected()) {
				startService(new Intent(mContext, SocketService.class));
			} else {
				// The "XM" cookie value is what imLogin sends as its token.
				cookie = KLCookies.GetCookieInfo("XM", mContext);
				ImApi.getImInstance().imLogin(cookie, mContext,
						new Acknowledge() {
							@Override
							public void acknowledge(JSONArray arguments) {
								Log.i(tag, "imLogin:"
										+ arguments.toString());
								// The acknowledgement's argument array is turned into a string and
								// posted as what=1 for the handler to display.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = arguments.toString();
								mHandler.sendMessage(msg);
							}
						});
    		}
    	}
      }else if(v == web_login){
    		if(NetUtils.isNetworkAvailable(mContext)){
    			// LinkedHashMap keeps insertion order, so getWebParamString receives the keys in
    			// the order they are put.
    			LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
        		mLinkedHashMap.put("UserName","10000000000");
        		mLinkedHashMap.put("Password","PASSWORD_PLACEHOLDER");
        		mLinkedHashMap.put("Lat", 30.64368);
        		mLinkedHashMap.put("Lng", 104.114368);
        		
        		// Final so that the anonymous getParams override below can read it.
        		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
        		String url = "http://web.app.example:9999//api/Users/Login";
        		WebApi.webSend(new StringRequest(Request.Method.POST,
        				url,
        				new Response.Listener<String>() {
        					@Override
        					public void onResponse(String response) {
        						Log.i(tag, "WEB_LOGIN:"+response);
        						web_login_result.setText(response);
        						// Only a successful response starts the socket service. An error
        						// leaves it untouched and shows the message instead.
        						startService(new Intent(mContext,SocketService.class)); 
        					}
        				}, new Response.ErrorListener() {
        					@Override
        					public void onErrorResponse(VolleyError error) {
        						if (error != null) {
        							Log.i(tag, "WEB_LOGIN_ERROR:"+error.getMessage());
        							web_login_result.setText(error.getMessage()+"");
        						}
        					}
        				}
        				) {
        			// Supplies the POST form body: KLIsEn=0 and Data set to the parameter string.
        			// Volley form-encodes these pairs.
        			@Override
        			protected Map<String, String> getParams()
        					throws AuthFailureError {
        				Map<String, String> params = new LinkedHashMap<String, String>();
        				params.put("KLIsEn", "0");
        				params.put("Data", data);
        				return params;
        			}
        		});
    		}
      }else if(v == im_canPreordain){
  		// All three conditions must hold. Otherwise the click does nothing and gives no feedback.
  		if ((NetUtils.isNetworkAvailable(mContext))
				&& (KLCookies.ContainsCookie("XM", this))
				&& SocketUtil.IsSocketConnected()) {
  			// The loading dialog is dismissed only inside the acknowledgement callback below.
  			ProgressUtil.ProgressLoading(mContext, "loading");
  			
    		shopId = "7df176c8-bfa2-4816-908b-30e23490fa15";
    		String eventType = "canPreordain";
    		Map<String, Object> map = new LinkedHashMap<String, Object>();
    		map.put("id", shopId);
    		// imMethodInvoke wraps the map into a JSONObject and sends it as the data field under
    		// the given event name.
    		ImApi.getImInstance().imMethodInvoke(mContext, eventType, map, new Acknowledge() {
				@Override
				public void acknowledge(JSONArray arguments) {
					ProgressUtil.ProgressDismiss(mContext);
					Log.i(tag, "canPreordain:"+arguments.toString());
					// obtainMessage takes a pooled Message with what=2 and the reply string as
					// obj. This matches the manual build used for login.
					mHandler.sendMessage(mHandler.obtainMessage(2, arguments.toString()));
				}
			});
      }
      }else if(v == web_preference){
      	if(NetUtils.isNetworkAvailable(mContext)){
      		try {
          		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
          		mLinkedHashMap.put("storeType", 1);
          		mLinkedHashMap.put("cityName", "成都市");
          		mLinkedHashMap.put("latitude", 30.64368);
          		mLinkedHashMap.put("longitude", 104.114368);
          		
          		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
          		// The same KLIsEn/Data pair goes in the query string, with Data URL-encoded as
          		// UTF-8. For example, a space in the data becomes "+".
          		String url = "http://web.app.example:9999//api/Stores/IndexRecommend" + "?KLIsEn="+0+"&Data="+URLEncoder.encode(data,"utf-8");
          		WebApi.webSend(new StringRequest(Request.Method.GET,
          				url,
          				new Response.Listener<String>() {
          					@Override
          					public void onResponse(String response) {
          						Log.i(tag, "WEB_PREFERENCE:"+response);
          						web_preference_result.setText(response);
          					}
          				}, new Response.ErrorListener() {
          					@Override
          					public void onErrorResponse(VolleyError error) {
          						Log.i(tag, "WEB_PREFERENCE_ERROR:"+error.getMessage());
          						web_preference_result.setText(error.getMessage());
          					}
          				}
          				));
  			} catch (UnsupportedEncodingException e1) {
  				e1.printStackTrace();
  			}
      	}
      }else if(v == web_friend){
    	  if(NetUtils.isNetworkAvailable(mContext) && KLCookies.ContainsCookie("XM", this)){
    		  // Data is sent empty. The branch runs only when the "XM" cookie is present.
    		  String url = "http://web.app.example:9999//api/Users/MyFriends" + "?KLIsEn="+0+"&Data=";
    		  // The null request body is cast to JSONObject so the JsonObjectRequest constructor
    		  // taking a JSONObject is chosen.
    		  WebApi.webSend(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
		
  					@Override
  					public void onResponse(JSONObject response) {
  						Log.i(tag, "WEB_FRIEND:"+response.toString());
  						web_friend_result.setText(response.toString());
  					}
  				}, new Response.ErrorListener() {

  					@Override
  					public void onErrorResponse(VolleyError error) {
  						Log.i(tag, "WEB_FRIEND_ERROR:"+error.getMessage());
  						web_friend_result.setText(error.getMessage());
  					}
  				}));
    	  }
      }
  }

  
  
  
  /**
   * Builds a multipart POST with one file part and one string part. It runs the request on the
   * AndroidAsync default client, which saves the response body to a file named "woqu.text". The
   * completion callback does nothing.
   */
  public void uploadFile() {
	  AsyncHttpPost post = new AsyncHttpPost("http://myservercom/postform.html");
	  MultipartFormDataBody body = new MultipartFormDataBody();
	  // use addFilePart for a file
	  body.addFilePart("my-file", new File("/path/to/file.txt"));
	  // use addStringPart for a string
	  body.addStringPart("foo", "bar");
	  post.setBody(body);
	  AsyncHttpClient.getDefaultInstance().executeFile(post, "woqu.text",
			  new AsyncHttpClient.FileCallback() {
		  @Override
		  public void onCompleted(Exception e, AsyncHttpResponse response, File file) {
		  }
	  });

  }
  @Override
  protected void onDestroy() {
      super.onDestroy();
      // Stops the socket service whenever this screen is destroyed, including a service started
      // from onCreate or from a click.
      stopService(new Intent(this,SocketService.class)); 
  }
  

}
