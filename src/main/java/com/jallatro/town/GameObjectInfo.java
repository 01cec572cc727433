/*
 * Declares one method for filling an object from a parsed server message.
 */
package com.jallatro.town;

import com.jallatro.u.GameMsgParser;

public interface GameObjectInfo {
	void from(GameMsgParser GMP);
}
