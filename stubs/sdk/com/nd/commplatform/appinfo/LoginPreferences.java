/* Stand-in for the 91 platform SDK's LoginPreferences: no preference is saved; getters answer nothing saved; not the real SDK. */
package com.nd.commplatform.appinfo;

import android.content.Context;

public class LoginPreferences {

	public static LoginPreferences instance;

	public static String getSavedUin(Context context) {
		return null;
	}

	public static String getSavedUserName(Context context) {
		return null;
	}

	public static String getPassword(Context context) {
		return null;
	}

	public static boolean isAutoLogin(Context context) {
		return false;
	}

	public static boolean isSavePassword(Context context) {
		return false;
	}

	public static void setPassword(Context context, String password) {
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {
	}

	public static void clearCredentials(Context context) {
	}

	public static void commit(Context context) {
	}
}
