// Stand-in for the Baidu map SDK's SearchResult: the outcome of a search (public error).
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public final ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
