// Stand-in for the Baidu map SDK's RouteLine: one planned route (title, distance in metres,
// duration in seconds, its ends and its steps).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<S extends RouteLine.Step> {
	public static class Step {
		private final String instructions;

		protected Step(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	private String title;
	private final LatLng starting, terminal;
	private final int distance, duration;
	private final List<S> steps;

	protected RouteLine(LatLng starting, LatLng terminal, int distance, int duration, List<S> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * This stub gives the ends as a LatLng, unlike the Baidu SDK, where getStarting and
	 * getTerminal return a RouteNode.
	 */
	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public List<S> getAllStep() {
		return steps;
	}
}
