/*
 * Plain serializable holder for an area: an id, a name, a center point kept as a string, and an
 * array of Circle objects, each set and read through its own getter and setter.
 */
package com.hl.bean;

import java.io.Serializable;

public class Area implements Serializable {
	private String Id;
	private String Name;
	private String CenterPoint;
	private Circle[] Circle;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCenterPoint() {
		return CenterPoint;
	}

	public void setCenterPoint(String centerPoint) {
		CenterPoint = centerPoint;
	}

	public Circle[] getCircle() {
		return Circle;
	}

	public void setCircle(Circle[] circle) {
		Circle = circle;
	}
	@Override
	public String toString() {
		// Prints only the number of circles, through Circle.length, so the array must be set
		// before this is called.
		return "Id :"+Id+" "+"Name : "+Name+" "+"CenterPoint "+CenterPoint+"Circle :"+Circle.length+"";
	}
}
