/*
 * Holds one winner's position, uid, coin and hand type, with prefix and suffix strings that
 * DzpkWinnersInfo sets before calling from.
 */
package com.jallatro.game.dzpk;

import com.jallatro.town.GameObjectInfo;
import com.jallatro.u.GameMsgParser;

public class DzpkWinnerInfo implements GameObjectInfo {
	public int pos;
	public int uid;
	public int coin;
	public int handtype;

	public String suffix = "";
	public String prefix = "";

	public void from(GameMsgParser GMP) {
	}
}
