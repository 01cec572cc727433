/*
 * Parses and builds the text messages exchanged with the server. A message starts with a numeric
 * action code, matched against the COMMAND_ constants, followed by name=value pairs joined with
 * '&'. The constructor splits these once into two parallel vectors, with names lowercased, and the
 * getters search them from the front. Static helpers escape values for this format and convert
 * text between characters above 255 and numeric character references, which is the form
 * toChinaBytes sends and toChinaString reads back.
 */
package com.jallatro.u;

import java.util.Vector;

public class GameMsgParser {
	public static final int COMMAND_First = 0;

	public static final int COMMAND_RegUser = 1;

	public static final int COMMAND_LoginMainServer = 2;

	public static final int COMMAND_LeaveTable = 3;

	public static final int COMMAND_CloseByServer = 4;

	public static final int COMMAND_EnterTable = 5;

	public static final int COMMAND_Chat = 6;

	public static final int COMMAND_UpdatePlayerList = 7;

	public static final int COMMAND_Active = 8;

	public static final int COMMAND_ServerNoData = 9;

	public static final int COMMAND_Quit = 10;

	public static final int COMMAND_BBS = 11;

	public static final int COMMAND_StartGame = 12;

	public static final int COMMAND_Start = 20;

	public static final int COMMAND_ListTable = 19;

	public static final int Command_StageEnd = 13;

	public static final int COMMAND_StageContinueGame = 14;

	public static final int COMMAND_EnterTableView = 15;

	public static final int COMMAND_UPDATEXOMONEY = 16;

	public static final int COMMAND_LoginGameServer = 27;

	public static final int COMMAND_SubmitCommand = 24;

	public static final int COMMAND_VerifyCommand = 25;

	public static final int COMMAND_UpdatePlayerList_ReplaceAI = 26;

	public static final int COMMAND_ListCurUser = 23;

	public static final int Command_He = 17;

	public static final int Command_Loss = 18;

	public static final int COMMAND_ListRoom = 21;

	public static final int COMMAND_Regret = 28;

	public static final int COMMAND_UpdateTableUserInfo = 39;
	
	

	public static final int COMMAND_sendSmsForUpdateUserInfo = 31;

	public static final int COMMAND_SelfDefine = 41;

	public static final int COMMAND_ViewSide = 42;

	public static final int COMMAND_Windows = 43;

	public static final int COMMAND_WML = 44;

	public static final int COMMAND_Login = 45;

	public static final int COMMAND_AddFriendRequest = 46;

	public static final int COMMAND_LoginChatRoom = 48;

	public static final int COMMAND_ChatRoom = 49;

	public static final int COMMAND_UpImg = 50;

	public static final int COMMAND_Help = 51;

	public static final int COMMAND_Ask = 52;

	public static final int COMMAND_Group = 53;

	public static final int COMMAND_SelfDefine_Request = 54;

	public static final int COMMAND_ChatGen = 55;

	public static final int COMMAND_sendFile = 56;

	public static final int COMMAND_NEW_ListCurUser = 57;

	public static final int COMMAND_NEW_UserControl = 58;

	public static final int COMMAND_NEW_XYC = 59;

	public static final int COMMAND_Sound = 60;

	public static final int COMMAND_DaoJu = 61;

	public static final int COMMAND_BaoWu = 62;

	public static final int COMMAND_UserInfo = 63;

	public static final int COMMAND_TalbleInfo = 64;

	public static final int COMMAND_FactionChat = 65;

	public static final int COMMAND_Task = 66;

	public static final int COMMAND_NEW_USERINFO = 70;

	public static final int COMMAND_NEW_SHOW = 71;

	public static final int COMMAND_NEW_DAOJU = 72;

	public static final int COMMAND_NEW_ZHANGHU = 73;

	public static final int COMMAND_NEW_BAITAN = 74;

	public static final int COMMAND_NEW_LABA = 75;

	public static final int COMMAND_NEW_CHATONROOM = 76;

	public static final int COMMAND_NEW_HERO = 79;

	public static final int COMMAND_UpImgNew = 80;

	public static final int COMMAND_DownImgNew = 81;

	public static final int COMMAND_NEW_JBTOAOY = 105;

	public static final int COMMAND_NEW_GOLDLOG = 106;

	public static final int COMMAND_NEW_SHOW_BOX = 107;

	public static final int COMMAND_My_JinBi = 108;

	public static final int COMMAND_My_AoYuan = 109;

	public static final int COMMAND_NEW_COMMEND = 110;

	
	public static final int COMMAND_Present = 128;
	public static final int COMMAND_REGUSER_BY_SELECT = 120;
	public static final int COMMAND_LOGINMAINSERVER_NEW = 122;
	public static final int COMMAND_LOGINMAINSERVER_GETGAMEAREA = 123;
	public static final int COMMAND_USERINFO_HTML = 124;
	public static final int COMMAND_LargessMoney = 126;
	public static final int COMMAND_ListFriends = 127;
	public static final int COMMAND_CHANGE_HEAD_IMG = 111;
	public static final int COMMAND_USER_SIGNAL = 112;
	public static final int COMMAND_CHANGE_SIGN = 121;
	public final static int COMMAND_GAMELIST_OF_GAMESERVER = 1000000;
	public final static int COMMAND_GAMELIST_OF_GAMEROOM = 1000001;
	public final static int COMMAND_GAME_TO_TABLE = 1000002;
	public static final int COMMAND_CHAT_TO_TABLE = 1000003;

	public static final int COMMAND_AutoEnterTableAndStart = 40;

	public static final int COMMAND_CHARGE = 129;

	
	
	public static final int COMMAND_PLAYGAME = 132;
	
	/**
	 * Unlike the constants around it, this is a mutable static field shared by all parsers and all
	 * threads.
	 */
	public static int question_type = 0;

	public static final int COMMAND_NEW_BindPhone = 101;

	public static final int COMMAND_DisConnect =175;
	
	
	public static final int COMMAND_NEW_SEND_FILE_BASE64=102;
	public static final int COMMAND_NEW_EditName=100;
	
	public static final int COMMAND_Face =125;
	/**
	 * Holds the full original text; toString returns it unchanged even after pairs have been
	 * removed.
	 */
	private String msg = "";

	/**
	 * param and value are parallel: index i in both belongs to the same pair, so a removal must
	 * remove from both.
	 */
	private Vector param = new Vector();

	private Vector value = new Vector();

	

	// message format: "action&name1=value1&name2=value2..."
	public GameMsgParser(String msg) {
		this.msg = msg;
		// Without any '&', the message is only an action code and no pairs are parsed.
		int i = msg.indexOf("&");
		if (i >= 0) {
			msg = msg.substring(i + 1);
			while (msg.length() > 0) {
				try {
					// Example with "5&Id=7&name=a": the remainder is "Id=7&name=a", and the first
					// pass stores "7" under "id", leaving "name=a". The second pass finds no '&',
					// sets k to 6, and stores "a" under "name". substring(7) then throws on the
					// 6-character text, and the catch ends the loop after the last pair has been
					// stored.
					int j = msg.indexOf("=");
					int k = msg.indexOf("&", j);
					if (k == -1) {
						k = msg.length();
					}
					value.addElement(msg.substring(j + 1, k));
					param.addElement(msg.substring(0, j).toLowerCase());
					msg = msg.substring(k + 1);
				} catch (Exception e) {
					break;
				}
			}
		}
	}

	/** Escapes a value put into a message, so that its '&' and '=' do not split the fields. */
	public static String escapeValue(String s) {
		// '%' is escaped first, so the '%' added for '&' and '=' is not escaped again. For
		// example, "a=b&c" gives "a%3Db%26c", and String.valueOf turns a null argument into
		// "null".
		return String.valueOf(s).replace("%", "%25").replace("&", "%26").replace("=", "%3D");
	}

	public static String unescapeValue(String s) {
		if(s == null)
			return null;
		// '%25' is decoded last, so "%2526" becomes "%26" and not "&", which reverses escapeValue.
		return s.replace("%3D", "=").replace("%26", "&").replace("%25", "%");
	}

	private void appendParam(String param, String value) {
		this.param.addElement(param);
	}

	@Override
	public String toString() {
		return msg;
	}

	public int length() {
		return msg.length();
	}

	/**
	 * Parses the text before the first '&', or the whole text if there is none, so "129&type=2"
	 * gives 129; non-numeric text gives -1.
	 */
	public int getMgsAction() {
		int i = msg.indexOf("&");
		try {
			if (i == -1)
				return Integer.parseInt(msg);
			return Integer.parseInt(msg.substring(0, i));
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * A missing name makes getParameter return "", which parseInt rejects, so missing and
	 * non-numeric values both give 0.
	 */
	public int getParameterInt(String param) {
		try {
			return Integer.parseInt(getParameter(param));
		} catch (Exception e) {
			return 0;
		}
	}

	public int getParameterInt(String param, int def) {
		try {
			return Integer.parseInt(getParameter(param));
		} catch (Exception e) {
			return def;
		}
	}

	public int getParameterIntAndRemove(String param, int def) {
		try {
			// The pair is removed before parsing, so it is gone even when def is returned.
			return Integer.parseInt(getParameterAndRemove(param));
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * The lookup is case-insensitive because the name is lowercased like the stored names. The
	 * first of any duplicate names wins, and a missing name returns "", the same as an empty
	 * value.
	 */
	public String getParameter(String param) {
		try {
			param = param.toLowerCase();
			for (int i = 0; (this.param != null) && i < this.param.size(); i++) {
				String name = (String) this.param.elementAt(i);
				if (name.equals(param)) {
					String value = (String) this.value.elementAt(i);
					return value;
				}
			}
		} catch (Exception ex) {
			System.out.println("ex=" + ex);
		}
		return "";
	}

	public String getParameterAndRemove(String param) {
		try {
			// Matches exactly without lowercasing, and stored names are lowercase, so a caller
			// must pass the name in lower case to find it.
			for (int i = 0; i < this.param.size(); i++) {
				String name = (String) this.param.elementAt(i);
				if (name.equals(param)) {
					String value = (String) this.value.elementAt(i);
					this.param.removeElementAt(i);
					this.value.removeElementAt(i);
					return value;
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	// decodes numeric character references and &amp; &lt; &gt; inside the <p> element
	public static String getFromWmlString(String wmlString) {
		if (wmlString != null) {
			StringBuffer b = new StringBuffer(50);
			// Only the text between the first "<p>" and the first "</p>" is decoded when both are
			// present in that order; otherwise the whole string is.
			int p = wmlString.indexOf("<p>");
			int p2 = wmlString.indexOf("</p>");
			if ((p > -1) && (p2 > p)) {
				wmlString = wmlString.substring(p + 3, p2);
			}
			int pos = 0;
			int len = wmlString.length();
			while (pos < wmlString.length()) {
				// A numeric reference becomes one char, so "&#20320;" appends the char with code
				// 20320.
				if (wmlString.startsWith("&#", pos)) {
					p2 = wmlString.indexOf(";", pos);
					if (p2 < pos + 2)
						p2 = len + 1;
					String cur = "";
					try {
						cur = wmlString.substring(pos + 2, p2);
						int code = Integer.parseInt(cur);
						b.append((char) code);
					} catch (Exception e) {
						b.append(cur);
					}
					if (p2 < 1) {
						pos = len;
						continue;
					} else {
						pos = p2 + 1;
						continue;
					}

				}
				// amp, lt and gt are decoded; any other name is copied back with its '&' and ';'.
				// In "a & b" no ';' follows, so p2 becomes the length and "& b" is copied as it
				// stands.
				if (wmlString.startsWith("&", pos)) {
					p2 = wmlString.indexOf(";", pos);
					if (p2 < pos + 2)
						p2 = len;
					try {
						String cur = wmlString.substring(pos + 1, p2);
						if (cur.equals("amp")) {
							b.append('&');

						} else if (cur.equals("lt")) {
							b.append('<');

						} else if (cur.equals("gt")) {
							b.append('>');
						}

						else {
							b.append('&' + cur + (p2 < len ? ";" : ""));
						}
						if (p2 < 1) {
							pos = len;
							continue;
						} else {
							pos = p2 + 1;
							continue;
						}

					} catch (Exception e) {
						return wmlString;
					}
				}
				b.append(wmlString.charAt(pos));
				pos++;
			}
			return b.toString();
		} else {
			return "";
		}
	}

	// encodes characters above 0xFF as numeric character references
	public static String toXHtmlChinaStr(String chinaString) {
		// Chars up to 255 are copied unchanged; every other char becomes "&#" plus its decimal
		// code plus ';'.
		if (chinaString != null) {
			StringBuffer b = new StringBuffer(50);
			for (int i = 0; i < chinaString.length(); i++) {
				char l = chinaString.charAt(i);
				if (l > 255) {
					b.append("&#");
					b.append(String.valueOf(((int) l)));
					b.append(";");
				} else {
					b.append(l);
				}
			}
			return b.toString();
		} else {
			return "";
		}
	}

	public static byte[] toChinaBytes(String chinaString) {
		// getBytes() uses the platform default charset, which still applies to chars from 128 to
		// 255.
		return toXHtmlChinaStr(chinaString).getBytes();
	}

	public static String toChinaString(byte bv[]) {
		// Decodes the bytes with the default charset, then turns the references written by
		// toXHtmlChinaStr back into chars.
		return getFromWmlString(new String(bv, 0, bv.length));
	}
}
