/* Stand-in for the 91 platform SDK's MessageDetailRequest: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.api.service;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdDetailSysMsgInfo;

public class MessageDetailRequest {

	public void fetch(String msgId, Context context, NdCallbackListener<NdDetailSysMsgInfo> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
