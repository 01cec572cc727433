/* Stand-in for the 91 platform SDK's LoginRequest: nothing signs in; no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;

public class LoginRequest {

	public void login(String userName, String password, boolean autoLogin, boolean savePassword, Context context, NdCallbackListener<?> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
