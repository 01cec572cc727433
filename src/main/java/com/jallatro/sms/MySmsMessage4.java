/*
 * Wraps android.telephony.SmsMessage: createFromPdu parses the PDU into the message field and
 * returns this object, and both getters read that field, so createFromPdu must be called first.
 */
package com.jallatro.sms;

import android.telephony.SmsMessage;

public class MySmsMessage4 extends MySmsMessage {
	
	private SmsMessage message;
	
	public MySmsMessage createFromPdu(byte[] pdu) {
		message = SmsMessage.createFromPdu(pdu);
		return this;
	}
	
	public String getDisplayOriginatingAddress() {
		return message.getDisplayOriginatingAddress();
	}

	public String getDisplayMessageBody() {
		return message.getDisplayMessageBody();
	}
}
