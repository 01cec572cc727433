/* Stand-in for the 91 platform SDK's RequestDispatcher: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.api.service;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;

public class RequestDispatcher {

	public void dispatch(int type, String json, Context context, NdCallbackListener<?> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
