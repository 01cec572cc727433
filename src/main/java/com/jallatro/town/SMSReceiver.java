/*
 * Handles incoming SMS broadcasts by turning each PDU in the intent's extras into a message
 * through SmsMessageFactory and logging its sender and body under the "sms" tag. It does nothing
 * else with them.
 */
package com.jallatro.town;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jallatro.sms.MySmsMessage;
import com.jallatro.sms.SmsMessageFactory;

/**
 * 短信接收: reads each incoming SMS through the sms package and logs its sender and text.
 */
public class SMSReceiver extends BroadcastReceiver {

	MainActivity activity;

	public SMSReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// An intent with no extras, or without "pdus", is ignored.
		if (bundle == null || bundle.get("pdus") == null) {
			return;
		}
		for (Object pdu : (Object[]) bundle.get("pdus")) {
			MySmsMessage message = SmsMessageFactory.getSmsMessage().createFromPdu((byte[]) pdu);
			Log.v("sms", message.getDisplayOriginatingAddress() + ":" + message.getDisplayMessageBody());
		}
	}
}
