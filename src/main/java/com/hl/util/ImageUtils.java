package com.hl.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 非标准（file://）Uri 的文件路径；内容提供者的 Uri 返回 null
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 从媒体库查出标准 Uri 对应的图片路径，查不到时为 null
	 */
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Queries only the DATA column; the finally block closes the cursor whatever the outcome.
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// A missing column or an empty result returns null instead of throwing.
			return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 读取图片的 width x height 缩略图，读不出时为 null
	 */
	public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode fills only outWidth and outHeight and allocates no pixels. An
		// unreadable file leaves them at -1, so the loop below does not run.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int sample = 1;
		// Doubles sample while the halved image still covers the target. For 4000x3000 to 500x500:
		// sample 1 passes (2000x1500), sample 2 passes (1000x750), and sample 4 fails because 375
		// < 500, so sample stays 4.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (bitmap == null) {
			return null;
		}
		// Centre-crops to exactly width x height and recycles the larger decoded bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
