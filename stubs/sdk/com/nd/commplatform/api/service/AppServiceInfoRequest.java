/* Stand-in for the 91 platform SDK's AppServiceInfoRequest: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.api.service;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdAppServProInfo;

public class AppServiceInfoRequest {

	public void fetch(Context context, NdCallbackListener<NdAppServProInfo> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
