/*
 * Holds app-wide constants: request codes, order and deposit status codes, key strings for request
 * and response fields, list and pull-to-refresh states, UI label arrays and server addresses.
 * Every member is static, so callers read values directly without an instance. Only isImLogin and
 * bannersImageUrl can be reassigned at run time.
 */
package com.hl.config;

import com.hl.R;

public class Constant
{
	/**
	 * The REQUESTCODE_ values in this class use each number from 0 through 13 exactly once (QRCODE
	 * is 8, MESSAGE is 1), so a new code should start at 14 to stay distinct from all of them.
	 */
	public static final int REQUESTCODE_USERINFO = 0;

	public static final int REQUESTCODE_QRCODE = 8;

	public static final int REQUESTCODE_PAYMENT = 2;

	public static final int REQUESTCODE_DISHPAYMENT = 3;

	public static final int REQUESTCODE_DISH = 4;

	/* 订单状态 */
	public static final int ORDER_DELETE = 0;

	/**
	 * ORDER_WAITING_ACCEPT below has the same value 1, so the two cannot both be case labels in
	 * one switch.
	 */
	public static final int ORDER_READED = 1;

	public static final int ORDER_SUCCESS = 2;

	/** 待支付 */
	public static final int ORDER_WAITING_PAYING = 3;

	/** 失败 */
	public static final int ORDER_FAILED = 4;

	/** 待消费 */
	public static final int ORDER_CONSUMING = 5;

	/** 已完成 */
	public static final int ORDER_FINISHED = 6;

	/** 关闭交易 */
	public static final int ORDER_CANCELED = 7;

	/** 过期 */
	public static final int ORDER_EXPIRED = 8;

	/** 领取失败 */
	public static final int ORDER_SCAN_FAILED = 9;

	/** 待接受 */
	public static final int ORDER_WAITING_ACCEPT = 1;

	/** 合并 */
	public static final int ORDER_MERGE = 10;

	/* 网络请求类型 */
	public static final int REQUESTCODE_ORDERLIST = 5;

	public static final int REQUESTCODE_PAYEARNEST = 6;

	public static final int REQUESTCODE_CHECKSHOPONLINE = 7;

	public static final int REQUESTCODE_MYORDERS = 9;

	public static final int REQUESTCODE_MYCOLLECT = 10;

	public static final int REQUESTCODE_FEEDBACK = 11;

	public static final int REQUESTCODE_ORDERPAY = 12;
	
	public static final int REQUESTCODE_ORDERCANCEL = 13;

	/** 消息中心 **/
	public static final int REQUESTCODE_MESSAGE = 1;

	public static final String SHARE_USERINFO = "SHARE_USERINFO";

	public static final String SHARE_SEARCH_XMLNAME = "SHARE_SEARCH_XMLNAME";

	public static final String KLIsEn = "0";

	/** 定金状态 **/
	public static final int EARNES_NORMAL = 0;

	/**
	 * Deposit states take each value from 0 through 5 once.
	 */
	public static final int EARNES_REFUNDED_ALL = 1;

	public static final int EARNES_REFUNDED_PART = 2;

	public static final int EARNES_REFUNDING_ALL = 3;

	public static final int EARNES_CUTTED = 4;

	public static final int EARNES_REFUNDING_PART = 5;

	public static final String KEY_HASNEWMESSAGE = "HasNewMessage";

	public static final String KEY_HELPER = "Helper";

	public static final String KEY_Message = "Message";

	public static final String KEY_Status = "Status";

	public static final String KEY_UserName = "UserName";

	public static final String KEY_Sex = "Sex";

	public static final String KEY_CircleId = "CircleId";

	public static final String KEY_Percapita = "Percapita";

	public static final String KEY_Keyword = "Keyword";

	public static final String KEY_TEL = "Tel";

	public static final String KEY_Pwd = "Pwd";

	public static final String KEY_Address = "Adress";

	public static final String KEY_CityName = "CityName";

	public static final String KEY_MenuTitle = "MenuTitle";

	public static final String KEY_MenuIcon = "MenuIcon";

	public static final String KEY_Data = "Data";

	public static final String KEY_Head = "Head";

	public static final String KEY_ImgUrl = "ImgUrl";

	public static final String KEY_Version = "Version";

	public static final String KEY_ToKen = "ToKen";

	public static final String KEY_Content = "Content";

	/**
	 * Differs from KEY_Message only in case, and JSON and map keys are case-sensitive, so each
	 * matches only its own spelling; the same holds for KEY_Status_Small and KEY_Status.
	 */
	public static final String KEY_Message_Small = "message";

	public static final String KEY_Status_Small = "status";

	public static final String KEY_FOOD_TYPE_ID = "TypeId";

	public static final String KEY_SeriesID = "SeriesID";

	public static final String KEY_AppMark = "AppMark";

	public static final String KEY_PageIndex = "PageIndex";

	public static final String KEY_PageSize = "PageSize";

	public static final String KEY_OrderNo = "OrderNo";

	public static final String KEY_MaxDistance = "MaxDistance";

	/** 经度 纬度 **/
	public static final String KEY_Longitude = "Longitude";

	public static final String KEY_Latitude = "Latitude";

	public static final String KEY_Lng = "UserLatitude";

	public static final String KEY_Lat = "UserLongitude";

	/** 用户密码 **/
	public static final String KEY_Password = "Password";

	public static final String KEY_NewPwd = "NewPwd";

	public static final String KEY_DistrictId = "DistrictId";

	/**
	 * Holds the same string as KEY_StoreId, so either constant names the same field.
	 */
	public static final String KEY_GUID = "StoreId";

	public static final String KEY_StoreId = "StoreId";

	public static final String KEY_NickName = "NickName";

	public static final String KEY_UserLongitude = "UserLongitude";

	public static final String KEY_UserLatitude = "UserLatitude";

	public static final String KEY_Portrait = "Portrait";

	public static final String KEY_Total = "Total";

	/**
	 * Equal to KEY_PageIndex, and KEY_PAGEMAX below equals KEY_PageSize, so either pair of
	 * constants produces identical keys.
	 */
	public static final String KEY_PAGEINDEX = "PageIndex";

	public static final String KEY_PAGEMAX = "PageSize";

	public static final String KEY_StoreType = "StoreType";

	public static final String KEY_RMEAL = "RMeal";

	public static final String KEY_RDishes = "RDishes";

	/** 商圈、热门搜索 app共有关键字 **/
	public static final String KEY_SHARESEARCH = "SHARESEARCH";

	public static final String KEY_ISORDERDISHES = "IsOrdertDishes";

	/** 搜索页面关键词搜索 **/
	public static final String KEY_SREACH_WORD = "Keyword";

	public static final String KEY_ORDERLIST_POS = "KEY_ORDERLIST_POS";

	public static final String KEY_ORDERLIST_TAG = "KEY_ORDERLIST_TAG";
	
	public static final String REGIST_ID="registrationId";

	public static final String THIRD_LOGIN_NAME = "THIRD_LOGIN_NAME";

	/** 广播刷新订单详情页 **/
	public static final String ACTION_ORDERDETAIL_REFRESH = "ACTION_ORDERDETAIL_REFRESH";

	public static final int SIMULATED_REFRESH_LENGTH = 2000;

	/*----------------------------------- 下拉刷新常量---------------------------------------------*/

	/** 下拉刷新，没拉,正常状态 0 **/
	public static final int PULL_NORMAL = 0;

	/** 下拉刷新，拉到一定距离，抬起状态 **/
	public static final int PULL_UP = 1;

	/** 下拉刷新，多状态 **/
	public static final int PULL_MORE = 2;

	/** 空列表 **/
	public static final int LISTVIEW_DATA_EMPTY = 4;

	/** 可以加载更多 **/
	public static final int LISTVIEW_DATA_MORE = 1;

	/** 加载更多中 **/
	public static final int LISTVIEW_DATA_LOADING = 2;

	/** 全部加载完毕 **/
	public static final int LISTVIEW_DATA_FULL = 3;

	/** 消息中心之消息队列侦听 **/
	public static final int IM_LOGIN_SUCCESS = 2;

	// 是否已登录用该队列通信
	public static boolean isImLogin = false;

	// Im基址
	public static final String IM_BASEADDRESS = "http://api.server.example:9998/";

	/**
	 * Index-aligned with mTextviewArray: entry i here pairs with label i there, so both arrays
	 * must keep three entries in the same order.
	 */
	public static final String[] fragmetsTags =
	{ "RecommendFragment", "FoodFragment", "MessageCenterFragment" };

	public static final String[] mTextviewArray =
	{ "推荐", "美食", "消息" };

	public static final String[] mOredrTextviewArray =
	{ "未使用", "已使用", "已失效", "未支付" };

	/**
	 * Index-aligned with menuicons: title i pairs with drawable i, so entries must be added or
	 * removed in both arrays together.
	 */
	public static final String[] menutitles =
	{ "我的订单", "我的收藏", "设置" };

	public static final int[] menuicons =
	{ R.drawable.menu_order, R.drawable.menu_favor, R.drawable.menu_setting };

	public static final String CITY_DEFAULT = "成都市";

	public static final int MESSAGE_TYPE_PayResult = 0;

	/**
	 * Message types 0 and 1 reuse numbers also used by order states and request codes, so they
	 * only mean something where the field is known to hold a message type.
	 */
	public static final int MESSAGE_TYPE_PayUseResult = 1;

	public static final String[] order_use_states =
	{ "使用1", "使用2", "使用3", "使用4" };

	public static final String[] order_pay_states =
	{ "支付1", "支付2", "支付3", "支付4" };

	public static final String KEY_PWD = "YOUR_KEY_PWD";

	public static final String NICKNAME_DEFAULT = "昵称";

	public static final String NICKNAME_DEFAULT_NOSETTING = "未设置昵称";

	/**
	 * Holds fourteen entries, one for each entry of nearby_lists_distances. The distances are
	 * strings, so a caller must parse them before comparing them as numbers.
	 */
	public static final String[] nearby_lists_names =
	{ "钵钵鸡", "钵钵鸡", "钵钵鸡", "钵钵鸡", "钵钵鸡", "钵钵鸡", "钵钵鸡", "钵钵鸡", "钵钵鸡",
			"钵钵鸡", "钵钵鸡", "钵钵鸡", "钵钵鸡", "钵钵鸡" };

	public static final String[] nearby_lists_distances =
	{ "9.1", "9.1", "9.1", "9.1", "9.1", "9.1", "9.1", "9.1", "9.1", "9.1", "9.1",
			"9.1", "9.1", "9.1" };

	/**
	 * Not final, so other code may replace the whole array. The final arrays above still let their
	 * elements be overwritten, because final only fixes the reference.
	 */
	public static String[] bannersImageUrl =
	{ "http://api.server.example:9999/", "http://api.server.example:9999/",
			"http://api.server.example:9999/" };

	/** 支付宝回调地址 */
	public static final String ALIPAY_NOTIFY_URL = "http://api.server.example:6688/v/pay/notify.aspx";

	/**
	 * Public and empty, so instances can be created even though every member is static.
	 */
	public Constant()
	{
	}

}
