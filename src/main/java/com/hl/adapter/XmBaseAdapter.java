/*
 * Gives subclasses the shared ImageLoader singleton and default display options. These show the
 * xm_img_default placeholder while loading, for an empty URI or on failure, and cache on disk but
 * not in memory.
 */
package com.hl.adapter;

import android.widget.BaseAdapter;

import com.hl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class XmBaseAdapter extends BaseAdapter{
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.xm_img_default)
			.showImageForEmptyUri(R.drawable.xm_img_default)
			.showImageOnFail(R.drawable.xm_img_default).cacheInMemory(false)
			.cacheOnDisk(true).considerExifParams(true).build();

}
