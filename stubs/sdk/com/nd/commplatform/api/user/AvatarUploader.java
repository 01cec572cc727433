/* Stand-in for the 91 platform SDK's AvatarUploader: no server is reached, so it calls back with -1 and no data; not the real SDK. */
package com.nd.commplatform.api.user;

import android.content.Context;
import com.nd.commplatform.NdCallbackListener;

public class AvatarUploader {

	public void upload(byte[] data, Context context, NdCallbackListener<String> listener) {
		if (listener != null) listener.callback(-1, null);
	}
}
