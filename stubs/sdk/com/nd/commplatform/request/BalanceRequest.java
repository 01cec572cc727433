/* Stand-in for the 91 platform SDK's BalanceRequest: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;

public class BalanceRequest {

	public void fetch(Context context, NdCallbackListener<Float> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
