/* Stand-in for the 91 platform SDK's PurchaseRequest: nothing is paid; no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;

public class PurchaseRequest {

	public void submit(String serial, String productId, String productName, String price, String originalPrice, String count, String description, Context context, NdCallbackListener<Float> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
