/* Stand-in for the 91 platform SDK's RequestSender: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;

public class RequestSender {

	public void send(String json, String action, Context context, NdCallbackListener<Object> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
