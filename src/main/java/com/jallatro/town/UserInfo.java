/*
 * A plain holder for a player's account, profile, balances, SNS login and settings, each with a
 * default; sex defaults to 1, which Table draws as the boy head. clone builds a new instance with
 * every field copied across, so string fields are shared.
 */
package com.jallatro.town;

public class UserInfo {
	public int uid = 0;
	public String upwd = "";
	public String uName = "";
	public int score = 0;
	public int level = 0;
	public int headImage = 0;
	public String headImageName = "null";
	public int vipPicIdx = 0;
	public int sex = 1;
	public String uiv = "";
	public String sign = "还没有签名?点击试试";
	public int money = 0;
	public int gold = 0;
	public String phoneno = "";
	public int sound = 1;
	public boolean onLine = false;

	public String usesns = "null";
	public String snsuid = "null";
	public String snspwd = "null";

	@Override
	public String toString() {
		// Joins uid and name with no separator, e.g. uid 7 and name "Ann" give "7Ann".
		return uid + uName;
	}

	@Override
	public UserInfo clone() {
		UserInfo u = new UserInfo();
		u.uid = uid;
		u.upwd = upwd;
		u.uName = uName;
		u.score = score;
		u.level = level;
		u.headImage = headImage;
		u.headImageName = headImageName;
		u.vipPicIdx = vipPicIdx;
		u.sex = sex;
		u.uiv = uiv;
		u.sign = sign;
		u.money = money;
		u.gold = gold;
		u.phoneno = phoneno;
		u.sound = sound;
		u.onLine = onLine;
		u.usesns = usesns;
		u.snsuid = snsuid;
		u.snspwd = snspwd;
		return u;
	}

}
