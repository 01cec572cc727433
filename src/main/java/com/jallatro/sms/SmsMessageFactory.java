/*
 * Returns a new MySmsMessage3 when GlobalCfg reports an SDK version below 4, and a new
 * MySmsMessage4 otherwise.
 */
package com.jallatro.sms;

import com.jallatro.u.GlobalCfg;

public class SmsMessageFactory {
	public static MySmsMessage getSmsMessage() {
		return GlobalCfg.getSdkVer() < 4 ? new MySmsMessage3() : new MySmsMessage4();
	}
}
