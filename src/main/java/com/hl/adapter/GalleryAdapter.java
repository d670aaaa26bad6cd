/*
 * Shows one gallery cell per ShopImagesBean in the array, loading each bean's image through the
 * imageLoader and options inherited from XmBaseAdapter.
 */
package com.hl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hl.R;
import com.hl.bean.ShopImagesBean;

public class GalleryAdapter extends XmBaseAdapter{
	private ShopImagesBean[] imagesBeans;
	private Context mContext;
	class ViewHolder{
		ImageView mImageView;
	}
	
	public GalleryAdapter(Context context,ShopImagesBean[] imagesBeans){
		this.mContext=context;
		this.imagesBeans=imagesBeans;
	}
	
	@Override
	public int getCount() {
		// The count is the array length, so the array given to the constructor decides the cell
		// count, and positions index into it directly.
		return imagesBeans.length;
	}

	@Override
	public Object getItem(int position) {
		return imagesBeans[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopImagesBean bean=imagesBeans[position];
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_gallery_shop, null);
			holder=new ViewHolder();
			holder.mImageView=(ImageView) convertView.findViewById(R.id.item_img_gallery);
			convertView.setTag(holder);
		}else{
			// A recycled cell reuses its cached holder; the image below is reloaded for the new
			// position.
			holder=(ViewHolder) convertView.getTag();
		}
		// A null or empty imgUrl loads nothing: the recycled ImageView shows the empty-URL image.
		if(bean.getImgUrl()!=null&&!bean.getImgUrl().equals("")){
			// A relative imgUrl is joined to a fixed image host and port to form the full address.
			imageLoader.displayImage("http://img.example:9999/"+bean.getImgUrl(), holder.mImageView, options);//加载图片
		}else{
			imageLoader.displayImage(null, holder.mImageView, options);
		}
		return convertView;
	}
}
