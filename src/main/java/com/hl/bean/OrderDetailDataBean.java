/*
 * Full detail of one order: store and contact data, desk, the ordered dishes and meals, status,
 * payment and refund codes, money totals, times and a map location. Every field is read and
 * written through plain accessors with no checks and no derived values. Consistency between
 * fields, such as between Status and RefundStatus, therefore depends entirely on whoever fills the
 * bean.
 */
package com.hl.bean;

import java.util.LinkedList;

public class OrderDetailDataBean extends BaseDataBean {
	private String Id;// : 订单ID
	private String StoreId;// : 店铺的ID
	private String StoreName;// : 订单中标记为：店铺
	private String ImgUrl;// : 店铺首图
	private String OrderNo;// : 订单中标记为：订单号码
	private String RealName;// : 订单中标记为：联系人
	private String UserPhone;// : 订单中标记为：联系电话
	private String UserMemo;// : 订单中标记为：备注
	private String DeskName;// : 订单中标记为：桌位预订
	private boolean IsDishes;// : 是否设置过菜谱
	/**
	 * Dishes and Meal are returned by reference, so adding to or removing from a list a getter
	 * returns changes this bean; both are null until set.
	 */
	private LinkedList<DishesBean> Dishes;// : 当前下单的菜色列表
	private LinkedList<OrderMealBean> Meal;
	/**
	 * The setters accept any int, so a code outside the documented range, such as 9 for Status, is
	 * stored as it is.
	 */
	private int Status;// : 确认状态：0:未确认（未取消），1:确认（未申请退单），2:取消预约（申请退单），3:拒单（申请退单）,4:主动退单用户确认 5:退单拒绝
	private int PayStatus;// ：支付状态：0：未支付（不需要支付），1：已支付
	private int RefundStatus;// 1:退款申请，2:退款同意，3:退款拒绝
	private int ReserveCount;// ：“递增”（订单数字）
	private boolean ChoiceOnlinePay;// ：用户是否在线支付时为True
	private String ReserveTime;// : 订单中标记：yyyy-MM-dd HH:mm
	/**
	 * Totals are doubles and are not derived from each other or from the dish list; setting
	 * TotalConsumePrice, for example, leaves TotalCheckoutPrice unchanged.
	 */
	private double TotalDeposit;// : 当前订单的预付总额（预付才能预约，所以无需付款时，该金额为0）
	private double TotalConsumePrice;// ：当前订单的消费总额
	private double TotalCheckoutPrice;// ：当前买单的结账总额
	private double ConsumePrice;// : 任务中标题后面的金额数字（需要先结消费，订单才能完成）
	/**
	 * 订单创建时间
	 */
	private String CreationDate;// ：yyyy-MM-dd HH:mm

	/**
	 * ShouldRefundMoney is only stored here, never computed from TotalDeposit or any other amount
	 * in this class.
	 */
	private double ShouldRefundMoney;// ：订单退款应退金额
	/**
	 * Coordinates default to 0.0 when unset, which is itself a valid point, so a value of 0.0
	 * alone doesn't show that the location was missing.
	 */
	private double Longitude;// : 定位经度
	private double Latitude;// ： 定位纬度
	private String Address;// : 定位地址

	public double getTotalDeposit() {
		return TotalDeposit;
	}

	public void setTotalDeposit(double totalDeposit) {
		TotalDeposit = totalDeposit;
	}

	public double getTotalConsumePrice() {
		return TotalConsumePrice;
	}

	public void setTotalConsumePrice(double totalConsumePrice) {
		TotalConsumePrice = totalConsumePrice;
	}

	public double getTotalCheckoutPrice() {
		return TotalCheckoutPrice;
	}

	public void setTotalCheckoutPrice(double totalCheckoutPrice) {
		TotalCheckoutPrice = totalCheckoutPrice;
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

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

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

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public String getUserMemo() {
		return UserMemo;
	}

	public void setUserMemo(String userMemo) {
		UserMemo = userMemo;
	}

	public String getDeskName() {
		return DeskName;
	}

	public void setDeskName(String deskName) {
		DeskName = deskName;
	}

	/**
	 * Follows the IsDishes field name, so bean introspection reads it as a boolean property named
	 * "isDishes".
	 */
	public boolean isIsDishes() {
		return IsDishes;
	}

	public void setIsDishes(boolean isDishes) {
		IsDishes = isDishes;
	}

	public LinkedList<DishesBean> getDishes() {
		return Dishes;
	}

	public void setDishes(LinkedList<DishesBean> dishes) {
		Dishes = dishes;
	}

	public LinkedList<OrderMealBean> getMeal() {
		return Meal;
	}

	public void setMeal(LinkedList<OrderMealBean> meal) {
		Meal = meal;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * PayStatus and ChoiceOnlinePay are set independently, and no method here keeps the two in
	 * step.
	 */
	public int getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}

	public int getRefundStatus() {
		return RefundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		RefundStatus = refundStatus;
	}

	public boolean isChoiceOnlinePay() {
		return ChoiceOnlinePay;
	}

	public void setChoiceOnlinePay(boolean choiceOnlinePay) {
		ChoiceOnlinePay = choiceOnlinePay;
	}

	/**
	 * ReserveCount is only stored; nothing in this class increments it.
	 */
	public int getReserveCount() {
		return ReserveCount;
	}

	public void setReserveCount(int reserveCount) {
		ReserveCount = reserveCount;
	}

	/**
	 * ReserveTime and CreationDate are kept as strings; no method here parses them into dates.
	 */
	public String getReserveTime() {
		return ReserveTime;
	}

	public void setReserveTime(String reserveTime) {
		ReserveTime = reserveTime;
	}

	public double getConsumePrice() {
		return ConsumePrice;
	}

	public void setConsumePrice(double consumePrice) {
		ConsumePrice = consumePrice;
	}

	public String getCreationDate() {
		return CreationDate;
	}

	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}

	public double getShouldRefundMoney() {
		return ShouldRefundMoney;
	}

	public void setShouldRefundMoney(double shouldRefundMoney) {
		ShouldRefundMoney = shouldRefundMoney;
	}
}
