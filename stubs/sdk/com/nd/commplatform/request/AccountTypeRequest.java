/* Stand-in for the 91 platform SDK's AccountTypeRequest: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.ThirdAccountTypeInfo;
import java.util.List;

public class AccountTypeRequest {

	public void fetch(Context context, NdCallbackListener<List<ThirdAccountTypeInfo>> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
