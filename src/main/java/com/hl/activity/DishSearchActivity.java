/*
 * Filters a dish list passed in by the caller as the user types, and hands the lists back when the
 * user leaves. onCreate reads "list_all" (FoodBean) and "type_list" (DishType) from the Intent;
 * each text change calls sreach, which fills datalist with dishes whose names contain the query,
 * ignoring case, and shows them through SreachAdapter. The back and done buttons return both lists
 * and sreachPrice with RESULT_OK, so a caller that started this for a result gets them in its
 * onActivityResult.
 */
package com.hl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.R;
import com.hl.adapter.SreachAdapter;
import com.hl.bean.DishType;
import com.hl.bean.FoodBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DishSearchActivity extends BaseActivity implements
		TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {

	private EditText editSreach;
	private LinearLayout btnback;
	private ListView listsreach;
	private TextView txtOver;
	/**
	 * Sent back to the caller as the "sreach_price" extra; this class changes it only through
	 * setSreachPrice.
	 */
	public double sreachPrice;
	private SreachAdapter sreachAdapter;

	private List<FoodBean> listfood = new ArrayList<FoodBean>();
	private List<FoodBean> datalist = new ArrayList<FoodBean>();
	private List<DishType> list = new ArrayList<DishType>();

	public void setSreachPrice(double sreachPrice) {
		this.sreachPrice = sreachPrice;
	}

	public double getSreachPrice() {
		return sreachPrice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_sreach_layout);
		// The keyboard is forced open on entry so the user can type at once.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// These replace the empty lists set in the field declarations; if an extra is missing,
		// getSerializableExtra returns null and sreach then does nothing.
		listfood = (List<FoodBean>) getIntent().getSerializableExtra("list_all");
		list = (List<DishType>) getIntent().getSerializableExtra("type_list");
		editSreach = (EditText) findViewById(R.id.editsreach);
		listsreach = (ListView) findViewById(R.id.listcontent);
		btnback = (LinearLayout) findViewById(R.id.sreach_back);
		txtOver = (TextView) findViewById(R.id.btnsreachover);

		editSreach.setOnEditorActionListener(this);
		editSreach.addTextChangedListener(this);

		btnback.setOnClickListener(this);
		txtOver.setOnClickListener(this);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search key is handled here, and false is returned so the event is not marked as
		// consumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String s = editSreach.getText().toString();
			if (!s.isEmpty()) {
				listsreach.setVisibility(View.VISIBLE);
			} else {
				listsreach.setVisibility(View.GONE);
			}
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = editSreach.getText().toString();

		// Empty text only hides the list; datalist keeps its last matches until the next search.
		if (!str.isEmpty()) {
			listsreach.setVisibility(View.VISIBLE);
			sreach(str);
		} else {
			listsreach.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true for null or zero-length text, false otherwise.
	 */
	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	@Override
	public void onClick(View v) {
		if (v == btnback || v == txtOver) {
			Intent intent = new Intent();
			// The lists go back exactly as they were received, since searching never changes
			// listfood; the casts rely on the list objects being serializable.
			intent.putExtra("list_food", (Serializable) listfood);
			intent.putExtra("list_type", (Serializable) list);
			intent.putExtra("sreach_price", getSreachPrice());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@SuppressLint("DefaultLocale")
	public void sreach(String name) {
		if (listfood != null) {
			// datalist is cleared and reused on each search, and one adapter (with its running
			// price) is kept around it.
			datalist.clear();
			for (int i = 0; i < listfood.size(); i++) {
				// Appending "" turns a null name into "null", so toLowerCase never throws. Both
				// sides are lowercased and matched anywhere in the name, so the query "Rice"
				// matches "fried rice".
				if ((listfood.get(i).getDishesName() + "").toLowerCase()
						.indexOf(name.toLowerCase()) != -1) {
					datalist.add(listfood.get(i));
				}
			}
			if (sreachAdapter == null)
				sreachAdapter = new SreachAdapter(this, datalist, list);
			// The adapter is set again on each search so the ListView re-reads the refilled
			// datalist.
			listsreach.setAdapter(sreachAdapter);
		}
	}
}
