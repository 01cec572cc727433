/* Stand-in for the 91 platform SDK's CredentialStore: storage is ready but holds no saved login; not the real SDK. */
package com.nd.commplatform.appinfo;

import android.content.Context;

public class CredentialStore {

	public CredentialStore(Context context) {
	}

	public static boolean isStorageReady() {
		return true;
	}

	public static void clearStorage() {
	}

	public boolean hasStoredLogin() {
		return false;
	}

	public void reload() {
	}

	public String getStoredAccount() {
		return "";
	}

	public String getStoredPassword() {
		return null;
	}

	public boolean isAutoLoginEnabled() {
		return false;
	}

	public boolean isSavePasswordEnabled() {
		return false;
	}
}
