/*
 * Turns parsed server messages for a poker table into client state and screen updates. doMessage
 * switches on each message's action code and passes it to a handler. The handler writes the shared
 * DzpkInfo (pot, main and side pot, community cards, betting limits) and the ChairsInfo seat
 * array, then calls a matching DzpkViewManager callback to redraw. init must run before any
 * message arrives, because doMessage uses the view manager unguarded and doBet sends automatic
 * bets through Protocol. Seat data arrives as indexed parameters such as CanUse0, CanUse1 up to
 * ChairsInfo.maxPerson minus one, and an empty value marks a seat with no player.
 */
package com.jallatro.game.dzpk;

import android.util.Log;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

import java.util.Vector;

/**
 * Screen for one table: shared seat and table state, message dispatch, automatic betting and
 * teardown. It also takes text-input callbacks through ReceiveInputText, but receiveInput has an
 * empty body here.
 */
public class GameDzpkView extends GameView implements ReceiveInputText
{
	/**
	 * Action code 605 in doMessage: the named sound file is played only when it came from another
	 * player and this client is seated.
	 */
	public static final int COMMAND_PlaySound = 605;
	private final static String TAG = "GameDzpkView";
	public int myPos = -1;
	/**
	 * Per-seat players indexed by seat position; built in the constructor with a reference back to
	 * this view.
	 */
	public ChairsInfo chairs;
	
	/**
	 * Table-wide state that each handler overwrites field by field; reset only by doEnterView and
	 * doStartGame.
	 */
	public DzpkInfo gameInfo;
	public Protocol protocol;
	private DzpkViewManager viewManager;
	public int maxAutoCall;
	public boolean autoCheck;
	public boolean autoCall;
	/**
	 * The room name is copied from DzpkTableView's static curRoomName here, and later replaced by
	 * the roomname parameter whenever doRevert runs.
	 */
	public GameDzpkView()
	{
		super();
		this.layoutId = R.layout.dzpk;
		Log.e(TAG, "myid:" + layoutId);
		this.chairs = new ChairsInfo(this);
		this.gameInfo = new DzpkInfo();
		this.gameInfo.roomname = DzpkTableView.curRoomName;
		autoCheck = false;
		autoCall = false;
	}
	
	/**
	 * Must run before the first message. doMessage calls viewManager.updateTime inside its try
	 * block, so a message that arrives earlier only prints a stack trace. Orientation value 0 is
	 * Android's landscape constant.
	 */
	public void init()
	{
		activity.setRequestedOrientation(0);
		Get_Volum();
		this.viewManager = new DzpkViewManager(activity, this);
		this.protocol = new Protocol(activity, this);
	}
	
	// show
	public void show()
	{
		
	}
	
	
	
	/**
	 * Null messages, and messages that arrive while this view is not the one shown, are dropped.
	 * Any exception thrown by a handler is printed, and the fields it wrote before the failure are
	 * left in place. The isShowView check runs outside the try, so this must not be called after
	 * destroy has nulled activity.
	 */
	public void doMessage(GameMsgParser message)
	{
		if(null == message)
		{
			return;
		}
		if(!activity.isShowView(this))
		{
			return;
		}
		boolean willLayout = false;
		Log.v("dzpk.message", message.toString());
		try
		{
			// The view manager's timer is refreshed for every action, including those passed on to
			// GameView by default.
			viewManager.updateTime();
			switch (message.getMgsAction())
			{
				case 3:
					// 离开牌桌
				doLeaveTable(message);
				return;
				// Case 3 returns after Back(). Case 5 breaks rather than returns, which sends it
				// on to doRevert below.
				case 5:
					// 进入房间
				doEnterTable(message);
				break;
				case 6:
				{
					// 聊天
					String str = GameMsgParser.unescapeValue(message.getParameter("text"));
					int fromUid = message.getParameterInt("fromuid");
					String uname = message.getParameter("fromuname");
					// When fromuname is empty the chat falls back to the uname parameter for the
					// sender's name.
					if(uname.equals(""))
					{
						uname = message.getParameter("uname");
					}
					viewManager.onChat(str, uname, fromUid);
					return;
				}
				case 7:
				// 玩家同步
				updatePlayer(message);
				return;
				case 12:
					// 开始游戏
				doStartGame(message);
				willLayout = true;
				return;
				case 15:
				{
					// 坐下、起立、旁观
					String type = message.getParameter("type");
					int tbid = message.getParameterInt("tbid");
					// tbid is stored before the type is checked, so it is updated even for a type
					// other than "0", "1" or "2", which triggers no handler.
					this.gameInfo.tbid = tbid;
					if(type.equals("1"))
					{
						doSitDown(message);
					}
					else if(type.equals("0"))
					{
						doStandUp(message);
					}
					else if(type.equals("2"))
					{
						doEnterView(message);
					}
					willLayout = true;
					return;
				}
				case 16:
				{
					// 金币变化
					String coin = message.getParameter("xomoney");
					int presentlv = message.getParameterInt("presentlv", 1);
					// The level is written to the global GlobalCfg.presentLv before the coin
					// display changes, so later readers see the new value. The second argument to
					// getParameterInt, 1, is the fallback value.
					GlobalCfg.presentLv = presentlv;
					viewManager.onCoinChange(coin);
					return;
				}
				case 23:
				doListCurrentUser(message);
				willLayout = true;
				return;
				case 24:
				case 127:
				viewManager.onFriend(message);
				return;
				case 25:
					// 恢复牌局
				break;
				case 58:
				{
					int ok = message.getParameterInt("ok");
					String msg = message.getParameter("msg");
					if(ok < 1)
					{
						showDialog("警告", msg, activity.getImageID(R.raw.buttonok),
								activity.getImageID(R.raw.buttonokclick), 0,
								activity.getImageID(R.raw.dialogicon));
					}
					return;
				}
				case 79:
				// Only type "0" is shown as a ranking; other types are ignored.
				if(message.getParameter("type").equals("0"))
				{
					viewManager.onPaiHang(message.getParameter("msg"));
				}
				return;
				case 124:
	
				// Action 124 goes to the user-info panel while viewManager.gphl exists and is
				// showing. Otherwise it is treated like actions 24 and 127.
				if(this.viewManager.gphl != null && this.viewManager.gphl.show_flag)
				{
					viewManager.onUserInfo_html(message);
				}
				else
				{
					viewManager.onFriend(message);
				}
				return;
				case 125:
				{
					// 表情
					int fromUid_ = message.getParameterInt("fromuid");
					int face_index = message.getParameterInt("faceindex");
					// 自己发的表情不再显示
					if(!((fromUid_ + "").equals(GlobalCfg.myself.uid+"")))
					{
						// The uids are compared as strings, so a face sent by this client is not
						// shown a second time.
						viewManager.onFace(face_index, fromUid_);
					}
					return;
				}
				case 126:
				{
				// 赠送成功
				int fromuid__ = message.getParameterInt("fromuid");
				int touid_ = message.getParameterInt("touid");
				int money = message.getParameterInt("money");
				viewManager.onLargessMoney(fromuid__, touid_, money);
				return;
				}
				case 128:
				{
					// 赠送礼物
				int fromuid = message.getParameterInt("fromuid");
				int touid = message.getParameterInt("touid");
				String animfile = message.getParameter("animfile");
				String picfile = message.getParameter("picfile");
				viewManager.onPresent(fromuid, touid, animfile, picfile);
				return;
				}
				case 601:
					// 客户端下注
				doBet(message);
				willLayout = true;
				return;
				case 602:
					// 系统发牌
				doFapai(message);
				willLayout = true;
				return;
				case 603:
				// 手牌局结束
				doStageEnd(message);
				return;
				case COMMAND_PlaySound:
				{
				String fromuid_ = message.getParameter("fromuid");
				String file = message.getParameter("file");
				// When this client is a spectator (getMyself is null), no sound is played at all.
				if(this.chairs.getMyself() != null && !fromuid_.equals(this.chairs.getMyself().uid + ""))
				{
					this.Play_Sound(file);
				}
				return;
				}
				default:
				// Unknown action codes fall through to GameView's own handling.
				super.doMessage(message);
				return;
			}
			// Only actions 5 and 25 get here, because every other case returns inside the
			// switch. A table snapshot is therefore applied after entering and when restoring a
			// hand.
			doRevert(message);
			willLayout = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 回合结束
	private void doStageEnd(GameMsgParser message)
	{
		// sidePot is used as a two-slot array: index 0 holds the main pot and index 1 the side
		// pot.
		int mainPot = message.getParameterInt("mainPot"); // 主池信息
		this.gameInfo.sidePot[0] = mainPot;
		int sidePot = message.getParameterInt("sidePot");// 边池信息
		this.gameInfo.sidePot[1] = sidePot;
		
		String dipai = message.getParameter("dipai");
		Vector dipaiList = new Vector();
		GlobalCfg.split(dipaiList, dipai, ";");
		for (int i = 0; i < dipaiList.size(); i++)
		{
			String card = (String)dipaiList.elementAt(i);
			// At most five community cards are kept, in indices 0 to 4. For example, a list
			// "a;b;c;d;e;f" splits into six items and the sixth is dropped.
			if(i > 4)
			{
				break;
			}
			this.gameInfo.cards[i] = card;
			viewManager.addPublicCards(card);
		}
		// 提取玩家的手牌情况
		for (int i = 0; i < ChairsInfo.maxPerson; i++)
		{
			String pailist = message.getParameter("pailist" + i);// 个人手牌
			// When pailist is empty the seat's winnings are zeroed. When pailist holds a card
			// count other than two, the seat's previous cards and coin figures are left unchanged.
			if(!pailist.equals(""))
			{
				Vector pailistCards = new Vector();
				GlobalCfg.split(pailistCards, pailist, ";");
				if(pailistCards.size() == 2)
				{
					this.chairs.chair[i].card1 = (String)pailistCards.elementAt(0);
					this.chairs.chair[i].card2 = (String)pailistCards.elementAt(1);
					this.chairs.useCoin[i] = message.getParameterInt("xcoin" + i); // 消耗的筹码
					this.chairs.winCoin[i] = message.getParameterInt("wcoin" + i); // 赢取的筹码
					this.chairs.cardType[i] = message.getParameterInt("cardtype" + i); // 手牌类型
					if(this.chairs.getMyself() != null && this.chairs.getMyself().pos == i && this.chairs.winCoin[i] <= 0)
					{
					}
				}
			}
			else
			{
				this.chairs.winCoin[i] = 0;
			}
			// Every occupied seat gets state 100, whether or not it showed cards, before onEnd
			// redraws the result.
			if(this.chairs.chair[i] != null)
				this.chairs.chair[i].state = 100;
		}
		this.viewManager.onEnd();
	}
	
	// 发牌动作消息
	private void doFapai(GameMsgParser message)
	{
		int CurwhosTurn = message.getParameterInt("CurwhosTurn");
		this.gameInfo.currentPos = CurwhosTurn;
		int pot = message.getParameterInt("poolcoin"); // 当前底池筹码数
		this.gameInfo.pot = pot;
		// 提取玩家坐位信息
		for (int i = 0; i < ChairsInfo.maxPerson; i++)
		{
			String CanUse = message.getParameter("CanUse" + i);// 玩家总携带筹码信息
			if(!CanUse.equals(""))
			{
				// Unlike doRevert, a missing seat is created here with only its position set. Name
				// and uid stay unset until updatePlayer fills them.
				if(this.chairs.chair[i] == null)
				{
					DzpkPlayerInfo dp = new DzpkPlayerInfo();
					dp.pos = i;
					this.chairs.sitdown(dp, i);
				}
				this.chairs.chair[i].coin = GlobalCfg.parseInt(CanUse);
				this.chairs.chair[i].tableCoin = message.getParameterInt("CoinUse" + i); // 本轮已下的筹码
				this.chairs.chair[i].state = message.getParameterInt("playerS" + i); // 玩家此时状态
			}
		}
		// 轮到自己时读取可用操作
		if(this.chairs.getMyself() != null && this.chairs.getMyself().pos == CurwhosTurn)
		{
			// The betting options are refreshed only on this client's turn; on other turns the
			// previous values stay in gameInfo.
			this.gameInfo.canCheck = (message.getParameterInt("canCheck") == 1) ? true : false;
			this.gameInfo.canAdd = (message.getParameterInt("canAdd") == 1) ? true : false;
			this.gameInfo.genValue = message.getParameterInt("genValue"); // 跟注金额
			this.gameInfo.addMinValue = message.getParameterInt("addMinValue"); // 加注最小金额
			this.gameInfo.addMaxValue = message.getParameterInt("addMaxValue"); // 加注最大金额
			this.gameInfo.adddefaultValue = message.getParameterInt("adddefaultValue"); // 加注默认金额
			this.gameInfo.allInValue = message.getParameterInt("allInValue"); // 全下金额
		}
		int lun = message.getParameterInt("lun");// 当前回合
		this.gameInfo.round = lun;
		//提取主池和边池
		int mainPot = message.getParameterInt("mainPot"); // 主池信息
		this.gameInfo.sidePot[0] = mainPot;
		int sidePot = message.getParameterInt("sidePot");// 边池信息
		this.gameInfo.sidePot[1] = sidePot;
		// 提取公共手牌情况
		String pai = message.getParameter("PaiList");
		Vector paiCards = new Vector();
		GlobalCfg.split(paiCards, pai, ";");
		// The round number decides where cards go: round 2 needs exactly three cards, in slots 0
		// to 2; round 3 needs one card, in slot 3; round 4 needs one card, in slot 4. Any other
		// round adds no cards.
		if(lun == 2) // 翻牌
		{
			if(paiCards.size() != 3)
			{
				// The error is built as a message string in the same "&errinfo=" form the server
				// uses, so showErrorDialog reads it like a server error. The return skips
				// onNewRound, although round and pots are already updated.
				GameMsgParser mp = new com.jallatro.u.GameMsgParser(("&errinfo=" + "发牌错误！"));
				showErrorDialog(mp);
				return;
			}
			String pai0 = (String)paiCards.elementAt(0);
			this.gameInfo.cards[0] = pai0;
			viewManager.addPublicCards(pai0);
			Log.v("dpai0", pai0);
			
			String pai1 = (String)paiCards.elementAt(1);
			this.gameInfo.cards[1] = pai1;
			viewManager.addPublicCards(pai1);
			Log.v("dpai1", pai1);
			
			String pai2 = (String)paiCards.elementAt(2);
			this.gameInfo.cards[2] = pai2;
			viewManager.addPublicCards(pai2);
			Log.v("dpai2", pai2);
		}
		else if(lun == 3) // 转牌
		{
			if(paiCards.size() != 1)
			{
				GameMsgParser mp = new com.jallatro.u.GameMsgParser(("&errinfo=" + "发牌错误"));
				showErrorDialog(mp);
				return;
			}
			String pai0 = (String)paiCards.elementAt(0);
			this.gameInfo.cards[3] = pai0;
			viewManager.addPublicCards(pai0);
			Log.v("-dpai3", pai0);
		}
		else if(lun == 4) // 到了这里应该时公共手牌全开
		{
			if(paiCards.size() != 1)
			{
				GameMsgParser mp = new com.jallatro.u.GameMsgParser(("&errinfo=" + "发牌错误！"));
				showErrorDialog(mp);
				return;
			}
			String pai0 = (String)paiCards.elementAt(0);
			this.gameInfo.cards[4] = pai0;
			viewManager.addPublicCards(pai0);
			Log.v("dpai4", pai0);
		}
		// onNewRound runs only after every card for the round has been stored and added.
		this.viewManager.onNewRound(lun);
	}
	
	// 同步玩家在座消息
	private void updatePlayer(GameMsgParser message)
	{
		// Seats are synchronized from uid0 to uidN. A uid above zero fills or refreshes the seat;
		// zero or below removes any player there.
		for (int i = 0; i < ChairsInfo.maxPerson; i++)
		{
			int uid = message.getParameterInt("uid" + i);
			Log.v("uuuuuuuuuuuid=", "" + uid);
			if(uid > 0)
			{
				// A seat is rebuilt when its uid changes, so the previous occupant's coins, cards
				// and state do not carry over to the new player. A seat the table snapshot filled
				// (uid 0) keeps its coins.
				if(this.chairs.chair[i] == null || this.chairs.chair[i].uid != 0 && this.chairs.chair[i].uid != uid)
				{
					DzpkPlayerInfo dp = new DzpkPlayerInfo();
					dp.pos = i;
					this.chairs.sitdown(dp, i);
				}
				// 坐下显示
				this.chairs.chair[i].uid = message.getParameterInt("uid" + i);
				Log.v("this.chairs.chair[" + i + "]=", "" + this.chairs.chair[i].uid);
				this.chairs.chair[i].headImage = message.getParameterInt("img" + i);
				this.chairs.chair[i].uName = message.getParameter("uname" + i);
				this.chairs.chair[i].score = message.getParameterInt("ts" + i);
				this.chairs.chair[i].pos = i;
				this.chairs.chair[i].vipPicIdx = message.getParameterInt("v" + i);
				this.chairs.chair[i].sex = message.getParameterInt("usex" + i);
			}
			else if(uid <= 0)
			{
				// The seat is emptied in ChairsInfo before onStandUp runs, so the view sees it as
				// empty when it redraws.
				if(this.chairs.chair[i] != null)
				{
					this.chairs.standup(i);
					viewManager.onStandUp(i);
				}
			}
		}
		// All chairs are redrawn once after the whole loop, not once per seat.
		this.viewManager.updateAllChairs();
	}
	
	// 坐位座消息
	private void doEnterView(GameMsgParser message)
	{
		// Both table and seats are cleared first. Every seat listed in CanUse is rebuilt as a new
		// player with no uid, which updatePlayer later keeps and fills in because its uid is 0.
		this.gameInfo.reset();
		this.chairs.reset();
		// 提取玩家坐位信息
		int zhuang = message.getParameterInt("ZhuangJia_Idx");// 当前庄家位置
		this.gameInfo.buttonPos = zhuang;
		int currentPos = message.getParameterInt("CurwhosTurn");// 当前下注用户
		this.gameInfo.currentPos = currentPos;
		int beilv = message.getParameterInt("beilv");
		// beilv is a static field on DzpkInfo, so the value is shared by every DzpkInfo instance,
		// not only this table's.
		DzpkInfo.beilv = beilv;
		int pot = message.getParameterInt("poolcoin"); // 初始底池筹码数，进入房间
		this.gameInfo.pot = pot;
		int gameState = message.getParameterInt("state"); // 手牌游戏情况
		this.gameInfo.gameState = gameState;
		for (int i = 0; i < ChairsInfo.maxPerson; i++)
		{
			String CanUse = message.getParameter("CanUse" + i);// 玩家总携带筹码信息
			if(!CanUse.equals(""))
			{
				DzpkPlayerInfo dp = new DzpkPlayerInfo();
				dp.pos = i;
				dp.coin = GlobalCfg.parseInt(CanUse);
				dp.tableCoin = message.getParameterInt("CoinUse" + i); // 本轮已下的筹码
				dp.state = message.getParameterInt("playerS" + i);
				this.chairs.sitdown(dp, i);
				// 初始化为背面
				this.chairs.chair[i].card1 = "00";
				this.chairs.chair[i].card2 = "00";
			}
		}
		// 加入公共手牌
		String dipai = message.getParameter("DiPaiList");
		Vector dipaiList = new Vector();
		GlobalCfg.split(dipaiList, dipai, ";");
		// The shown community cards are cleared before the list is added again, so entering twice
		// does not show them twice.
		viewManager.clearPublicCards();
		for (int i = 0; i < dipaiList.size(); i++)
		{
			String card = (String)dipaiList.elementAt(i);
			if(i > 4)
			{
				break;
			}
			this.gameInfo.cards[i] = card;
			viewManager.addPublicCards(card);
		}
		int mainPot = message.getParameterInt("mainPot"); // 主池信息
		this.gameInfo.sidePot[0] = mainPot;
		int sidePot = message.getParameterInt("sidePot");// 边池信息
		this.gameInfo.sidePot[1] = sidePot;
		// 进入房间
		this.viewManager.onEnterTable();
	}
	
	// 进入包间消息
	private void doEnterTable(GameMsgParser message)
	{
	}
	
	// 坐位座消息
	private void doRevert(GameMsgParser message)
	{
		// Unlike doStartGame, this snapshot only refreshes chairs that already exist and never
		// creates one. When seated and sent private cards other than two, it shows an error and
		// stops, skipping community cards, pots and onEnterTable.
		message.getParameterInt("myTurn");
		
		int zhuang = message.getParameterInt("ZhuangJia_Idx");// 当前庄家位置
		this.gameInfo.buttonPos = zhuang;
		
		int CurwhosTurn = message.getParameterInt("CurwhosTurn");// 当前下注用户
		this.gameInfo.currentPos = CurwhosTurn;
		
		int beilv = message.getParameterInt("beilv");
		DzpkInfo.beilv = beilv;
		
		int pot = message.getParameterInt("poolcoin"); // 初始底池筹码数，进入房间
		this.gameInfo.pot = pot;
		
		int gameState = message.getParameterInt("state"); // 手牌游戏情况
		this.gameInfo.gameState = gameState;
		
		// Replaces the room name that the constructor took from DzpkTableView.
		this.gameInfo.roomname = message.getParameter("roomname");
		// 提取玩家坐位信息
		for (int i = 0; i < ChairsInfo.maxPerson; i++)
		{
			String CanUse = message.getParameter("CanUse" + i);// 玩家总携带筹码信息
			if(!CanUse.equals("") && this.chairs.chair[i] != null)
			{
				this.chairs.chair[i].coin = GlobalCfg.parseInt(CanUse);
				this.chairs.chair[i].tableCoin = message.getParameterInt("CoinUse" + i); // 本轮已下的筹码
				this.chairs.chair[i].state = message.getParameterInt("playerS" + i);
				// 初始化为背面
				this.chairs.chair[i].card1 = "00";
				this.chairs.chair[i].card2 = "00";
			}
		}
		for (int i = 0; i < ChairsInfo.maxPerson; i++)
		{
			if(this.chairs.chair[i] != null)
			{
				Log.v("chairs.chair[" + i + "].uid=", this.chairs.chair[i].uid + "");
			}
		}
		Log.v("GlobalCfg.myself.uid", GlobalCfg.myself.uid + "");
		// 私有手牌
		String pai = message.getParameter("PaiList");
		Vector paiList = new Vector();
		GlobalCfg.split(paiList, pai, ";");
		// A spectator's PaiList is ignored. A seated player with an empty PaiList keeps the
		// face-down "00" cards set above.
		if(paiList.size() == 2 && this.chairs.getMyself() != null)
		{
			String pai0 = (String)paiList.elementAt(0);
			this.chairs.getMyself().card1 = pai0;
			Log.v("pai0", pai0);
			String pai1 = (String)paiList.elementAt(1);
			this.chairs.getMyself().card2 = pai1;
			Log.v("pai1", pai1);
		}
		else if(this.chairs.getMyself() != null && !pai.equals(""))
		{
			GameMsgParser mp = new com.jallatro.u.GameMsgParser(("&errinfo=" + "发牌错误！"));
			showErrorDialog(mp);
			return;
		}
		// 加入公共手牌
		String dipai = message.getParameter("DiPaiList");
		Vector dipaiList = new Vector();
		GlobalCfg.split(dipaiList, dipai, ";");
		this.viewManager.clearPublicCards();
		for (int i = 0; i < dipaiList.size(); i++)
		{
			String card = (String)dipaiList.elementAt(i);
			if(i > 4)
			{
				break;
			}
			this.gameInfo.cards[i] = card;
			viewManager.addPublicCards(card);
		}
		int mainPot = message.getParameterInt("mainPot"); // 主池信息
		this.gameInfo.sidePot[0] = mainPot;
		int sidePot = message.getParameterInt("sidePot");// 边池信息
		this.gameInfo.sidePot[1] = sidePot;
		
		Log.v(".....................................", ".........................");
		// 轮到自己时读取可用操作
		if(this.chairs.getMyself() != null && this.chairs.getMyself().pos == CurwhosTurn)
		{
			Log.v("getmy", ".........................");
			this.gameInfo.canCheck = (message.getParameterInt("canCheck") == 1) ? true : false;
			this.gameInfo.canAdd = (message.getParameterInt("canAdd") == 1) ? true : false;
			this.gameInfo.genValue = message.getParameterInt("genValue"); // 跟注金额
			this.gameInfo.addMinValue = message.getParameterInt("addMinValue"); // 加注最小金额
			this.gameInfo.addMaxValue = message.getParameterInt("addMaxValue"); // 加注最大金额
			this.gameInfo.adddefaultValue = message.getParameterInt("adddefaultValue"); // 加注默认金额
			this.gameInfo.allInValue = message.getParameterInt("allInValue"); // 全下金额
			// 102 is the same state doStartGame gives the seat whose turn it is, so a restored
			// hand on this client's turn shows as acting.
			this.chairs.getMyself().state = 102;
		}
		// 进入房间
		this.viewManager.onEnterTable();
	}
	
	
	
	// 坐下消息
	private void doSitDown(GameMsgParser message)
	{
		// On "1" the seat is filled from this client's own profile in GlobalCfg.myself at position
		// myTurn. On failure, a dialog appears only if errinfo is non-empty.
		String ok = message.getParameter("ok");
		String error = message.getParameter("errinfo");
		if(ok.equals("1"))
		{
			int myTurn = message.getParameterInt("myTurn");
			int coin = message.getParameterInt("coin");
			DzpkPlayerInfo dp = new DzpkPlayerInfo();
			dp.pos = myTurn;
			dp.uid = GlobalCfg.myself.uid;
			dp.headImage = GlobalCfg.myself.headImage;
			dp.uName = GlobalCfg.myself.uName;
			dp.score = GlobalCfg.myself.score;
			dp.vipPicIdx = GlobalCfg.myself.vipPicIdx;
			dp.sex = GlobalCfg.myself.sex;
			this.chairs.sitdown(dp, myTurn);
			// The coin is set after sitdown on the stored chair, because the DzpkPlayerInfo built
			// above never gets a coin value.
			this.chairs.chair[myTurn].coin = coin;
			this.viewManager.onSitDown(myTurn);
		}
		else if(!(error.equals("")))
		{
			showErrorDialog(message);
		}
	}
	
	private void doLeaveTable(GameMsgParser message)
	{
		// Leaving returns through the view manager and does not read the message.
		this.viewManager.Back();
	}
	
	// 起立
	private void doStandUp(GameMsgParser message)
	{
		
	}
	
	private void doListCurrentUser(GameMsgParser message)
	{
		
	}
	
	
	// 可以开始发牌啦
	private void doStartGame(GameMsgParser message)
	{
		// Clearing resets the table; the round then starts at 1. Seats are not reset here, so the
		// loop below decides which ones are refreshed.
		this.gameInfo.reset();
		this.gameInfo.round = 1;
		// Integer.parseInt throws if ZhuangJia_Idx is missing or not numeric. doMessage catches
		// that, leaving gameInfo cleared with round set to 1.
		this.gameInfo.buttonPos = Integer.parseInt(message.getParameter("ZhuangJia_Idx"));// 庄位置
		this.gameInfo.currentPos = message.getParameterInt("CurwhosTurn");// 当前说话位置
		this.gameInfo.expire = message.getParameterInt("ChuPaiMaxDelay");// 下注时间
		this.gameInfo.smallBlindPos = message.getParameterInt("smallBlindsIndex");// 小盲位位置
		this.gameInfo.smallBlinds = message.getParameterInt("smallBlinds");// 小盲注
		this.gameInfo.bigBlindPos = message.getParameterInt("bigBlindsIndex");// 大盲位位置
		this.gameInfo.bigBlinds = message.getParameterInt("bigBlinds");// 大盲注
		this.gameInfo.canCheck = (message.getParameterInt("canCheck") == 1) ? true : false;
		this.gameInfo.canAdd = (message.getParameterInt("canAdd") == 1) ? true : false;
		this.gameInfo.genValue = message.getParameterInt("genValue"); // 跟注金额
		this.gameInfo.addMinValue = message.getParameterInt("addMinValue"); // 加注最小金额
		this.gameInfo.addMaxValue = message.getParameterInt("addMaxValue"); // 加注最大金额
		this.gameInfo.adddefaultValue = message.getParameterInt("adddefaultValue"); // 加注默认金额
		this.gameInfo.allInValue = message.getParameterInt("allInValue"); // 全下金额
		for (int i = 0; i < ChairsInfo.maxPerson; i++)
		{
			//复原过期手牌
			if(this.chairs.chair[i] != null)
			{
				// Old cards are hidden on every existing chair, even one not listed in CanUse this
				// hand.
				this.chairs.chair[i].card1 = "00";
				this.chairs.chair[i].card2 = "00";
			}
			String CanUse = message.getParameter("CanUse" + i);// 玩家总携带筹码信息
			if(!CanUse.equals(""))
			{
				if(this.chairs.chair[i] == null)
				{
					DzpkPlayerInfo dp = new DzpkPlayerInfo();
					dp.pos = i;
					this.chairs.sitdown(dp, i);
				}
				this.chairs.chair[i].coin = GlobalCfg.parseInt(CanUse);
				// Listed seats become 101; the seat whose turn it is becomes 102. For example,
				// with currentPos 3, seats 0 to 2 get 101 and seat 3 gets 102. Unlisted seats keep
				// their old state.
				this.chairs.chair[i].state = 101; // 默认为发牌中
				if(i == this.gameInfo.currentPos)
				{
					this.chairs.chair[i].state = 102;
				}
			}
		}
		if(this.chairs.getMyself() != null)
		{
			String pai = message.getParameter("PaiList");
			Vector paiCards = new Vector();
			GlobalCfg.split(paiCards, pai, ";");
			// Unlike doRevert, a count other than two is ignored silently and the "00" cards stay.
			if(paiCards.size() == 2)
			{
				String pai0 = (String)paiCards.elementAt(0);
				this.chairs.getMyself().card1 = pai0;
				Log.v("pai0", pai0);
				String pai1 = (String)paiCards.elementAt(1);
				this.chairs.getMyself().card2 = pai1;
				Log.v("pai1", pai1);
			}
		}
		this.viewManager.onStartGame();
	}
	
	// 玩家下注信息
	private void doBet(GameMsgParser message)
	{
		// idx is the seat that acted, t the action type and v its amount.
		int idx = message.getParameterInt("idx");
		int type = message.getParameterInt("t");
		int value = message.getParameterInt("v");
		int CurwhosTurn = message.getParameterInt("CurwhosTurn");// 当前说话位置
		this.gameInfo.currentPos = CurwhosTurn;
		
		int pot = message.getParameterInt("poolcoin"); // 当前底池筹码数
		this.gameInfo.pot = pot;
		// 提取玩家坐位信息
		for (int i = 0; i < ChairsInfo.maxPerson; i++)
		{
			String CanUse = message.getParameter("CanUse" + i);// 玩家总携带筹码信息
			if(!CanUse.equals(""))
			{
				if(this.chairs.chair[i] == null)
				{
					DzpkPlayerInfo dp = new DzpkPlayerInfo();
					dp.pos = i;
					this.chairs.sitdown(dp, i);
				}
				this.chairs.chair[i].coin = GlobalCfg.parseInt(CanUse);
				this.chairs.chair[i].tableCoin = message.getParameterInt("CoinUse" + i); // 本轮已下的筹码
				this.chairs.chair[i].state = message.getParameterInt("playerS" + i); // 玩家此时状态
			}
		}
		// 轮到自己时读取可用操作
		if(this.chairs.getMyself() != null && this.chairs.getMyself().pos == CurwhosTurn)
		{
			this.gameInfo.canCheck = (message.getParameterInt("canCheck") == 1) ? true : false;
			this.gameInfo.canAdd = (message.getParameterInt("canAdd") == 1) ? true : false;
			this.gameInfo.genValue = message.getParameterInt("genValue"); // 跟注金额
			this.gameInfo.addMinValue = message.getParameterInt("addMinValue"); // 加注最小金额
			this.gameInfo.addMaxValue = message.getParameterInt("addMaxValue"); // 加注最大金额
			this.gameInfo.adddefaultValue = message.getParameterInt("adddefaultValue"); // 加注默认金额
			this.gameInfo.allInValue = message.getParameterInt("allInValue"); // 全下金额
		}
		Log.v("currentPos", "" + this.gameInfo.currentPos);
		// 播放下注动画
		if(type == 0)
		{
			this.viewManager.onGen(idx, value);
		}
		else if(type == 1)
		{
			this.viewManager.onAddCoin(idx, value);
		}
		else if(type == 2)
		{
			this.viewManager.onAllIn(idx, value);
		}
		else if(type == 3)
		{
			this.viewManager.onGiveUp(idx);
		}
		else if(type == 4)
		{
			this.viewManager.onTaoPao(idx);
		}
		else if(type == 5)
		{
			this.viewManager.onCheck(idx);
		}
		// 轮到自己时执行自动操作
		if(this.chairs.getMyself() != null && this.chairs.getMyself().pos == CurwhosTurn)
		{
			if(this.gameInfo.canCheck && this.gameInfo.autoCheck)
			{
				this.protocol.sendBet(5, 0);
			}
			else if(this.gameInfo.genValue > 0 && this.gameInfo.autoGen)
			{
				this.protocol.sendBet(0, this.gameInfo.genValue);
			}
			else if(this.gameInfo.autoGiveUp)
			{
				this.protocol.sendBet(3, 0);
			}
			// The auto buttons are cleared on every turn of this client, even when nothing was
			// sent, so each setting acts at most once.
			this.viewManager.clearAllAutoButton();
		}
	}
	
	public void receiveInput(int buttonType, Object obj)
	{
		
	}
	
	protected void doChat(GameMsgParser message)
	{
		
	}
	
	private void showDialog(String title, String content, int button, int buttonClick, int buttonT, int icon)
	{
		// This view is passed to the dialog along with the activity. The icon, title, text and
		// button images are set before show.
		XDialog d = new XDialog(activity, this);
		d.setIcon(icon);
		d.setTitle(title);
		d.setContent(content);
		d.setButton(button, buttonClick, buttonT);
		d.show();
	}
	
	public void Do_Presshead(int index)
	{
		// A tap on a seat's head picture is passed to the view manager.
		this.viewManager.Do_Presshead(index);
	}
	
	public void onPause()
	{
		
	}
	
	public void onResume()
	{
		
	}
	
	public void destroy()
	{
		// Each owned object is released before its field is nulled; the null checks let this run
		// even if init never did. System.gc is only a request to the runtime.
		if(viewManager != null)
		{
			viewManager.release();
		}
		viewManager = null;
		if(chairs != null)
		{
			chairs.release();
		}
		chairs = null;
		if(gameInfo != null)
		{
			gameInfo.release();
		}
		gameInfo = null;
		if(protocol != null)
		{
			protocol.release();
		}
		protocol = null;
		activity = null;
		imgGetter = null;
		background_mp = null;
		sound_mp = null;
		System.gc();
	}
	@Override
	public void beforeDestroy() {
		// Gives the view manager its pre-teardown step while it is still referenced; nothing
		// happens if init never created it.
		if(viewManager != null){
			viewManager.beforeDestroy();
		}
	}
	
}
