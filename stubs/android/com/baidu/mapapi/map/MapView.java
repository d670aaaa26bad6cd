// Stand-in for the Baidu map SDK's MapView: a plain map view with no base map (a flat background).
// It draws the markers of its BaiduMap and the user's position, holds the ZoomControls child the
// real view adds (zoom in/out by one level), lays out the info window at its point, pans on a
// drag and hands a tap to BaiduMap (the marker under it, else the map click listener).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final int touchSlop;
	private float lastX, lastY, downX, downY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		ZoomControls zoom = new ZoomControls(context);
		zoom.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
			}
		});
		zoom.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1));
			}
		});
		addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Only redraws in this stub, whereas the SDK's MapView.onResume resumes the map's rendering,
	 * which the app forwards from its activity's onResume.
	 */
	public void onResume() {
		invalidate();
	}

	/** A drag still in progress ends here. */
	public void onPause() {
		endDrag();
	}

	private void endDrag() {
		if (dragging)
			map.finishChange();
		dragging = false;
	}

	/**
	 * Only clears the markers and the info window in this stub, whereas the SDK's onDestroy
	 * releases the map view's own resources.
	 */
	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow w = map.infoWindow;
		if (w != null) {
			Point p = map.getProjection().toScreenLocation(w.position);
			int width = w.view.getMeasuredWidth(), height = w.view.getMeasuredHeight();
			w.view.layout(p.x - width / 2, p.y - height, p.x - width / 2 + width, p.y);
		}
	}

	/** Where a marker's icon is drawn: its bottom centre on the marker's point. */
	Rect markerBounds(Marker m) {
		Point p = map.getProjection().toScreenLocation(m.getPosition());
		Drawable d = m.icon == null ? null : m.icon.getDrawable(getContext());
		int plain = (int) (24 * getResources().getDisplayMetrics().density);
		int w = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : plain;
		int h = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : plain;
		return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		for (Marker m : map.markers) {
			Rect r = markerBounds(m);
			if (m.icon != null) {
				Drawable d = m.icon.getDrawable(getContext());
				d.setBounds(r);
				d.draw(canvas);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 3f, paint);
			}
		}
		MyLocationData data = map.locationData;
		if (map.locationEnabled && data != null) {
			Point p = map.getProjection().toScreenLocation(new LatLng(data.latitude, data.longitude));
			float dp = getResources().getDisplayMetrics().density;
			paint.setColor(0x303F7FFF);
			canvas.drawCircle(p.x, p.y, (float) (data.accuracy / map.metresPerPixel()), paint);
			MyLocationConfiguration config = map.locationConfig;
			if (config != null && config.customMarker != null) {
				Drawable d = config.customMarker.getDrawable(getContext());
				int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() / 2 : (int) (8 * dp);
				int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() / 2 : (int) (8 * dp);
				d.setBounds(p.x - w, p.y - h, p.x + w, p.y + h);
				d.draw(canvas);
			} else {
				paint.setColor(0xFF3F7FFF);
				canvas.drawCircle(p.x, p.y, 6 * dp, paint);
			}
			if (config != null && config.enableDirection) {
				paint.setColor(0xFF3F7FFF);
				paint.setStrokeWidth(2 * dp);
				double a = Math.toRadians(data.direction);
				canvas.drawLine(p.x, p.y, (float) (p.x + 16 * dp * Math.sin(a)),
						(float) (p.y - 16 * dp * Math.cos(a)), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > touchSlop) {
				dragging = true;
				map.startChange();
			}
			if (dragging) {
				Point centre = new Point((int) (getWidth() / 2 - (e.getX() - lastX)),
						(int) (getHeight() / 2 - (e.getY() - lastY)));
				map.change(new MapStatus(map.getProjection().fromScreenLocation(centre),
						map.getMapStatus().zoom));
				lastX = e.getX();
				lastY = e.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging)
				map.tap((int) e.getX(), (int) e.getY());
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return true;
		}
		return super.onTouchEvent(e);
	}
}
