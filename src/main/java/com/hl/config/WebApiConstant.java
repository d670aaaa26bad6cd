/*
 * Builds each server endpoint URL by appending an API path to WEB_BASEADDRESS. Every field is a
 * compile-time constant, so Java inlines the value into the classes that read it. A change to the
 * base address only reaches those classes once they are recompiled.
 */
package com.hl.config;

public class WebApiConstant
{
	/**
	 * 正式接口地址
	 * 
	 */
	public static final String WEB_BASEADDRESS = "http://api.server.example:9999/";

	/**
	 * The base ends with a slash and each path starts with one, so the result keeps both.
	 * Appending "/Api/Stores/List_Vip" leaves a double slash right after the port.
	 */
	public static final String WEB_RECOMMEND_SHOPLIST = WEB_BASEADDRESS + "/Api/Stores/List_Vip";

	/** 登录 **/
	public static final String WEB_LOGIN = WEB_BASEADDRESS + "/api/Users/Login";

	/** 注册验证 **/
	public static final String WEB_REGIST_VALID = WEB_BASEADDRESS + "/api/Users/RegisterValid";

	/** 注册 **/
	public static final String WEB_REGIST = WEB_BASEADDRESS + "/api/Users/Register";

	/** 修改密码 **/
	public static final String WEB_CHANGEPWD = WEB_BASEADDRESS + "/api/Users/ChangePwd";

	/** 找回密码--验证 **/
	public static final String WEB_FINDPWD_VALIDSEND = WEB_BASEADDRESS + "/api/Users/ResetPwd";

	/** 找回密码--修改密码验证 **/
	public static final String WEB_FINDPWD_VALIDSUBMIT = WEB_BASEADDRESS
			+ "/api/Users/ValidResetPasswordToken";

	/** 找回密码--修改密码 **/
	public static final String WEB_SETPWD_SUBMIT = WEB_BASEADDRESS + "/api/Users/ResetPwdValid";

	/** 获取附近的商圈 **/
	public static final String WEB_NEAR_SHOP = WEB_BASEADDRESS + "/api/Stores/List";

	/** 商户圈粉 **/
	public static final String WEB_SHOP_COLLECT = WEB_BASEADDRESS + "/api/Stores/Collect";

	/** 可订座位的列表 **/
	public static final String WEB_DESK = WEB_BASEADDRESS + "/api/Stores/UserGetDesk";

	/** 搜索商户 **/
	public static final String WEB_SEARCH_SHOPS = WEB_BASEADDRESS + "/Api/Stores/Search";

	/** 美食列表 **/
	public static final String WEB_FOOD_LIST = WEB_BASEADDRESS + "/Api/Dishes/List_Dishes";

	/** 搜索关键字列表 **/
	public static final String WEB_SEARCH_KEYWORD = WEB_BASEADDRESS + "/Api/Stores/KeywordRemind";

	/** 菜单 **/
	public static final String WEB_DISHES = WEB_BASEADDRESS + "/api/Dic/DishesSeries";

	/** 地区列表 **/
	public static final String WEB_AREA = WEB_BASEADDRESS + "/api/Dic/Area";

	/** 获取美食类型 **/
	public static final String WEB_GET_FOOD_CLASS = WEB_BASEADDRESS + "/Api/Dic/List_DishesType";

	/** 朋友列表 **/
	public static final String WEB_FRIEND = WEB_BASEADDRESS + "/api/Users/MyFriends";

	/** 猜你喜欢 **/
	public static final String WEB_PREFERENCE = WEB_BASEADDRESS + "/api/Stores/IndexRecommend";

	/** 消息中心 **/
	public static final String WEB_GET_MESSAGE_LIST = WEB_BASEADDRESS + "/Api/Users/List_Message";

	/** 消息操作 **/
	public static final String WEB_MESSAGE_OPERATION = WEB_BASEADDRESS + "/Api/Users/Delete_Message";

	/** 我的信息 **/
	public static final String WEB_MyInfo = WEB_BASEADDRESS + "/Api/Users/MyInfo";

	/** 更新用户信息 **/
	public static final String WEB_ChangeUserInfo = WEB_BASEADDRESS + "/NormalApi/Users/ChangeUserInfo";

	/** 商户详情 **/
	public static final String WEB_SHOP_DETAIL = WEB_BASEADDRESS + "/api/Stores/Detail";

	/** 用户订单列表 **/
	public static final String WEB_List_Order = WEB_BASEADDRESS + "/Api/Users/List_Order";

	/** 订单详情 **/
	public static final String WEB_OrderDetail = WEB_BASEADDRESS + "/Api/Users/OrderDetail";

	/** 意见反馈 **/
	public static final String WEB_FEEDBACK = WEB_BASEADDRESS + "/Api/Users/Feedback";

	/** 我的收藏 **/
	public static final String WEB_GET_MYFavorite = WEB_BASEADDRESS + "/Api/Users/MyCollect";

	/** 版本更新 **/
	public static final String WEB_AppCheckVersion = WEB_BASEADDRESS + "/Api/Helper/AppVersion";

	/**
	 * WEB_Rotation and WEB_LOADING_IMG share the /Api/Helper/ prefix with WEB_AppCheckVersion.
	 * WEB_DELETE_MESSAGE below resolves to the same URL as WEB_MESSAGE_OPERATION.
	 */
	public static final String WEB_Rotation = WEB_BASEADDRESS + "/Api/Helper/Rotation";

	public static final String WEB_LOADING_IMG = WEB_BASEADDRESS + "/Api/Helper/Loading";

	/** 删除消息 **/
	public static final String WEB_DELETE_MESSAGE = WEB_BASEADDRESS + "/Api/Users/Delete_Message";

	/**
	 * Public and empty. Every field is static, so callers need no instance.
	 */
	public WebApiConstant()
	{
	}

}
