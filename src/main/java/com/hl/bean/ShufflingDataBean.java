/*
 * Read-only holder for a home banner: its image URL and the linked store id.
 */
package com.hl.bean;

/**
 * 首页轮播图
 */
public class ShufflingDataBean extends BaseDataBean {
	private String ImgUrl;
	private String StoreId;

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getStoreId() {
		return StoreId;
	}
}
