/*
 * Read-only holder for a shop image with its URL, title and text.
 */
package com.hl.bean;

/**
 * 商铺图片
 */
public class ShopImagesBean extends BaseDataBean {
	private String ImgUrl;
	private String Title;
	private String Content;

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}
}
