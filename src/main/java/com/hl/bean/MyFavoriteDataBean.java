/*
 * One favorite store entry: id, name, image URL and address as strings, and a per-capita amount as
 * a double, each with a plain getter and setter.
 */
package com.hl.bean;

/***
 * 我的收藏Data数据
 */
public class MyFavoriteDataBean extends BaseDataBean {
	private String StoreId;
	private String StoreName;
	private String ImgUrl;
	/**
	 * Percapita is a double, so an unset value reads 0.0, and an amount such as 0.1 is held only
	 * approximately.
	 */
	private double Percapita;
	private String Address;

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public double getPercapita() {
		return Percapita;
	}

	public void setPercapita(double percapita) {
		Percapita = percapita;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}
