/*
 * Describes one player at the poker table: the seat (pos -1 means watching), chips on the table
 * and in hand, the round's result, a state code and two hole cards. getStateStr turns the state
 * code into its display label. sitIn and standUp have empty bodies, and isGameing always returns
 * false.
 */
package com.jallatro.game.dzpk;

import com.jallatro.town.UserInfo;

public class DzpkPlayerInfo extends UserInfo
{
	///////牌桌
	/**
	 * 空闲
	 */
	public final static int texas_Kong = 100;
	/**
	 * 等待压注
	 */
	public final static int texas_Wait = 101;
	/**
	 * 加注
	 */
	public final static int texas_jiazhu = 102;
	/**
	 * 全压
	 */
	public final static int texas_AllIn = 103;
	/**
	 *弃牌 
	 */
	public final static int texas_FangQi = 105;
	/**
	 * 离开
	 */
	public final static int texas_LiKai = 106;
	/**
	 * 掉线
	 */
	public final static int texas_Cut = 107;
	
	/**
	 * Labels follow the codes 100, 101, 102, 103, 105, 106, 107 in that order; there is no 104, so
	 * a label's index is not the code minus 100.
	 */
	public static final String[] state_str ={"等待开局", "等待压注", "加注","全压", "弃牌", "离开" ,  "掉线"};
	/**位置,当前牌桌时. -1则为观战状态*/
	public int pos = -1;
	/** 是否亮牌 */
	public boolean showCard = false;	
	/**本轮桌上金额*/
	public int tableCoin;
	
	/**筹码数*/
	public int coin;
	/**本轮输赢*/
	public int lunCoin;
	/**游戏玩家状态*/
	public int gameState;

	/** 用户前缀 */
	public String prefix;
	/** 用户后缀 */
	public String suffix;
	/** 用户状态 */
	public int state;
	
	public void sitIn(ChairsInfo chairs)
	{
	}

	public void standUp(ChairsInfo chairs)
	{
	
	}
	
	public boolean isGameing()//是否正在玩牌
	{
		return false;
	}

	
	/** 第一张牌 */
	String card1;
	/** 第二张牌 */
	String card2;
	/** 新局注 */
	public int newBet;
	
	public DzpkPlayerInfo() {}
	
	public String getStateStr()
	{
		String s ;
		// For example, texas_FangQi (105) gives state_str[4]; any other value, 104 included, falls
		// back to state_str[0].
		switch(state)
		{
		case texas_Kong:
			s = state_str[0];
			break;
		case texas_Wait:
			s = state_str[1];
			break;
		case texas_jiazhu:
			s = state_str[2];
			break;
		case texas_AllIn:
			s = state_str[3];
			break;
		case texas_FangQi:
			s = state_str[4];
			break;
		case texas_LiKai:
			s = state_str[5];
			break;
		case texas_Cut:
			s = state_str[6];
			break;
		default:
			s = state_str[0];
			break;
		}
		return s;
	}
	
}
