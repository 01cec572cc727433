/* Stand-in for the 91 platform SDK's PayRecordRequest: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPayRecord;

public class PayRecordRequest {

	public void fetch(int appId, int pageIndex, int pageSize, Context context, NdCallbackListener<NdPageList<NdPayRecord>> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
