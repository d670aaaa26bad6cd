/*
 * Base class for the app's screens. onCreate pushes each instance onto AppManager's stack and
 * overwrites the shared XiaoMiApplication.sInfo with the current screen size; onDestroy removes
 * the instance again. Subclasses share the image loader and default display options and a helper
 * that starts another activity. They also share the Alipay order steps: getOrderInfo builds the
 * parameter string, sign signs it with the merchant key, and getSignType gives the matching
 * sign_type parameter.
 */
package com.hl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.hl.R;
import com.hl.XiaoMiApplication;
import com.hl.bean.Product;
import com.hl.bean.ScreenInfo;
import com.hl.config.Constant;
import com.hl.util.AppManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

/**
 * 各页面 Activity 的基类：登记到 AppManager，记下屏幕尺寸，提供图片加载、页面跳转和支付宝订单的组装与签名
 */
public class BaseActivity extends FragmentActivity {
	private static final String TAG = "BaseActivity";

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Shared with XmBaseFragment. The same default drawable shows while loading, for an empty URI
	 * and on failure; images are cached in memory and on disk with EXIF orientation applied.
	 */
	public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.xm_img_default)
			.showImageForEmptyUri(R.drawable.xm_img_default)
			.showImageOnFail(R.drawable.xm_img_default).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	protected DisplayImageOptions options = DEFAULT_OPTIONS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		XiaoMiApplication.sInfo = new ScreenInfo(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	/**
	 * Starts cls from the given activity with an explicit Intent that carries no extras. The
	 * calling activity is not finished.
	 */
	public void JumpActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/**
	 * 支付宝订单信息：key="value" 用 & 连接
	 */
	public String getOrderInfo(Product product) {
		// Each value is wrapped in double quotes and the pairs are joined with &. total_fee uses
		// Locale.US and two decimals so the separator is always a dot: a price of 12.5 gives
		// total_fee="12.50". A null string field is written as the text null.
		return "out_trade_no=\"" + product.getOrderNo() + "\""
				+ "&subject=\"" + product.getSubject() + "\""
				+ "&body=\"" + product.getBody() + "\""
				+ "&total_fee=\"" + String.format(Locale.US, "%.2f", product.getPrice()) + "\""
				+ "&notify_url=\"" + Constant.ALIPAY_NOTIFY_URL + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	/**
	 * 用商户私钥（Constant.KEY_PWD，PKCS8 的 Base64）对订单做 RSA(SHA1) 签名，返回 Base64 的签名；
	 * 没有可用的私钥时订单不签名，返回 ""
	 */
	public String sign(String content) {
		try {
			// The key text is Base64-decoded into PKCS8 bytes and turned into an RSA private key.
			// Any failure here or during signing ends in the catch block.
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decodeBase64(Constant.KEY_PWD)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(privateKey);
			// The order text is signed as UTF-8 bytes, matching _input_charset in getOrderInfo,
			// and the signature bytes are returned Base64-encoded.
			signature.update(content.getBytes("utf-8"));
			return new String(Base64.encodeBase64(signature.sign()));
		} catch (Exception e) {
			Log.w(TAG, "Constant.KEY_PWD is no usable private key, the order goes unsigned", e);
			return "";
		}
	}

	public String getSignType() {
		// Matches the SHA1WithRSA algorithm that sign uses.
		return "sign_type=\"RSA\"";
	}
}
