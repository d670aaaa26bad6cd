// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView (centre and zoom, markers,
// the info window, the user's location layer) and its listeners. It draws no base map; the view
// draws the markers and the location. Status changes (set or animated, at once, or a drag on the
// view) fire start, change, finish; a tap on the view goes to the marker under it, else to the map.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/** A plain linear projection: 2^(18 - zoom) metres a pixel, the centre in the view's middle. */
	public class Projection {
		private final double cx = width() / 2.0, cy = height() / 2.0;
		private final double mpp = metresPerPixel();
		private final LatLng c = status.target;
		private final double cos = Math.cos(Math.toRadians(c.latitude));

		public Point toScreenLocation(LatLng ll) {
			return new Point((int) Math.round(cx + (ll.longitude - c.longitude) * M_PER_DEG * cos / mpp),
					(int) Math.round(cy - (ll.latitude - c.latitude) * M_PER_DEG / mpp));
		}

		public LatLng fromScreenLocation(Point p) {
			return new LatLng(c.latitude - (p.y - cy) * mpp / M_PER_DEG,
					c.longitude + (p.x - cx) * mpp / (M_PER_DEG * cos));
		}
	}

	static final double M_PER_DEG = 111320;

	final MapView view;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12); // opens on Beijing
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	MyLocationConfiguration locationConfig;
	boolean locationEnabled;
	MyLocationData locationData;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	public Projection getProjection() {
		return new Projection();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		startChange();
		change(update.apply(status));
		finishChange();
	}

	/** The stand-in does not animate: the change is made at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker m = options.create(this);
		int i = markers.size();
		while (i > 0 && markers.get(i - 1).zIndex > m.zIndex)
			i--;
		markers.add(i, m);
		view.invalidate();
		return m;
	}

	public void clear() {
		markers.clear();
		hideInfoWindow();
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow w) {
		hideInfoWindow();
		if (w == null)
			return;
		infoWindow = w;
		view.addView(w.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindow != null)
			view.removeView(infoWindow.view);
		infoWindow = null;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		locationConfig = config;
		follow();
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		follow();
		view.invalidate();
	}

	private void follow() {
		if (locationEnabled && locationData != null && locationConfig != null
				&& locationConfig.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING)
			animateMapStatus(MapStatusUpdateFactory.newLatLng(
					new LatLng(locationData.latitude, locationData.longitude)));
	}

	void startChange() {
		if (statusListener != null)
			statusListener.onMapStatusChangeStart(status);
	}

	void change(MapStatus next) {
		status = next;
		if (statusListener != null)
			statusListener.onMapStatusChange(next);
		view.requestLayout();
		view.invalidate();
	}

	void finishChange() {
		if (statusListener != null)
			statusListener.onMapStatusChangeFinish(status);
	}

	/** A tap at a point of the view: the topmost marker there, if its listener takes it, else the map. */
	void tap(int x, int y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker m = markers.get(i);
			Rect r = view.markerBounds(m);
			r.inset(-view.touchSlop, -view.touchSlop);
			if (r.contains(x, y)) {
				if (markerClickListener != null && markerClickListener.onMarkerClick(m))
					return;
				break;
			}
		}
		if (mapClickListener != null)
			mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
	}

	double metresPerPixel() {
		return Math.pow(2, 18 - status.zoom);
	}

	private int width() {
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		return view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
	}

	private int height() {
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		return view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
	}
}
