/* Stand-in for the 91 platform SDK's NdMiscCallbackListener: the login and background listeners; the global login listener is only kept; not the real SDK. */
package com.nd.commplatform;

public class NdMiscCallbackListener {

	private static OnLoginProcessListener onLoginProcessListener;

	public static void setOnLoginProcessListener(OnLoginProcessListener listener) {
		onLoginProcessListener = listener;
	}

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPlatformBackground {
		void onPlatformBackground();
	}
}
