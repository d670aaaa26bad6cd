// Stand-in for the Baidu map SDK's RoutePlanSearch (route planning is the vendor's server): it
// plans a plain route straight from the start to the end point: its distance the great-circle
// distance, its duration from a plain speed per mode (on foot 1.2 m/s, bus 6 m/s, car 10 m/s),
// one step whose instructions name the two ends. The result comes on the main thread; an end
// without a location gives RESULT_NOT_FOUND; after destroy() no result comes.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

public class RoutePlanSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public void transitSearch(TransitRoutePlanOption o) {
		search(o.from, o.to, 6.0, "乘坐公交", (e, from, to, d, time, step) -> listener.onGetTransitRouteResult(
				new TransitRouteResult(e, e != ERRORNO.NO_ERROR ? null : Collections.singletonList(new TransitRouteLine(
						from, to, d, time, Collections.singletonList(new TransitRouteLine.TransitStep(step)))))));
	}

	public void drivingSearch(DrivingRoutePlanOption o) {
		search(o.from, o.to, 10.0, "驾车", (e, from, to, d, time, step) -> listener.onGetDrivingRouteResult(
				new DrivingRouteResult(e, e != ERRORNO.NO_ERROR ? null : Collections.singletonList(new DrivingRouteLine(
						from, to, d, time, Collections.singletonList(new DrivingRouteLine.DrivingStep(step)))))));
	}

	public void walkingSearch(WalkingRoutePlanOption o) {
		search(o.from, o.to, 1.2, "步行", (e, from, to, d, time, step) -> listener.onGetWalkingRouteResult(
				new WalkingRouteResult(e, e != ERRORNO.NO_ERROR ? null : Collections.singletonList(new WalkingRouteLine(
						from, to, d, time, Collections.singletonList(new WalkingRouteLine.WalkingStep(step)))))));
	}

	/** Builds one mode's result (no route unless NO_ERROR) and hands it to the listener. */
	private interface Deliver {
		void deliver(ERRORNO error, LatLng from, LatLng to, int distance, int duration, String step);
	}

	/** On the main thread: the route from -> to at speed m/s, or RESULT_NOT_FOUND; no listener, no result. */
	private void search(final PlanNode from, final PlanNode to, final double speed, final String how, final Deliver deliver) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				if (from == null || to == null || from.location == null || to.location == null) {
					deliver.deliver(ERRORNO.RESULT_NOT_FOUND, null, null, 0, 0, null);
				} else {
					int d = (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
					deliver.deliver(ERRORNO.NO_ERROR, from.location, to.location, d, (int) (d / speed), step(how, from, to, d));
				}
			}
		});
	}

	/** e.g. "步行,从(30.658600,104.064800)到(30.639615,104.075062),全程2384米" */
	private static String step(String how, PlanNode from, PlanNode to, int distance) {
		return how + ",从" + from.location + "到" + to.location + ",全程" + distance + "米";
	}
}
