/* Stand-in for the 91 platform SDK's SysMessageList: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.api.service;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.entry.NdSysMsgInfo;

public class SysMessageList {

	public void fetch(NdPagination pagination, Context context, NdCallbackListener<NdPageList<NdSysMsgInfo>> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
