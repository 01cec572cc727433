/*
 * Tracks who sits in each of the eight seats of a table, keeps per-seat coin and card-type arrays,
 * and finds seats by player or by uid.
 */
package com.jallatro.game.dzpk;

import com.jallatro.u.GlobalCfg;

public class ChairsInfo
{

	GameDzpkView parent;

	public DzpkPlayerInfo[] chair;

	public int[] useCoin;

	public int[] winCoin;

	public int[] cardType;

	/**
	 * maxPerson sizes every per-seat array and bounds each seat loop.
	 */
	public static int maxPerson = 8;

	public ChairsInfo(GameDzpkView parent)
	{
		this.parent = parent;

		chair = new DzpkPlayerInfo[maxPerson];
		useCoin = new int[maxPerson];
		winCoin = new int[maxPerson];
		cardType = new int[maxPerson];

		reset();
	}

	/**
	 * 复位数据
	 */
	public void reset()
	{
		for (int i = 0; i < maxPerson; i++)
		{
			useCoin[i] = 0;
			winCoin[i] = 0;
			// -1 marks a seat that has no card type yet.
			cardType[i] = -1;

			chair[i] = null;
		}
	}

	public boolean canSit(int pos)
	{
		return pos < maxPerson && pos >= 0 && chair[pos] == null;
	}

	/**
	 * 用户坐下
	 */
	public boolean sitdown(DzpkPlayerInfo player, int pos)
	{

		// The player is stored at its own pos field, replacing any player already in that seat.
		chair[player.pos] = player;

		return true;
	}

	public void standup(DzpkPlayerInfo player)
	{
		for (int i = 0; i < maxPerson; i++)
		{
			if (chair[i] == player)
			{
				chair[i] = null;

				break;
			}
		}
	}

	public void standup(int pos)
	{
		chair[pos] = null;
	}

	public DzpkPlayerInfo getMyself()
	{
		DzpkPlayerInfo info = null;

		for (int i = 0; i < maxPerson; i++)
		{
			// Matches by uid against GlobalCfg.myself and returns null when the local player is
			// not seated.
			if (chair[i] != null && chair[i].uid == GlobalCfg.myself.uid)
			{
				info = chair[i];
				break;
			}
			else
			{
				info = null;
			}
		}

		return info;
	}

	public int getPosByUid(int uid)
	{
		for (int i = 0; i < maxPerson; i++)
		{
			if (chair[i] != null && chair[i].uid == uid)
			{
				return i;
			}

		}
		// -1 means no seat holds that uid.
		return -1;
	}

	// //////////////////////////////// Resource Release ////////////////////////////////////

	public void release()
	{
		for (int i = 0; chair != null && i < chair.length; i++)
		{
			chair[i] = null;
		}

		chair = null;
		parent = null;
		useCoin = null;
		winCoin = null;
		cardType = null;
	}

}
