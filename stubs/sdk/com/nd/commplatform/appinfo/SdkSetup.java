/* Stand-in for the 91 platform SDK's SdkSetup: setup does nothing; not the real SDK. */
package com.nd.commplatform.appinfo;

import android.content.Context;

public class SdkSetup {

	public static void setup(Context context) {
	}
}
