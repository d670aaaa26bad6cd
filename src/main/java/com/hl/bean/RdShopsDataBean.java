/*
 * Read-only holder for a recommended shop: its id, image, name, distance, dish series, per-capita
 * price, street, and two flags for whether desk and dish reservations are open. SearchDataBean
 * extends it unchanged, so any change here also changes search results.
 */
package com.hl.bean;

/**
 * 推荐商铺
 */
public class RdShopsDataBean extends BaseDataBean {
	private String Id;
	private String ImgUrl;
	private String StoreName;
	private double Distance;
	private String DishesSeries;
	private double Percapita;
	private String Street;
	private boolean OpenReserveDesk;
	private boolean OpenReserveDishes;

	public String getId() {
		return Id;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getStoreName() {
		return StoreName;
	}

	public double getDistance() {
		return Distance;
	}

	public String getDishesSeries() {
		return DishesSeries;
	}

	public double getPercapita() {
		return Percapita;
	}

	public String getStreet() {
		return Street;
	}

	public boolean isOpenReserveDesk() {
		return OpenReserveDesk;
	}

	public boolean isOpenReserveDishes() {
		return OpenReserveDishes;
	}
}
