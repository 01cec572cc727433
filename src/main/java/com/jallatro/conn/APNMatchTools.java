package com.jallatro.conn;

/**
 * Matches a carrier's APN (or type) text to the access point name it stands for, e.g.
 * " CMWAP.gprs " becomes "cmwap"; a text with no known name is only trimmed and lower-cased.
 */
public class APNMatchTools {

	static final String[] APNS = { "cmwap", "cmnet", "uniwap", "uninet", "3gwap", "3gnet",
			"ctwap", "ctnet" };

	public static String matchAPN(String currentName) {
		if (currentName == null) {
			return "";
		}
		currentName = currentName.trim().toLowerCase();
		for (String name : APNS) {
			if (currentName.contains(name)) {
				return name;
			}
		}
		return currentName;
	}
}
