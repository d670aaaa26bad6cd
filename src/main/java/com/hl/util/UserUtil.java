/*
 * Keeps the signed-in user's account data, measures and clears app caches, and reads HTTP response
 * bodies. Credentials, nickname and per-user portrait URLs go through SPUtils in the
 * Constant.SHARE_USERINFO store. Login state comes only from the XM cookie in KLCookies, not from
 * the stored credentials. Cache size and cleanup walk the internal and external cache directories
 * recursively. getBufferString unpacks gzip when the body starts with the gzip magic bytes.
 */
package com.hl.util;

import android.content.Context;
import android.text.format.Formatter;

import com.hl.config.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * 用户信息：账号、密码、昵称、头像存在 Constant.SHARE_USERINFO 里；登录状态即是否有 XM Cookie
 */
public class UserUtil {

	/** 网络会话的 Cookie 名 */
	public static final String COOKIE_XM = "XM";

	/**
	 * 是否已登录（KLCookies 中有登录时服务器设置的 XM Cookie；注销和修改密码会清除它）
	 */
	public static boolean isWebLogin(Context context) {
		return KLCookies.ContainsCookie(COOKIE_XM, context);
	}

	public static String getUserName(Context context) {
		return SPUtils.getSharedString(context, Constant.SHARE_USERINFO, Constant.KEY_UserName, "");
	}

	public static String getUserPwd(Context context) {
		return SPUtils.getSharedString(context, Constant.SHARE_USERINFO, Constant.KEY_Pwd, "");
	}

	/**
	 * 昵称，未设置时为 Constant.NICKNAME_DEFAULT_NOSETTING
	 */
	public static String getUserNickName(Context context) {
		String nickName = SPUtils.getSharedString(context, Constant.SHARE_USERINFO, Constant.KEY_NickName, "");
		// A blank or whitespace-only stored nickname also falls back to the default, because
		// StringUtil.isEmpty trims.
		return StringUtil.isEmpty(nickName) ? Constant.NICKNAME_DEFAULT_NOSETTING : nickName;
	}

	/**
	 * 用户的头像地址（相对地址），按用户名保存
	 */
	public static String getUserPortrait(Context context, String userName) {
		// The key is Constant.KEY_Portrait with the user name appended, so each account keeps its
		// own portrait entry.
		return SPUtils.getSharedString(context, Constant.SHARE_USERINFO, Constant.KEY_Portrait + userName, "");
	}

	public static void saveUserInfo(Context context, String userName, String pwd) {
		// Name and password are written together in a single group save.
		SPUtils.sharedPerferenceStringGroupSave(context, Constant.SHARE_USERINFO,
				new String[] { Constant.KEY_UserName, Constant.KEY_Pwd }, new String[] { userName, pwd });
	}

	public static void saveUserPortrait(Context context, String userName, String url) {
		// A null url is stored as "", the same value getUserPortrait returns when nothing is
		// saved.
		SPUtils.sharedPerferenceStringSave(context, Constant.SHARE_USERINFO, Constant.KEY_Portrait + userName,
				url == null ? "" : url);
	}

	public static void saveNickName(Context context, String nickName) {
		SPUtils.sharedPerferenceStringSave(context, Constant.SHARE_USERINFO, Constant.KEY_NickName,
				nickName == null ? "" : nickName);
	}

	public static void clearUserPwd(Context context) {
		SPUtils.sharedPerferenceStringSave(context, Constant.SHARE_USERINFO, Constant.KEY_Pwd, "");
	}

	/**
	 * 清除当前用户的头像
	 */
	public static void clearUserPortrait(Context context) {
		// Only the entry keyed by the currently saved user name is blanked; portraits saved under
		// other names stay.
		saveUserPortrait(context, getUserName(context), "");
	}

	/**
	 * 注销时清除保存的用户信息
	 */
	public static void clearUserInfo(Context context) {
		// Clears the user-info store only; the XM cookie is not touched here, so isWebLogin is
		// unaffected by this call.
		SPUtils.clearObjectInfo(context, Constant.SHARE_USERINFO);
	}

	/**
	 * 应用缓存（内部和外部缓存目录：图片、网络缓存）的大小
	 */
	public static String caculateCacheSize(Context context) {
		// getExternalCacheDir can return null when external storage is unavailable; dirSize counts
		// a null directory as 0 bytes.
		long size = dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 清除应用缓存：图片的内存和磁盘缓存，以及缓存目录中的文件
	 */
	public static void clearAppCache(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The image caches are cleared only once the loader has been initialized.
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}
		// deleteFiles removes regular files only; directories are recursed into and left in place.
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getExternalCacheDir());
	}

	private static long dirSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Recurses into subfolders so nested files count: 100 bytes at the top plus 50 in
				// a subfolder gives 150.
				size += file.isDirectory() ? dirSize(file) : file.length();
			}
		}
		return size;
	}

	private static void deleteFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFiles(file);
				} else {
					file.delete();
				}
			}
		}
	}

	/**
	 * multipart/form-data 的分隔符
	 */
	public static String GetBoundary() {
		// Removing the dashes leaves 32 hex characters after the prefix, making the boundary
		// unlikely to occur inside the form body.
		return "----XmFormBoundary" + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 读出回答的全部文字（UTF-8）；回答是 gzip 压缩的（请求头自己要了 gzip）就先解压
	 */
	public static String getBufferString(InputStream inputStream) throws IOException {
		InputStream in = new BufferedInputStream(inputStream);
		// The mark must cover the two peeked bytes so that reset() rewinds and the full body,
		// header included, is read afterwards.
		in.mark(2);
		int b1 = in.read();
		int b2 = in.read();
		in.reset();
		// 0x1f 0x8b are the gzip magic bytes. For an empty body both reads return -1, so it is
		// read as plain text and yields "".
		if (b1 == 0x1f && b2 == 0x8b) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Closing the outer stream also closes the wrapped connection stream beneath it.
			in.close();
		}
		// The bytes are decoded as UTF-8 whatever charset the server declares.
		return out.toString("utf-8");
	}
}
