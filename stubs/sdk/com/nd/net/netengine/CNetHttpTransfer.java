/* Stand-in for the 91 platform SDK's CNetHttpTransfer: the HTTP transfer setting, only kept; not the real SDK. */
package com.nd.net.netengine;

public class CNetHttpTransfer {

	private static final CNetHttpTransfer INSTANCE = new CNetHttpTransfer();

	private boolean cacheHeaderFields = true;

	public static CNetHttpTransfer getInstance() {
		return INSTANCE;
	}

	public void setCacheHeaderFields(boolean cacheHeaderFields) {
		this.cacheHeaderFields = cacheHeaderFields;
	}
}
