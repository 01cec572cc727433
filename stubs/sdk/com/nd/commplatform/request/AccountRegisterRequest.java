/* Stand-in for the 91 platform SDK's AccountRegisterRequest: nothing is registered or signed in; no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.request;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;

public class AccountRegisterRequest {

	public AccountRegisterRequest(boolean savePassword) {
	}

	public void register(String userName, String password, String confirmPassword, boolean autoLogin, Context context, NdCallbackListener<?> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
