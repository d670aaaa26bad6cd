/*
 * Application entry point. onCreate sets up, in order, the image loader with its default
 * configuration, JPush and WebApi. The static fields hold state that the rest of the app shares:
 * the last location result, whether the city changed, and the screen size that each BaseActivity
 * records.
 */
package com.hl;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.hl.bean.ScreenInfo;
import com.hl.util.StringUtil;
import com.hl.util.WebApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：启动图片加载器、推送和网络请求队列，保存全局的定位结果和屏幕尺寸
 */
public class XiaoMiApplication extends Application {

	/** 定位得到的纬度、经度 */
	public static double latitude;
	public static double longitude;
	/** 定位得到的城市和地址 */
	public static String cityName;
	public static String adress;
	/** 定位到的城市与上次的不同 */
	public static boolean isChange;
	/** 屏幕尺寸（每个 BaseActivity 创建时记下） */
	public static ScreenInfo sInfo;

	/**
	 * 定位是否失败（没有得到城市）
	 */
	public static boolean isLocatedFailed() {
		// Location counts as failed when cityName is empty as judged by StringUtil.isEmpty;
		// latitude and longitude are not checked.
		return StringUtil.isEmpty(cityName);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader.getInstance() is used by every BaseActivity and XmBaseFragment, so it has to
		// be initialised here before any of them displays an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
		WebApi.init(this);
	}
}
