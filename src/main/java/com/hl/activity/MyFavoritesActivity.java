/*
 * Shows the user's saved favorite stores in a swipe-menu list and keeps it in step with the
 * server. On create and on every pull-to-refresh, webMyFavoriteMethod asks for page 0 with a page
 * size of Integer.MAX_VALUE, so the whole list arrives in one response and is handed to the shared
 * adapter. Swiping a row shows a single red delete item that calls webMyFavoriteMethodDelete,
 * which removes the row locally only when the server answers Status 2. Tapping a row opens
 * ShopDetailActivity for that store, and onload stops the list's refresh header after each load.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hl.R;
import com.hl.adapter.MyFavoritesAdapter;
import com.hl.bean.MyFavoriteBean;
import com.hl.bean.MyFavoriteDataBean;
import com.hl.util.GsonRequest;
import com.hl.util.MathUtil;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.WebApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the back button's click listener and the list's pull-to-refresh listener, so
 * onRefresh and onLoadMore are called by the list itself.
 */
public class MyFavoritesActivity extends BaseActivity implements View.OnClickListener,
		SwipeMenuListView.IXListViewListener  {

	/**
	 * Log tag used by all network callbacks below.
	 */
	private String tag = "MyFavoritesActivity";
	private Context mContext;
	private TextView back_button;// 返回

	private TextView user_title_name;

	private SwipeMenuListView myfavorites_list;
	/**
	 * Shared by the load, delete and item-click paths; it holds MyFavoriteDataBean items, which
	 * the casts below rely on.
	 */
	private MyFavoritesAdapter mMyFavoritesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavorites);
		mContext = this;
		user_title_name = (TextView) findViewById(R.id.user_title_name);
		user_title_name.setText(R.string.favorites_title);

		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		mMyFavoritesAdapter = new MyFavoritesAdapter(this);

		myfavorites_list = (SwipeMenuListView) findViewById(R.id.myfavorites_list);
		myfavorites_list.setAdapter(mMyFavoritesAdapter);

		// Load-more is off because each load already asks for every favorite at once, so
		// onLoadMore stays empty.
		myfavorites_list.setPullRefreshEnable(true);
		myfavorites_list.setPullLoadEnable(false);
		myfavorites_list.setXListViewListener(this);

		// Builds one red item 90 dp wide per row, so it always arrives as menu index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(mContext);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0x00)));
				// set item width
				openItem.setWidth(MathUtil.dp2px(90, mContext));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		myfavorites_list.setMenuCreator(creator);
		myfavorites_list
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Only index 0 exists because the creator adds a single item.
						switch (index) {
						case 0:
							// Without a network no request is sent and the row keeps its data.
							if (!NetUtils.isNetworkAvailable(mContext)) {
								ToastUtil.show(mContext, R.string.net_off);
								return false;
							}
							try {
								// The swiped position is the adapter row, so getItem gives the
								// favorite whose StoreId is sent.
								webMyFavoriteMethodDelete((MyFavoriteDataBean) mMyFavoritesAdapter
										.getItem(position));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							break;
						}
						// Every path returns false, including after a delete is started.
						return false;
					}
				});
		// open the shop detail of the clicked favorite
		myfavorites_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against a missing adapter view or an empty row before casting.
				if (parent == null)
					return;
				if (parent.getItemAtPosition(position) == null)
					return;
                    // The store id travels under the "id" extra that the detail screen reads.
                    Intent intent = new Intent(mContext,ShopDetailActivity.class).putExtra(
                             "id", ((MyFavoriteDataBean) parent.getAdapter().getItem(
                             position)).getStoreId());
                    startActivity(intent);
			}
		});
		// When offline the first load is skipped and only a toast appears, so the list stays empty
		// until a pull-to-refresh succeeds.
		try {
			if (!NetUtils.isNetworkAvailable(mContext)) {
				ToastUtil.show(mContext, R.string.net_off);
				return;
			}
			// Page 0 with size Integer.MAX_VALUE requests all favorites in one page.
			webMyFavoriteMethod(0, Integer.MAX_VALUE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back_button) {
			finish();
		}
	}

	/** 刷新中 **/
	@Override
	public void onRefresh() {
		// onload runs before returning so the refresh header stops spinning even though no request
		// is made.
		if (!NetUtils.isNetworkAvailable(mContext)) {
			onload();
			ToastUtil.show(mContext, R.string.net_off);
			return;
		}
		try {
			webMyFavoriteMethod(0, Integer.MAX_VALUE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 加载中 **/
	@Override
	public void onLoadMore() {
	}

	/**
	 * Called after each favorites response or error and on an offline refresh; it stops both
	 * header and footer and stamps the refresh time.
	 */
	public void onload() {
		myfavorites_list.stopRefresh();
		myfavorites_list.stopLoadMore();
		myfavorites_list.setRefreshTime(MathUtil.getTime());
	}

	/**
	 * Only the first load shows the progress dialog; later refreshes rely on the list's pull
	 * header, because the flag is cleared on the first call.
	 */
	private boolean isFirst = true;

	/**
	 * URLEncoder.encode is the only source of UnsupportedEncodingException here; the dialog opened
	 * first is closed in both callbacks.
	 */
	public void webMyFavoriteMethodDelete(final MyFavoriteDataBean favorite)
			throws UnsupportedEncodingException {
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading);

		// LinkedHashMap keeps parameters in insertion order when they are joined into the Data
		// string.
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("StoreId", favorite.getStoreId());
		String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		StringRequest stringRequest = new StringRequest(Method.GET,
				"http://web.shop.example:9999//api/Stores/Collect"
						+ "?KLIsEn=0"
						+ "&Data="
						+ URLEncoder.encode(data, "utf-8"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(tag, "arg0:" + response.toString());
						// The dialog is closed before parsing so it also closes on an empty or
						// malformed reply.
						ProgressUtil.ProgressDismiss(mContext);

						if (StringUtil.isEmpty(response))
							return;
						try {
							JSONObject mJsonObject = new JSONObject(response);
							// A missing Status or Message field throws JSONException, which is
							// only printed, so no toast appears.
							int code = mJsonObject.getInt("Status");
							String msg = mJsonObject.getString("Message");
							switch (code) {
							// Status 2 removes the row from the adapter without refetching; any
							// other status leaves the list as it is and only shows the message.
							case 2:
								mMyFavoritesAdapter.removeItem(favorite);
								mMyFavoritesAdapter.notifyDataSetChanged();
								break;
							}

							// The server message is shown for every parsed status, success or not.
							ToastUtil.show(mContext, msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(tag, "error:" + error.toString());
						// A failed request only logs and closes the dialog; the row stays in the
						// list.
						ProgressUtil.ProgressDismiss(mContext);
					}
				});
		WebApi.webSend(stringRequest);
	}

	/**
	 * PageIndex and PageSize are packed into one Data parameter; GsonRequest turns the reply into
	 * a MyFavoriteBean.
	 */
	public void webMyFavoriteMethod(int currPageIndex, int pageSize)
			throws UnsupportedEncodingException {
		if (isFirst)
			ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
		isFirst = false;
		// 拼接URL
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("PageIndex", currPageIndex);
		mLinkedHashMap.put("PageSize", pageSize);

		String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		GsonRequest<MyFavoriteBean> gsonRequest = new GsonRequest<MyFavoriteBean>(
				Method.GET, "http://web.shop.example:9999//Api/Users/MyCollect" + "?KLIsEn=0"
						+ "&Data="
						+ URLEncoder.encode(data, "utf-8"),
				MyFavoriteBean.class, null,
				new Response.Listener<MyFavoriteBean>() {
					@Override
					public void onResponse(MyFavoriteBean response) {
						ProgressUtil.ProgressDismiss(mContext);
						// A null bean returns before onload, so the refresh header is not stopped
						// on that path.
						if (response == null)
							return;
						// Status -1 and 0 show the server message; 1 hands the returned list to
						// the adapter.
						switch (response.getStatus()) {
						// 错误
						case -1:
						case 0:
							ToastUtil.show(mContext, response.getMessage());
							break;
						// 成功
						case 1:
							LinkedList<MyFavoriteDataBean> mMyFavoriteDataBeans = response
									.getData();
							mMyFavoritesAdapter.setData(mMyFavoriteDataBeans);
							mMyFavoritesAdapter.notifyDataSetChanged();
							break;
						}

						// Reached for every non-null response so the pull header stops after both
						// success and error statuses.
						onload();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ProgressUtil.ProgressDismiss(mContext);
						Log.i(tag, "error:" + error.getMessage());
						// Ends the refresh so the list does not stay in its loading state after a
						// network error.
						onload();
					}
				});
		WebApi.webSend(gsonRequest);

		// Sends the same query again as a plain string request whose reply is only logged and
		// never reaches the adapter.
		StringRequest stringRequest = new StringRequest(Method.GET,
				"http://web.shop.example:9999//Api/Users/MyCollect" + "?KLIsEn=0"
						+ "&Data="
						+ URLEncoder.encode(data, "utf-8"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(tag, "response:" + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(tag, "error:" + error.getMessage());
					}
				});
		WebApi.webSend(stringRequest);
	}
}
