// Plain stand-in for the Baidu navigation SDK's RoutePlanNode (a navigation engine that can't be had here):
// one route point as the route planner takes it.
package com.baidu.navisdk.model.datastruct;

public class RoutePlanNode {
	private final double latitude, longitude;
	private final int from;
	private final String name, description;

	public RoutePlanNode(double latitude, double longitude, int from, String name, String description) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.from = from;
		this.name = name;
		this.description = description;
	}

	@Override
	public String toString() {
		return "RoutePlanNode(" + latitude + ", " + longitude + ", " + from + ", " + name + ", " + description + ")";
	}
}
