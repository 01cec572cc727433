/*
 * Callback through which the panels report taps and sent text as Messages.
 */
package com.jallatro.game.dzpk;

import android.os.Message;

public interface Dzpk_Event {
	public abstract void doMessage(Message msg);
}
