/*
 * Shows a shop's images as full-screen pages in a ViewPager, with a title, a page counter and a
 * caption above them. onCreate reads the image array that ShopDetailActivity holds in a static
 * field. init inflates one page view per image, and MyAdapter loads the image into a page when the
 * pager asks for it. The captions are rewritten from onPageScrolled as the user swipes.
 */
package com.hl.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.R;
import com.hl.bean.ShopImagesBean;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager; // 对应的viewPager
	private ArrayList<View> pageview;// 视图集合
	private ImageView img_back; // 返回按钮
	private TextView tv_title, tv_coumls, tv_content; // 标题,页码显示,内容显示
	private LayoutInflater inflater; //布局填充器
	private ShopImagesBean[] imagesBeans; // 图片信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_shop_img);
		// Requires ShopDetailActivity.imagesBeans to be set before this screen starts, because
		// init reads its length.
		imagesBeans = ShopDetailActivity.imagesBeans;
		img_back = (ImageView) findViewById(R.id.btn_back);
		viewPager = (ViewPager) findViewById(R.id.shop_gallery);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GalleryActivity.this.finish();
			}
		});
		init();
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.textView1);
		tv_coumls = (TextView) findViewById(R.id.textView2);
		tv_content = (TextView) findViewById(R.id.textView3);
		inflater = getLayoutInflater();
		pageview = new ArrayList<View>();
		// The loop runs from 1 to the array length, so it inflates exactly one page view per
		// image; the counter is not used as an index.
		for (int i = 1; i <= imagesBeans.length; i++) {
			View tempView = inflater.inflate(R.layout.item_gallery_shop, null);
			pageview.add(tempView);
		}

	}

	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageview.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the right match.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page views are built once and reused: destroyItem detaches a view and this
			// method re-attaches the same one. When the URL is null or empty no load starts, and
			// the page keeps whatever it already shows.
			ShopImagesBean shopImagesBean = imagesBeans[position];
			View tempView = pageview.get(position);
			ImageView imageView = (ImageView) tempView.findViewById(R.id.item_img_gallery);
			if (shopImagesBean.getImgUrl() != null && !shopImagesBean.getImgUrl().equals("")) {
				imageLoader.displayImage("http://web.shop.example:9999/" + shopImagesBean.getImgUrl(), imageView, options);
			}
			container.addView(pageview.get(position));
			return pageview.get(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (viewPager != null) {
			viewPager.invalidate();
		}

		// position is the page at the left edge of the scroll. For position 2 of 5 images the
		// counter reads "3/5", and the title and caption come from the third bean.
		ShopImagesBean shopImagesBean = imagesBeans[position];
		tv_title.setText(shopImagesBean.getTitle());
		StringBuilder sb = new StringBuilder();
		sb.append(position + 1).append("/").append(imagesBeans.length);
		tv_coumls.setText(sb.toString());
		tv_content.setText(shopImagesBean.getContent());

	}

	@Override
	public void onPageSelected(int position) {
	}
}
