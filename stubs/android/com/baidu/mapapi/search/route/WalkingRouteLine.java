// Stand-in for the Baidu map SDK's WalkingRouteLine: a planned walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep extends RouteLine.Step {
		WalkingStep(String instructions) {
			super(instructions);
		}
	}

	WalkingRouteLine(LatLng starting, LatLng terminal, int distance, int duration, List<WalkingStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}
}
