/*
 * A list of DzpkWinnerInfo entries; from creates count entries, so setCount must come first.
 */
package com.jallatro.game.dzpk;

import com.jallatro.town.GameObjectInfo;
import com.jallatro.u.GameMsgParser;

import java.util.ArrayList;

public class DzpkWinnersInfo extends ArrayList<DzpkWinnerInfo> implements
		GameObjectInfo {
	private static final long serialVersionUID = 7849152031622715840L;
	public int count = 0;

	public void setCount(int count) {
		this.count = count;
	}

	public void from(GameMsgParser GMP) {
		// Entries are appended to any already present; count 0 adds none, and count 2 adds entries
		// with prefix "win" and suffixes "0-x" and "1-x".
		for (int i = 0; i < count; i++) {
			DzpkWinnerInfo map_info_ = new DzpkWinnerInfo();
			map_info_.prefix = "win";
			map_info_.suffix = String.valueOf(i) + "-x";
			map_info_.from(GMP);
			this.add(map_info_);
		}
	}

	public void release() {
	}

}
