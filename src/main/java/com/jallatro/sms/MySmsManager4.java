/*
 * Sends a text message through the android.telephony.SmsManager default instance, passing all five
 * arguments through unchanged and letting any exception reach the caller. SmsManagerFactory
 * returns this class for SDK version 4 and above.
 */
package com.jallatro.sms;

import android.app.PendingIntent;
import android.telephony.SmsManager;

public class MySmsManager4 extends MySmsManager {

	public void sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent) throws Exception {
		SmsManager smsMgr = SmsManager.getDefault();
		try {
			smsMgr.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		} catch (Exception e) {
			throw e;
		}
	}
}
