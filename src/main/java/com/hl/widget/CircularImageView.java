/*
 * ImageView that clips its drawing to the largest circle centred in the view, so images appear
 * round.
 */
package com.hl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片只画在控件内切圆以内
 */
public class CircularImageView extends ImageView {
	private Path mPath = new Path();

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// The radius is half the shorter side: a 100x80 view gives radius 40 centred at (50, 40).
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save/restore keeps the clip from affecting later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
