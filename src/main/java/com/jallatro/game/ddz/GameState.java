/*
 * Groups integer state codes into nested classes: the game and player states use 0 to 2, and the
 * bet actions use 100 to 110.
 */
package com.jallatro.game.ddz;

public class GameState 
{
	class Game
	{
		public static final int NONE = 0;
		public static final int PLAYING = 1;
		public static final int OVER = 2;
	}
	
	class Player
	{
		public static final int NONE = 0;
		public static final int WAITING = 1;
		public static final int PLAYING = 2;
	}
	
	/**
	 * The bet codes start at 100, so they never clash with the game or player codes.
	 */
	class Bet
	{
		public static final int NONE = 100;
		public static final int BUTTON = 101;
		public static final int SMALL = 102;	//小盲注
		public static final int BIG = 103;		//大盲注
		public static final int CALL= 104;		//跟注
		public static final int RAISE = 105;	//加注
		public static final int ALLIN = 106;	//全压
		public static final int FOLD = 107;		//弃牌
		public static final int CHECK = 108;	//让
		public static final int AUTOCHECK = 109;//自动让牌
		public static final int AUTOCALL = 110;//自动跟注
	}

}
