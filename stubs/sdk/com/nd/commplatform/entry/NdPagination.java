/* Stand-in for the 91 platform SDK's NdPagination: page 1 of 20 entries; not the real SDK. */
package com.nd.commplatform.entry;

public class NdPagination {

	private int pageIndex = 1;
	private int pageSize = 20;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}
}
