/*
 * Lists the user's favorite stores, showing image, name, per-capita price and address for each
 * bean in a linked list the caller hands in through setData. Until setData is called the list is
 * null and the adapter reports zero rows.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.MyFavoriteDataBean;

import java.util.LinkedList;

public class MyFavoritesAdapter extends XmBaseAdapter{

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private LinkedList<MyFavoriteDataBean> mMyFavoriteDataBeans;
	public MyFavoritesAdapter(Context context){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(mContext);
	}
	
	/**
	 * Removes the first element that equals() bean; a missing bean or a null list leaves things
	 * unchanged. Nothing here notifies the list view, so the removal shows only once the caller
	 * notifies it.
	 */
	public void removeItem(MyFavoriteDataBean bean){
		if(mMyFavoriteDataBeans!=null&&mMyFavoriteDataBeans.contains(bean)){
			mMyFavoriteDataBeans.remove(bean);
		}
	}
	
	public void setData(LinkedList<MyFavoriteDataBean> data){
		// The caller's list is kept by reference, so the caller's later changes and removeItem
		// both act on the same list.
		mMyFavoriteDataBeans=data;
	}
	@Override
	public int getCount() {
		return mMyFavoriteDataBeans==null?0:mMyFavoriteDataBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyFavoriteDataBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFavoritesViewHolder holder;
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.myfavorite_item, null);
			holder=new MyFavoritesViewHolder();
			holder.myfavorites_image=(ImageView) convertView.findViewById(R.id.myfavorites_itemimage);
			holder.myfavorites_title=(TextView) convertView.findViewById(R.id.myfavorites_itemtitle);
			holder.myfavorites_price=(TextView) convertView.findViewById(R.id.myfavorites_itemprice);
			holder.myfavorites_address=(TextView) convertView.findViewById(R.id.myfavorites_itemaddress);
			convertView.setTag(holder);
		}else{
			holder=(MyFavoritesViewHolder) convertView.getTag();
		}
		imageLoader.displayImage("http://img.example:9999/"+mMyFavoriteDataBeans.get(position).getImgUrl(), holder.myfavorites_image, options);
		holder.myfavorites_title.setText(mMyFavoriteDataBeans.get(position).getStoreName());
		// Appending an empty string turns the price into text before it reaches setText.
		holder.myfavorites_price.setText(mMyFavoriteDataBeans.get(position).getPercapita()+"");
		holder.myfavorites_address.setText(mMyFavoriteDataBeans.get(position).getAddress());
		return convertView;
	}
	
	class MyFavoritesViewHolder{
		ImageView myfavorites_image;
		TextView myfavorites_title;
		TextView myfavorites_price;
		TextView myfavorites_address;
	}

}
