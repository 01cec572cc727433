/* Stand-in for the 91 platform SDK's IconCache: no icon is downloaded, so a load calls back with -1 and returns false; not the real SDK. */
package com.nd.commplatform.appinfo;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdIcon;

public class IconCache {

	private static final IconCache INSTANCE = new IconCache();

	private String directory;

	public static IconCache getInstance() {
		return INSTANCE;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public boolean loadIcon(String iconName, int memCacheOnly, String iconUrl, Context context, NdCallbackListener<NdIcon> listener) {
		if (listener != null) listener.callback(-1, null);
		return false;
	}
}
