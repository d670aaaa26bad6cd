/*
 * Lists nearby restaurants: each ShopInfoBean becomes a row with image, reservation icon, name,
 * street, per-capita price and a formatted distance. Whether to load network images is read from
 * the IsImage shared preferences on every bind, so a change to that setting shows up as rows are
 * redrawn.
 */
package com.hl.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.ShopInfoBean;

import java.text.DecimalFormat;
import java.util.List;

public class NearFoodAdapter extends XmBaseAdapter {

	private Context mContext;
	private List<ShopInfoBean> mlist;
	/**
	 * Overwritten from preferences on every getView call; it carries nothing between rows.
	 */
	boolean noImage;
	class ViewHolder{
		ImageView mImageView;
		ImageView isRevert;
		TextView mTextViewName;
		TextView mTextViewDistance;
		TextView mTextViewPercapita;
		TextView mTextViewAdress;
	}
	
	public NearFoodAdapter(Context context,List<ShopInfoBean> list){
		this.mContext=context;
		this.mlist=list;
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopInfoBean bean=mlist.get(position);
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_nearfoof_list, null);
			holder=new ViewHolder();
			holder.mImageView=(ImageView) convertView.findViewById(R.id.item_food_img);
			holder.isRevert=(ImageView) convertView.findViewById(R.id.item_food_img_canorder);
			holder.mTextViewName=(TextView) convertView.findViewById(R.id.item_food_tv_shopname);
			holder.mTextViewDistance=(TextView) convertView.findViewById(R.id.item_food_tv_ditance);
			holder.mTextViewPercapita=(TextView) convertView.findViewById(R.id.item_food_tv_money);
			holder.mTextViewAdress=(TextView) convertView.findViewById(R.id.item_food_tv_location);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		SharedPreferences settings = mContext.getSharedPreferences("IsImage", Context.MODE_PRIVATE);  
		// A missing key counts as false, so images load unless the setting has been turned on.
		noImage=settings.getBoolean("IsImage", false);
		if(!noImage){
		imageLoader.displayImage("http://img.example:9999/"+bean.getImgUrl(), holder.mImageView, options);//加载图片
		}else {
			holder.mImageView.setImageResource(R.drawable.xm_img_default);
		}
		// Both branches set an icon, so a recycled row never keeps the previous shop's reservation
		// state.
		if(bean.isOpenReserveDesk()){
			holder.isRevert.setImageResource(R.drawable.food_item_icon_order1);
		}else {
			holder.isRevert.setImageResource(R.drawable.food_item_icon_order2);
		}
		holder.mTextViewName.setText(bean.getStoreName());
		holder.mTextViewAdress.setText(bean.getStreet());
		holder.mTextViewPercapita.setText(bean.getPercapita()+"");
		holder.mTextViewDistance.setText(formatDistance(bean.getDistance()));
		return convertView;
	}
	
	
	/**
	 * Treats dis as metres. Below 1000 it is truncated to whole metres, so 856.7 gives 856m.
	 * Otherwise it is divided by 1000 and shown with one decimal, so 1234 gives 1.2km. The decimal
	 * sign follows the default locale.
	 */
	public String formatDistance(double dis){
		String s;
		if(dis<1000){
			s= String.valueOf(((int)dis))+"m";
		}else {
			double distance=dis/1000;
			DecimalFormat df1 = new DecimalFormat("0.0");   
			s= String.valueOf(df1.format(distance))+"km";
		}
		return s;
	}
	
}
