/*
 * Searches stores by keyword for the current city. Each edit cancels pending requests and, for
 * non-empty text, asks for keyword suggestions. Tapping a suggestion or history entry, or pressing
 * search, runs the store search, which puts the term at the head of a per-user history saved under
 * "SHARESEARCH". One ListView serves history, suggestions and store results by swapping its
 * adapter, and a footer that clears history is attached only while a non-empty history is shown.
 * The isOnTextItemClicked flag stops the setText of a chosen term from also firing a suggestion
 * request while that term's store search runs.
 */
package com.hl.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hl.R;
import com.hl.XiaoMiApplication;
import com.hl.adapter.SearchShopAdapter;
import com.hl.bean.SearchBean;
import com.hl.bean.SearchDataBean;
import com.hl.bean.SearchKeyBean;
import com.hl.bean.SearchKeyDataBean;
import com.hl.util.GsonRequest;
import com.hl.util.InputTools;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.SPUtils;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener {
	private TextView back_button;
	private EditText edittext_search;
	private Button mButtonsearch;
	private Context mContext;
	private SearchShopAdapter mSearchShopAdapter;
	private ListView recommend_search_list;
	private LinearLayout search_noshop_layout;
	/**
	 * search_records is the saved history, newest first; search_keywords holds the suggestions
	 * from the latest keyword request. Each backs its own ArrayAdapter, so both are changed in
	 * place and the adapter then notified.
	 */
	private List<String> search_records, search_keywords;
	private ArrayAdapter<String> search_records_adapter,
			search_keywords_adapter;
	/**
	 * Footer row whose text clears the history. It is added only with a non-empty history and
	 * removed whenever suggestions or store results take over the list.
	 */
	private View recordfooter;
	private TextView recordfooter_text;
	private ImageView searchedit_clear;
	/**
	 * Also the Volley request tag, so cancelAll(tag) drops every pending request this screen sent.
	 */
	private String tag = "SearchActivity";
	/**
	 * 点击每一项后是否自动触发搜索输入下拉事件
	 */
	private boolean isOnTextItemClicked;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_search);
		mContext = this;
		recommend_search_list = (ListView) findViewById(R.id.recommend_search_list);
		back_button = (TextView) findViewById(R.id.back_button);
		mButtonsearch = (Button) findViewById(R.id.nearby_search);
		edittext_search = (EditText) findViewById(R.id.edit_recommend_search);
		recordfooter = LayoutInflater.from(this).inflate(
				R.layout.search_recordlist_footer, null);
		recordfooter_text = (TextView) recordfooter
				.findViewById(R.id.search_list_foottext);
		searchedit_clear = (ImageView) findViewById(R.id.edit_recommend_search_clear);
		search_noshop_layout = (LinearLayout) findViewById(R.id.search_noshop_layout);
		// History is stored under the user's name; the cast expects the saved object to be an
		// ArrayList of strings. Null, meaning nothing saved yet, falls back to an empty list.
		search_records = (ArrayList<String>) SPUtils.getObjectInfo(
				SearchActivity.this, UserUtil.getUserName(mContext),
				"SHARESEARCH");
		if (search_records == null) {
			search_records = new ArrayList<String>();
		}
		// 搜索记录
		search_keywords = new ArrayList<String>();
		search_records_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, search_records);
		// 搜索关键字
		search_keywords_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, search_keywords);
		// Attaching a footer makes ListView hand back its adapter wrapped in a
		// HeaderViewListAdapter. This is why onItemClick must also handle that type.
		if (search_records.size() != 0) {
			recommend_search_list.addFooterView(recordfooter);
		}
		recommend_search_list.setAdapter(search_records_adapter);
		// Adapter for store results; webSearchMethod fills it and sets it on the list only once a
		// response arrives.
		mSearchShopAdapter = new SearchShopAdapter(this);
		
		searchedit_clear.setOnClickListener(this);
		recordfooter_text.setOnClickListener(this);
		recommend_search_list.setOnItemClickListener(this);
		edittext_search.addTextChangedListener(this);
		mButtonsearch.setOnClickListener(this);
		back_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back_button) {
			Intent mIntent = new Intent(this, MainTabActivity.class);
			startActivity(mIntent);
			this.finish();
			overridePendingTransition(0, R.anim.push_dismiss);
		} else if (v == mButtonsearch) {
			try {
				InputTools.HideKeyboard(v);
				if (StringUtil.isEmpty(edittext_search.getText().toString())) {
					ToastUtil.show(SearchActivity.this,
							R.string.edittext_search_empty);
				} else {
					if (!NetUtils.isNetworkAvailable(this)) {
						ToastUtil.show(this, R.string.net_off);
					} else {
						if (XiaoMiApplication.isLocatedFailed()) {
							XiaoMiApplication.cityName = "成都市";
						}
						webSearchMethod(edittext_search.getText().toString()
								.trim());
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (v == recordfooter_text) {
			// Clearing works only while the footer is attached. It empties the shared history list
			// through its adapter and deletes this user's saved copy.
			if (recommend_search_list.getFooterViewsCount() != 0) {
				recommend_search_list.removeFooterView(recordfooter);
				search_records_adapter.clear();
				search_records_adapter.notifyDataSetChanged();
				SPUtils.clearObjectInfo(SearchActivity.this,
						UserUtil.getUserName(mContext));
			}
		} else if (v == searchedit_clear) {
			edittext_search.getText().clear();
		}
	}

	/**
	 * Counts successful suggestion responses; it is used only in the log line.
	 */
	private int count;

	/**
	 * 关键字查询
	 * 
	 * @param key
	 * @throws UnsupportedEncodingException
	 */
	private void webKeyWordSearchMethod(final String key)
			throws UnsupportedEncodingException {
		// Old suggestions are cleared at once so stale entries do not show while the new request
		// is in flight.
		search_keywords.clear();
		search_keywords_adapter.notifyDataSetChanged();
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("Keyword", key);
		mLinkedHashMap.put("CityName", XiaoMiApplication.cityName);
		// The parameters go into one string via PhoneUtil.getWebParamString, kept in insertion
		// order by the LinkedHashMap. That string is URL-encoded as UTF-8 into the Data query
		// parameter.
		String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		GsonRequest<SearchKeyBean> mGsonRequest = new GsonRequest<SearchKeyBean>(
				Request.Method.GET, "http://api.shop.example:9999//Api/Stores/KeywordRemind?KLIsEn=0&Data="
						+ URLEncoder.encode(data, "utf-8"),
				SearchKeyBean.class, null,
				new Response.Listener<SearchKeyBean>() {

					@Override
					public void onResponse(SearchKeyBean response) {
						Log.i(tag, "ok:" + (count++));
						LinkedList<SearchKeyDataBean> searchkeywords = response
								.getData();
						// A missing or empty suggestion list leaves whatever the list currently
						// shows.
						if (searchkeywords == null
								|| searchkeywords.size() == 0) {
							return;
						}
						for (SearchKeyDataBean mSearchKeyDataBean : searchkeywords) {
							String keyword = mSearchKeyDataBean.getKeyword();
							search_keywords.add(keyword);
						}
						search_keywords_adapter.notifyDataSetChanged();
						// Suggestions replace the history view: the footer is removed, the list is
						// shown, the no-shop panel is hidden and the suggestion adapter is set.
						if (SearchActivity.this.recommend_search_list
								.getFooterViewsCount() != 0) {
							SearchActivity.this.recommend_search_list
									.removeFooterView(SearchActivity.this.recordfooter);
						}
						SearchActivity.this.recommend_search_list.setVisibility(View.VISIBLE);
						SearchActivity.this.search_noshop_layout.setVisibility(View.GONE);
						SearchActivity.this.recommend_search_list
								.setAdapter(search_keywords_adapter);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(tag, "error:" + error.getMessage());
					}
				});
		// Sent under the screen tag, so the next edit's cancelAll drops it if it has not answered
		// yet.
		WebApi.webSend(mGsonRequest, tag);
	}

	/**
	 * 网络查询店铺
	 * 
	 * @param key
	 * @throws UnsupportedEncodingException
	 */
	private void webSearchMethod(final String key)
			throws UnsupportedEncodingException {
		// Shows a loading dialog. Cancelling it drops all tagged requests and clears the flag, so
		// later typing asks for suggestions again.
		ProgressUtil.ProgressLoading(mContext, R.string.data_loading)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						WebApi.cancelAll(tag);
						isOnTextItemClicked = false;
					}
				});
		// A repeated term moves to the head instead of appearing twice: history [a, b] searching b
		// gives [b, a], and searching c then gives [c, b, a]. The history is saved at once, before
		// the request's outcome is known.
		if (search_records.contains(key)) {
			search_records.remove(key);
		}
		search_records.add(0, key);
		search_records_adapter.notifyDataSetChanged();
		SPUtils.saveObject(this, UserUtil.getUserName(mContext), "SHARESEARCH",
				search_records);
		LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
		mLinkedHashMap.put("Keyword", key);
		mLinkedHashMap.put("CityName", XiaoMiApplication.cityName);
		mLinkedHashMap.put("Latitude", XiaoMiApplication.latitude);
		mLinkedHashMap.put("Longitude", XiaoMiApplication.longitude);
		String data = PhoneUtil.getWebParamString(mLinkedHashMap);
		GsonRequest<SearchBean> mGsonRequest = new GsonRequest<SearchBean>(
				Request.Method.GET, "http://api.shop.example:9999//Api/Stores/Search?KLIsEn=0&Data="
						+ URLEncoder.encode(data, "utf-8"), SearchBean.class,
				null, new Response.Listener<SearchBean>() {

					@Override
					public void onResponse(SearchBean response) {
						Log.i(tag, "onResponse");
						// A null response or null data leaves the current view as it is, but the
						// flag is still cleared and the dialog dismissed below.
						if (response != null) {
							LinkedList<SearchDataBean> searchbeans = response
									.getData();
							if (searchbeans != null) {
								mSearchShopAdapter.setData(searchbeans);
								recommend_search_list
										.setAdapter(mSearchShopAdapter);
								// An empty result hides the list, shows the no-shop panel and
								// toasts the server's message; any result also drops the history
								// footer.
								if (searchbeans.size() == 0) {
									recommend_search_list
											.setVisibility(View.GONE);
									search_noshop_layout
											.setVisibility(View.VISIBLE);
									ToastUtil
											.show(mContext,
													response.getMessage());
								} else {
									recommend_search_list
											.setVisibility(View.VISIBLE);
									search_noshop_layout
											.setVisibility(View.GONE);
								}
								if (recommend_search_list.getFooterViewsCount() != 0) {
									recommend_search_list
											.removeFooterView(recordfooter);
								}
							}
						}
						isOnTextItemClicked = false;
						ProgressUtil.ProgressDismiss(mContext);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The dialog is dismissed and the flag cleared just as on success. The
						// toast uses the error's message when there is one, otherwise the generic
						// searchdata_failed text.
						ProgressUtil.ProgressDismiss(mContext);
						isOnTextItemClicked = false;
						if (recommend_search_list.getFooterViewsCount() != 0) {
							recommend_search_list.removeFooterView(recordfooter);
						}
						if (StringUtil.isEmpty(error.getMessage())) {
							ToastUtil.show(mContext,
									R.string.searchdata_failed);
						} else {
							ToastUtil.show(mContext, error.getMessage());
						}
					}
				});
		WebApi.webSend(mGsonRequest, tag);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves the same way as the back button: it starts the main tab screen,
		// finishes this one and plays the dismiss animation.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent mIntent = new Intent(this, MainTabActivity.class);
			startActivity(mIntent);
			this.finish();
			overridePendingTransition(0, R.anim.push_dismiss);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 输入框输入回调函数
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.i(tag, "onTextChanged:" + s);
	}

	// 输入框输入回调函数
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i(tag, "beforeTextChanged:" + s);
	}

	// 输入框输入回调函数
	@Override
	public void afterTextChanged(Editable s) {
		Log.i(tag, "afterTextChanged:" + s);
		// This runs after every edit, including setText from an item tap. Cancelling first means
		// only the latest input's request can answer.
		WebApi.cancelAll(tag);
		// Empty input returns to the history view. The footer is re-added only if it is missing
		// and history is not empty, then the history adapter is set again.
		if (StringUtil.isEmpty(s.toString())) {
			search_keywords.clear();
			search_records_adapter.notifyDataSetChanged();
			searchedit_clear.setVisibility(View.GONE);
			recommend_search_list.setVisibility(View.VISIBLE);
			search_noshop_layout.setVisibility(View.GONE);
			if (recommend_search_list.getFooterViewsCount() == 0
					&& search_records.size() != 0) {
				recommend_search_list.addFooterView(recordfooter);
			}
			recommend_search_list.setAdapter(search_records_adapter);
		} else {
			searchedit_clear.setVisibility(View.VISIBLE);
			try {
				// When offline, no suggestion request is sent and no toast is shown while typing.
				if (NetUtils.isNetworkAvailable(this)) {
					if (XiaoMiApplication.isLocatedFailed()) {
						XiaoMiApplication.cityName = "成都市";
					}
					// While a tapped term is being searched, this skips the suggestion request
					// that its setText would start.
					if (!isOnTextItemClicked) {
						webKeyWordSearchMethod(edittext_search.getText()
								.toString().trim());
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	// 列表item点击回调函数
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter type decides what a tap means. A plain ArrayAdapter holds history or
		// suggestions, a HeaderViewListAdapter wraps whichever list was set while the footer was
		// attached, and a SearchShopAdapter holds store results.
		InputTools.HideKeyboard(view);
		// When offline, a tap only shows net_off and changes nothing.
		if (!NetUtils.isNetworkAvailable(mContext)) {
			ToastUtil.show(mContext, R.string.net_off);
			return;
		}
		if (parent.getAdapter() instanceof ArrayAdapter<?>) {
			Log.i(tag, "ArrayAdapter");
			// The flag is set before setText so the resulting afterTextChanged skips the
			// suggestion request.
			isOnTextItemClicked = true;
			ArrayAdapter<String> arr = (ArrayAdapter<String>) parent
					.getAdapter();// 历史记录或关键字
			Object itemdata = arr.getItem(position);
			if (itemdata instanceof String) {
				try {
					edittext_search.setText((String) itemdata);
					webSearchMethod((String) itemdata);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (parent.getAdapter() instanceof HeaderViewListAdapter) {
			// 如果ListView列表中显示历史搜索记录，则是通过addFooterView效果
			// 那么，ListView的Adapter则设为HeaderViewListAdapter
			Log.i(tag, "HeaderViewListAdapter");
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent
					.getAdapter();
			// A wrapped adapter can hold either search terms (strings) or store beans, so the
			// item's type is checked again here.
			Object itemdata = adapter.getItem(position);
			if (itemdata instanceof String) {
				// 关键字搜索记录或者历史搜索记录
				try {
					isOnTextItemClicked = true;
					edittext_search.setText((String) itemdata);
					webSearchMethod((String) itemdata);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (itemdata instanceof SearchDataBean) {
				// 关联查询店铺
				SearchDataBean mSearchDataBean = (SearchDataBean) itemdata;
				// Opens the store's detail screen, passing its id as the "id" extra.
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.putExtra("id", mSearchDataBean.getId());
				startActivity(intent);
			}
		} else if (parent.getAdapter() instanceof SearchShopAdapter) {
			Log.i(tag, "SearchShopAdapter");
			SearchShopAdapter mSearchShopAdapter = (SearchShopAdapter) parent
					.getAdapter();
			SearchDataBean mSearchDataBean = (SearchDataBean) mSearchShopAdapter
					.getItem(position);
			// A store-result tap opens the detail screen for that store's id, in the same way as
			// the wrapped case above.
			Intent intent = new Intent(mContext, ShopDetailActivity.class);
			intent.putExtra("id", mSearchDataBean.getId());
			startActivity(intent);

		}
	}
}
