/* Stand-in for the 91 platform SDK's SmsReceiver: an SMS receiver that ignores every message; not the real SDK. */
package com.nd.commplatform.appinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.nd.commplatform.NdCallbackListener;

public class SmsReceiver extends BroadcastReceiver {

	public SmsReceiver(String regexp, NdCallbackListener<Integer> listener, Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
