/*
 * Lists recommended shops in search_shoplist_item rows. setData replaces the rows for operation
 * types 0 and 1 and appends them for type 2, and getView fills one row per RdShopsDataBean. Views
 * are looked up once and cached in a ViewHolder tag. The image is loaded through the imageLoader
 * and options fields inherited from XmBaseAdapter, using a fixed server prefix plus the bean's
 * image path. The order icon shows food_item_icon_order2 only when the shop has neither desk
 * reservation nor dish reservation open, and food_item_icon_order1 otherwise.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.RdShopsDataBean;
import com.hl.util.MathUtil;

import java.util.LinkedList;

public class RecommendAdapter extends XmBaseAdapter {
	
	private String tag = "RecommendAdapter";
	private Context mContext;
	/**
	 * Starts empty so that a type 2 append works first; a type 0 or 1 call stores the caller's
	 * list itself, and a null there makes getCount return 0.
	 */
	private LinkedList<RdShopsDataBean> data = new LinkedList<RdShopsDataBean>();
	
	public RecommendAdapter(Context context) {
		this.mContext = context;
	}
	
	public void setData(LinkedList<RdShopsDataBean> data, int operationtype) {
		// Operation types other than 0, 1 and 2 are ignored and leave the current shops in place.
		switch (operationtype) {
		case 0:// 表 默认数据
		case 1:// 下拉刷新
			this.data = data;
			break;
		case 2:// 上拉加载
			this.data.addAll(data);
			break;
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  holder;
		if (convertView == null) {
			// A fresh row is inflated only when no recycled view is passed in; the holder then
			// caches all seven child views for reuse.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.search_shoplist_item,null);
			holder = new ViewHolder();
			holder.itemimage=(ImageView)convertView.findViewById(R.id.itemimage);
			//点餐订桌图标
			holder.shop_orderable = (ImageView)convertView.findViewById(R.id.shop_orderable);
			
			holder.itemtitle=(TextView)convertView.findViewById(R.id.itemtitle);
			holder.itemDistance=(TextView)convertView.findViewById(R.id.itemDistance);
			holder.itemDishesSeries=(TextView)convertView.findViewById(R.id.itemDishesSeries);
			holder.itemprice=(TextView)convertView.findViewById(R.id.itemprice);
			holder.itemaddress=(TextView) convertView.findViewById(R.id.itemaddress);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The image path from the bean is joined onto a fixed server prefix, so the bean must hold
		// a relative path, not a full URL.
		imageLoader.displayImage("http://images.example:9999/" + data.get(position).getImgUrl(), holder.itemimage, options);
		holder.itemtitle.setText(data.get(position).getStoreName());
		holder.itemDistance.setText(MathUtil.ComputDistance(data.get(position).getDistance()));
		holder.itemDishesSeries.setText(data.get(position).getDishesSeries());
		// Appending "" turns the per-capita value into text, so setText shows it as a string.
		holder.itemprice.setText(data.get(position).getPercapita()+"");
		holder.itemaddress.setText(data.get(position).getStreet());
		
		// 订桌图标是否显示
		holder.shop_orderable.setBackgroundResource(!(data.get(position).isOpenReserveDesk())&&!(data.get(position).isOpenReserveDishes()) ? R.drawable.food_item_icon_order2 : R.drawable.food_item_icon_order1);
		
		return convertView;
	}
	/**
	 * Caches the row's child views; getView fills every field on each call, so nothing carries
	 * over from a recycled row's previous shop.
	 */
	class ViewHolder {
		ImageView itemimage;
		ImageView shop_orderable;
		TextView itemtitle;
		TextView itemDistance;
		TextView itemDishesSeries;
		TextView itemprice;
		TextView itemaddress;
	}
}
