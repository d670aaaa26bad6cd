/*
 * Builds a dish-ordering screen with a type list and a dish list, and fills the dish list with a
 * fixed sample menu. onCreate runs initViews before initData because initData attaches the adapter
 * to the listView_dish found there. Five DishesType entries and fifteen DishesWine entries are
 * built in code, and each dish carries the id and name of its type. DishListAdapter reports item
 * actions through an InterTest callback, which here only shows a toast with the id.
 */
package com.hl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.hl.R;
import com.hl.adapter.DishListAdapter;
import com.hl.bean.DishesType;
import com.hl.bean.DishesWine;
import com.hl.test.InterTest;

import java.util.ArrayList;

/**
 * 点菜界面
 */
public class DishseOderActivity extends BaseActivity  implements View.OnClickListener{
	Button button;
	ListView listView_type, listView_dish;
	ArrayList<DishesType> dishesTypes = null;
	ArrayList<DishesWine> dishesWines = null;
	int i = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_dish_order);
		initViews();
		initData();
	}
	private void initViews()
	{
		button = (Button) findViewById(R.id.dish_order_ok);
		listView_type = (ListView) findViewById(R.id.list_type);
		listView_dish = (ListView) findViewById(R.id.list_dish);
	}
	
	private void initData() {
		// 菜单类型
		dishesTypes = new ArrayList<DishesType>();
		// The second argument, "1" to "5", is the same value the dishes below use as their fourth
		// argument, which links each dish to its type.
		DishesType type_1 = new DishesType("荤菜", "1", 0, "");
		DishesType type_2 = new DishesType("素菜", "2", 0, "");
		DishesType type_3 = new DishesType("酒水", "3", 0, "");
		DishesType type_4 = new DishesType("饮料", "4", 0, "");
		DishesType type_5 = new DishesType("小吃", "5", 0, "");
		dishesTypes.add(type_1);
		dishesTypes.add(type_2);
		dishesTypes.add(type_3);
		dishesTypes.add(type_4);
		dishesTypes.add(type_5);
		
		// 菜单具体list
		dishesWines = new ArrayList<DishesWine>();
		// Each sample dish has price 10.0; the first argument is the dish's own id, and the last
		// two repeat its type's id and name.
		DishesWine dishesWine1 = new DishesWine("1", 10.0, "aaa", "1", "荤菜");
		DishesWine dishesWine2 = new DishesWine("2", 10.0, "bbb", "1", "荤菜");
		DishesWine dishesWine3 = new DishesWine("3", 10.0, "ccc", "1", "荤菜");
		DishesWine dishesWine4 = new DishesWine("4", 10.0, "ddd", "1", "荤菜");
		DishesWine dishesWine5 = new DishesWine("5", 10.0, "eee", "2", "素菜");
		DishesWine dishesWine6 = new DishesWine("6", 10.0, "fff", "2", "素菜");
		DishesWine dishesWine7 = new DishesWine("7", 10.0, "ggg", "2", "素菜");
		DishesWine dishesWine8 = new DishesWine("8", 10.0, "hhh", "2", "素菜");
		DishesWine dishesWine9 = new DishesWine("9", 10.0, "iii", "2", "素菜");
		DishesWine dishesWine10 = new DishesWine("10", 10.0, "jjj", "3", "酒水");
		DishesWine dishesWine11 = new DishesWine("11", 10.0, "kkk", "3", "酒水");
		DishesWine dishesWine12 = new DishesWine("12", 10.0, "lll", "4", "饮料");
		DishesWine dishesWine13 = new DishesWine("13", 10.0, "mmm", "4", "饮料");
		DishesWine dishesWine14 = new DishesWine("14", 10.0, "nnn", "4", "饮料");
		DishesWine dishesWine15 = new DishesWine("16", 10.0, "ooo", "5", "小吃");
		dishesWines.add(dishesWine1);
		dishesWines.add(dishesWine2);
		dishesWines.add(dishesWine3);
		dishesWines.add(dishesWine4);
		dishesWines.add(dishesWine5);
		dishesWines.add(dishesWine6);
		dishesWines.add(dishesWine7);
		dishesWines.add(dishesWine8);
		dishesWines.add(dishesWine9);
		dishesWines.add(dishesWine10);
		dishesWines.add(dishesWine11);
		dishesWines.add(dishesWine12);
		dishesWines.add(dishesWine13);
		dishesWines.add(dishesWine14);
		dishesWines.add(dishesWine15);
		// The adapter wraps the full dishesWines list, and the callback is set before the adapter
		// reaches the ListView.
		DishListAdapter adapter = new DishListAdapter(this, dishesWines);
		adapter.setCallBack(new InterTest() { 
			@Override 
			public void callBackMethod(int id, boolean isAdd) { 
				// Only the id sent by the adapter is shown; isAdd is ignored here.
				Toast.makeText(DishseOderActivity.this, "--------"+id, Toast.LENGTH_LONG).show();
			} 
		});
		listView_dish.setAdapter(adapter);
		
	}
	@Override
	public void onClick(View v) {
		
	}

}
