/*
 * Holds summary data for one shop, including name, price, distance, bearing and coordinates, and
 * implements Serializable so it can pass through Java serialization. Its two constructors fill
 * different subsets of fields. A Bitmap can be attached, but serialization skips it.
 */
package com.hl.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class RoughShopInfo implements Serializable {

	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id
	 */
	private String Id;
	/**
	 * 图片地址
	 */
	private String ImgUrl;
	/**
	 * 名称
	 */
	private String StoreName;
	/**
	 * 店铺类型
	 */
	private int StoreType;
	/**
	 * 人均消费
	 */
	private double PercapitaConsumption;
	/**
	 * 距离
	 */
	private double Distance;
	/**
	 * 方位
	 */
	private int Azimuth = -100;
	/**
	 * 就餐情况
	 */
	private int SeatsSituation;
	/**
	 * 活动信息
	 */
	private String SecondInfo;
	/**
	 * 经度
	 */
	private double Longitude;
	/**
	 * 纬度
	 */
	private double Latitude;
	/**
	 * Transient, so a deserialized copy has bimap null and the image must be set again.
	 */
	private transient Bitmap bimap;

	/**
	 * Sets only five fields. Id, ImgUrl and the coordinates stay null or 0, StoreType stays 0, and
	 * Azimuth keeps its initializer value -100.
	 */
	public RoughShopInfo(String StoreName, String SecondInfo, double PercapitaConsumption, int SeatsSituation, double distance) {
		this.StoreName = StoreName;
		this.SecondInfo = SecondInfo;
		this.PercapitaConsumption = PercapitaConsumption;
		this.SeatsSituation = SeatsSituation;
		this.Distance = distance;
	}

	/**
	 * Fills every field except bimap. Because distance is a boxed Double, passing null throws
	 * NullPointerException when it is unboxed into the primitive field.
	 */
	public RoughShopInfo(String id, String imgUrl, String storeName, int storeType, double percapitaConsumption, Double distance, int azimuth, int SeatsSituation, String secondInfo, double longitude,
			double latitude) {
		super();
		Id = id;
		ImgUrl = imgUrl;
		StoreName = storeName;
		StoreType = storeType;
		PercapitaConsumption = percapitaConsumption;
		Distance = distance;
		Azimuth = azimuth;
		this.SeatsSituation = SeatsSituation;
		SecondInfo = secondInfo;
		Longitude = longitude;
		Latitude = latitude;
	}

	public Bitmap getBimap() {
		return bimap;
	}

	public void setBimap(Bitmap bimap) {
		this.bimap = bimap;
	}

	/**
	 * Takes latitude first and longitude second, the reverse of their order in the second
	 * constructor's parameter list.
	 */
	public void setGeoPoint(double latitude, double Longitude) {
		setLatitude(latitude);
		setLongitude(Longitude);

	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public int getStoreType() {
		return StoreType;
	}

	public void setStoreType(int storeType) {
		StoreType = storeType;
	}

	public double getPercapitaConsumption() {
		return PercapitaConsumption;
	}

	public void setPercapitaConsumption(double percapitaConsumption) {
		PercapitaConsumption = percapitaConsumption;
	}

	/**
	 * Truncates toward zero rather than rounding: a stored 123.9 returns 123 and -0.7 returns 0.
	 */
	public int getDistance() {
		return (int) Distance;
	}

	/**
	 * Accepts a Double that is unboxed on assignment, so null throws NullPointerException.
	 */
	public void setDistance(Double distance) {
		Distance = distance;
	}

	public int getAzimuth() {
		return Azimuth;
	}

	public void setAzimuth(int azimuth) {
		Azimuth = azimuth;
	}

	public int getSeatsSituation() {
		return SeatsSituation;
	}

	public void setSeatsSituation(int seatsSituation) {
		SeatsSituation = seatsSituation;
	}

	public String getSecondInfo() {
		return SecondInfo;
	}

	public void setSecondInfo(String secondInfo) {
		SecondInfo = secondInfo;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	@Override
	public String toString() {
		// Includes bimap through string concatenation, which calls its toString or prints null.
		return "RoughShopInfo [Id=" + Id + ", ImgUrl=" + ImgUrl + ", StoreName=" + StoreName + ", StoreType=" + StoreType + ", PercapitaConsumption=" + PercapitaConsumption + ", Distance=" + Distance
				+ ", Azimuth=" + Azimuth + ", SeatsSituation=" + SeatsSituation + ", SecondInfo=" + SecondInfo + ", Longitude=" + Longitude + ", Latitude=" + Latitude + ", bimap=" + bimap + "]";
	}

}
