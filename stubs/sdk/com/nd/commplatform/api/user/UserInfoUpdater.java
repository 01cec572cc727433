/* Stand-in for the 91 platform SDK's UserInfoUpdater: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.api.user;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdUserInfo;

public class UserInfoUpdater {

	public void update(NdUserInfo info, Context context, NdCallbackListener<?> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
