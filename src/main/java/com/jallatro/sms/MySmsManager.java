package com.jallatro.sms;

import android.app.PendingIntent;

/**
 * sms manager
 * for send short message from phone
 */
public class MySmsManager {
	
	/**
	 * Does nothing here; SmsManagerFactory returns a subclass that really sends.
	 */
	public void sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent) throws Exception {
		
	}
}
