package com.hl.pay;

/**
 * 支付消息帮助类：支付页面创建时持有一个实例（new UtilPayMessage()），页面未调用其它成员
 */
public class UtilPayMessage {
}
