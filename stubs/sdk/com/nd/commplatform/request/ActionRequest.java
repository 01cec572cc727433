/* Stand-in for the 91 platform SDK's ActionRequest: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;

public class ActionRequest {

	public void execute(int action, String notifyId, String parameters, boolean baseParam, Context context, NdCallbackListener<?> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
