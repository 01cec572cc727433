/*
 * Returns a new MySmsManager3 when GlobalCfg reports an SDK version below 4, and a new
 * MySmsManager4 otherwise.
 */
package com.jallatro.sms;

import com.jallatro.u.GlobalCfg;

public class SmsManagerFactory {
	public static MySmsManager getSmsManager() {
		return GlobalCfg.getSdkVer() < 4 ? new MySmsManager3() : new MySmsManager4();
	}
}
