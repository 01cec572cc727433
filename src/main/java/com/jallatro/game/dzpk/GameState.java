/*
 * Integer codes for table states: waiting to start, stage ended, game started.
 */
package com.jallatro.game.dzpk;

public class GameState {
	public static final int WAIT_START = -2;
	public static final int STAGE_END = -4;
	public static final int START_GAME = 1;
}
