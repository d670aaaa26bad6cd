/*
 * Lists the dishes in the order screen's right-hand pane and lets the user add or remove portions.
 * Each tap changes the dish's count in its FoodBean, then adjusts the matching category counters
 * in the shared DishType list (and the entry at index 1 for recommended dishes). It then reports
 * the dish's current price to the hosting OrderActivity and refreshes both this adapter and the
 * left-hand LeftAdapter so category badges follow. Both lists are kept by reference, so every
 * change lands in the lists the caller passed in.
 */
package com.hl.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.adapter.XmBaseAdapter;
import com.hl.bean.DishType;
import com.hl.bean.FoodBean;
import com.hl.util.MathUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RightAdapter extends XmBaseAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	private List<FoodBean> listfood = new ArrayList<FoodBean>();
	private List<DishType> list =new ArrayList<DishType>();
	/**
	 * mContext must be the OrderActivity itself, because the plus and minus handlers cast it to
	 * call setNum and setlotNum.
	 */
	public RightAdapter(Context mContext, List<FoodBean> listfood,List<DishType> list,LeftAdapter adapter) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.listfood = listfood;
		this.list = list;
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return listfood.size();
	}

	@Override
	public Object getItem(int position) {
		return listfood.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * The left-hand category adapter; it is refreshed after every count change so its per-category
	 * selected numbers are redrawn.
	 */
	private  LeftAdapter adapter;
	/**
	 * The small default drawable is used while loading, for an empty URI and on failure. Images
	 * are cached in memory and on disk, and corners are rounded with radius 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.xm_img_default_small)
	.showImageForEmptyUri(R.drawable.xm_img_default_small)
	.showImageOnFail(R.drawable.xm_img_default_small)
	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.displayer(new RoundedBitmapDisplayer(5))
	.build();
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated and kept in the holder stored as
		// the tag; recycled rows reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_content_item, null);
			viewHolder.imgheadContent = (ImageView) convertView
					.findViewById(R.id.imgordercontent);
			viewHolder.txtName = (TextView) convertView
					.findViewById(R.id.ordercontentname);
			viewHolder.txtNum = (TextView) convertView
					.findViewById(R.id.order_number);
			viewHolder.imglot = (ImageView) convertView
					.findViewById(R.id.imagelot);
			viewHolder.imgadd = (ImageView) convertView
					.findViewById(R.id.imageadd);
			viewHolder.oldprice = (TextView) convertView
					.findViewById(R.id.old_txtprice);
			viewHolder.discount = (TextView) convertView
					.findViewById(R.id.txt_Discount_price);
			viewHolder.txtprice = (TextView) convertView
					.findViewById(R.id.order_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 图片路径,图片控件,配置
		 */
		imageLoader.displayImage("http://media-cache-ak0.pinimg.com/736x/dd/d7/81/" +
				"ddd7813ce56b431083e7ca006a759ad1.jpg", viewHolder.imgheadContent,
				  options);
		viewHolder.txtName.setText(listfood.get(position).getDishesName());
		viewHolder.txtprice.setText(listfood.get(position).getCurrentPrice()+"");		// 现价
		viewHolder.oldprice.setText(listfood.get(position).getPrice()+"");				// 原价
		viewHolder.discount.setText(MathUtil.decimalMethod
		(listfood.get(position).getDiscount(), 1)+"折");	// 打折
		// 右边已选菜品数量
		 final int num = listfood.get(position).getCount();
		 // A zero count hides the minus icon and the number so only the plus shows. INVISIBLE
		 // rather than GONE keeps the row's layout from shifting when the count goes from 0 to 1.
		 if(num ==0){
		 	viewHolder.imglot.setVisibility(View.INVISIBLE);
		 	viewHolder.txtNum.setVisibility(View.INVISIBLE);
		 }else{
		 	viewHolder.imglot.setVisibility(View.VISIBLE);
		 	viewHolder.txtNum.setVisibility(View.VISIBLE);
		 	viewHolder.txtNum.setText(listfood.get(position).getCount()+ "");
		 }
		viewHolder.imglot.setBackgroundResource(R.drawable.icon_lessen_pressed);
		viewHolder.imgadd.setBackgroundResource(R.drawable.icon_add_deafult);
		// The listener is rebuilt on every getView so it captures this row's position, since
		// recycled rows are reused for other positions.
		viewHolder.imgadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 右边+,点击后数量加一
				if(listfood.get(position).getCount()==99){
					return;
				}
				listfood.get(position).setCount(
						listfood.get(position).getCount() + 1);
				RightAdapter.this.notifyDataSetChanged();
				// 推荐菜品同时计入第二个分类的数量
				if(listfood.get(position).isIsRecommend())
				{
					int i =list.get(1).getIsplaySelectNum();
					list.get(1).setIsplaySelectNum(i+1);
				}
				String typeName=listfood.get(position).getTypeName();	
				// Every category whose type name equals the dish's gets one more selected. A null
				// category name never matches, and a dish whose type matches none changes no
				// category.
				for(int i=0;i<list.size();i++){
					String type=list.get(i).getTypeName();
					if(type!=null&&type.equals(typeName)){
						list.get(i).setSelectNum(list.get(i).getSelectNum()+1);
					}
				}
				((OrderActivity) mContext).setNum(listfood.get(position).getCurrentPrice());
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Minus mirrors plus step for step: count, index-1 tally for recommended dishes, matching
		// categories, then price and left refresh. It is reachable only while the minus icon is
		// visible, that is when the count is above zero.
		viewHolder.imglot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 右边-,点击后数量减一
				listfood.get(position).setCount(
						listfood.get(position).getCount() - 1);
				RightAdapter.this.notifyDataSetChanged();
				// 推荐菜品同时计入第二个分类的数量
				if(listfood.get(position).isIsRecommend())
				{
					int i =list.get(1).getIsplaySelectNum();
					list.get(1).setIsplaySelectNum(i-1);
				}
				String typeName=listfood.get(position).getTypeName();	
				for(int i=0;i<list.size();i++){
					String type=list.get(i).getTypeName();
					if(type!=null&&type.equals(typeName)){
						list.get(i).setSelectNum(list.get(i).getSelectNum()-1);
					}
				}
				((OrderActivity) mContext).setlotNum(listfood.get(position).getCurrentPrice());
				adapter.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so a recycled row needs no further findViewById calls.
	 */
	class ViewHolder {
		ImageView imgheadContent, imgadd, imglot;
		TextView txtName, txtNum, txtprice,discount,oldprice;
	}
}
