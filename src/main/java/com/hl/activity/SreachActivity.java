/*
 * Lets the user narrow a dish list by typing. Each text change runs a case-insensitive substring
 * match of dish names and shows the matches in a ListView, which is hidden while the field is
 * empty. The full list and the category list both come from the starting intent and are handed
 * back when the screen closes.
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

/**
 * Filters the dishes passed as "list_all" by name as the user types. The back button returns both
 * lists and sreachPrice with result code 20, and so does the finish button.
 */
public class SreachActivity extends BaseActivity implements TextView.OnEditorActionListener,
		TextWatcher, View.OnClickListener {
	
    private LinearLayout btnback;
    private TextView txtOver;
    private EditText editSreach;
	private ListView listsreach;
    private List<FoodBean> listfood=new ArrayList<FoodBean>();//店铺报上来的数据
    private List<FoodBean> datalist=new ArrayList<FoodBean>();//搜索到的数据
    private List<DishType> list=new ArrayList<DishType>();//所有类别
	/**
	 * Returned as the "sreach_price" extra; onClick reads it through getSreachPrice.
	 */
	public double sreachPrice;
	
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
		// Keeps the soft keyboard shown when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//软键盘的适配
		listfood = (List<FoodBean>) getIntent().getSerializableExtra("list_all");
		list=(List<DishType>) getIntent().getSerializableExtra("type_list");
		editSreach=(EditText) findViewById(R.id.editsreach);
		listsreach=(ListView) findViewById(R.id.listcontent);
		btnback=(LinearLayout) findViewById(R.id.sreach_back);
		txtOver=(TextView) findViewById(R.id.btnsreachover);
		editSreach.setOnEditorActionListener(this);
		editSreach.addTextChangedListener(this);
		btnback.setOnClickListener(this);
		txtOver.setOnClickListener(this);
}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action toggles the list here; returning false lets the
		// editor's default handling run too.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String str=editSreach.getText().toString();
			if (!str.isEmpty()) {
			listsreach.setVisibility(View.VISIBLE);
		    }else {
		    	listsreach.setVisibility(View.GONE);
			}
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field rather than s, so the filter sees the whole current text; each change
		// refilters from the full list.
		String str=editSreach.getText().toString();
		if (!str.isEmpty()) {
		listsreach.setVisibility(View.VISIBLE);
		sreach(str);
	}
		else {
			listsreach.setVisibility(View.GONE);
		}
	}

	public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }
	@Override
	public void onClick(View v) {
		if (v==btnback || v==txtOver) {
			Intent intent=new Intent();
			// The casts pick the Serializable overload of putExtra, since List itself is not
			// declared Serializable.
			intent.putExtra("list_food", (Serializable)listfood);
			intent.putExtra("list_type", (Serializable)list);
			intent.putExtra("sreach_price",getSreachPrice());
			setResult(20,intent);
			finish();
		}
	}
	@SuppressLint("DefaultLocale")
	public void sreach(String name){
		// Without a "list_all" extra listfood is null, and nothing is filtered.
		if (listfood!=null) {
			datalist.clear();
			for (int i = 0; i < listfood.size(); i++) {
				
						// Both sides are lowercased, so the query "Rice" matches "Fried rice".
						// String.valueOf turns a null name into "null", so such a dish matches a
						// query like "nul".
						if(String.valueOf(listfood.get(i).getDishesName()).toLowerCase().indexOf(name.toLowerCase())!=-1)
						{
							datalist.add(listfood.get(i));
				}
			}
			// A new adapter is built on every call over the same datalist, paired with the full
			// category list.
			SreachAdapter sreachAdapter=new SreachAdapter(this, datalist, list);
			listsreach.setAdapter(sreachAdapter);
		}

}
}
