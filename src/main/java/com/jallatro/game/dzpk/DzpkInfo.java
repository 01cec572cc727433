/*
 * Holds the table state for one hand: hand-type constants, blind seats and amounts, the pot and
 * side pots, the current actor and countdown, and the limits for this client's own bet. The
 * constructor calls reset and then setRound(1). reset restores the per-hand defaults but leaves
 * round, maxCoin, gameState and roomname alone. setRound and bet together keep maxCoin as the
 * highest bet in the current round.
 */
package com.jallatro.game.dzpk;

import com.jallatro.town.GameObjectInfo;
import com.jallatro.u.GameMsgParser;

public class DzpkInfo  implements GameObjectInfo
{
	// 牌型常量
	/** 单张  */
	public static final int SINGLE = 0; 
	/** 对子 */
	public static final int PAIR = 1; 
	/** 两对 */
	public static final int PAIR_DOUBLE = 2;
	/** 三张 */
	public static final int THREE = 3;
	/** 顺子 */
	public static final int LINK = 4;
	/** 同花 */
	public static final int FLOWER = 5;
	/** 葫芦 */
	public static final int HULU = 6;
	/** 铁支 */
	public static final int TIEZHI = 7;
	/** 同花顺 */
	public static final int LINK_FLOWER = 8;
	/** 同花顺 最大*/
	public static final int LINK_FLOWER_MAX = 9;
	
	/**默认盲注倍率*/
	public static int beilv = 1;
	
	/**是否自动配牌*/
	public boolean autoGen = false;
	
		/**自动操作*/
		/**自动弃牌*/
		public boolean autoGiveUp = false;
		/**自动check*/
		public boolean autoCheck = false;
	
	public boolean inRound = true;
	/** 底池 */
	public int pot = 0;
	/** 小 盲位 */
	public int smallBlindPos;
	/** 大盲位 */
	public int bigBlindPos;
	/** 庄家按钮 */
	public int buttonPos;
	/** 底池边数 */
	private int sideCount;
	public int defLargessMoney = 1000;
	public int[] sidePot;

	public int tbid = 0;
	
	/**当前位置*/
	public int currentPos;
	/**用于显示倒计时*/
	public int currentExpire;
	/** 当前等待时间 */
	public int expire;
	/** 配牌手牌 */
	public String[] cards;
	/** 回合 */
	public int round;
	/**盲注值*/
	public int smallBlinds,bigBlinds;
	public int rake;
	/**是否可过牌*/
	public boolean canCheck;
	/**下注金额，用于跟注 或补*/
	public int genValue;
	/**是否可加注*/
	public boolean canAdd;
	/**下注最大金额，仅自己有效*/
	public int addMaxValue;
	/**下注最小金额，仅自己有效*/
	public int addMinValue;
	/**下注默认金额，仅自己有效*/
	public int adddefaultValue;
	/**全下金额*/
	public int allInValue;
	private boolean newRound = false;
	public int largessMoney;
	public int maxCoin = 0;//一局内对弈中最大的赌注
	public int gameState = -1;
	public String roomname = "";
		
	public DzpkInfo() 
	{
		reset();
		// round starts at 0, so this call marks a new round and zeroes maxCoin.
		setRound(1);
	}

	public void reset()
	{
		cards = new String[5];
		inRound = true;
		smallBlindPos = -1;
		bigBlindPos = -1;
		buttonPos = -1;
		pot = 0;
		currentPos = -1;
		currentExpire = -1;
		sideCount = 2;
		rake = 0;
		smallBlinds = 1;
		bigBlinds = 2;
		canCheck = false;
		genValue = 0; 
		canAdd = false;
		addMinValue = 1;
		addMaxValue = 1;
		adddefaultValue = 0;
		allInValue = 1;
		// The side pots are re-created with sideCount slots (2), all zero.
		sidePot = new int[sideCount];
	}

	@Override
	public void from(GameMsgParser message)
	{
	}
	
	/** 加注 */
	public void bet(int bet) {
		// Keeps only the largest bet seen: bets of 20 and then 10 leave maxCoin at 20.
		maxCoin = Math.max(bet, maxCoin);
	}
	
	/** 设置轮 */
	public void setRound(int round) {
		// The same round number keeps maxCoin; a different one clears it, so going from round 1 to
		// 2 drops a maxCoin of 20 to 0.
		if(this.round == round)
		{
			newRound = false;
		}else 
		{
			newRound = true;
			maxCoin = 0;
		}
		this.round = round;
	}
	
	/** 回合数 */
	public int getRound() {
		return round;
	}
	
	public void release()
	{
		// reset allocates cards and sidePot again, so it must run before either is used after
		// this.
		sidePot = null;
		cards = null;
		roomname = null;
	}
	
}
