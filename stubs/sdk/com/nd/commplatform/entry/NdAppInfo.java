/* Stand-in for the 91 platform SDK's NdAppInfo: keeps the context, app id and key set on it, and gives the context and key; not the real SDK. */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {

	private Context ctx;
	private int appId;
	private String appKey;

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public Context getCtx() {
		return ctx;
	}

	public String getAppKey() {
		return appKey;
	}
}
