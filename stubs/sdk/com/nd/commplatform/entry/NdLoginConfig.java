/* Stand-in for the 91 platform SDK's NdLoginConfig: a login config that keeps what is set on it and is valid with a non-empty user name; not the real SDK. */
package com.nd.commplatform.entry;

public class NdLoginConfig {

	private String userName;
	private String password;
	private boolean autoLogin;
	private boolean savePassword;

	public boolean isValid() {
		return userName != null && userName.length() > 0;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	public boolean isSavePassword() {
		return savePassword;
	}
}
