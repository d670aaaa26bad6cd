/*
 * Serializable item shared by the filter popups. Fields that a given option kind does not use keep
 * their defaults of null, 0 or false.
 */
package com.hl.bean;

import java.io.Serializable;

/**
 * 筛选弹窗的一项：菜系（Id, DishesSeriesName 来自服务器），或本地的距离（Ditance）、人均（Value）选项
 */
public class PopBean implements Serializable {
	private String Id;
	private String DishesSeriesName;
	private double Ditance;
	private String Value;
	/**
	 * Nothing here clears Selected on other items, so keeping a single choice is up to the caller.
	 */
	private boolean Selected;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDishesSeriesName() {
		return DishesSeriesName;
	}

	public void setDishesSeriesName(String dishesSeriesName) {
		DishesSeriesName = dishesSeriesName;
	}

	/**
	 * The getter and setter keep the field's Ditance spelling.
	 */
	public double getDitance() {
		return Ditance;
	}

	public void setDitance(double ditance) {
		Ditance = ditance;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public boolean isSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}
}
