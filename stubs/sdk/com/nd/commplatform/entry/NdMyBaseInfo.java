/* Stand-in for the 91 platform SDK's NdMyBaseInfo: keeps the values set on it; not the real SDK. */
package com.nd.commplatform.entry;

public class NdMyBaseInfo {

	private String uin;
	private String nickName;
	private String checkSum;

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}
}
