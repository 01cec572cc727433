/* Stand-in for the 91 platform SDK's ServerUrls: server addresses, empty since no server is reached; not the real SDK. */
package com.nd.commplatform.config;

public class ServerUrls {

	public static String userCenterUrl = "";
	public static String payUrl = "";
	public static String rechargeUrl = "";
	public static String fpUrl = "";
	public static String messageUrl = "";
	public static String webRechargeUrl = "";
	public static String rankUrl = "";
}
