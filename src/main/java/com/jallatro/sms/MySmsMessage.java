/*
 * Base message wrapper whose createFromPdu returns null and whose getters return empty strings;
 * MySmsMessage3 and MySmsMessage4 override all three.
 */
package com.jallatro.sms;

public class MySmsMessage {
	
	public MySmsMessage createFromPdu(byte[] pdu) {
		return null;
	}
	
	public String getDisplayOriginatingAddress() {
		return "";
	}

	public String getDisplayMessageBody() {
		return "";
	}
}
