// Stand-in for the Baidu map SDK's TransitRouteLine: a planned transit route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep extends RouteLine.Step {
		TransitStep(String instructions) {
			super(instructions);
		}
	}

	TransitRouteLine(LatLng starting, LatLng terminal, int distance, int duration, List<TransitStep> steps) {
		super(starting, terminal, distance, duration, steps);
	}
}
