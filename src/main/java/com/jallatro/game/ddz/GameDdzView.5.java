package com.jallatro.game.ddz;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_BiaoQing_Layout;
import com.jallatro.game.Game_Chat_Layout;
import com.jallatro.game.Game_PressHead_Layout;
import com.jallatro.game.Game_Public_Layout;
import com.jallatro.game.Game_Setting_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

import java.util.Vector;

/**
 * Seats are 0..2. The right neighbour is (myTurn + 1) % 3 and the left one is (myTurn + 2) % 3;
 * with myTurn 2, right is seat 0 and left is seat 1.
 */
public class GameDdzView extends ShowView implements ReceiveInputText{

	/** 当前叫分的玩家 */
	int JiaoFenPlayerIdx;
	
	ImageView head1_IV;
	
	/***********************∽∽底牌∽∽***********************/
	AbsoluteLayout absolutelayout;
	AbsoluteLayout mid_absolutelayout;
	/**
	 * Send_JiaoFen_Result ignores bids once this is above 2.
	 */
	int JiaoFen_FromIdx = 0;
	
	/***********************∽∽头像∽∽***********************/
	String[] PlayerUserId;
	int[] PlayerHeadIdxList;
	boolean[] PlayerIsStart;
	/** 玩家名字 */
	String[] PlayerUserName;
	byte[] PlayerVipImageIndex;
	int[] PlayerSex;
	boolean[] PlayerCurShow;	
	ImageView js_at_iv;
	ImageView dipai_iv1;
	ImageView dipai_iv2;
	ImageView dipai_iv3;

	ImageView back_IV;
	ImageView setting_IV;
	ImageView managed_IV;
	ImageView face_IV;
	ImageView chat_IV;
	
	ImageView One_IV;
	ImageView Two_IV;
	ImageView Three_IV;
	ImageView Nc_IV;
	ImageView pass_IV;
	ImageView tips_IV;
	ImageView out_IV;
	ImageView OutCard_V;
	
	/** 自己的头像 */
	ImageView head_IV;
	ImageView left_head;
	ImageView right_head;
	/** 自己的闹钟 */
	ImageView my_cd0;
	ImageView my_cd1;
	/** 左右闹钟 */
	ImageView left_cd0;
	ImageView left_cd1;
	ImageView right_cd0;
	ImageView right_cd1;
	ImageView left_pc;
	ImageView right_pc;
	/** 昵称 */
	TextView left_name;
	TextView right_name;
	
	ImageView left_rcbg;
	ImageView left_rc0;
	ImageView left_rc1;
	
	ImageView right_rcbg;
	ImageView right_rc0;
	ImageView right_rc1;
	
	ImageView my_jfoc_result;
	ImageView right_jfoc_result;
	ImageView left_jfoc_result;
	
	LinearLayout dipai_linearlayout1;
	LinearLayout dipai_linearlayout2;
	LinearLayout dipai_linearlayout3;
	
	LinearLayout linearlayout211;
	LinearLayout linearlayout241;
	
	LinearLayout linearlayout1;
	LinearLayout linearlayout2;
	LinearLayout linearlayout21;
	LinearLayout linearlayout22;
	LinearLayout linearlayout23;
	
	LinearLayout linearlayout24;

	LinearLayout linearlayout4;
	LinearLayout linearlayout41;
	LinearLayout linearlayout42;
	LinearLayout linearlayout5;
	LinearLayout mycdbg_linearlayout;
	LinearLayout leftcdbg_linearlayout;
	LinearLayout rightcdbg_linearlayout;
	
	LinearLayout leftrcbg_linearlayout;
	LinearLayout rightrcbg_linearlayout;

	/***********************∽∽准备∽∽***********************/
	ImageView rs_IV;
	
	AnimationDrawable dipai_at1;
	AnimationDrawable dipai_at2;
	AnimationDrawable dipai_at3;
	AnimationDrawable chat_animation;
	
	/***********************∽需要清空的列表∽***********************/
	public static int CurClientState;
	/** 自己手中的牌 */
	Vector<CardView> myCards = new Vector<CardView>();

	Vector<Vector<CardView>> myChu = new Vector<Vector<CardView>>();
	public Vector<Hand> currTricks = new Vector<Hand>();
	/** 当前底牌list */
	public Vector<CardView> currDiPaiList = new Vector<CardView>();
	
	/***********************∽∽数据区∽∽***********************/
	/** 每个玩家手中牌的数量 */
	public int[] CardsCountInHand = new int[3];
	public ImageView[] CardsInHand;
	public String[] addsubscore;	//积分
	public String[] addsubaoyuan;	//爆圆
	/** 总得分 */
	public String[] totalscore;
	boolean[] playerIsCut;
	boolean old_isTrusteeship = false;
	
	/** 已选中(升起)的牌数 */
	int Up_Count;
	/** 自己的座位号 */
	public static int myTurn = -1;
	/** 牌动画移动的牌 */
	Vector<CardView> Move_Card;
	boolean[] isDrawBuJiao;
	int[] playerSingle;
	boolean back_flag;
	Handler JF_OC_handler;
	Runnable JF_OC_Runnable;
	
	/** 当前该谁出牌 -1不能出牌  */
	public static int CurwhosTurn = -1;
	public int lefttime = 0;
	boolean start_cd_flag;
	/** 游戏内容层Layout */
	Game_Public_Layout gpl;
	
	public int PlayerCount = 3;
	
	/** 托管状态 */
	static boolean isTrusteeship = false;
	/** 自动出牌的组合 */
	Vector<Vector<CardView>> auto_card;
	/** 自动出牌顺序id */
	int auto_index;
	
	Vector<ImageView> Card_Front_V = new Vector<ImageView>();
	
	/** 每个玩家头像的两帧闪烁图 */
	Bitmap[][] head_bmp;
	
	ImageView error_iv;

	ImageView ddz_jieshu;
	ImageView ddz_jieshukuang;
	ImageView ddz_jieshu_continue;
	ImageView ddz_jieshu_return;
	
	/** 需要释放的内存 */
	Bitmap ddz_difen_num;
	Bitmap ddz_info_kuang;
	Bitmap ddz_head_flash2;
	Bitmap ddz_dizhu;
	
	Bitmap ddz_card_front;
	Bitmap ddz_oc_tips;
	ImageView explore_iv;
	ImageView fj_iv;
	
	/** 动画资源 */
	AnimationDrawable info_animation;
	AnimationDrawable tg_animation;
	AnimationDrawable[] head_animation;
	
	Game_PressHead_Layout gphl;
	/** 设置 */
	Game_Setting_Layout gsl;
	/** 表情 */
	Game_BiaoQing_Layout gbl;
	/** 聊天 */
	Game_Chat_Layout gcl;

	/** 记录刚加入此界面时，手机的方向 */
	int old_orientation;
	
	Vector<GameMsgParser> gmp_v;

	/** 相邻两张牌的间距 */
	int card_dw;

	/**
	 * Stops the countdown and restores the resting head frame of whoever holds the turn. Only acts
	 * if a countdown is running. Must run before Destroy, which nulls the head views used here.
	 */
	protected  void Stop_Lefftime(){
		if(start_cd_flag){
			JF_OC_handler.removeCallbacks(JF_OC_Runnable) ;
			start_cd_flag = false;	
			if(mycdbg_linearlayout.getVisibility() == View.VISIBLE)
				mycdbg_linearlayout.setVisibility(View.GONE);
			if(rightcdbg_linearlayout.getVisibility() == View.VISIBLE)
				rightcdbg_linearlayout.setVisibility(View.GONE);
			if(leftcdbg_linearlayout.getVisibility() == View.VISIBLE)
				leftcdbg_linearlayout.setVisibility(View.GONE);
			int index = -1;
			if(CurClientState == 101){
				index = JiaoFenPlayerIdx;
			}else if(CurClientState == 102){
				index = CurwhosTurn;
			}
			if(index != -1){
				if(myTurn == index && lefttime > 0)
					head_IV.setImageBitmap(head_bmp[myTurn][0]);
				else if((myTurn + 1) % 3 == index)
					right_head.setImageBitmap(head_bmp[(myTurn + 1) % PlayerCount][0]);
				else if((myTurn + 2) % PlayerCount == index)
					left_head.setImageBitmap(head_bmp[(myTurn + 2) % PlayerCount][0]);
			}
		}
	}
	/**
	 * Shows a two-digit countdown; 15 loads "cd_num1" and "cd_num5". It reposts JF_OC_Runnable
	 * every 1000 ms, but only while someone holds the turn.
	 */
	protected void Show_LeftTime(int lefttime){
		activity.getResources();
		int index = -1;
		if(CurClientState == 101){
			index = JiaoFenPlayerIdx;
		}else if(CurClientState == 102){
			index = CurwhosTurn;
		}
		if(index != -1){
			if(myTurn == index && lefttime > 0){
				my_cd0.setImageResource(BitmapManager.getResIDByName(activity,"cd_num" + (lefttime/10)));
				my_cd1.setImageResource(BitmapManager.getResIDByName(activity,"cd_num" + (lefttime%10)));
				head_IV.setImageBitmap(head_bmp[myTurn][lefttime%2]);
			}else if((myTurn + 1) % 3 == index){
				right_head.setImageBitmap(head_bmp[(myTurn + 1) % PlayerCount][lefttime%2]);
				right_cd0.setImageResource(BitmapManager.getResIDByName(activity,"cd_num" + (lefttime/10)));
				right_cd1.setImageResource(BitmapManager.getResIDByName(activity,"cd_num" + (lefttime%10)));
			}else if((myTurn + 2) % PlayerCount == index){
				left_head.setImageBitmap(head_bmp[(myTurn + 2) % PlayerCount][lefttime%2]);
				left_cd0.setImageResource(BitmapManager.getResIDByName(activity,"cd_num" + (lefttime/10)));
				left_cd1.setImageResource(BitmapManager.getResIDByName(activity,"cd_num" + (lefttime%10)));
			}
			JF_OC_handler.postDelayed(JF_OC_Runnable, 1000);
		}
	}

	void Operate_Back(){
		XDialog mCloseAppDialog = new XDialog(activity,new ReceiveInputText(){
			// Button type 0 is the OK button set below; 1 (cancel) just closes the dialog.
			public void receiveInput(int buttonType, Object obj){
				if(buttonType == 0)
					Back();
			}	
		});
		
		mCloseAppDialog.setIcon(activity.getImageID(R.raw.dialogerroricon));
		mCloseAppDialog.setTitle(activity.getResources().getString(R.string.closeTitle));
		mCloseAppDialog.setContent("确定返回大厅？");
		mCloseAppDialog.setButton(activity.getImageID(R.raw.buttoncancel), activity.getImageID(R.raw.buttoncancelclick), 1);
		mCloseAppDialog.setButton(activity.getImageID(R.raw.buttonok), activity.getImageID(R.raw.buttonokclick), 0);
		mCloseAppDialog.show();

	}
	
	/**
	 * The order matters. The countdown is stopped before Destroy so the runnable does not reach
	 * nulled views. lefttime and CurClientState survive Destroy, so they still go to TableView in
	 * the 1000002 message.
	 */
	void Back(){
		back_flag = true;
		GlobalCfg.sleep(100);
		Stop_Lefftime();
		Stop_Music();
		gmp_v.removeAllElements();	
		Destroy();
		System.gc();
		GameMsgParser GMP = new GameMsgParser("1000002&lefttime="+lefttime + "&state=" + CurClientState);
		// Put the orientation back to what it was when this view was entered, before switching
		// views.
		activity.setRequestedOrientation(old_orientation);
		activity.viewCtrl.showView("com.jallatro.town.TableView", GMP);
	}
	
	private void Destroy(){
		absolutelayout.removeAllViews();
		error_iv = null;
		ddz_jieshu = null;
		ddz_jieshukuang = null;
		ddz_jieshu_continue = null;
		ddz_jieshu_return = null;
		Remove_MyCard();
		if(Move_Card != null)
			Move_Card.removeAllElements();
		Move_Card = null;
		myChu.removeAllElements();
		currTricks.removeAllElements();
		currDiPaiList.removeAllElements();
		CardsCountInHand = new int[3];
		CardsInHand = null;
		playerIsCut = null;
		addsubscore = null;
		addsubaoyuan = null;
		totalscore = null;
		isDrawBuJiao = null;
		playerSingle = null;
		js_at_iv = null;
		linearlayout1.removeAllViews();
		dipai_at1 = null;
		dipai_at2 = null;
		dipai_at3 = null;
		chat_animation = null;
		
		back_IV = null;
		setting_IV = null;
		managed_IV = null;
		face_IV = null;
		chat_IV = null;
		
		dipai_linearlayout1.removeAllViews();
		dipai_linearlayout2 = null;
		
		dipai_linearlayout3.removeAllViews();
		
		dipai_iv1 = null;
		dipai_iv2 = null;
		dipai_iv3 = null;
		
		linearlayout2.removeAllViews();
		linearlayout21.removeAllViews();
		linearlayout211.removeAllViews();
		
		linearlayout22.removeAllViews();
		linearlayout23.removeAllViews();
		linearlayout24.removeAllViews();
		linearlayout241.removeAllViews();
		
		left_head = null;
		right_head = null;
		leftcdbg_linearlayout.removeAllViews();
		rightcdbg_linearlayout.removeAllViews();		
		left_cd0 = null;
		left_cd1 = null;
		right_cd0 = null;
		right_cd1 = null;
		
		left_pc = null;
		right_pc = null;
		left_name = null;
		right_name = null;
		
		
		leftrcbg_linearlayout.removeAllViews();
		rightrcbg_linearlayout.removeAllViews();
		
		
		left_rcbg = null;
		right_rcbg = null;
		
		left_rc0 = null;
		left_rc1 = null;
		
		right_rc0 = null;
		right_rc1 = null;
		
		linearlayout4.removeAllViews();
		linearlayout41.removeAllViews();
		linearlayout42.removeAllViews();
		
		head_IV = null;
		mycdbg_linearlayout.removeAllViews();
		
		my_cd0 = null;
		my_cd1 = null;
		
		One_IV = null;
		Two_IV = null;
		Three_IV = null;
		Nc_IV = null;
		pass_IV = null;
		rs_IV = null;
		tips_IV = null;
		out_IV = null;

		OutCard_V = null;
		linearlayout5.removeAllViews();
		head1_IV = null;
		
		mid_absolutelayout.removeAllViews();
		
		gpl.removeAllMiniLayout();

		gsl = null;
		gbl = null;
		gcl = null;
		gphl = null;
		
		ddz_difen_num = null;
		ddz_head_flash2 = null;
		ddz_dizhu = null;

		Card_Front_V.removeAllElements();
		ddz_card_front = null;
		ddz_info_kuang = null;
		ddz_oc_tips = null;
		
		explore_iv = null;
		fj_iv = null;
		info_animation = null;
		tg_animation = null;
		head_animation = null;
		// Reallocated rather than nulled, so indexing by seat still works but yields null bitmaps.
		head_bmp = new Bitmap[PlayerCount][2];

		my_jfoc_result = null;
		right_jfoc_result = null;
		left_jfoc_result = null;
		
		PlayerHeadIdxList = null;
		PlayerIsStart = null;
		PlayerUserName = null;
		PlayerUserId = null;
		PlayerVipImageIndex = null;
		PlayerSex = null;
		PlayerCurShow = null;
		
		gmp_v.removeAllElements();
	}
	
	/**
	 * false hides every visible child and the container, returning true. true only reshows the
	 * container if it was INVISIBLE; its children stay hidden. Returns false when nothing changed.
	 */
	private boolean Operate_MidVisitity(boolean check_flag){
		if(check_flag == false){
			int child_count = mid_absolutelayout.getChildCount();
			int i = 0;
			for(; i < child_count; i ++){
				View v = mid_absolutelayout.getChildAt(i);
				if(v.getVisibility() == View.VISIBLE)
					v.setVisibility(View.INVISIBLE);
			}
			mid_absolutelayout.setVisibility(View.INVISIBLE);
			return true;
		}else{
			if(mid_absolutelayout.getVisibility() == View.INVISIBLE){
				mid_absolutelayout.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return false;
	}
	
	private void Open_Setting(){
		// Clear any open panel so only one mini layout shows at a time.
		gpl.removeAllMiniLayout();
		if(gsl == null)
			gsl = new Game_Setting_Layout();
		
		gpl.Add_MiniLayout(gsl);
		// Centred horizontally: screenW 800 with a 400-wide panel gives x = 200.
		gsl.Set_Position((activity.screenW - GameConfig.MiniLayout_Bg_W)>>1, DdzConfig.dipai_h);
		gpl.Open_Sound_Setting();
		System.gc();
	}

	private void Open_Face(){
		gpl.removeAllMiniLayout();
		GameConfig.Init(activity);
		
		if(gbl == null)
			gbl = new Game_BiaoQing_Layout();
		
		gpl.Add_MiniLayout(gbl);
		gbl.Set_Position((activity.screenW - GameConfig.MiniLayout_Bg_W)>>1, DdzConfig.dipai_h);
		gpl.Open_Face_Choose();
		System.gc();
	}
	
	private void Open_Chat(){
		gpl.removeAllMiniLayout();
		// gcl is not created here, so it must already exist.
		gpl.Add_MiniLayout(gcl);
		gcl.Set_Position((activity.screenW - GameConfig.MiniLayout_Bg_W)>>1, DdzConfig.dipai_h);
		gpl.Open_Chat();
		Message msg = new Message();
		msg.what = 5;
		JF_OC_handler.sendMessage(msg);
	}
	
	private void Operate_JiaoFen_IV_Down(ImageView IV, int index){
		// Pressed image; index 2 loads "ddz_jf21". The released image ends in "0" instead.
		IV.setImageResource(BitmapManager.getResIDByName(activity,"ddz_jf" + index + "1"));	
	}
	private void Operate_JiaoFen_IV_Up(ImageView IV, int index){
		IV.setImageResource(BitmapManager.getResIDByName(activity,"ddz_jf"  + index + "0"));
	}
	private void Send_JiaoFen_Result(int index){
		// Accept only during bidding, only on my own turn, and only while JiaoFen_FromIdx is 0..2.
		if(CurClientState != 101 || JiaoFen_FromIdx > 2 || JiaoFenPlayerIdx != myTurn)
			return;
		Stop_Lefftime();
		
		Play_Sound(GameConfig.JiaoFen[PlayerSex[myTurn]][index]);
		Show_JiaoFen(myTurn, index);
		mycdbg_linearlayout.setVisibility(View.GONE);
		linearlayout42.setVisibility(View.GONE);
		// Bids below 3 clear the current bidder. For 3 it stays set.
		if(index < 3)
			JiaoFenPlayerIdx = -1;
		StringBuffer outStr1 = new StringBuffer();
		// Sends "615&JiaoFenValueIdx=<index>".
		outStr1.append(615);
		outStr1.append("&JiaoFenValueIdx=");
		outStr1.append(index);
		OutputMessage(outStr1.toString());
	}

	private void Operate_ChuPai_IV_Down(ImageView IV, int index){
		IV.setImageResource(BitmapManager.getResIDByName(activity,"ddz_oc"+index+"1"));
	}
	private void Operate_ChuPai_IV_Up(ImageView IV, int index){
		IV.setImageResource(BitmapManager.getResIDByName(activity,"ddz_oc"+index+"0"));
	}
	private void Operate_Chupai_Choice(int index){
		if(CurClientState != 102)
			return;
		switch(index){
		case 0:	//不出
			// Pass_OutCard runs with trusteeship forced on, and the previous value is put back
			// afterwards.
			boolean flag = isTrusteeship;
			isTrusteeship = true;
			Pass_OutCard();
			isTrusteeship = flag;
			break;
		case 1:	//重选
			// Lowers every raised card and resets the selection count.
			if(Up_Count != 0){
				for(int i = myCards.size() - 1; i > -1; i --){
					CardView card = myCards.elementAt(i);
					if(card.isPrePareToPassOut)
						card.UpState_Changed();
					card.Show(absolutelayout);
				}
				Up_Count = 0;
			}
			break;
		case 2: //提示
			// With no playable combination, the hint passes instead.
			if(auto_card.size() == 0){
				Operate_Chupai_Choice(0);
			}else{
				auto_index ++;
				// Cycles through the hints; with 3 combinations, index 2 wraps to 0.
				auto_index %= auto_card.size();
				// Clear the old selection before raising the next hint's cards.
				Operate_Chupai_Choice(1);
				Vector<CardView> card_v = auto_card.elementAt(auto_index);
				for(int i = 0; i < card_v.size(); i++){
					for(int j = 0; j < myCards.size(); j++){
						if(card_v.elementAt(i).compareTo(myCards.elementAt(j)) == 0 &&
								card_v.elementAt(i).Color == myCards.elementAt(j).Color){
							myCards.elementAt(j).UpState_Changed();
							Up_Count ++;
							break;
						}
					}
				}
				Show_MyCard(false);
				if(isTrusteeship){
					// In trusteeship the hint is played at once.
					do_TryChuPai(getSelectedCard());
					isTrusteeship = old_isTrusteeship; //恢复
				}
			}
			break;
		case 3: //出牌
			do_TryChuPai(getSelectedCard());
			break;
		}
		
	}
	/**
	 * Previews a drag rectangle. A mask is shown over each card it touches; no card's raised state
	 * changes.
	 */
	private void Operate_CardFg_State(int x1, int y1, int x2, int y2){
		if(x1 > x2){
			int x = x1;
			x1 = x2;
			x2 = x;
		}
		if(y1 > y2){
			int y = y1;
			y1 = y2;
			y2 = y;
		}
		int h = CardView.Card_H;
		for(int i = myCards.size() - 1; i > -1; i --){
			CardView card = myCards.elementAt(i);
			boolean flag = false;
			// Card 0 is fully visible and hit-tests its whole width. The others only expose a
			// card_dw-wide strip.
			if(i == 0){
				if(Intersection(card.x, card.x + CardView.Card_W, x1, x2) &&
						Intersection(card.y, card.y + h, y1, y2)){
					flag = true;
				}
			}else{
				if(Intersection(card.x, card.x + card_dw, x1, x2) &&
						Intersection(card.y, card.y + h, y1, y2)){
					flag = true;
				}
			}
			card.Show(absolutelayout);
			//框选到的牌显示前景遮罩
			ImageView cardfg = Card_Front_V.elementAt(i);
			if(!flag){
				cardfg.setVisibility(View.GONE);
			}else{
				AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(CardView.Card_W, CardView.Card_H, card.x, card.y);
				cardfg.setLayoutParams(alp);
				cardfg.setVisibility(View.VISIBLE);
				// Keep the mask above the card that was just redrawn.
				absolutelayout.bringChildToFront(cardfg);
			}
		}
	}
	
	/** 按框选区域切换牌的升起状态并重新统计已选中的牌数 */
	private void Operate_CardState(){
		Up_Count = 0;
		if(ll5_px > ll5_mx){
			int x = ll5_px;
			ll5_px = ll5_mx;
			ll5_mx = x;
		}
		if(ll5_py > ll5_my){
			int y = ll5_py;
			ll5_py = ll5_my;
			ll5_my = y;
		}
		int h = CardView.Card_H;
		for(int i = myCards.size() - 1; i > -1; i --){
			CardView card = myCards.elementAt(i);
			boolean flag = false;
			if(i == 0){
				if(Intersection(card.x, card.x + CardView.Card_W, ll5_px, ll5_mx) &&
						Intersection(card.y, card.y + h, ll5_py, ll5_my)){
					flag = true;
				}
			}else{
				if(Intersection(card.x, card.x + card_dw, ll5_px, ll5_mx) &&
						Intersection(card.y, card.y + h, ll5_py, ll5_my)){
					flag = true;
				}
			}
			if(flag)
				card.UpState_Changed();
			if(card.isPrePareToPassOut)
				Up_Count ++;
			card.Show(absolutelayout);
		}
		// -1 marks that no drag is in progress.
		ll5_px = -1;
		ll5_py = -1;
		ll5_mx = -1;
		ll5_my = -1;
	}
	
	private void Operate_Down(CardView card, int dx, int dy){
		ll5_px = -1;
		ll5_py = -1;
		ll5_mx = -1;
		ll5_my = -1;
		// The drag start is in layout coordinates: the card origin plus the touch offset inside
		// the card.
		ll5_px = card.x + dx;
		ll5_py = card.y + dy;
		// Only an already raised card gets the press handling.
		if(card.isPrePareToPassOut){
			card.Press_Down(dx, dy);
		}
	}
	
	int ll5_px;
	int ll5_py;
	
	int ll5_mx;
	int ll5_my;

}
