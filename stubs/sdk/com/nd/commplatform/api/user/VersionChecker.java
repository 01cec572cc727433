/* Stand-in for the 91 platform SDK's VersionChecker: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.api.user;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdNewAppVersionInfo;

public class VersionChecker {

	public void check(String packageName, String appKey, String versionCode, Context context, NdCallbackListener<NdNewAppVersionInfo> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
