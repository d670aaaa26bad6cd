/*
 * Holder for one dish on the ordering screen. The constructor sets every field except num, which
 * therefore starts at 0 and can only be read here.
 */
package com.hl.bean;

/**
 * 点菜界面的一道菜，num 为已点份数
 */
public class DishesWine {
	private String id;
	private double price;
	private String name;
	private String typeId;
	private String typeName;
	private int num;

	public DishesWine(String id, double price, String name, String typeId, String typeName) {
		this.id = id;
		this.price = price;
		this.name = name;
		this.typeId = typeId;
		this.typeName = typeName;
	}

	public int getNum() {
		return num;
	}
}
