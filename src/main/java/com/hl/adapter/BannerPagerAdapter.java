/*
 * Supplies a banner pager with wrap-around pages: for N images it holds N+2 ImageViews, with page
 * 0 repeating the last image and page N+1 repeating the first, so sliding past either end lands on
 * a matching picture. The constructor builds every URL and view up front. instantiateItem only
 * loads an image into an existing view and attaches it, and destroyItem detaches it. A click on a
 * middle page opens that image's shop when the network is up.
 */
package com.hl.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hl.R;
import com.hl.activity.ShopDetailActivity;
import com.hl.bean.ShufflingDataBean;
import com.hl.config.Constant;
import com.hl.util.NetUtils;
import com.hl.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 
 * 自定义轮播pager
 *
 */
public class BannerPagerAdapter extends PagerAdapter{
	/**
	 * Built once and kept for the adapter's life; each page position re-adds its own ImageView.
	 */
	private List<ImageView> banners;
	private List<String> imageUrls;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private Context mContext;
	private ArrayList<String> banner_imageurls=new ArrayList<String>();
	private ArrayList<ShufflingDataBean> mShufflingDataBean=new ArrayList<ShufflingDataBean>();
	private String tag="BannerPagerAdapter";
	/**
	 * With a non-empty list there is one page per bean plus two wrap pages, and each URL is the
	 * bean's imgUrl after a fixed host prefix. A null or empty list falls back to
	 * Constant.bannersImageUrl and leaves mShufflingDataBean as the empty field list.
	 */
	public BannerPagerAdapter(ArrayList<ShufflingDataBean> mShufflingDataBean,Context context){
		mContext=context;
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shuffling_img_default)
		.showImageForEmptyUri(R.drawable.shuffling_img_default).showImageOnFail(R.drawable.shuffling_img_default)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
		if(mShufflingDataBean!=null&&!mShufflingDataBean.isEmpty()){//如果有图片地址，使用动态轮播设置，否则使用默认图片地址即imageviews数组
			this.mShufflingDataBean=mShufflingDataBean;
			for(ShufflingDataBean shuff :mShufflingDataBean){
				banner_imageurls.add("http://img.example:9999/"+shuff.getImgUrl());
			}
			banners =new ArrayList<ImageView>(banner_imageurls.size());
			initBanners(context,banner_imageurls.size());
			imageUrls = banner_imageurls;
		}else{
			
			banners =new ArrayList<ImageView>(Constant.bannersImageUrl.length);
			initBanners(context,Constant.bannersImageUrl.length);
			imageUrls = Arrays.asList(Constant.bannersImageUrl);
		}
	}
	
	/** 
	 * 取得item数目
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */ 
	@Override
	public int getCount() {
		// Counts the wrap pages too: with 3 images this returns 5.
		return banners==null?0:banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	/** 
	 * banner
	 * @param context
	 */
	private void initBanners(final Context context,final int pageCount) {
		for (int i = 0; i < pageCount+2; i++) {//如果取消循环更改pageCount+2为pageCount即可
			final ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The loop index is the page position, so page i's listener later looks up bean i-1.
			initLinstener(i,imageView);
			banners.add(imageView);
		}
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		ImageView imgView=banners.get(position);
		
		//将轮播中的图片预加载到ImageView
		if(position==0){//将第0个位置显示最后一个图片
			// With 3 images getCount() is 5: page 0 loads imageUrls index 2, page 4 loads index 0,
			// and pages 1 to 3 load indexes 0 to 2.
			mImageLoader.displayImage(imageUrls.get(getCount()-3),imgView,options);
		}else if(position==getCount()-1){//将最后一个位置显示第0个图片
			mImageLoader.displayImage(imageUrls.get(0),imgView,options);
		}else{//将其它图片放入相应的位置
			mImageLoader.displayImage(imageUrls.get(position-1),imgView,options);
		}
		
		// A View can have only one parent, so destroyItem must have removed this one before its
		// page is instantiated again.
		container.addView(imgView);
		return imgView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/** 
	 *  设置banner图片点击监听器
	 */
	private void initLinstener(final int index,ImageView bannerImage){
		bannerImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When offline, a click only shows a toast.
				if(!NetUtils.isNetworkAvailable(mContext)){
					ToastUtil.show(mContext, R.string.net_off);
				} else {
					/**banner下标减1对应mShufflingDataBean下标*/
					Log.i(tag, "index:"+index);
					// With 3 beans, pages 1 to 3 open beans 0 to 2. Page 0 fails the index check
					// and page 4 fails the size check. In the fallback case the empty list means
					// no page opens anything.
					if(mShufflingDataBean!=null&&index>=1&&mShufflingDataBean.size()>index-1){
						mContext.startActivity(new Intent(mContext, ShopDetailActivity.class).putExtra("id", mShufflingDataBean.get(index-1).getStoreId()));
					}
				}
			}
		});
	}
}
