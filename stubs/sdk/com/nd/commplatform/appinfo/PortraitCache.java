/* Stand-in for the 91 platform SDK's PortraitCache: an IconCache of its own (no icon is downloaded); not the real SDK. */
package com.nd.commplatform.appinfo;

public class PortraitCache extends IconCache {

	private static final PortraitCache INSTANCE = new PortraitCache();

	public static PortraitCache getInstance() {
		return INSTANCE;
	}
}
