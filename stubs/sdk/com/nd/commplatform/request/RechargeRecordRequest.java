/* Stand-in for the 91 platform SDK's RechargeRecordRequest: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdReChargingRecord;

public class RechargeRecordRequest {

	public void fetch(int pageIndex, int pageSize, String yearMonth, Context context, NdCallbackListener<NdPageList<NdReChargingRecord>> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
