/*
 * Adapts a list of dish categories to rows that each show a name, a count badge and a selected
 * marker. The first three positions have fixed meanings. Row 0 shows a search icon with the "i
 * like" label and no badge. Row 1 shows the recommended label and counts getIsplaySelectNum. Row 2
 * shows the regular-dinner label and counts getSelectNum. Later rows use each item's own type name
 * and getSelectNum. Inflated rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.hl.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.DishType;

import java.util.ArrayList;
import java.util.List;

public class LeftAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The initializer is replaced by the constructor, which keeps the caller's list reference; the
	 * adapter reads that list on every call.
	 */
	private List<DishType> list = new ArrayList<DishType>();
	private LayoutInflater inflater;
	public LeftAdapter(Context con, List<DishType> list) {
		this.list = list;
		mContext = con;
		inflater = LayoutInflater.from(con);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and looks up the child views only when no recycled row is offered, then caches
		// them in the tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_item, null);
			viewHolder.imghead = (ImageView) convertView
					.findViewById(R.id.img_order);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.txtnick);
			viewHolder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
			viewHolder.imggroom=(ImageView) convertView.findViewById(R.id.img_groom);
			viewHolder.txtselected=(TextView) convertView.findViewById(R.id.txt_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// a recycled row may still show the icons of the row it was
		viewHolder.imghead.setVisibility(View.GONE);
		viewHolder.imggroom.setVisibility(View.GONE);
		if(position==0){
			viewHolder.imghead.setVisibility(View.VISIBLE);
			viewHolder.txtNum.setVisibility(View.GONE);
			// drawables holds a single entry, so only position 0 may index it.
			Drawable drawable=mContext.getResources().getDrawable(drawables[position]);
			viewHolder.imghead.setImageDrawable(drawable);
			viewHolder.txtName.setText(R.string.sreach_i_like);
		}else if(position==1){
			// Row 1 counts with getIsplaySelectNum, not getSelectNum. A value of 150 shows "99+",
			// 7 shows "7", and 0 hides the badge.
			int selectNum=list.get(position).getIsplaySelectNum();
			if(selectNum!=0){
				if(selectNum>99){
					viewHolder.txtNum.setVisibility(View.VISIBLE);
					viewHolder.txtNum.setText("99+");
				}else{
					viewHolder.txtNum.setVisibility(View.VISIBLE);
					viewHolder.txtNum.setText(selectNum + "");
				}
			} else {
				viewHolder.txtNum.setVisibility(View.GONE);
			}
			viewHolder.imghead.setVisibility(View.GONE);
			viewHolder.imggroom.setVisibility(View.VISIBLE);
			viewHolder.txtName.setText(R.string.groom_food);
		}else if(position==2){
			// Row 2 keeps a fixed label whatever its item's type name, but its badge uses the same
			// capping as the later rows.
			viewHolder.txtName.setText(R.string.regular_dinner);
			if (list.get(position).getSelectNum() != 0) {
				viewHolder.txtNum.setVisibility(View.VISIBLE);
				if(list.get(position).getSelectNum()>99){
					viewHolder.txtNum
					.setText("99+");
				}else{
					viewHolder.txtNum
					.setText(list.get(position).getSelectNum() + "");
				}
			} else {
				viewHolder.txtNum.setVisibility(View.GONE);
			}
		}else{
			// Rows from position 3 onward take their label from the item's own type name.
			if(list.get(position).isAppDisplay()){
				viewHolder.imghead.setVisibility(View.GONE);
			}
			viewHolder.txtName.setText(list.get(position).getTypeName());
			if (list.get(position).getSelectNum() != 0) {
				viewHolder.txtNum.setVisibility(View.VISIBLE);
				if(list.get(position).getSelectNum()>99){
					viewHolder.txtNum
					.setText("99+");
				}else{
					viewHolder.txtNum
					.setText(list.get(position).getSelectNum() + "");
				}
			} else {
				viewHolder.txtNum.setVisibility(View.GONE);
			}
		}
		
		// INVISIBLE instead of GONE keeps the marker's space, so the row layout does not shift as
		// the selection moves.
		if(list.get(position).getIsSelect()){
			viewHolder.txtselected.setVisibility(View.VISIBLE);
		}else{
			viewHolder.txtselected.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imghead, imggroom;
		TextView txtName, txtNum, txtselected;
	}
	private int[] drawables=new int[]{R.drawable.icon_sreach};

}
