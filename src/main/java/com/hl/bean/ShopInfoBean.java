/*
 * Holds the full detail of one shop: identity, location, pricing, feature flags, text content,
 * images and a collected flag. Unlike the other beans here it extends no base class and is not
 * Serializable. Every accessor stores or returns its field with no check. Numbers default to 0,
 * booleans to false and references to null until a setter runs.
 */
package com.hl.bean;

public class ShopInfoBean {
	private String Id;
	private String ImgUrl;
	private String StoreName;
	private int StoreType;
	private double Percapita;
	private String Address;
	private double Distance;
	private String DishesSeries;
	private boolean OpenReserveDesk;
	/**
	 * An int that is 0 until set, whereas RoughShopInfo starts its Azimuth at -100 in its field
	 * initializer, so the two classes use different unset values.
	 */
	private int Azimuth;
	/**
	 * Array of ShopImagesBean that is null until setImages is called and may hold any number of
	 * entries, including none.
	 */
	private ShopImagesBean[] Images;
	private double Latitude;
	private double Longitude;
	private int ShowIndex;
	private String Title;
	private String Content;
	private String BusinessTime;
	/**
	 * Each Is... field gets accessors named isIsX/setIsX, so the JavaBeans property names are
	 * isWifi, isPark and so on, not wifi or park.
	 */
	private boolean IsWifi;
	private boolean IsPark;
	private boolean IsDiscount;
	private boolean IsCard;
	private boolean IsTakeOut;
	private boolean IsCoupon;
	private String Activity;
	private String StoreIntro;
	/**
	 * A double, so a deposit computed elsewhere as 0.1 plus 0.2 becomes 0.30000000000000004 rather
	 * than exactly 0.3.
	 */
	private double Deposit;
	private String Street;
	private String BusinessTimeToReserve;
	private String StoreTel;
	private boolean IsCollect;

	public String getStoreTel() {
		return StoreTel;
	}

	public void setStoreTel(String storeTel) {
		StoreTel = storeTel;
	}

	/**
	 * Both accessors use IsCollect directly, so the bean property is isCollect.
	 */
	public boolean isIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(boolean isCollect) {
		IsCollect = isCollect;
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

	/**
	 * Returned as the full double, unlike RoughShopInfo.getDistance, which truncates to int.
	 */
	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	public String getDishesSeries() {
		return DishesSeries;
	}

	public void setDishesSeries(String dishesSeries) {
		DishesSeries = dishesSeries;
	}

	public boolean isOpenReserveDesk() {
		return OpenReserveDesk;
	}

	public void setOpenReserveDesk(boolean openReserveDesk) {
		OpenReserveDesk = openReserveDesk;
	}

	public int getAzimuth() {
		return Azimuth;
	}

	public void setAzimuth(int azimuth) {
		Azimuth = azimuth;
	}

	/**
	 * Returns the stored array itself, so a caller writing into it changes this bean's images.
	 */
	public ShopImagesBean[] getImages() {
		return Images;
	}

	/**
	 * Keeps the caller's array reference, not a copy, so later changes to that array show through
	 * getImages.
	 */
	public void setImages(ShopImagesBean[] images) {
		Images = images;
	}

	public int getShowIndex() {
		return ShowIndex;
	}

	public void setShowIndex(int showIndex) {
		ShowIndex = showIndex;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getBusinessTime() {
		return BusinessTime;
	}

	public void setBusinessTime(String businessTime) {
		BusinessTime = businessTime;
	}

	public boolean isIsWifi() {
		return IsWifi;
	}

	public void setIsWifi(boolean isWifi) {
		IsWifi = isWifi;
	}

	public boolean isIsPark() {
		return IsPark;
	}

	public void setIsPark(boolean isPark) {
		IsPark = isPark;
	}

	public boolean isIsDiscount() {
		return IsDiscount;
	}

	public void setIsDiscount(boolean isDiscount) {
		IsDiscount = isDiscount;
	}

	public boolean isIsCard() {
		return IsCard;
	}

	public void setIsCard(boolean isCard) {
		IsCard = isCard;
	}

	public boolean isIsTakeOut() {
		return IsTakeOut;
	}

	public void setIsTakeOut(boolean isTakeOut) {
		IsTakeOut = isTakeOut;
	}

	public boolean isIsCoupon() {
		return IsCoupon;
	}

	public void setIsCoupon(boolean isCoupon) {
		IsCoupon = isCoupon;
	}

	public String getActivity() {
		return Activity;
	}

	public void setActivity(String activity) {
		Activity = activity;
	}

	public String getStoreIntro() {
		return StoreIntro;
	}

	public void setStoreIntro(String storeIntro) {
		StoreIntro = storeIntro;
	}

	public double getDeposit() {
		return Deposit;
	}

	public void setDeposit(double deposit) {
		Deposit = deposit;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	/**
	 * A plain string separate from BusinessTime; the two are never compared or derived from each
	 * other here.
	 */
	public String getBusinessTimeToReserve() {
		return BusinessTimeToReserve;
	}

	public void setBusinessTimeToReserve(String businessTimeToReserve) {
		BusinessTimeToReserve = businessTimeToReserve;
	}

}
