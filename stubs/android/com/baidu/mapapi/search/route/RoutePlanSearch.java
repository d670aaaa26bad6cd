// Stand-in for the Baidu map SDK's RoutePlanSearch (route planning is the vendor's server): it
// plans a plain route straight from the start to the end point: its distance the great-circle
// distance, its duration from a plain speed per mode (on foot 1.2 m/s, bus 6 m/s, car 10 m/s),
// one step whose instructions name the two ends. The result comes on the main thread; an end
// without a location gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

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

	public void transitSearch(final TransitRoutePlanOption o) {
		main.post(new Runnable() {
			@Override
			public void run() {
				TransitRouteResult r;
				if (!found(o.from, o.to)) {
					r = new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
				} else {
					int d = distance(o.from, o.to);
					r = new TransitRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(new TransitRouteLine(
							o.from.location, o.to.location, d, (int) (d / 6.0), Collections.singletonList(
									new TransitRouteLine.TransitStep(step("乘坐公交", o.from, o.to, d))))));
				}
				if (listener != null)
					listener.onGetTransitRouteResult(r);
			}
		});
	}

	public void drivingSearch(final DrivingRoutePlanOption o) {
		main.post(new Runnable() {
			@Override
			public void run() {
				DrivingRouteResult r;
				if (!found(o.from, o.to)) {
					r = new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
				} else {
					int d = distance(o.from, o.to);
					r = new DrivingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(new DrivingRouteLine(
							o.from.location, o.to.location, d, (int) (d / 10.0), Collections.singletonList(
									new DrivingRouteLine.DrivingStep(step("驾车", o.from, o.to, d))))));
				}
				if (listener != null)
					listener.onGetDrivingRouteResult(r);
			}
		});
	}

	public void walkingSearch(final WalkingRoutePlanOption o) {
		main.post(new Runnable() {
			@Override
			public void run() {
				WalkingRouteResult r;
				if (!found(o.from, o.to)) {
					r = new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
				} else {
					int d = distance(o.from, o.to);
					r = new WalkingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(new WalkingRouteLine(
							o.from.location, o.to.location, d, (int) (d / 1.2), Collections.singletonList(
									new WalkingRouteLine.WalkingStep(step("步行", o.from, o.to, d))))));
				}
				if (listener != null)
					listener.onGetWalkingRouteResult(r);
			}
		});
	}

	private static boolean found(PlanNode from, PlanNode to) {
		return from != null && to != null && from.location != null && to.location != null;
	}

	private static int distance(PlanNode from, PlanNode to) {
		return (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
	}

	/** e.g. "步行,从(30.658600,104.064800)到(30.639615,104.075062),全程2384米" */
	private static String step(String how, PlanNode from, PlanNode to, int distance) {
		return how + ",从" + from.location + "到" + to.location + ",全程" + distance + "米";
	}
}
