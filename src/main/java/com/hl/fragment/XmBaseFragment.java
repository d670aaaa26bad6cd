/*
 * Base class for fragments. It gives each fragment the ImageLoader singleton and the same default
 * display options as BaseActivity, so images show and cache the same way in both.
 */
package com.hl.fragment;

import android.support.v4.app.Fragment;

import com.hl.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 各页面 Fragment 的基类：共用图片加载器和默认的图片显示设置
 */
public class XmBaseFragment extends Fragment {
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions options = BaseActivity.DEFAULT_OPTIONS;
}
