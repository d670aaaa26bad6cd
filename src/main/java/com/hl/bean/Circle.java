/*
 * Serializable holder for a business district's id, name and centre point. Only Id has a setter;
 * Name and CenterPoint have getters only.
 */
package com.hl.bean;

import java.io.Serializable;

/**
 * 商圈；CenterPoint 为 "经度,纬度"
 */
public class Circle implements Serializable {
	private String Id;
	private String Name;
	private String CenterPoint;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public String getCenterPoint() {
		return CenterPoint;
	}
}
