package com.jallatro.game.ddz;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_PressHead_Layout;
import com.jallatro.game.Game_Public_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import java.util.Vector;

public class GameDdzView extends ShowView implements ReceiveInputText {
	// 当前客户端的状态
	public static int CurClientState;

	public static int JiaoPaiMaxDelay = 30;//最大叫牌时限
	public static int ChuPaiMaxDelay = 45;//最大出牌时限
	public static int myTurn = -1;			// 我的客户 号
	public static int CurwhosTurn = -1;	// 当前叫/抢牌玩家
	static int InfoLeftTime = 0;//气泡提示的倒计时
	
	static boolean isTrusteeship = false;//是否是托管指令
	
	int JiaoFenPlayerIdx;//当前叫分的玩家

	int Up_Count = 0;			// 选起的牌的个数
	Vector<CardView> Move_Card;
	String[] PlayerUserId;
	Vector<CardView> myCards = new Vector<CardView>();
	public Vector<CardView> currDiPaiList = new Vector<CardView>();
	public int[] CardsCountInHand = new int[3];	// 几家的手牌的张数


	int card_dw ;

	boolean card_move = false;
	AbsoluteLayout absolutelayout;
	LinearLayout linearlayout5;
	int ll5_mx;
	int ll5_my;
	int ll5_px;
	int ll5_py;
	public int lefttime = 0;
	int lastLeftTime = lefttime;
	public int PlayerCount = 3;
	public int ZhuangJia_Idx = -1;
	public int FirstSite = -1;//开始的玩家的位子
	int JiaoFenValueIdx=0;//叫分 的选择值
	int JiaoFen_FromIdx =0;
	int JiaoFenMultiple=0;//叫分的倍数

	boolean[] isDrawBuJiao = null;

	boolean old_isTrusteeship = false;
	boolean back_flag ;
	Game_Public_Layout gpl;
	Bitmap jieshu_back;
	Bitmap lu;
	Bitmap ld ;
	Bitmap ru ;
	Bitmap rd ;
	Bitmap ub ;
	Bitmap db ;
	Bitmap lrb;
	Bitmap back1;
	Bitmap back2;
	Bitmap back_2;
	Bitmap back_3;
	Bitmap l1;
	Bitmap l2;
	Bitmap[] js_cardinhand =null;
	String seluid = "";
	Game_PressHead_Layout gphl;
	Bitmap ddz_head_flash2;
	int presshead_x;
	int presshead_y;
	int dir;
	
	
	int old_orientation ;

	/**拖动手牌*/
	private void Operate_Move(CardView card, int dx, int dy)
	{
		// 已经在拖动的牌组一起移动
		if(card.MOVE)
		{
			for(int i=0;i<Move_Card.size();i++)
			{
				CardView card2 = Move_Card.elementAt(i);
				card2.Move(dx, dy);
				card2.Show(absolutelayout);
			}
			return;
		}
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)linearlayout5.getLayoutParams();
		int y = card.y + dy;
		if(y >= alp.y)
		{
			// 在手牌区域内滑动：框选
			ll5_mx = card.x + dx;
			ll5_my = y;
			Operate_CardFg_State(ll5_px, ll5_py, ll5_mx, ll5_my);
		}
		else if(card.isPrePareToPassOut)
		{
			Hide_Card_Front();
			card_move = true;
			if(!card.MOVE)
			{
				int cc = -1;
				int count = -1;
				if(Move_Card != null)
				{
					Move_Card.removeAllElements();
					Move_Card = null;
				}
				Move_Card = new Vector<CardView>();
				// Centres the cards left in hand; '-' binds tighter than '>>', so this is (screenW
				// - row width) / 2. Example: screenW 800, 10 cards left, card_dw 30, Card_W 60
				// gives row width 9*30+60 = 330 and mx = 235.
				int mx = activity.screenW - ((myCards.size() - Up_Count - 1) * card_dw + CardView.Card_W) >> 1;
				int i;
				// 选起的牌取出作为拖动组，其余的牌重新排列
				for(i=0;i<myCards.size();i++)
				{
					CardView card2 = myCards.elementAt(i);
					card2.Save();
					if(card2.isPrePareToPassOut)
					{
						count++;
						if(card.equals(card2))
						{
							cc = count;
							card2.Move(dx, dy);
						}
						Move_Card.add(card2);
						// Removing shifts later elements down, so i is stepped back to avoid
						// skipping the next card.
						myCards.removeElementAt(i);
						i--;
					}
					else
					{
						card2.Set_Locate(card_dw * i + mx, card2.down_y);
						card2.Show(absolutelayout);
					}
				}
				// This second pass sets the final positions of the remaining cards, with element i
				// placed at slot size-i-1.
				for(i=myCards.size()-1;i>-1;i--)
				{
					CardView card2 = myCards.elementAt(i);
					card2.Set_Locate(card_dw * (myCards.size() - i - 1) + mx, card2.down_y);
					card2.Show(absolutelayout);
				}
				// cc is the touched card's position within the dragged group (count starts at -1,
				// so the first raised card is 0). This keeps the touched card under the finger,
				// with the group laid out around it.
				mx = card.x - card_dw * cc;
				for(i=0;i<Move_Card.size();i++)
				{
					CardView card2 = Move_Card.elementAt(i);
					card2.MOVE = true;
					card2.Press_Down(card.dx, card.dy);
					card2.Set_Locate(card_dw * i + mx, card.y);
					card2.Show(absolutelayout);
				}
			}
		}
	}

	/**松开手牌*/
	private void Operate_Up(CardView card, int dx, int dy)
	{
		if(card.MOVE)
		{
			card.Press_Up();
			ll5_mx = -1;
			ll5_my = -1;
			ll5_px = -1;
			ll5_py = -1;
			// 按原来的序号放回所有的牌
			CardView[] card_arr = new CardView[myCards.size() + Move_Card.size()];
			while(myCards.size() > 0)
			{
				CardView card1 = myCards.elementAt(0);
				card_arr[card1.index] = card1;
				myCards.remove(0);
			}
			while(Move_Card.size() > 0)
			{
				CardView card1 = Move_Card.elementAt(0);
				card1.MOVE = false;
				card_arr[card1.index] = card1;
				Move_Card.remove(0);
			}
			for(int i=0;i<card_arr.length;i++)
			{
				card_arr[i].Restore();
				card_arr[i].Set_Locate(card_arr[i].x, card_arr[i].y);
				myCards.add(card_arr[i]);
			}
			Show_MyCard(false);
			if(CurwhosTurn == myTurn)
			{
				if(card.OUT)
				{
					do_TryChuPai(getSelectedCard());
				}
				else if(lefttime <= 0)
				{
					old_isTrusteeship = isTrusteeship;
					isTrusteeship = true;
					Operate_Chupai_Choice(2);
				}
			}
		}
		else if(ll5_mx == -1 || ll5_my == -1)
		{
			// 单击：切换选起状态
			card.UpState_Changed();
			if(card.isPrePareToPassOut)
				Up_Count++;
			else
				Up_Count--;
			for(int i=myCards.size()-1;i>-1;i--)
			{
				CardView card1 = myCards.elementAt(i);
				card1.Show(absolutelayout);
			}
			ll5_mx = -1;
			ll5_my = -1;
			ll5_px = -1;
			ll5_py = -1;
		}
		else
		{
			Operate_CardState();
		}
		card_move = false;
	}

	/**两个区间是否相交*/
	boolean Intersection(int tmp1, int tmp2, int tmp3, int tmp4)
	{
		// Closed intervals [tmp1,tmp2] and [tmp3,tmp4] overlap; touching ends count, e.g. [1,3]
		// and [3,5] is true.
		return tmp1 <= tmp4 && tmp3 <= tmp2;
	}

	/**打开玩家头像菜单*/
	private void Open_SelHead(int playerIdx)
	{
		gpl.removeAllMiniLayout();
		gpl.Add_MiniLayout(gphl);
		switch(playerIdx)
		{
			case 1:
				gphl.Set_PressHide(false);
				// '+' binds before '>>', so this halves the summed widths of the head flash and
				// the head.
				presshead_x = activity.screenW - (ddz_head_flash2.getWidth() + GameConfig.Head_W >> 1)
						- activity.screenW / 48 - GameConfig.MiniLayout_Bg_W - GameConfig.PressHead_Corn_WH[0];
				presshead_y = DdzConfig.dipai_h;
				dir = 4;
				break;
			case 2:
				dir = 1;
				gphl.Set_PressHide(false);
				presshead_x = (ddz_head_flash2.getWidth() + GameConfig.Head_W >> 1) + activity.screenW / 48;
				presshead_y = DdzConfig.dipai_h;
				break;
			case 3:
				dir = 1;
				gphl.Set_PressHide(true);
				presshead_x = activity.screenW / 48 + (GameConfig.Head_W + ddz_head_flash2.getWidth() >> 1);
				presshead_y = activity.screenH - CardView.Card_H * 7 / 6 - activity.screenW / 48
						- (GameConfig.Head_H * 2 + ddz_head_flash2.getHeight() >> 1);
				break;
			case 4:
				dir = 7;
				gphl.Set_PressHide(true);
				presshead_x = activity.screenW - GameConfig.MiniLayout_Bg_W >> 1;
				presshead_y = activity.screenH - activity.screenW / 48
						- (GameConfig.Head_H + ddz_head_flash2.getHeight() >> 1) - GameConfig.PressHead_Button_WH[1] * 4;
				break;
			default:
				break;
		}
		// 小屏幕时菜单居中显示
		if(((ShowView)gpl.current_view).activity.screenH == 320)
		{
			dir = 8;
			presshead_x = activity.screenW - GameConfig.MiniLayout_Bg_W >> 1;
			presshead_y = activity.screenH - GameConfig.PressHead_Button_WH[1] * 4 >> 1;
		}
		gphl.Set_Position(presshead_x, presshead_y, dir);
		gpl.Open_PressHead();
		sendMsg_userInfoHtml(seluid);
	}

	/**释放结算界面的图片*/
	void Free_Jieshu()
	{
		GlobalCfg.releaseBitmap(lu);
		GlobalCfg.releaseBitmap(ld);
		GlobalCfg.releaseBitmap(ru);
		GlobalCfg.releaseBitmap(rd);
		GlobalCfg.releaseBitmap(ub);
		GlobalCfg.releaseBitmap(db);
		GlobalCfg.releaseBitmap(lrb);
		GlobalCfg.releaseBitmap(back1);
		GlobalCfg.releaseBitmap(back2);
		GlobalCfg.releaseBitmap(jieshu_back);
		GlobalCfg.releaseBitmap(back_2);
		GlobalCfg.releaseBitmap(back_3);
		GlobalCfg.releaseBitmap(l1);
		GlobalCfg.releaseBitmap(l2);
		// js_cardinhand must be non-null here or this loop throws.
		for(int i=0;i<js_cardinhand.length;i++)
		{
			GlobalCfg.releaseBitmap(js_cardinhand[i]);
			js_cardinhand[i] = null;
		}
		// Fields are nulled after release so nothing later draws a released bitmap.
		lu = null;
		ld = null;
		ru = null;
		rd = null;
		ub = null;
		db = null;
		lrb = null;
		back1 = null;
		back2 = null;
		jieshu_back = null;
		back_2 = null;
		back_3 = null;
		l1 = null;
		l2 = null;
		System.gc();
	}

	@Override
	public void init() {
		System.gc();
		Get_Volum();
		PlayerCount = 3;
		back_flag = false;
		// The current orientation is saved before landscape is forced.
		old_orientation = activity.getRequestedOrientation();//获取屏幕默认方向
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置屏幕方向为横屏
		// screenW is made the longer side even if the activity still reports portrait sizes.
		int w = Math.max(activity.screenW, activity.screenH);
		int h = Math.min(activity.screenW, activity.screenH);
		activity.screenW = w;
		activity.screenH = h;
		
		// Both configs are sized from the shorter side, so they must run after the swap and before
		// Init_View.
		DdzConfig.Init(activity.screenH);
		GameConfig.Init(activity.screenH);
		
		
		System.gc();
		Init_View();
		System.gc();
		Play_BgSound("ddz_bgmusic");
	}
	
	Vector<GameMsgParser> gmp_v;
	Handler LiuCheng_Handler;
	Handler wait_handler;
	public void OutputMessage(String msg) {
		activity.addMessage(msg);
	}
	@Override
	public void doMessage(GameMsgParser GMP) {
		// Messages are dropped while leaving or when this view is not shown. Otherwise they are
		// queued and handled on the worker thread.
		if(back_flag)			return;
		if(activity.isShowView(this))
		{
			if(GMP != null)
			{
				gmp_v.add(GMP);
				if( isStartMsgThread == false)
					startMsgThread();
			}
		}
	}
	
	boolean isStartMsgThread = false;
	public void startMsgThread()
	{
		// Only one worker thread is started until stopMsgThread clears the flag.
		if(isStartMsgThread==false)
		{
			isStartMsgThread = true;	
			Thread t = new Thread(gmp_runnable);
			t.start();
		}
	}
	Runnable gmp_runnable;
	public void stopMsgThread()
	{
		isStartMsgThread = false;
	}
	
	private boolean Operate_GMP(int msgAction, GameMsgParser GMP)
	{
		boolean editorSecurity = false;
		if(back_flag)
			return editorSecurity;
		
		if(GMP == null)
			return editorSecurity;
			
		switch (msgAction) {
			case 25:			//登录 25
				editorSecurity = Operate_Verify(GMP);
				
				break;
			
			case 3:// 返回
				Back();
				break;
			case 6:// 聊天
				editorSecurity = Operate_ChatMessage(GMP);
				break;
			case 16:
				GMP.getParameter("xomoney");
				int presentlv = GMP.getParameterInt("presentlv", 1);
				GlobalCfg.presentLv = presentlv;
				break;	
			case 58://58
			{
				int ok=GMP.getParameterInt("ok");
				String msg=GMP.getParameter("msg");
				String type=GMP.getParameter("type");
				// ok below 1 shows the server message as a warning; on success only type "2" shows
				// a notice.
				if(ok<1){			
					this.showDialog("警告", msg, activity.getImageID(R.raw.buttonok),  activity.getImageID(R.raw.buttonokclick), 0, activity.getImageID(R.raw.dialogicon));
				}else{
					if(type.equals("2")){
						msg="赠送成功！";
						this.showDialog("提示", msg, activity.getImageID(R.raw.buttonok),  activity.getImageID(R.raw.buttonokclick), 0, activity.getImageID(R.raw.dialogicon));
					}
				}
				break;
			}
			case 125:
				editorSecurity = Operate_FaceMessage(GMP);
				break;
	
			case 7: // 单个客户端更新
			
			{
				
				editorSecurity = Operate_UpdatePlayerList(GMP);
				break;
			}
			//请求退出房间或退出游戏
			case 604://604,
				break;
			
			case 12://开始游戏
				CurClientState = 1;
				editorSecurity = Operate_StartGame(GMP);
				break;
				
			case 615:		//收到叫牌信息	615
				editorSecurity = Operate_JiaoFen(GMP);
				break;
			case 616://616（出牌消息）
				// Play messages are handled only in client state 102; they are ignored in any
				// other state.
				if(CurClientState==102)
					editorSecurity = Operate_ChuPai(GMP);
				break;
				
			case 11:
			{
				String msg=GMP.getParameter("msg");
				if(msg.equals("您长时间未开始,从桌中剔除!请重新选位!")){
					Qiange_Exit_Bbs(msg);
					break;
				}
				if(activity.isShowView(this))
				{
					super.doMessage(GMP);
				}
				break;
			}
			case 124:
			{
				if(activity.isShowView(this))
				{
					editorSecurity = Operate_UserInfoHtml(GMP);
					break;
				}
				// 不在当前界面时继续执行下一分支
			}	
			case 605:
			{
				String fromid =  GMP.getParameter("fromuid");
				String file = GMP.getParameter("file");
				// Sounds sent by this player are not replayed. myTurn must already be a valid
				// index into PlayerUserId.
				if(!fromid.equals(this.PlayerUserId[myTurn]))
					this.Play_Sound(file);
				break;
			}
			case 128:
			{
				int fromuid=GMP.getParameterInt("fromuid");
				int touid=GMP.getParameterInt("touid");
				String animfile=GMP.getParameter("animfile");
				String picfile=GMP.getParameter("picfile");
				
				// A uid not found among the players falls back to seat 0.
				int f = 0;
				int t = 0;
				// A touid of 0 plays no animation.
				if(touid!=0){
				for(int i=0;i<PlayerUserId.length;i++){//找出
					
					if((fromuid+"").equals(PlayerUserId[i])){
						f = i;
					}
					if((touid+"").equals(PlayerUserId[i])){
						t = i;
					}
				}
				playPresentAnim(BitmapManager.getAnimIDByName(activity, animfile), f, t);
				}
				break;
			}
			default :
				if(activity.isShowView(this))
				{
					super.doMessage(GMP);
				}
				break;
		}
		return editorSecurity;
		
	}
	/**客户端初始化甩牌的游戏状态*/
	private boolean Operate_StartGame(GameMsgParser GMP)
	{
		Stop_Lefftime();
		initStage();
		// 获得服务器传回的参数，初始化
		String temp = GMP.getParameter("myTurn");
		// Integer.parseInt throws if a parameter is missing or not numeric, so the server must
		// send every one of these.
		myTurn = Integer.parseInt(temp);
		//获取出牌的时限
		temp = GMP.getParameter("ChuPaiMaxDelay");
		ChuPaiMaxDelay = Integer.parseInt(temp);
		temp = GMP.getParameter("JiaoPaiMaxDelay");
		JiaoPaiMaxDelay = Integer.parseInt(temp);
		//生成手牌
		Remove_MyCard();
		temp = GMP.getParameter("JiaoFenPlayerIdx");
		JiaoFenPlayerIdx = Integer.parseInt(temp);
		String tempPaiList = GMP.getParameter("PaiList");//取手牌
		// Each hand is dealt exactly 17 cards.
		String[] PaiNameList = new String[17];	// 存放着一家手牌的点数，花色
		int i;
		SplitIntoArray(tempPaiList, PaiNameList, 17);
		for (i=0; i<17; i++)
		{// 初始化各张牌的位置等参数
			CardView aCard = new CardView(this.activity);
			aCard.Set_Name(PaiNameList[i]);// 该家牌的名字
			insertCard(myCards, aCard);// 排序插入
		}
		Init_Card_Locate();// 得出每张牌的位置信息等；
		Hide_Card_Front();// 所有牌背面朝上；
		
		//底牌
		temp = GMP.getParameter("DiPaiList");
		// An empty DiPaiList keeps the existing bottom-card list unchanged.
		if(!"".equals(temp)){
			PaiNameList = new String[3];
			SplitIntoArray(temp, PaiNameList, 3);
			currDiPaiList.removeAllElements();//清空
			for (i=0; i<3; i++){// 初始化各张牌的位置等参数
				CardView aCard = new CardView(this.activity);
				aCard.Set_Name(PaiNameList[i]);// 该家牌的名字
				currDiPaiList.addElement(aCard);
			}
		}
		PaiNameList = null;
		
		// The countdown starts from the delay just received, so it must come after the parse
		// above.
		lefttime = JiaoPaiMaxDelay;
		CurClientState=101;								// 当前客户端状态：准备发牌
		Set_Visibility();	
		if(gpl != null)
			gpl.Set_MidVisitity(false);
		Show_FaPai();
		return false;
	}
	
	/**叫分的选择*/
	private boolean Operate_JiaoFen(GameMsgParser GMP)
	{
		// At -1 the countdown is held while this message is handled.
		lefttime=-1;
		lastLeftTime=lefttime;
		String temp = GMP.getParameter("idx");
		int playerIdx = Integer.parseInt(temp);
		temp = GMP.getParameter("JiaoFenValueIdx");
		JiaoFenValueIdx = Integer.parseInt(temp);
		Show_DiPai();
		if(playerIdx !=myTurn)
			Show_JiaoFen(playerIdx,JiaoFenValueIdx);
		if(FirstSite<0)
			FirstSite = GMP.getParameterInt("JiaoFenPlayerIdx");
		//下一次循环
		else if(GMP.getParameterInt("JiaoFenPlayerIdx") ==FirstSite){
			if(isDrawBuJiao != null)
				if(isDrawBuJiao[FirstSite] == true)
					isDrawBuJiao = new boolean[3];
		}
		InfoLeftTime = 10;
		
		// A value below 3 makes later choices start one above it. For example, a bid at value 1
		// sets JiaoFen_FromIdx to 2.
		if(JiaoFenValueIdx <3)
			JiaoFen_FromIdx = JiaoFenValueIdx+1;
		// Value 3 marks this seat in isDrawBuJiao, creating the array on first use.
		if(JiaoFenValueIdx == 3){
			if(isDrawBuJiao == null)
				isDrawBuJiao = new boolean[3];
			isDrawBuJiao[playerIdx] =true;
				
		}
		//判断是否抢到了分
		
		boolean FinnishJiaoFen = false;
		
		temp = GMP.getParameter("FinnishJiaoFen");
		FinnishJiaoFen = Integer.parseInt(temp) == 1 ? true: false;
	
		if(FinnishJiaoFen){
			ZhuangJia_Idx = GMP.getParameterInt("ZhuangJia_Idx",-1);
			if(ZhuangJia_Idx != -1){
	        	FirstSite = ZhuangJia_Idx;
	        	CurwhosTurn = ZhuangJia_Idx;
	    		JiaoFenMultiple = 1;
	    		// The landlord seat receives the 3 bottom cards; they are added to my hand only
	    		// when that seat is mine.
	    		CardsCountInHand[ZhuangJia_Idx] += 3;
	    		
	    		
	    		temp = GMP.getParameter("DiPaiList");
	    		String[] PaiNameList = new String[3];	// 存放着底牌的点数，花色
	    		SplitIntoArray(temp, PaiNameList, 3);
	    		currDiPaiList.removeAllElements();//清空
	    		for (int i=0; i<3; i++){// 初始化各张牌的位置等参数
	    			CardView aCard = new CardView(this.activity);
	    			aCard.Set_Name(PaiNameList[i]);// 该家牌的名字
	    			currDiPaiList.addElement(aCard);
	    			if(ZhuangJia_Idx ==myTurn)
	    				insertCard(myCards, aCard);
	    			Show_PlayerCardCountInHand(i);
	    		}
	    		PaiNameList = null;
	    		
	    		if(JiaoFenMultiple <0)
	    			JiaoFenMultiple = 1;
	    		Start_DiPai_At();
	    			
	    		Message msg = new Message();
	  			msg.what = 1;
	    		// The wait handler fires 100 ms after the flow step so it runs after it.
	    		this.LiuCheng_Handler.sendMessageDelayed(msg, 2000);
	    		wait_handler.sendEmptyMessageDelayed(0, 2100);
	    		
	        	return true;
			}
			// Bidding finished with no landlord: state resets to -2 and bidding starts over.
			JiaoFenPlayerIdx = -1;
			FirstSite = -1;
			isDrawBuJiao = new boolean[3];
			CurClientState = -2;
			Stop_Lefftime();
			Set_Visibility();
			wait_handler.sendEmptyMessageDelayed(0, 2100);
		}else{
			// Bidding passes to the next seat with a fresh time limit.
			JiaoFenPlayerIdx = getNextPlayer(playerIdx);
			lefttime = JiaoPaiMaxDelay;
			lastLeftTime = lefttime;
			Set_Cd_Pc_visibility();
			Show_MyChoice();
	    	wait_handler.sendEmptyMessageDelayed(0, 1500);
		}
	
		return true;
	}
	
}
