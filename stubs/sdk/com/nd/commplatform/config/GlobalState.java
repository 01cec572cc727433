/* Stand-in for the 91 platform SDK's GlobalState: the shared values, session reset and a cache root of its own; not the real SDK. */
package com.nd.commplatform.config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GlobalState {

	public static int appId;
	public static String appKey;
	public static boolean debugEnabled;
	public static Map<String, String> cachedValues = new HashMap<String, String>();
	public static String paymentSwitch;
	public static String appName;

	public static boolean loggedIn;
	public static String uin;
	public static String userName;
	public static String nickName;
	public static String accountId;
	public static String sessionKey;
	public static String checkSum;
	public static String checksumToken;
	public static int verifyStatus;

	// Kept apart from every other folder, since PlatformFacade.getInstance() empties it.
	public static String getCacheRoot() {
		return new File(System.getProperty("java.io.tmpdir"), "ndplatform-cache").getPath();
	}

	// Drops the signed-in user; the session key is cleared by the callers that need it.
	public static void resetSession() {
		loggedIn = false;
		uin = userName = nickName = accountId = checkSum = checksumToken = null;
	}
}
