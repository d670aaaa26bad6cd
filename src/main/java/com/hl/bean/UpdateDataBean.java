/*
 * Holds two strings, DownloadPage and NewVersion, exactly as set; no version comparison or link
 * checking happens here.
 */
package com.hl.bean;

public class UpdateDataBean extends BaseDataBean {
	private String DownloadPage;
	private String NewVersion;

	public String getDownloadPage() {
		return DownloadPage;
	}

	public void setDownloadPage(String downloadPage) {
		DownloadPage = downloadPage;
	}

	public String getNewVersion() {
		return NewVersion;
	}

	public void setNewVersion(String newVersion) {
		NewVersion = newVersion;
	}

}
