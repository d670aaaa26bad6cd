/*
 * Shows one tab of a paged, pull-to-refresh order list, filtered by an order-status string chosen
 * from the tab position. The position and its filter are stored in the fragment arguments and read
 * back in onCreate. The first load waits until the tab is visible and its list exists. Refresh,
 * load-more and the first load all pass through loadData into webOrderListMethod, which posts the
 * page query. Each reply updates mPageIndex, the empty text, load-more enablement and the adapter,
 * and onLoad then ends the progress dialog and list animations.
 */
package com.hl.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hl.R;
import com.hl.activity.OrderDetailActivity;
import com.hl.adapter.OrderAdapter;
import com.hl.bean.OrderBean;
import com.hl.bean.OrderDataBean;
import com.hl.config.Constant;
import com.hl.util.GsonRequest;
import com.hl.util.MathUtil;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.ToastUtil;
import com.hl.util.WebApi;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class OrderFragment extends XmBaseFragment implements SwipeMenuListView.IXListViewListener {
	private SwipeMenuListView mListView;
	private OrderAdapter mOrderAdapter;
	private Context mContext;
	public static final int PAGESIZE = 20;
	/**
	 * Index of the last page the server answered with status 1; onRefresh resets it to 0 and
	 * load-more asks for mPageIndex + 1.
	 */
	private int mPageIndex;
	private String tag = OrderFragment.class.getSimpleName();
	private TextView no_order_text;
	private Activity mMyOrderActivity;
	/**
	 * Comma-separated status filter sent as Status; stays null for positions outside 0 to 3, since
	 * the default branch sets nothing.
	 */
	private String order_status;
	private int pos;
	/**
	 * Set after a successful reply, so later visibility changes do not reload the tab.
	 */
	private boolean mHasLoadedOnce;

	/** For the framework, which recreates the fragment with its arguments; onCreate reads them back. */
	public OrderFragment() {
	}

	/**
	 * Maps the tab position to its filter, for example pos 1 gives "5,6,10", and puts both into
	 * the arguments so a recreated fragment gets the same filter back.
	 */
	public OrderFragment(int pos) {
		super();
		this.pos = pos;
		switch (pos) {
		case 0:
			order_status = "1,2";
			break;
		case 1:
			order_status = "5,6,10";
			break;
		case 2:
			order_status = "4,7,8";
			break;
		case 3:
			order_status = "3";
			break;
		default:
			break;
		}
		Bundle args = new Bundle();
		args.putInt("pos", pos);
		args.putString("order_status", order_status);
		setArguments(args);
	}

	/**
	 * Does nothing until onCreateView has created the list.
	 */
	public void autoRefresh() {
		if(mListView != null)
		mListView.autoRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments set by the pos constructor; getArguments() returns null if none were
		// set, and this line would then throw.
		pos = getArguments().getInt("pos");
		order_status = getArguments().getString("order_status");
		mContext = getActivity();
		mOrderAdapter = new OrderAdapter(mContext);
		mMyOrderActivity = getActivity();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loading touches mListView and no_order_text, so a tab that becomes visible before its
		// view exists is skipped here and replayed from onCreateView.
		if (isVisibleToUser && !mHasLoadedOnce && mListView != null) {
			loadFirstPage(true, false, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(tag, "onCreateView:" + pos);
		View mView = inflater.inflate(R.layout.activity_listview_empty, null);
		mListView = (SwipeMenuListView) mView.findViewById(R.id.ptr_listview);
		no_order_text = (TextView) mView.findViewById(R.id.no_data);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i(tag, "position:" + position);
				// Starts the detail screen through the host activity so the result goes to the
				// activity; the fragment tag and pos are passed so the result can be routed back
				// to this tab.
				if (parent != null && parent.getItemAtPosition(position) != null)
					mMyOrderActivity.startActivityForResult(new Intent(mContext,
							OrderDetailActivity.class).putExtra("OrderNo", ((OrderDataBean) parent
							.getItemAtPosition(position)).getOrderNo()).putExtra("IsOrdertDishes",
							((OrderDataBean) parent.getItemAtPosition(position)).isIsDishes())
							.putExtra("KEY_ORDERLIST_TAG", getTag())
							.putExtra("KEY_ORDERLIST_POS", pos), Constant.REQUESTCODE_ORDERLIST);
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x0,
						0x0)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Only one menu item is created, so index 0 is the only reachable case, and it
				// just shows a toast with the row position.
				switch (index) {
				case 0:
					ToastUtil.show(getActivity(), "删除:"+position);
					break;
				case 1:
					break;
				}
				return false;
			}
		});

		mListView.setAdapter(mOrderAdapter);
		// The adapter is created in onCreate, so a recreated view may already have rows and must
		// set the empty text from them.
		if (mOrderAdapter.getCount() == 0)
			no_order_text.setVisibility(View.VISIBLE);
		else
			no_order_text.setVisibility(View.GONE);
		// the pager shows its first tab before the tab is attached: load it once its list exists
		setUserVisibleHint(getUserVisibleHint());
		return mView;
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	protected void loadNextPage() {
		// State 2 marks a next-page load; neither a progress dialog nor the empty text is used for
		// it.
		loadData(order_status, mPageIndex + 1, false, false, 2);
	}

	protected void loadFirstPage(boolean isFirst, boolean isRefreash, int state) {
		// Requests the current mPageIndex, not page 0: onRefresh zeroes it first, and a first load
		// relies on its initial value of 0.
		loadData(order_status, mPageIndex, isRefreash, isFirst, state);
	}

	protected void loadData(String Status, int page, boolean refresh, boolean isFirst, int state) {
		// Offline, onLoad still runs so any refresh or load-more animation stops.
		if (!NetUtils.isNetworkAvailable(mContext)) {
			ToastUtil.show(mContext, R.string.net_off);
			onLoad();
		} else {
			if (isFirst)
				ProgressUtil.ProgressLoading(mContext, R.string.data_loading);
			webOrderListMethod(Status, "", page, PAGESIZE, isFirst, refresh, state);
		}
	}

	@Override
	public void onRefresh() {
		mPageIndex = 0;
		Log.i(tag, "下拉刷新");
		loadFirstPage(false, true, 1);
	}

	@Override
	public void onLoadMore() {
		Log.i(tag, "更多");
		loadNextPage();
	}

	private void onLoad() {
		// Runs after every outcome (offline, reply, error); the null check covers calls that
		// arrive before the view exists.
		ProgressUtil.ProgressDismiss(mContext);
		mOrderAdapter.notifyDataSetChanged();
		if(mListView != null) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(MathUtil.getTime());
		}
	}

	public void webOrderListMethod(String Status, String Keyword, final int PageIndex, int PageSize,
			final boolean isFirst, final boolean isRefreash, final int state) {
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("Keyword", Keyword);
		mLinkedHashMap.put("Status", Status);
		mLinkedHashMap.put("PageIndex", PageIndex);
		mLinkedHashMap.put("PageSize", PageSize);
		// Built once and captured by both requests below, so they post the same body.
		final String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		WebApi.webSend(new GsonRequest<OrderBean>(Request.Method.POST,
				"http://orders.example:9999//Api/Users/List_Order", OrderBean.class, null, new Response.Listener<OrderBean>() {
					public void onResponse(OrderBean response) {
						// Status 0 and -1 show the server message, 1 applies the page, and any
						// other status only reaches onLoad.
						int status = response.getStatus();
						LinkedList<OrderDataBean> mOrderBeans = response.getData();
						String message = response.getMessage();
						switch (status) {
						case 0:
						case -1:
							ToastUtil.show(mContext, message);
							break;
						case 1:
							// The page index is committed only on success, so a failed load-more
							// asks for the same page again next time.
							mPageIndex = PageIndex;
							if (mOrderBeans.size() > 0) {
								no_order_text.setVisibility(View.GONE);
								mListView.setPullLoadEnable(true);
							} else {
								// An empty page shows the empty text on a first load or refresh,
								// otherwise a "no more data" toast; load-more is disabled either
								// way.
								if (isRefreash || isFirst)
									no_order_text.setVisibility(View.VISIBLE);
								else
									ToastUtil.show(mContext, R.string.data_nomore);
								mListView.setPullLoadEnable(false);
							}
							// State is 0 for the first load, 1 for a refresh and 2 for a next
							// page, as passed by the callers above.
							mOrderAdapter.setData(mOrderBeans, state);
							mHasLoadedOnce = true;
							break;
						default:
							break;
						}
						onLoad();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						onLoad();
						Log.i(tag, "error:" + error.getMessage());
						ToastUtil.show(mContext, R.string.data_failed);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new LinkedHashMap<String, String>();
				// Sent as form fields, with the query JSON-like string under Data.
				params.put("KLIsEn", "0");
				params.put("Data", data);
				return params;
			}
		}, tag + pos);
		
		// A second POST with the same body and no tag; it only logs the raw reply, yet its success
		// also sets mHasLoadedOnce and calls onLoad, so onLoad can run twice per load.
		WebApi.webSend(new StringRequest(Request.Method.POST, "http://orders.example:9999//Api/Users/List_Order",
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.i(tag, "order:" + response);
						mHasLoadedOnce = true;
						onLoad();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Dismisses the progress dialog before onLoad, which dismisses it again.
						ProgressUtil.ProgressDismiss(mContext);
						onLoad();
						Log.i(tag, "error:" + error.getMessage());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("KLIsEn", "0");
				params.put("Data", data);
				return params;
			}
		});
	}
}
