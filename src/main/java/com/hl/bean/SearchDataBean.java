package com.hl.bean;

/**
 * 搜索到的商铺
 */
public class SearchDataBean extends BaseDataBean {
	private String Id;
	private String ImgUrl;
	private String StoreName;
	private double Distance;
	private String DishesSeries;
	private double Percapita;
	private String Street;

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
}
