package com.hl.bean;

/***
 * 注册返回的Data，接口不带数据
 */
public class RegistDataBean extends BaseDataBean {
}
