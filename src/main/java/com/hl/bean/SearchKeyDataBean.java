/*
 * Holds a single Keyword string, which is null until setKeyword is called.
 */
package com.hl.bean;

public class SearchKeyDataBean extends BaseDataBean {
	private String Keyword;

	public String getKeyword() {
		return Keyword;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}

}
