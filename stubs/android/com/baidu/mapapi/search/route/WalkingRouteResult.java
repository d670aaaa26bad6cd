// Stand-in for the Baidu map SDK's WalkingRouteResult: the walking routes found, or the error.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> lines;

	WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> lines) {
		super(error);
		this.lines = lines;
	}

	public List<WalkingRouteLine> getRouteLines() {
		return lines;
	}
}
