/*
 * Data holder for a dish: its type, name, two prices, discount, recommended flag, image URL and
 * count. It is also the element type of MealBean's FoodBeans list.
 */
package com.hl.bean;

/**
 * 菜品（点菜列表和套餐里的菜）；Count 为已点或套餐内的份数
 */
public class FoodBean extends BaseDataBean {
	private String Id;
	private String TypeId;
	private String TypeName;
	private String DishesName;
	private double Price;
	/**
	 * Price, CurrentPrice and Discount are independent fields; nothing here derives one from the
	 * others.
	 */
	private double CurrentPrice;
	private double Discount;
	private boolean IsRecommend;
	private String ImgUrl;
	private int Count;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * TypeId has a setter but no getter.
	 */
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getDishesName() {
		return DishesName;
	}

	public void setDishesName(String dishesName) {
		DishesName = dishesName;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getCurrentPrice() {
		return CurrentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		CurrentPrice = currentPrice;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDiscount(double discount) {
		Discount = discount;
	}

	/**
	 * The accessor names repeat the Is prefix because the field itself is named IsRecommend.
	 */
	public boolean isIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(boolean isRecommend) {
		IsRecommend = isRecommend;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
