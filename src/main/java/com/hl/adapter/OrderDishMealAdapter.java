/*
 * Shows an order's dishes and set meals in one list, with a separate row layout for each kind.
 * getItemViewType marks DishesBean items as ITEM_DISH and everything else as ITEM_MEAL, so the
 * list only hands getView a recycled row inflated for the same kind. Each row is built from the
 * matching layout, and its three views are cached in a shared ViewHolder stored as the tag.
 * getView then fills the name, the count with "份" and a line price of count times unit price with
 * "元".
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.DishesBean;
import com.hl.bean.OrderMealBean;

import java.util.LinkedList;

public class OrderDishMealAdapter extends XmBaseAdapter {
	public static final int ITEM_DISH = 0;
	public static final int ITEM_MEAL = 1;
	private LinkedList<Object> dishmeals = new LinkedList<Object>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public OrderDishMealAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return dishmeals == null ? 0 : dishmeals.size();
	}
	
	@Override
	public Object getItem(int position) {
		return dishmeals.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The dishes replace the rows; setMealData then appends the meals after them.
	 */
	public void setDishData(LinkedList<DishesBean> dishes) {
		// The dishes are copied into a new list, so later changes to the caller's list do not
		// affect the rows, and any meals added earlier are dropped.
		dishmeals = new LinkedList<Object>(dishes);
	}

	public void setMealData(LinkedList<OrderMealBean> meals) {
		// Appends to the current rows, so calling this twice shows the meals twice.
		dishmeals.addAll(meals);
	}

	@Override
	public int getViewTypeCount() {
		// Two row kinds, matching ITEM_DISH 0 and ITEM_MEAL 1; the list requires each type from
		// getItemViewType to fall in 0 to this count minus one.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any object that is not a DishesBean counts as a meal, and getView then casts it to
		// OrderMealBean.
		return getItem(position) instanceof DishesBean ? ITEM_DISH : ITEM_MEAL;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = dishmeals.get(position);
		int type = getItemViewType(position);
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case ITEM_DISH:
				convertView = mLayoutInflater.inflate(
						R.layout.order_detail_dishitem, null);
				holder.item_name = (TextView)convertView.findViewById(R.id.order_detail_dishlistitem_name);
				holder.item_num = (TextView)convertView.findViewById(R.id.order_detail_dishlistitem_num);
				holder.item_price  = (TextView)convertView.findViewById(R.id.order_detail_dishlistitem_price);
				break;
			case ITEM_MEAL:
				convertView = mLayoutInflater.inflate(
						R.layout.order_detail_mealitem, null);
				holder.item_name = (TextView)convertView.findViewById(R.id.order_detail_meallistitem_name);
				holder.item_num = (TextView)convertView.findViewById(R.id.order_detail_meallistitem_num);
				holder.item_price  = (TextView)convertView.findViewById(R.id.order_detail_meallistitem_price);
				break;
			}
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// This test matches the one in getItemViewType, so a dish is always filled into a dish
		// layout and a meal into a meal layout.
		if (item instanceof DishesBean) {
			// 菜品
			holder.item_name.setText(((DishesBean)item).getDishesName());
			holder.item_num
					.setText(((DishesBean)item).getCount() + "份");
			// The line price is the count times the unit price; for a count of 2 and a unit price
			// of 15, the text shows that product, 30, followed by "元".
			holder.item_price.setText((((DishesBean)item).getCount() * ((DishesBean)item).getCurrentPrice()) + "元");
		} else {
			// 套餐
			holder.item_name.setText(((OrderMealBean)item).getMealName());
			holder.item_num
					.setText(((OrderMealBean)item).getCount() + "份");
			holder.item_price
					.setText((((OrderMealBean)item).getCount() * ((OrderMealBean)item)
							.getPrice()) + "元");
		}

		return convertView;
	}

	class ViewHolder {
		private TextView item_name;
		private TextView item_num;
		private TextView item_price;
	}
	
}
