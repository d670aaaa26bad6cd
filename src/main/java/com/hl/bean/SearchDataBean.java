package com.hl.bean;

/**
 * 搜索到的商铺
 */
public class SearchDataBean extends RdShopsDataBean {
}
