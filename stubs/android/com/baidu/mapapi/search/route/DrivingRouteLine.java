// Stand-in for the Baidu map SDK's DrivingRouteLine: a planned driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static class DrivingStep extends RouteLine.Step {
		DrivingStep(String instructions) {
			super(instructions);
		}
	}

	DrivingRouteLine(LatLng starting, LatLng terminal, int distance, int duration, List<DrivingStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}
}
