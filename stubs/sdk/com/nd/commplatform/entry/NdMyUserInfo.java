/* Stand-in for the 91 platform SDK's NdMyUserInfo: keeps the base info set on it; not the real SDK. */
package com.nd.commplatform.entry;

public class NdMyUserInfo {

	private NdMyBaseInfo baseInfo;

	public void setNdMyBaseInfo(NdMyBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
}
