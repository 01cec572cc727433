/* Stand-in for the 91 platform SDK's ThirdPartyIconCache: an IconCache of its own (no icon is downloaded); not the real SDK. */
package com.nd.commplatform.appinfo;

public class ThirdPartyIconCache extends IconCache {

	private static final ThirdPartyIconCache INSTANCE = new ThirdPartyIconCache();

	public static ThirdPartyIconCache getInstance() {
		return INSTANCE;
	}
}
