/* Stand-in for the 91 platform SDK's CacheDirectory: a named folder under the stand-in's cache root; not the real SDK. */
package com.nd.commplatform.appinfo;

import com.nd.commplatform.config.GlobalState;
import java.io.File;

public class CacheDirectory {

	private final String name;

	public CacheDirectory(String name) {
		this.name = name;
	}

	public void create() {
		new File(GlobalState.getCacheRoot(), name).mkdirs();
	}
}
