/*
 * Runs the three-seat card table screen: it receives server messages, drives the bidding and
 * playing stages, and draws hands, timers, chat bubbles and the settlement board. Messages enter
 * through doMessage into the gmp_v queue. A background thread (gmp_runnable) hands them one at a
 * time to gmp_handler on the UI thread, which calls Operate_GMP. The isOperateGMP flag stays set
 * until wait_handler clears it, often after a delay, so animations started by one message finish
 * before the next is handled. The static CurClientState moves through -2 (waiting), 101 (bidding),
 * 102 (playing) and -4 (settlement). JF_OC_Runnable ticks once a second and acts when lefttime
 * runs out.
 */
package com.jallatro.game.ddz;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jallatro.game.CL_TextView;
import com.jallatro.game.FaceView;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_BiaoQing_Layout;
import com.jallatro.game.Game_Chat_Layout;
import com.jallatro.game.Game_PressHead_Layout;
import com.jallatro.game.Game_Public_Layout;
import com.jallatro.game.Game_Setting_Layout;
import com.jallatro.game.Game_Zay_Layout;
import com.jallatro.game.dzpk.Dzpk_Event;
import com.jallatro.game.dzpk.dzpk_present;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Seats are 0..2. The right neighbour is (myTurn + 1) % 3 and the left one is (myTurn + 2) % 3;
 * with myTurn 2, right is seat 0 and left is seat 1.
 */
// Table screen of the dou dizhu game.
public class GameDdzView extends ShowView implements ReceiveInputText{
	/**
	 * Values of CurClientState. The code compares against the literals 101, 102, -2 and -4 rather
	 * than these names, so renaming a constant changes nothing, but changing a value here does not
	 * move the checks with it.
	 */
	final public static int Ddz1_WaitJiaoFen = 101;//斗地主牌局等待叫地主
	final public static int Ddz1_ChuPai = 102;//斗地主牌局等待出牌
	final public static int Ddz1_StageEnd_Before = 103;//斗地主牌局结算之前
	final public static int Ddz1_WaitQiang = 104;//斗地主牌局等待抢地主
	final public static int WaitStart = -2;
	final public static int StageEnd = -4;
	final public static int  StartGame = 1;
//	  服务器输送过来的指令
	final public static int COMMAND_Cdd_ChuPai = 616;
	/**
	 * Server action codes. Operate_GMP switches on the same numbers written as literals, and
	 * Send_JiaoFen_Result and playOut build outgoing messages from 615 and 616 directly.
	 */
	final public static int COMMAND_Ddz1_JiaoFen = 615;
	final public static int COMMAND_Ddz1_Qiang = 617;
	final public static int COMMAND_StartGame = 12;
	
	final public static int COMMAND_PlaySound = 605;
	final public static int COMMAND_Cut = 604;//洗牌
	/***********************∽需要清空的列表∽***********************/
	// 当前客户端的状态
	public static int CurClientState =0;
	/**
	 * Seconds allowed for a bid. Operate_StartGame overwrites it with the server's value, and
	 * because it is static the last value received carries over into later instances.
	 */
	public static int JiaoPaiMaxDelay = 30;// 系统默认秒数
	/**
	 *  出牌最大延时 
	 */
	public static int ChuPaiMaxDelay = 45;// 系统默认秒数
	/**
	 * 结束游戏最大延时
	 */
	public static int stageEndMaxDelay = 10;// 系统默认秒数
	/**
	 * Uid of the player whose head menu, gift or friend action is in progress. Head clicks set it,
	 * Operate_UserInfoHtml compares replies against it, and the send methods reset it to an empty
	 * string afterwards.
	 */
	String seluid = "";
	String seluname = "";
	final public static int COMMAND_VerifyCommand = 25;
	/**
	 * Static, so it is shared by every instance of this view. It keeps -1 until a seat is
	 * assigned.
	 */
	//自己的座位号、当前出牌的座位号
	/** 自己的座位号 */
	public static int myTurn = -1;
	/** 当前该谁出牌 -1不能出牌  */
	public static int CurwhosTurn = -1;
	static int InfoLeftTime = 0;
	/**
	 * Per-seat values received by doSignalExt; the entry for this client's own seat is never
	 * written.
	 */
	int[] playerSingle;
	/**
	 * Set to stageEndMaxDelay when the settlement board opens.
	 */
	int stageEndLeftTime = -1;
	/**
	 * Play message kept for LiuCheng_Handler cases 2 and 3, which run up to two seconds later and
	 * read firstsite, scores and hands from it.
	 */
	GameMsgParser Current_GMP;
	/**
	 * Per-seat score change strings indexed by seat, filled by GetAddSubInfo and drawn on the
	 * settlement board.
	 */
	public String[] addsubscore;// 加倍 减倍 炸
	public String[] addsubaoyuan;
	/** 总得分 */
	public String[] totalscore;// 游戏得分
	/** 牌动画移动的牌 */
	Vector<CardView> Move_Card;// 移动的牌
	/** 相邻两张牌的间距 */
	// 玩家本身手牌位移坐标
	int card_dw;
	/**
	 * Frame bitmap whose width and height set the size of every head image and many layout
	 * offsets, so Init_Bitmap must run before Init_Size_Locate and before any head is drawn.
	 */
	Bitmap ddz_head_flash2;// 头像闪动
	Bitmap ddz_info_corn, ddz_info_kuang;
	/** 动画资源 */
	AnimationDrawable info_animation;
	
	
	
	/** 托管状态 */
	static boolean isTrusteeship = false;
	// 左边玩家结果
	ImageView left_jfoc_result;
	// 右边玩家结果
	ImageView right_jfoc_result;
	// 自己的结果
	ImageView my_jfoc_result;
	
    
	
	
	//获取牌的位置坐标
    int ll5_px,ll5_py,ll5_mx,ll5_my;
	// 玩家是否准备
	boolean[] PlayerIsStart;
	/**
	 * 用于保存用户的性别
	 */
	// 玩家头像索引
	int[] PlayerHeadIdxList, PlayerSex;
	//3个人的玩家ID
	/***********************∽∽头像∽∽***********************/
	/** 玩家名字 */
	String[] PlayerUserId,PlayerUserName;
	 byte[] PlayerVipImageIndex;
	
	/** 当前底牌list */
	// 底牌
	public Vector<CardView> currDiPaiList = new Vector<CardView>();
	/***********************∽∽数据区∽∽***********************/
	/** 每个玩家手中牌的数量 */
	//用于保存各手中的牌的数目 
	// 每个人手中的牌数
	public int[] CardsCountInHand = new int[3];
	// 我的成绩串
	public String myScore = "";
	/*
	 * 保存该局的剩余的时间
	 */
	public int lefttime = 0;// 当前剩余时间
	/**
	 * Initialised from lefttime at construction, so it starts at 0; most timer resets assign both
	 * fields together.
	 */
	int lastLeftTime = lefttime;// 记录剩余时间
	/*******************************************************************/
	// 每个人的剩余信息
	public int PlayerCount = 3;
	// 地主的信息
	public int ZhuangJia_Idx = -1;
	/**
	 * Seat that opens the current round or bidding cycle; -1 means not yet known. Operate_JiaoFen
	 * uses it to detect when bidding has gone once around the table.
	 */
	public int FirstSite = -1;

	/**
	 * JiaoFenValueIdx is the last bid index (0..2 for one to three points, 3 for no bid).
	 * JiaoFen_FromIdx is the lowest index still allowed, one above the highest bid.
	 * JiaoFenMultiple is the multiplier shown beside the base score and doubled on each bomb.
	 */
	int JiaoFenValueIdx = 0, JiaoFen_FromIdx = 0, JiaoFenMultiple = 0;
	/** 当前叫分的玩家 */
	int JiaoFenPlayerIdx;

  	/** each is buJiao **/
  	/** user cut offline or not **/
	boolean[] isDrawBuJiao, PlayerCurShow, playerIsCut;

	/**
	 * Landlord seat saved when the stage ends, because ZhuangJia_Idx is cleared then; settlement
	 * rows start from this seat.
	 */
	int stageZhuangJiaId;

	String chatWithUid;
	String chatWithUname;

	/**
	 * Trusteeship mode saved before an automatic hint play forces isTrusteeship on;
	 * Operate_Chupai_Choice case 2 restores it after playing.
	 */
	boolean old_isTrusteeship = false;
	/**
	 * any_exit is set when an update message carries opqfg "1". waitPlayOut is true from sending a
	 * play in playOut until the server echoes it in Operate_ChuPai.
	 */
	boolean any_exit,waitPlayOut;	
	

	/**
	 * -1 before any result, 1 when this seat's score change is positive, 0 otherwise; Show_Js_At
	 * uses it to choose the end animation.
	 */
	int gameWin = -1;
	/** 自动出牌的组合 */
	Vector<Vector<CardView>> auto_card;
	/** 自动出牌顺序id */
	int auto_index;
	/** 已选中(升起)的牌数 */
	int Up_Count;

	/**
	 * Once true, doMessage and Operate_GMP drop every message, so nothing is processed while the
	 * view is being left.
	 */
	boolean back_flag;
	/**
	 * Direction code handed to gphl.Set_Position; Open_SelHead picks 1, 4, 7 or 8 depending on
	 * which head was pressed and the screen size.
	 */
	int dir;
	
	/**
	 * fj_move is the plane's current x and fj_step the distance it moves per 100 ms frame; both
	 * are set by Show_FJ.
	 */
	int fj_move;
	int fj_step;
	
	/**
	 * 1 or 2; selects which frame set jieshu_runnable cycles through.
	 */
	int jieshu_nflag;
	
	

	long touchdown_time = -1;
	long touchdelay = 200;//触屏延迟

	/**
	 * One overlay ImageView per card, in the same index order as myCards. Init_Card_Locate
	 * rebuilds it, and the box-select code shows the overlay at index i over card i.
	 */
	Vector<ImageView> Card_Front_V = new Vector<ImageView>();


	//底牌翻牌动画
	/** 自己的头像 */
	/** 自己的闹钟 */
	/** 左右闹钟 */
	/***********************∽∽准备∽∽***********************/
	// 表情按钮
	// 聊天按钮
	// 左边玩家头像
	// 右边玩家头像
	// 左边飞机
	// 右边飞机
	// 托管按钮
	// 设置按钮
	// 叫分及不出按钮
	// ////////地主属性///////////////
	// 地主牌
	// 斗地主结束界面有关

	// 斗地主总结算界面
	// 继续按钮
	// 返回大厅按钮
	// -------------------控件声明-----------------
	 ImageView Nc_IV,out_IV,back_IV,dipai_iv1,dipai_iv2,dipai_iv3,chat_IV,head1_IV,head_IV,One_IV,
	                   Two_IV,Three_IV,pass_IV,face_IV,tips_IV,left_cd0,left_cd1,right_cd0,right_cd1,my_cd0,
	                   my_cd1,fj_iv,error_iv,setting_IV,rs_IV,left_head,right_head,left_pc,right_pc,left_rcbg,right_rcbg,
	                   left_present,right_present,my_present,ddz_jieshukuang,js_at_iv,managed_IV,explore_iv,left_rc0,left_rc1,right_rc0,
	                   right_rc1,ddz_jieshu,ddz_jieshu_continue,ddz_jieshu_return,OutCard_V;	
	 
	 
	// 斗地主界面元素
	//用于显示左右两边我的前面玩家的总共的手牌
	 	    LinearLayout linearlayout1,linearlayout2,linearlayout21,linearlayout22,
	                    linearlayout4,linearlayout5,dipai_linearlayout1,dipai_linearlayout2,
	                    dipai_linearlayout3,linearlayout211,linearlayout24,linearlayout241,
	                    linearlayout23,linearlayout41,linearlayout42,mycdbg_linearlayout,
	                    rightcdbg_linearlayout,leftcdbg_linearlayout,rightrcbg_linearlayout,leftrcbg_linearlayout;
	 		
	 public ImageView[] CardsInHand;	
	/** 昵称 */
	// 左边玩家名字
	// 右边玩家名字
	 TextView inf_tv,left_name,right_name;	
	 /**
	  * Frame animations for the trusteeship button, the three bottom-card flips and the blinking
	  * chat button; each is set to null when its animation is finished with.
	  */
	 AnimationDrawable tg_animation,dipai_at3,dipai_at1,dipai_at2,chat_animation;
	 AnimationDrawable[] head_animation;
	/***********************∽∽底牌∽∽***********************/
	/*******************************************************************/
	 AbsoluteLayout mid_absolutelayout,absolutelayout;//绝对布局
	 
	 
	 long waitTime;
	 
	 Bitmap ddz_card_front;	
    //结束界面
	/** 需要释放的内存 */
	//底牌
	 Bitmap ddz_oc_tips,ddz_dizhu,ddz_difen_num,lrb,rpc,ld,l1,l2,rd,ru,lu,dipai3,js_cardinhand[]=null,lpc,difen,db,mypc,ub,back1,back2,back_2,back_3;
	
	
	 /**
	  * Whole settlement board drawn by Show_EndStage; reused while not recycled, and Free_Jieshu
	  * releases it.
	  */
	 Bitmap jieshu_back;
	 
	//用于保存当前手牌中所出的有效手牌的值
	 public Vector<Hand> currTricks = new Vector<Hand>();
	 /**
	  * Selections this client has played; cleared at the start of every play message.
	  */
	 Vector<Vector<CardView>> myChu = new Vector<Vector<CardView>>();
	/** 自己手中的牌 */
	//自己的手牌
	 Vector<CardView> myCards = new Vector<CardView>();
	 
	 
	 

	 
	 /**
	  * jieshu_dh_time is the remaining end animation time in milliseconds and jieshu_dh_step the
	  * delay between frames, 400 ms.
	  */
	 int jieshu_dh_time;
	 int jieshu_dh_step;
     
	/** 设置 */
	 Game_Setting_Layout gsl;
	/** 聊天 */
	 Game_Chat_Layout gcl;
	/** 表情 */
	 Game_BiaoQing_Layout gbl;
	 /**
	  * Head menu panel, created once in Init_Inflate and shown by Open_SelHead.
	  */
	 Game_PressHead_Layout gphl;
	/** 游戏内容层Layout */
	 Game_Public_Layout gpl;
	 
	 /**
	  * Player count read from an update message; not used for layout, which always uses
	  * PlayerCount.
	  */
	 int iCurPlayerCount;	
	 
	 
	 
	 /**
	  * True while raised cards are being dragged; the countdown and Show_MyChoice skip computing
	  * hints then, because myCards holds only the cards left behind.
	  */
	 boolean card_move;
	 /**
	  * Frame counters for the end animation, the explosion and the plane.
	  */
	 int jieshu_index,hj_index,fj_index;
	 /**
	  * get_auto_flag is true once auto_card holds hints for the current turn. start_cd_flag is
	  * true while the countdown chain is running, so Start_Lefftime posts it only once.
	  */
	 boolean get_auto_flag,start_cd_flag;
	/** 记录刚加入此界面时，手机的方向 */
	 int old_orientation;
	 
	 /**
	  * Position of the last head menu; Do_Presshead case 3 opens its follow-up panel at the same
	  * place.
	  */
	 int presshead_x,presshead_y;

	 
	 /**
	  * isStartMsgThread keeps the queue thread looping. isOperateGMP is set by that thread when it
	  * dispatches a message and cleared on the UI thread by wait_handler, so only one message is
	  * handled at a time.
	  */
	 boolean isStartMsgThread,isOperateGMP;
	 /**
	  * Set by GetAddSubInfo to 0 (no change), 1 (score only), 2 (money only) or 3 (both); the
	  * settlement adds the money column only when it is above 1.
	  */
	 int soay;
	View.OnClickListener PressButtonOnClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			if(v == back_IV){				
				Operate_Back();
			}else if(v == setting_IV){
				Open_Setting();
			}else if(v == managed_IV){
				// Trusteeship can be toggled only while bidding or playing. msg 3 makes
				// JF_OC_handler start or stop the blinking button and label; in other states the
				// button just gets its normal image back.
				if(CurClientState==101||CurClientState==102){
					isTrusteeship=!isTrusteeship;
					Message msg = new Message();
					msg.what = 3;
					JF_OC_handler.sendMessage(msg);
				}else{
					managed_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button20));
				}
			}else if(v == face_IV){
				Open_Face();
			}else if(v == chat_IV){
				Open_Chat();
			}
		}	
	};
	View.OnTouchListener PressButtonOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int et = event.getAction();
			if(v==back_IV){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					back_IV.setImageResource(activity.getImageID(R.raw.ddz_button01));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					back_IV.setImageResource(activity.getImageID(R.raw.ddz_button00));
					break;
				default:
					break;
				}
			}else if(v == setting_IV){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					setting_IV.setImageResource(activity.getImageID(R.raw.ddz_button11));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					setting_IV.setImageResource(activity.getImageID(R.raw.ddz_button10));
					break;
				default:
					break;
				}
			}else if(v == managed_IV){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					managed_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button21));
					break;
				// No ACTION_UP case here: after a click the image is set by the click path. CANCEL
				// restores the plain image only when trusteeship is off, so the blinking
				// background is left alone.
				case MotionEvent.ACTION_CANCEL:	
					if(!isTrusteeship)
						managed_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button20));
					break;
				default:
					break;
				}
			}else if(v == face_IV){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					face_IV.setImageResource(activity.getImageID(R.raw.ddz_button31));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					face_IV.setImageResource(activity.getImageID(R.raw.ddz_button30));
					break;
				default:
					break;
				}
			}else if(v == chat_IV){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					chat_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button41));
					break;
				// Nothing on UP: the click opens the chat panel, which sends msg 5 and resets the
				// background there.
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_CANCEL:	
					if(chat_animation==null)
						chat_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button40));
					break;
				default:
					break;
				}
			}
			// Returning false lets the view's own handling, including its click listener, run
			// after the image swap.
			return false;
		}
	};
	/**
	 * Button index 0..2 sends a one, two or three point bid, and 3 sends no bid;
	 * Send_JiaoFen_Result decides whether the bid is allowed now.
	 */
	View.OnClickListener JiaoFenOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == One_IV){
				Send_JiaoFen_Result(0);
			}else if(v == Two_IV){
				Send_JiaoFen_Result(1);
			}else if(v == Three_IV){
				Send_JiaoFen_Result(2);
			}else if(v == Nc_IV){
				Send_JiaoFen_Result(3);
			}
		}
	};
	/**
	 * Swaps each bid button between its pressed ("1") and normal ("0") image;
	 * Operate_JiaoFen_IV_Down and Up build the resource names.
	 */
	View.OnTouchListener JiaoFenOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(v == One_IV){
					Operate_JiaoFen_IV_Down(One_IV, 0);
				}else if(v == Two_IV){
					Operate_JiaoFen_IV_Down(Two_IV, 1);
				}else if(v == Three_IV){
					Operate_JiaoFen_IV_Down(Three_IV, 2);
				}else if(v == Nc_IV){
					Operate_JiaoFen_IV_Down(Nc_IV, 3);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:	
				if(v == One_IV){
					Operate_JiaoFen_IV_Up(One_IV, 0);
				}else if(v == Two_IV){
					Operate_JiaoFen_IV_Up(Two_IV, 1);
				}else if(v == Three_IV){
					Operate_JiaoFen_IV_Up(Three_IV, 2);
				}else if(v == Nc_IV){
					Operate_JiaoFen_IV_Up(Nc_IV, 3);
				}
				break;
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * Maps the four play buttons to Operate_Chupai_Choice: 0 pass, 1 reselect, 2 hint, 3 play.
	 */
	View.OnClickListener ChuPaiOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == pass_IV){
				Operate_Chupai_Choice(0);
			}else if(v == rs_IV){
				Operate_Chupai_Choice(1);
			}else if(v == tips_IV){
				Operate_Chupai_Choice(2);
			}else if(v == out_IV){
				Operate_Chupai_Choice(3);
			}
		}
	};
	/**
	 * Shared by the four play buttons, the hand area linearlayout5 and every CardView (attached in
	 * Set_Visibility for state 102 and in Init_CardListener). The first switch only swaps button
	 * images; the second part tracks selection gestures.
	 */
	View.OnTouchListener ChuPaiOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(v == pass_IV){
					Operate_ChuPai_IV_Down(pass_IV, 0);
				}else if(v == rs_IV){
					Operate_ChuPai_IV_Down(rs_IV, 1);
				}else if(v == tips_IV){
					Operate_ChuPai_IV_Down(tips_IV, 2);
				}else if(v == out_IV){
					Operate_ChuPai_IV_Down(out_IV, 3);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:	
				if(v == pass_IV){
					Operate_ChuPai_IV_Up(pass_IV, 0);
				}else if(v == rs_IV){
					Operate_ChuPai_IV_Up(rs_IV, 1);
				}else if(v == tips_IV){
					Operate_ChuPai_IV_Up(tips_IV, 2);
				}else if(v == out_IV){
					Operate_ChuPai_IV_Up(out_IV, 3);
				}
				break;
			default:
				break;
			}
			// For the hand area, touch points are turned into parent-layout coordinates by adding
			// the area's x and y, so they can be compared with card.x and card.y.
			if(v==linearlayout5){
				AbsoluteLayout.LayoutParams code_alp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ll5_px = (int) (code_alp.x + event.getX());
					ll5_py =(int) (code_alp.y + event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					int y = (int) (code_alp.y + event.getY());
					// Because y is code_alp.y plus the touch y, this keeps only points with a
					// non-negative touch y, i.e. at or below the top of the hand area. A finger
					// above the area leaves the last stored corner unchanged.
					if (y >= code_alp.y ) {
						ll5_mx = (int) (code_alp.x + event.getX());
						ll5_my = y;
					}
					// Redraws the overlays for the box from the press point to the latest kept
					// point; this runs on every move, even when the point was rejected above.
					Operate_CardFg_State(ll5_px,ll5_py,ll5_mx,ll5_my);
					break;
				case MotionEvent.ACTION_UP:
					// With no move since the press, the corners are still -1, so the box collapses
					// onto the press point and behaves as a tap on the card under it.
					if(ll5_mx==-1||ll5_my==-1){
						ll5_mx=ll5_px;
						ll5_my=ll5_py;
					}
					// Toggles the boxed cards and counts raised ones before the overlays are
					// hidden.
					Operate_CardState();
					Hide_Card_Front();
					break;
				default:
					break;
				}
			}else if(v instanceof CardView){
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Operate_Down((CardView)v, (int)event.getX(), (int)event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					Operate_Move((CardView)v, (int)event.getX(), (int)event.getY());
					break;
				case MotionEvent.ACTION_UP:
					Hide_Card_Front();
					Operate_Up((CardView)v, (int)event.getX(), (int)event.getY());
					break;
				default:
					break;
				}
			}
			return false;
		}
	};
	View.OnClickListener PressHeadOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == head1_IV){
				// Own head: opens the menu only after both head frames exist; head1_IV is the
				// large centred head shown while waiting and passes 4, head_IV is the one beside
				// the hand and passes 3.
				if(head_bmp != null && head_bmp[myTurn][0]!=null&&head_bmp[myTurn][1]!=null){
					seluid = "" + GlobalCfg.myself.uid;
					Open_SelHead(4);
				}
			}else if(v == head_IV){
				if(head_bmp != null && head_bmp[myTurn][0]!=null&&head_bmp[myTurn][1]!=null){
					seluid = "" + GlobalCfg.myself.uid;
					Open_SelHead(3);
				}
			}else if(v == left_head){
				// Left neighbour; the menu opens only when that seat has a uid, a name and a
				// loaded head, so empty seats cannot be selected.
				if(PlayerUserId!=null&&PlayerUserId[(myTurn+2)%PlayerCount] != null && !PlayerUserId[(myTurn+2)%PlayerCount].equals("")&&head_bmp[(myTurn+2)%PlayerCount][0]!=null&&(PlayerUserName!=null&&PlayerUserName[(myTurn+2)%PlayerCount] != null&&!PlayerUserName[(myTurn+2)%PlayerCount].equals(""))){
					seluid = PlayerUserId[(myTurn+2)%PlayerCount];
					seluname = PlayerUserName[(myTurn+2)%PlayerCount];
					Open_SelHead(2);
				}
			}else if(v == right_head){
				if(PlayerUserId!=null&&PlayerUserId[(myTurn+1)%PlayerCount] != null && !PlayerUserId[(myTurn+1)%PlayerCount].equals("")&&head_bmp[(myTurn+1)%PlayerCount][0]!=null&&(PlayerUserName!=null&&PlayerUserName[(myTurn+1)%PlayerCount] != null&&!PlayerUserName[(myTurn+1)%PlayerCount].equals(""))){
					seluid = PlayerUserId[(myTurn+1)%PlayerCount];
					seluname = PlayerUserName[(myTurn+1)%PlayerCount];
					Open_SelHead(1);
				}
			}
		}
	};
	
	/**
	 * Shows head frame 1 while pressed and frame 0 on release, using the same conditions as the
	 * click handler so only filled seats react.
	 */
	View.OnTouchListener PressHeadOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int et = event.getAction();
			if(v==head_IV){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					if(head_bmp != null)
						if(head_bmp[myTurn][0]!=null&&head_bmp[myTurn][1]!=null)
							head_IV.setImageBitmap(head_bmp[myTurn%GameDdzView.this.PlayerCount][1]);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					if(head_bmp != null)
						if(head_bmp[myTurn][0]!=null&&head_bmp[myTurn][1]!=null)
							head_IV.setImageBitmap(head_bmp[myTurn%GameDdzView.this.PlayerCount][0]);
					break;
				default:
					break;
				}
			}else if(v == head1_IV){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					if(head_bmp != null)
						if(head_bmp[myTurn][0]!=null&&head_bmp[myTurn][1]!=null)
							head1_IV.setImageBitmap(head_bmp[myTurn%GameDdzView.this.PlayerCount][1]);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					if(head_bmp != null)
						if(head_bmp[myTurn][0]!=null&&head_bmp[myTurn][1]!=null)
							head1_IV.setImageBitmap(head_bmp[myTurn%GameDdzView.this.PlayerCount][0]);
					break;
				default:
					break;
				}
			}else if(v == left_head){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					if(PlayerUserId!=null&&PlayerUserId[(myTurn+2)%PlayerCount] != null && !PlayerUserId[(myTurn+2)%PlayerCount].equals("")&&head_bmp[(myTurn+2)%PlayerCount][0]!=null&&(PlayerUserName!=null&&PlayerUserName[(myTurn+2)%PlayerCount] != null&&!PlayerUserName[(myTurn+2)%PlayerCount].equals("")))
						left_head.setImageBitmap(head_bmp[(myTurn+2)%PlayerCount][1]);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					if(PlayerUserId!=null&&PlayerUserId[(myTurn+2)%PlayerCount] != null && !PlayerUserId[(myTurn+2)%PlayerCount].equals("")&&head_bmp[(myTurn+2)%PlayerCount][0]!=null&&(PlayerUserName!=null&&PlayerUserName[(myTurn+2)%PlayerCount] != null&&!PlayerUserName[(myTurn+2)%PlayerCount].equals("")))
						left_head.setImageBitmap(head_bmp[(myTurn+2)%PlayerCount][0]);
					break;
				default:
					break;
				}
			}else if(v == right_head){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					if(PlayerUserId!=null&&PlayerUserId[(myTurn+1)%PlayerCount] != null && !PlayerUserId[(myTurn+1)%PlayerCount].equals("")&&head_bmp[(myTurn+1)%PlayerCount][0]!=null&&(PlayerUserName!=null&&PlayerUserName[(myTurn+1)%PlayerCount] != null&&!PlayerUserName[(myTurn+1)%PlayerCount].equals("")))
						right_head.setImageBitmap(head_bmp[(myTurn+1)%PlayerCount][1]);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					if(PlayerUserId!=null&&PlayerUserId[(myTurn+1)%PlayerCount] != null && !PlayerUserId[(myTurn+1)%PlayerCount].equals("")&&head_bmp[(myTurn+1)%PlayerCount][0]!=null&&(PlayerUserName!=null&&PlayerUserName[(myTurn+1)%PlayerCount] != null&&!PlayerUserName[(myTurn+1)%PlayerCount].equals("")))
						right_head.setImageBitmap(head_bmp[(myTurn+1)%PlayerCount][0]);
					break;
				default:
					break;
				}
			}
			return false;
		}
	};
	View.OnClickListener MidLayoutOnClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			if(v == mid_absolutelayout&&CurClientState==-4){
				
			}
		}	
	};
	View.OnTouchListener MidLayoutOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	//继续游戏和返回的点击事件
	View.OnClickListener JieShuOnClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Both buttons first hide the middle layer and its children.
			Operate_MidVisitity(false);
			if(v == ddz_jieshu_continue){
				Free_Jieshu();
				System.gc();
				my_present.setVisibility(View.GONE);				
				left_present.setVisibility(View.GONE);
				right_present.setVisibility(View.GONE);
				// Continue returns to waiting: -2 makes Set_Visibility clear the bottom cards,
				// timers and hand.
				CurClientState = -2;
				dipai_linearlayout1.setBackgroundResource(activity.getImageID(R.raw.ddz_dipai1));
				dipai_linearlayout2.setBackgroundResource(activity.getImageID(R.raw.ddz_dipai2));
				dipai_linearlayout3.setBackgroundResource(activity.getImageID(R.raw.ddz_dipai3));
				Set_Visibility();
				left_head.setVisibility(View.INVISIBLE);
				left_name.setVisibility(View.INVISIBLE);
				right_head.setVisibility(View.INVISIBLE);
				right_name.setVisibility(View.INVISIBLE);
				// Messages queued during the settlement are dropped before sending 14 to ask the
				// server for the next game.
				gmp_v.removeAllElements();
				SendMessage(String.valueOf(14));
			}else if(v == ddz_jieshu_return){
				Free_Jieshu();
				// Bitmaps are released before Back tears the view down.
				Back();
			}
		}	
	};
	
	//继续游戏和返回的TOUCH事件
	View.OnTouchListener JieShuOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Swaps the continue and return images between pressed and normal.
			int et = event.getAction();
			if(v==ddz_jieshu_continue){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					ddz_jieshu_continue.setImageResource(activity.getImageID(R.raw.ddz_js_jx2));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					ddz_jieshu_continue.setImageResource(activity.getImageID(R.raw.ddz_js_jx1));
					break;
				default:
					break;
				}
			}else if(v == ddz_jieshu_return){
				switch (et) {
				case MotionEvent.ACTION_DOWN:
					ddz_jieshu_return.setImageResource(activity.getImageID(R.raw.ddz_js_fh2));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:	
					ddz_jieshu_return.setImageResource(activity.getImageID(R.raw.ddz_js_fh1));
					break;
				default:
					break;
				}
			}
			return false;
		}
	};
	Handler jieshu_handler = new Handler();
	/**
	 * Plays the end animation: each run shows the next frame, subtracts jieshu_dh_step and reposts
	 * itself. With 4000 ms and a 400 ms step, frames are shown at 4000, 3600 … 0 (11 frames); the
	 * run after that sees -400 and opens the board. With 2000 ms there are 6 frames.
	 */
	Runnable jieshu_runnable = new Runnable(){
		@Override
		public void run() {
			try {
				// Posted runnables are messages with what 0, so this drops any queued run of this
				// handler and only the post made below stays pending.
				jieshu_handler.removeMessages(0);
				if(jieshu_dh_time < 0){
					// The view is hidden and its drawable detached before removal; the bitmap
					// stays with the resource cache.
					js_at_iv.setVisibility(View.GONE);
					js_at_iv.setImageDrawable(null);
					absolutelayout.removeView(js_at_iv);
					js_at_iv = null;
					// Settlement state; the board is built only after the animation view is gone.
					CurClientState = -4;
					stageEndLeftTime = stageEndMaxDelay;
					Set_Visibility();
					if(gmp_v != null) gmp_v.removeAllElements();
					Show_EndStage();
				}else{
					switch (jieshu_nflag) {
					case 1:
						// Frame resource names get the screen height as suffix on 320-high
						// screens, the screen width on 800-high screens, and no suffix otherwise;
						// set 1 cycles four frames (index % 4), set 2 two frames.
						if(activity.screenH == 320){
							js_at_iv.setImageResource(BitmapManager.getResIDByName(activity,"ddz_dzy"+(jieshu_index%4)+activity.screenH));
						}else if(activity.screenH == 800){
							js_at_iv.setImageResource(BitmapManager.getResIDByName(activity,"ddz_dzy"+(jieshu_index%4)+activity.screenW));
						}else{
							js_at_iv.setImageResource(BitmapManager.getResIDByName(activity,"ddz_dzy"+(jieshu_index%4)));
						}
						jieshu_index ++;
						jieshu_dh_time = jieshu_dh_time - jieshu_dh_step;
						jieshu_handler.postDelayed(jieshu_runnable, jieshu_dh_step);
						break;
					case 2:
						if(activity.screenH == 320){
							js_at_iv.setImageResource(BitmapManager.getResIDByName(activity,"ddz_dzs"+(jieshu_index%2)+activity.screenH));
						}else if(activity.screenH == 800){
							js_at_iv.setImageResource(BitmapManager.getResIDByName(activity,"ddz_dzs"+(jieshu_index%2)+activity.screenW));
						}else{
							js_at_iv.setImageResource(BitmapManager.getResIDByName(activity,"ddz_dzs"+(jieshu_index%2)));
						}
						jieshu_index ++;
						jieshu_dh_time = jieshu_dh_time - jieshu_dh_step;
						jieshu_handler.postDelayed(jieshu_runnable, jieshu_dh_step);
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/** 每个玩家头像的两帧闪烁图 */
  	/**the heads of players**/
	Bitmap[][] head_bmp = new Bitmap[PlayerCount][2];
	
	/**
	 * Queue of messages waiting to be handled: filled on the caller's thread by doMessage, emptied
	 * by gmp_runnable, and cleared by Back, continue and the settlement runnable.
	 */
	Vector<GameMsgParser> gmp_v = new Vector<GameMsgParser>();//保护之前收到的命令的集合
	
	
	/**
	 * Stage steps that run after a delay: 1 when bidding ends with a landlord, 2 when a round
	 * ends, 3 when the stage ends, 4 after the deal animation.
	 */
	Handler LiuCheng_Handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					
					// The landlord is known: bid bubbles are cleared and the landlord badge is
					// drawn.
					my_jfoc_result.setVisibility(View.GONE);
					right_jfoc_result.setVisibility(View.GONE);
					left_jfoc_result.setVisibility(View.GONE);
					Show_ZhuangJia();
					
					// The landlord's three extra cards were inserted into myCards by
					// Operate_JiaoFen, so the hand is laid out again; Init_Card_Locate uses the
					// narrower landlord spacing.
					if(ZhuangJia_Idx==myTurn){
						Hide_MyCard();
						Init_Card_Locate();
						Hide_Card_Front();
						Show_MyCard(false);
					}
					// Playing starts here; Set_Visibility for 102 enables hand gestures and
					// attaches listeners to the new cards.
					CurClientState = 102;
					Show_DiPai();
					lefttime = ChuPaiMaxDelay;
					lastLeftTime =lefttime-2;
					Set_Visibility();
					Set_Cd_Pc_visibility();
					Show_MyChoice();
					break;
				// Round end: the table is cleared and the player named by firstsite (0 when
				// missing) leads the next round with a full timer.
				case 2:
					OutCard_V.setVisibility(View.GONE);
					right_pc.setVisibility(View.GONE);
					left_pc.setVisibility(View.GONE);
					my_jfoc_result.setVisibility(View.GONE);
					right_jfoc_result.setVisibility(View.GONE);
					left_jfoc_result.setVisibility(View.GONE);
					CurwhosTurn = -1;
					currTricks.removeAllElements();
					FirstSite = GlobalCfg.parseInt(Current_GMP.getParameter("firstsite"), 0);
					CurwhosTurn = FirstSite;
					lefttime = ChuPaiMaxDelay;
					lastLeftTime = lefttime;
					Set_Visibility();
					Set_Cd_Pc_visibility();
					Show_MyChoice();
					break;
				case 3:
					left_pc.setVisibility(View.GONE);
					right_pc.setVisibility(View.GONE);
					OutCard_V.setVisibility(View.GONE);
					CurwhosTurn = -1;
					// The landlord seat is kept for the settlement order before ZhuangJia_Idx is
					// cleared.
					stageZhuangJiaId = ZhuangJia_Idx;
					ZhuangJia_Idx = -1;
					lefttime = -1;
					lastLeftTime = lefttime;
					linearlayout5.setEnabled(false);
					Remove_MyCard();
					// Score arrays are created on first use; the money array is recreated for
					// every stage.
					if(addsubscore==null)addsubscore = new String[3];
					addsubaoyuan = null;
					addsubaoyuan = new String[3];
					if(totalscore==null)totalscore = new String[3];
					GetAddSubInfo(Current_GMP);
					getCardsInHand(Current_GMP);
					CurClientState = -4;
					// Only this client's seat decides the result: a parsed score change above 0 is
					// a win, and 0 or less, including the fallback 0, is a loss.
					for(int i = 0;i<addsubscore.length;i++){
						int temp = GlobalCfg.parseInt(addsubscore[i], 0);
						if(i == myTurn ){
							if(temp > 0){
								gameWin = 1;
								Play_Sound(GameConfig.JS[0]);
							}else{
								gameWin = 0;
								Play_Sound(GameConfig.JS[1]);
							}
							break;
						}					
					}
					Show_Js_At();
					break;
				case 4:
					// The first bidder's countdown starts four seconds short; with JiaoPaiMaxDelay
					// 30 it shows 26.
					lefttime = JiaoPaiMaxDelay -4;
					lastLeftTime =lefttime;
					Set_Cd_Pc_visibility();
					Show_MyChoice();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.v("ddz","LiuCheng_Handler:"+e.toString());
				e.printStackTrace();
			}
		};
	};
	final int COMMAND_USERINFO_HTML = 5;
	/**
	 * UI tasks posted by message code: 3 trusteeship display, 4/5 start or stop the chat button
	 * blinking, 6/7 remove the explosion or plane view, 8 hide the error image, 10 fix the bottom
	 * cards on their last frame, 11 hide the chat bubble. The countdown runnable is also posted
	 * here.
	 */
	Handler JF_OC_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				// msg 3 follows the current isTrusteeship, so senders flip the flag first and then
				// send.
				case 3:
					if(!isTrusteeship){
						hideTrusteeship();
					}else{
						showTrusteeship();
					}
					break;

				case 4:
					// The button blinks only while the chat panel is closed; Open_Chat sends 5 to
					// stop it.
					if(!gcl.show_flag){
						chat_animation = new AnimationDrawable();
						chat_animation.addFrame(activity.getResources().getDrawable(activity.getImageID(R.raw.ddz_button40)), 500);
						chat_animation.addFrame(activity.getResources().getDrawable(activity.getImageID(R.raw.ddz_button41)), 500);
						chat_IV.setBackgroundDrawable(chat_animation);
						chat_animation.setOneShot(false);
						chat_animation.start();
					}
					break;
				case 5:
					if(chat_animation!=null){
						chat_animation.setOneShot(true);
						chat_animation.stop();
						chat_animation = null;
					}
					chat_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button40));
					break;
				case 6:
					if(explore_iv!=null){
						explore_iv.setVisibility(View.GONE);
						absolutelayout.removeView(explore_iv);
						explore_iv = null;
					}
					break;
				case 7:
					if(fj_iv!=null){
						fj_iv.setVisibility(View.GONE);
						absolutelayout.removeView(fj_iv);
						fj_iv = null;
					}
					break;
				case 8:
					if(error_iv!=null){
						error_iv.setVisibility(View.GONE);
					}
					break;
				case 10:
						// Frame 3 is the fourth frame Start_DiPai_At added, the half-size card
						// face; setting it as a plain background keeps the face after the
						// animation is dropped.
						dipai_iv1.setBackgroundDrawable(dipai_at1.getFrame(3));
						dipai_at1=null;
						dipai_iv2.setBackgroundDrawable(dipai_at2.getFrame(3));
						dipai_at2=null;
						dipai_iv3.setBackgroundDrawable(dipai_at3.getFrame(3));
						dipai_at3=null;
					break;
				case 11:
					if(inf_tv!=null){
						inf_tv.setVisibility(View.INVISIBLE);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	// 倒计时
	Runnable JF_OC_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Drops queued what-0 messages of this handler, which include earlier posts of
				// this runnable, so two timer chains do not run at once.
				JF_OC_handler.removeMessages(0);
				// One tick per second; Show_LeftTime reposts this runnable only while a seat is
				// counting down.
				lefttime--;
				switch (CurClientState) {
				case 101:
					if(lefttime <=0){
						if(JiaoFenPlayerIdx == myTurn){
							// The bid is sent only if this seat's countdown box is still showing;
							// Send_JiaoFen_Result hides it, so a bid already made is not sent
							// twice.
							if(mycdbg_linearlayout.getVisibility()!=View.GONE){
								if (isTrusteeship) {
									// On timeout, trusteeship bids the lowest allowed index and
									// manual play sends 3, no bid. Send_JiaoFen_Result ignores the
									// call when JiaoFen_FromIdx is above 2.
									Send_JiaoFen_Result(JiaoFen_FromIdx);
								} else {
									Send_JiaoFen_Result(3);
								}
							}
						}else{
							// Another seat's time ran out: this client stops ticking and waits for
							// the server's next message.
							Stop_Lefftime();
						}
					}else{
						// Under trusteeship the bid is sent on the first tick instead of waiting
						// for timeout.
						if(isTrusteeship&&JiaoFenPlayerIdx == myTurn){
								Send_JiaoFen_Result(JiaoFen_FromIdx);
						}
						Show_LeftTime(lefttime);
					}
					break;
				case 102:
					if(lefttime <=0){
						if(CurwhosTurn==myTurn){
							// While raised cards are being dragged the timeout does nothing, so
							// the hand is not rebuilt under the finger.
							if (!card_move) {
								if (!get_auto_flag) {
									auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(activity, myCards, currTricks);
									get_auto_flag = true;
									auto_index = -1;
								}
								// my_cd0 still visible means this seat has not played yet; forcing
								// trusteeship makes choice 2 play the hint instead of only raising
								// it, or pass when there is no hint.
								if(my_cd0.getVisibility()!=View.GONE){
									// play the hint automatically as if in trusteeship, then restore the mode
									boolean flag = isTrusteeship;
									isTrusteeship = true;
									Operate_Chupai_Choice(2);
									isTrusteeship = flag;
								}
							}
						}else{
							Stop_Lefftime();
						}
					}else{
						// Hints for the current table are computed once per turn, ahead of a
						// possible timeout or hint press.
						if (!get_auto_flag) {
							if (!card_move) {
								auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(activity, myCards, currTricks);
								get_auto_flag = true;
								auto_index = -1;
							}
						}
						// Under trusteeship the hint is played at once and the method returns
						// without reposting; the next turn restarts the timer through
						// Show_MyChoice.
						if(isTrusteeship&&CurwhosTurn==myTurn) {
							if (!card_move) {
								Operate_Chupai_Choice(2);
								// Choice 2 sets isTrusteeship back to old_isTrusteeship after
								// playing, so trusteeship is switched on again here.
								isTrusteeship = true;
							}
							return;
						}
						Show_LeftTime(lefttime);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	Handler hj_handler = new Handler();
	/**
	 * Explosion: frames 0..4 every 200 ms (about one second), then the view is removed. Frame
	 * names take the screen height as suffix on 320-high screens, none on 480-high and the width
	 * on 800-high; other heights set no frame.
	 */
	Runnable hj_runnable = new Runnable(){
		@Override
		public void run() {
			try {
				System.gc();
				hj_handler.removeMessages(0);
				if(hj_index > 4){
					if (explore_iv != null) {
						explore_iv.setVisibility(View.GONE);
						absolutelayout.removeView(explore_iv);
						explore_iv = null;
					}
				}else{
					if (activity.screenH == 320) {
						explore_iv.setImageResource(BitmapManager.getResIDByName(activity, "ddz_hj" + hj_index +activity.screenH));
					}else if(activity.screenH == 480){
						explore_iv.setImageResource(BitmapManager.getResIDByName(activity, "ddz_hj" + hj_index));
					}else if(activity.screenH == 800){
						explore_iv.setImageResource(BitmapManager.getResIDByName(activity, "ddz_hj" + hj_index + activity.screenW));
					}
					hj_index ++;
					hj_handler.postDelayed(hj_runnable, 200);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	Handler fj_handler = new Handler();
	/**
	 * Plane: every 100 ms the view moves fj_step to the left and shows frame fj_index % 3 (named
	 * with the screen-height suffix) until fj_move falls to the width in DdzConfig.hj_bmp_wh[0] or
	 * below, when the view is removed.
	 */
	Runnable fj_runnable = new Runnable(){
		@Override
		public void run() {
			try {
				System.gc();
				fj_handler.removeMessages(0);
				if(fj_move <= DdzConfig.hj_bmp_wh[0]){
					if (fj_iv != null) {
						fj_iv.setVisibility(View.GONE);
						absolutelayout.removeView(fj_iv);
						fj_iv = null;
					}
				}else{
					AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)fj_iv.getLayoutParams();
					alp.x = fj_move;
					fj_iv.setLayoutParams(alp);
					fj_iv.setImageResource(BitmapManager.getResIDByName(activity, "ddz_fj" + (fj_index%3) + activity.screenH));
					fj_move = fj_move - fj_step;
					fj_index ++;
					fj_handler.postDelayed(fj_runnable, 100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Background loop that polls the queue every 100 ms while isStartMsgThread is true.
	 */
	Runnable gmp_runnable = new Runnable() {
		public void run() {
			while (isStartMsgThread) {
				if (gmp_v != null && gmp_v.size() > 0) {
					// The previous message is still being handled, so this one waits.
					if (isOperateGMP) {
						GlobalCfg.sleep(100);
					} else {
						// The size is checked again because the UI thread can empty gmp_v between
						// the outer check and this one, for example through the continue button.
						// The vector's lock keeps it from being emptied between this check and the read.
						synchronized (gmp_v) {
						if (gmp_v.size() > 0) {
							isOperateGMP = true;
							GameMsgParser GMP = gmp_v.elementAt(0);
							gmp_v.remove(0);
							Message msg = new Message();
							// The parser is passed as its string form and parsed again on the UI
							// thread; the action code rides in what.
							msg.what = GMP.getMgsAction();
							msg.getData().putString("data", GMP.toString());
							gmp_handler.sendMessage(msg);
						}
						}
					}
				}else{
					GlobalCfg.sleep(100);
				}
			}
		}
	};
	Handler gmp_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.v("ViewCtrlreceiveMsg_1", msg.getData().getString("data"));
			try {
				// Operate_GMP returns true only when the handler itself has scheduled the release
				// through wait_handler after its animation delay; in every other case, thrown
				// exceptions included, the queue is released right away below.
				if (Operate_GMP(msg.what, new GameMsgParser(msg.getData().getString("data")))) {
					return;
				}
			} catch (Exception e) {
			}
			// release the queue so the next message can be handled
			if (wait_handler != null) {
				wait_handler.sendEmptyMessage(0);
			}
		}
	};
	/**
	 * Clears the busy flag so gmp_runnable can send the next message.
	 */
	Handler wait_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isOperateGMP = false;
		}
	};

	public GameDdzView() {
		// The layout the base view inflates for this screen.
		layoutId = R.layout.ddz_layout;
	}
	
	public void Qiange_Exit_Bbs(String msg) {
		// The dialog has a single OK button, and any input leaves the table.
		XDialog d = new XDialog(activity, new ReceiveInputText() {

			public void receiveInput(int ZButtonName, Object obj) {
				Back();
			}
		});
		d.setTitle(activity.getResources().getString(R.string.bbsTitle));
		d.setIcon(activity.getImageID(R.raw.dialogerroricon));
		d.setContent(msg);
		d.setButton(activity.getImageID(R.raw.buttonok), activity.getImageID(R.raw.buttonokclick), 0);
		d.show();
	}

	private void Hide_PlayerHead() {
		left_head.setVisibility(View.INVISIBLE);
		left_name.setVisibility(View.INVISIBLE);
		right_head.setVisibility(View.INVISIBLE);
		right_name.setVisibility(View.INVISIBLE);
		head1_IV.setVisibility(View.INVISIBLE);
		head_IV.setVisibility(View.INVISIBLE);

	}


	/**
	 * Replaces the chat bubble with a new TextView placed near the speaker's seat, hides it two
	 * seconds later through msg 11, and copies the text into the chat log.
	 */
	void showMessage(String msg, int playerIdx, int lefttime) {
		if(inf_tv != null){
			AbsoluteLayout al = (AbsoluteLayout) activity.findViewById(R.id.AbsoluteLayout_ddz);
			al.removeView(inf_tv);
			inf_tv  = null;
		}
		inf_tv = new TextView(activity);
		CL_TextView cltv = new CL_TextView(((ShowView) gpl.current_view).activity);

		cltv.setTextColor(Color.BLACK);

		if (activity.screenH >= 800)
			cltv.setTextSize((float) (cltv.getTextSize() * 1.5));

		inf_tv.setBackgroundResource(R.raw.ddz_info_kuang);
		inf_tv.setGravity(Gravity.CENTER);

		inf_tv.setTextColor(Color.BLACK);
		inf_tv.setText(msg);
		// Size is measured on the raw text before HTML conversion, then widened by 20 % and
		// heightened by 40 %: 100 × 20 becomes 120 × 28.
		int tv_w = GameConfig.Get_TextView_Width(inf_tv) * 12 / 10;
		int tv_h = GameConfig.Get_TextView_Height(inf_tv) * 7 / 5;
		inf_tv.setText(Html.fromHtml(msg, imgGetter, null));
		AbsoluteLayout.LayoutParams alp;
		inf_tv.setWidth(tv_w);
		inf_tv.setHeight(tv_h);
		alp = new AbsoluteLayout.LayoutParams(tv_w, tv_h , 0, 0);

		// Own bubble: centred above the big head while waiting, otherwise above the hand; the
		// right seat's bubble is right-aligned next to its head and the left seat's sits right of
		// its head.
		if (playerIdx == myTurn) {
			if(CurClientState==-2)
			{
				alp.x = (activity.screenW >> 1 );
				// The shift applies to the sum because + binds tighter than >>; badge height 40
				// and frame height 60 give 30 + 0 → (40 + 60) >> 1 = 50.
				alp.y = activity.screenH -(ddz_dizhu.getHeight()+ddz_head_flash2.getHeight()>>1) - tv_h;
			}
			else
			{
				alp.x = activity.screenW / 48 + ddz_dizhu.getWidth() / 2;
				alp.y = activity.screenH - CardView.Card_H * 7 / 6 - activity.screenW / 48 -(ddz_dizhu.getHeight()+ddz_head_flash2.getHeight()>>1) - tv_h;
			}
		} else if ((myTurn + 1) %PlayerCount == playerIdx)// 右边
		{
			alp.x = activity.screenW - tv_w - GameConfig.Head_W/2 - activity.screenW / 48;
			alp.y = (DdzConfig.dipai_h + DdzConfig.button_wh[1] >> 1) + ddz_head_flash2.getHeight();
		} else {
			alp.x = activity.screenW / 48 + GameConfig.Head_W/2;
			alp.y = (DdzConfig.dipai_h + DdzConfig.button_wh[1] >> 1) + ddz_head_flash2.getHeight();
		}

		inf_tv.setVisibility(View.VISIBLE);
		AbsoluteLayout al = (AbsoluteLayout) activity.findViewById(R.id.AbsoluteLayout_ddz);
		al.addView(inf_tv, alp);
		Message msg1 = new Message();
		msg1.what = 11;
		JF_OC_handler.sendMessageDelayed(msg1, 2000L);

		// The log line uses the seat's name and the HTML-converted text.
		if (PlayerUserName != null && PlayerUserName[playerIdx] != null) {
			Add_Chat(PlayerUserName[playerIdx] + "说 ："
					+ Html.fromHtml(msg, imgGetter, null), false);
		}
	}

	/**
	 * Used for chat from senders not seated here; an empty sender name gives the text without a
	 * prefix.
	 */
	public void doChat(GameMsgParser GMP) {
		String uname = GMP.getParameter("fromuname");
		String o_str = uname.equals("") ? "" : uname + " 说:";
		String str = o_str;
		str = str + Html.fromHtml(GameMsgParser.unescapeValue(GMP.getParameter("text")), imgGetter, null);
		Add_Chat(str, true);
	}

	void Add_Chat(String msg, boolean isOrg) {

		// The text goes to the chat panel's log, then msg 4 starts the chat button blinking unless
		// the panel is open.
		gcl.Add_ChatMsg(msg);

		Message msg1 = new Message();
		msg1.what = 4;
		JF_OC_handler.sendMessage(msg1);
	}

	/**
	 * Shows a face animation beside the sender's seat for lefttime seconds (converted to
	 * milliseconds).
	 */
	public void DoShowFace(int index, int playerIdx, int lefttime) {
		GameConfig.Init(activity);
		FaceView fv = new FaceView(activity);

		if (playerIdx == myTurn) {
			// Own face: centred horizontally, above the hand, shifted down by half the difference
			// between face and head height so both are centred on the same line.
			int y  =  activity.screenH - CardView.Card_H * 6 / 5 -GameConfig.face_h+ (GameConfig.face_h-GameConfig.Head_H>>1);
			fv.Set(absolutelayout, ((activity.screenW -  GameConfig.face_w)>>1),
					y, index,
					GameConfig.face_w, GameConfig.face_h, false,
					lefttime * 1000);
		} else if ((myTurn + 1) %PlayerCount == playerIdx)// 右边
		{
			fv.Set(
					absolutelayout,
					activity.screenW - activity.screenW / 48 - GameConfig.face_w,
					DdzConfig.dipai_h - (GameConfig.face_h-GameConfig.Head_H>>1),
					index, GameConfig.face_w, GameConfig.face_h,
					false, lefttime * 1000);
		} else {
			fv.Set(absolutelayout, activity.screenW / 48, DdzConfig.dipai_h
					- (GameConfig.face_h-GameConfig.Head_H>>1), index,
					GameConfig.face_w, GameConfig.face_h, false,
					lefttime * 1000);
		}

		fv.Show();
	}
	/**
	 * Builds two frames per started seat into head_bmp: frame 0 is the avatar centred in a
	 * frame-sized bitmap, frame 1 is that image over the flash frame. The countdown alternates
	 * them, and the views are assigned by seat relative to myTurn.
	 */
	private void Show_PlayerHead() {
		Hide_PlayerHead();

		for (int i = 0; i < PlayerCount; i++) {
			// Seats that are not ready keep an empty head.
			if (PlayerIsStart[i] == false)
				continue;
			Bitmap headimg1 = Bitmap.createBitmap(ddz_head_flash2.getWidth(),
					ddz_head_flash2.getHeight(), Bitmap.Config.ARGB_8888);
			Bitmap headimg2 = Bitmap.createBitmap(ddz_head_flash2.getWidth(),
					ddz_head_flash2.getHeight(), Bitmap.Config.ARGB_8888);
			Log.v("memory", String.valueOf(1));
			Canvas canvas = new Canvas(headimg1);

			// 未设置头像时按性别选默认头像
			int index = PlayerHeadIdxList[i] < 0 ? (PlayerSex[i] == 0 ? 0 : 1) : PlayerHeadIdxList[i];
			Bitmap bmp = ((BitmapDrawable) GlobalCfg.headDrawable[index % GameConfig.Head_count]).getBitmap();

			// Centring offsets are clamped at 0, so an avatar larger than the frame is drawn from
			// its top-left corner.
			int x = (ddz_head_flash2.getWidth() - bmp.getWidth()) >> 1;
			int y = (ddz_head_flash2.getHeight() - bmp.getHeight()) >> 1;

			canvas.drawBitmap(bmp, x<0? 0:x, y<0? 0:y, null);

			
			if (myTurn == i) { 
				if(head1_IV.getVisibility()!=View.VISIBLE)
					head1_IV.setVisibility(View.VISIBLE);
				head1_IV.setImageBitmap(headimg1);
				head_IV.setImageBitmap(headimg1);
				// A seat with no chosen avatar (index below 0) shows the big own head only while
				// waiting.
				if (PlayerHeadIdxList[i] < 0) {
					if(CurClientState==-2)
						head1_IV.setVisibility(View.VISIBLE);
					else
						head1_IV.setVisibility(View.GONE);
				}
				
			} else if ((myTurn + 1) %PlayerCount == i) {
				right_head.setVisibility(View.VISIBLE);
				right_head.setImageBitmap(headimg1);

				// A name is shown only for seats that have an avatar index of 0 or more.
				if (PlayerHeadIdxList[i] < 0) {
					right_name.setVisibility(View.INVISIBLE);
				} else {
					right_name.setText(PlayerUserName[i]);
					right_name.setVisibility(View.VISIBLE);
				}
			} else if ((myTurn + 2) %PlayerCount == i) {
				left_head.setVisibility(View.VISIBLE);
				left_head.setImageBitmap(headimg1);

				if (PlayerHeadIdxList[i] < 0) {
					left_name.setVisibility(View.INVISIBLE);
				} else {
					left_name.setText(PlayerUserName[i]);
					left_name.setVisibility(View.VISIBLE);
				}
			}
			
			
			Canvas canvas1 = new Canvas(headimg2);
			canvas1.drawBitmap(ddz_head_flash2, 0, 0, null);
			// headimg1 has the frame's size, so both offsets are 0 and it covers the flash frame
			// exactly.
			x = (ddz_head_flash2.getWidth() - headimg1.getWidth()) >> 1;
			y = (ddz_head_flash2.getHeight() - headimg1.getHeight()) >> 1;
			canvas1.drawBitmap(headimg1,  x<0? 0:x, y<0? 0:y, null);
			
			// Destroy replaces head_bmp with a fresh array; this guard covers a null array.
			if(head_bmp==null){
				int[] dimensions ={PlayerCount,2};
				head_bmp=(Bitmap[][])Array.newInstance(Bitmap.class, dimensions);
			}
			head_bmp[i][0]=headimg1;
			head_bmp[i][1]=headimg2;
		}
	}

	/**
	 * Dealing animation: each card slides over 200 ms from a point centred horizontally at a
	 * quarter of the screen height to its own place; msg 4 starts the bidding timer 600 ms later.
	 */
	private void Show_FaPai() {
		for (int i = (myCards.size() - 1); i > -1; i--) {
			CardView card = myCards.elementAt(i);
			AnimationSet as = new AnimationSet(false);
			as.setFillAfter(false);
			as.setFillBefore(false);
	        // Translate offsets are relative to the card's final spot: with screenW 800 and Card_W
	        // 60 the start x offset is 370 - card.x.
	        TranslateAnimation transAnimation = new TranslateAnimation(
	        		((activity.screenW - CardView.Card_W) >> 1) - card.x, 
	        		0, 
	        		activity.screenH / 4 - card.y,  
	        		0);
	        transAnimation.setInterpolator(new DecelerateInterpolator());
	        transAnimation.setDuration(200);
	        as.addAnimation(transAnimation);

			card.setVisibility(View.VISIBLE);
			card.startAnimation(as);
		}

		Message msg = new Message();
		msg.what = 4;
		LiuCheng_Handler.sendMessageDelayed(msg, 600);
	}
	/**
	 * Settlement board for 320-high screens: three rows drawn onto a copy of the ddz_js_bg
	 * background, plus return and continue buttons, all added to the middle layer.
	 */
	private void Show_EndStage1() {

		Log.v("Show_EndStage1", "1");

		// Hiding first makes every child of the middle layer invisible; showing then makes only
		// the layer visible, so only the views added below appear.
		Operate_MidVisitity(false);
		Operate_MidVisitity(true);
		
	    Canvas canvas=new Canvas();
	    Paint p=new Paint();
	    p.setColor(Color.BLACK);
	    // paint_h1 (name text size) is the row height minus head height minus 1; paint_h2 is two
	    // fifths of the head height.
	    final int paint_h1 = DdzConfig.js_h-GameConfig.Head_H-1,
	    paint_h2 = (GameConfig.Head_H*4/5)/2;
	    
	    Log.v("Show_EndStage1", "2");
	    
	    // Both bitmaps are reused while not recycled; Free_Jieshu releases them when a button is
	    // pressed.
	    if(back_2==null || back_2.isRecycled())
	    	back_2 = BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.ddz_js_bg));
	    Log.v("Show_EndStage1", "3");
	    if(back_3==null || back_3.isRecycled())
	    	back_3=Bitmap.createBitmap(back_2.getWidth(),back_2.getHeight(), Bitmap.Config.ARGB_8888);
	    Log.v("Show_EndStage1", "4");
	    
	    canvas.setBitmap(back_3);
	    canvas.drawBitmap(back_2, 0, 0, null);
	    
	    for (int i = 0; i < PlayerCount; i++) {
	    	Log.v("Show_EndStage1", "4+"+i);
	    	// Rows start with the landlord: with stageZhuangJiaId 2 the order is seats 2, 0, 1.
	    	int index = (this.stageZhuangJiaId + i) % PlayerCount; 
	    	canvas.drawBitmap(head_bmp[index][0], DdzConfig.js_x1-(head_bmp[index][0].getWidth()-GameConfig.Head_W>>1), DdzConfig.js_y+DdzConfig.js_h*i-(head_bmp[index][0].getHeight()-GameConfig.Head_H>>1), null);
	    
	    	p.setTextSize(paint_h1);		
	    	canvas.save();
	    	// Names are clipped to the band under the head so a long name cannot run into the next
	    	// row.
	    	canvas.clipRect(DdzConfig.js_x1, DdzConfig.js_y+DdzConfig.js_h*i+GameConfig.Head_H, DdzConfig.js_x1+DdzConfig.js_w1, DdzConfig.js_y+DdzConfig.js_h*(i+1));
	    	canvas.drawText(
	    			PlayerUserName[index],
	    			DdzConfig.js_x1,
	    			DdzConfig.js_y+DdzConfig.js_h*i+DdzConfig.js_h-2,
	    			p);
	    	canvas.restore();
	    	
	    	p.setTextSize(paint_h2);
	    	// When money changed (soay 2 or 3), score and money take two lines; otherwise the
	    	// score alone is centred vertically.
	    	if(soay>1)
	    	{
	    		canvas.drawText("积分:" + addsubscore[index],
	    			DdzConfig.js_x1+(head_bmp[index][0].getWidth()+GameConfig.Head_W>>1),
					DdzConfig.js_y + DdzConfig.js_h * i + (paint_h2),					 
					p);
	    		canvas.drawText("奥元:" + addsubaoyuan[index],
	    			DdzConfig.js_x1+(head_bmp[index][0].getWidth()+GameConfig.Head_W>>1),
					DdzConfig.js_y + DdzConfig.js_h * i + (paint_h2) * 2,
					p);
	    	}
	    	else
	    	{
	    		canvas.drawText("积分:" + addsubscore[index],
		    			DdzConfig.js_x1+(head_bmp[index][0].getWidth()+GameConfig.Head_W>>1),
						DdzConfig.js_y + DdzConfig.js_h * i + (paint_h2*3/2),					 
						p);
	    	}
	    	
	    	
	    	// 手牌图过宽时横向缩放
	    	if(DdzConfig.js_w2<js_cardinhand[index].getWidth()){
	    		// Only the width is scaled; the old bitmap is released and replaced, so the board
	    		// keeps using the narrower strip.
	    		Bitmap b = BitmapManager.CeateZoomBitmap(js_cardinhand[index], (float)(DdzConfig.js_w2/1./js_cardinhand[index].getWidth()), 1);
	    		GlobalCfg.releaseBitmap(js_cardinhand[index]);
    			js_cardinhand[index] = b;
	    	}
	    	canvas.drawBitmap(js_cardinhand[index], DdzConfig.js_x2 + (DdzConfig.js_w2 - js_cardinhand[index].getWidth() >> 1), DdzConfig.js_y + DdzConfig.js_h * i + (DdzConfig.js_h - js_cardinhand[index].getHeight() >> 1), null);
	    }
		Log.v("Show_EndStage1", "5");
		ddz_jieshu = new ImageView(activity);
		ddz_jieshu.setImageBitmap(back_3);

		ddz_jieshu_continue = new ImageView(activity);
		ddz_jieshu_continue.setImageResource(activity
				.getImageID(R.raw.ddz_js_jx1));

		ddz_jieshu_return = new ImageView(activity);
		ddz_jieshu_return.setImageResource(activity
				.getImageID(R.raw.ddz_js_fh1));
		Log.v("Show_EndStage1", "6");

		int x = 0;
		int y = 0;
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(back_3.getWidth(),
				back_3.getHeight(), x, y);
		mid_absolutelayout.addView(ddz_jieshu, alp);
		
		x = DdzConfig.js_x1;		
		// Buttons go under the three rows, centred vertically in a band js_h1 high.
		y = DdzConfig.js_y + DdzConfig.js_h * 3 + (DdzConfig.js_h1 - DdzConfig.js_button_wh[1] >> 1);
		AbsoluteLayout.LayoutParams alp1 = new AbsoluteLayout.LayoutParams(
				DdzConfig.js_button_wh[0],
				DdzConfig.js_button_wh[1], x, y);

		mid_absolutelayout.addView(ddz_jieshu_return, alp1);

		// Continue mirrors return: same margin from the right edge.
		x = activity.screenW-DdzConfig.js_x1-DdzConfig.js_button_wh[0];				
		AbsoluteLayout.LayoutParams alp2 = new AbsoluteLayout.LayoutParams(
				DdzConfig.js_button_wh[0],
				DdzConfig.js_button_wh[1], x, y);
		Log.v("Show_EndStage1", "7");
		
		mid_absolutelayout.addView(ddz_jieshu_continue, alp2);

		ddz_jieshu_continue.setOnClickListener(JieShuOnClickListener);
		ddz_jieshu_continue.setOnTouchListener(JieShuOnTouchListener);
		ddz_jieshu_return.setOnClickListener(JieShuOnClickListener);
		ddz_jieshu_return.setOnTouchListener(JieShuOnTouchListener);
		Log.v("Show_EndStage1", "8");

		ddz_jieshu.setVisibility(View.VISIBLE);
		Log.v("Show_EndStage1", "9");
		ddz_jieshu_continue.setVisibility(View.VISIBLE);
		Log.v("Show_EndStage1", "9");
		ddz_jieshu_return.setVisibility(View.VISIBLE);
		Log.v("Show_EndStage1", "9");

	}
    
	/**
	 * Settlement board for larger screens: a bordered table sized to its content, centred on
	 * screen, with return and continue buttons; 320-high screens use Show_EndStage1.
	 */
	private void Show_EndStage() {
		System.gc();
		gpl.Set_MidVisitity(false);
		if(activity.screenH>320) {
			Operate_MidVisitity(false);
			Operate_MidVisitity(true);
			
			// Corner, edge and border pieces are loaded only when missing or recycled.
			if(lu==null||lu.isRecycled()) lu = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_luc);
			if(ld==null||ld.isRecycled()) ld = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_ldc);
			if(ru==null||ru.isRecycled()) ru = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_ruc);
			if(rd==null||rd.isRecycled()) rd = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_rdc);
			
			if(ub==null||ub.isRecycled()) ub = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_ub);
			if(db==null||db.isRecycled()) db = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_db);
			
			if(lrb==null||lrb.isRecycled()) lrb = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_lrb);
			
			int ddz_js_w = lu.getWidth();
			int ddz_js_h1 = lu.getHeight();
			int ddz_js_h2 = ld.getHeight();
			
			// Height starts with the top-left and bottom-left corner heights; rows and footer are
			// added below.
			int Length_y = ddz_js_h1+ddz_js_h2;
			
			Paint paint = new Paint();
			// Doubled default text size in black, used for all text and for measuring column
			// widths.
			paint.setTextSize(paint.getTextSize()*2.0f);
			paint.setColor(0xFF000000);
			int hang_gao = GameConfig.getFontHeight(paint);

			// Columns: width1 head, width2 remaining cards, width3 score, width4 money. width4
			// stays 0 without money, which drops that column and its divider.
			int width1 = GameConfig.Head_W;
			int width2 = (int)(paint.measureText("牌型")+0.5);
			int width3 = (int)(paint.measureText("积分")+0.5);
			int width4 = 0;
			if(soay>1)
				width4 = (int)(paint.measureText("奥元")+0.5);
			for(int i=0; i< PlayerCount; i++) {
				if(width2<js_cardinhand[i].getWidth())
					width2 =js_cardinhand[i].getWidth();
				if(width3< (int)(paint.measureText(addsubscore[i])+0.5))
					width3 = (int)(paint.measureText(addsubscore[i])+0.5);
				if(width4!=0 && width4< (int)(paint.measureText(addsubaoyuan[i])+0.5))
					width4 = (int)(paint.measureText(addsubaoyuan[i])+0.5);
			}
			// The card column is at least twice a button width.
			if(width2<2*DdzConfig.js_button_wh[0])
				width2 = 2*DdzConfig.js_button_wh[0];
			
			// Padding: head and card columns grow by 20 %, score and money by 50 %; a score column
			// of 80 becomes 120.
			width1 = width1*6/5;
			width2 = width2*6/5;
			width3 = width3*3/2;
			width4 = width4*3/2;
			
			// Row height is one and a half text lines plus the landlord badge; the footer is half
			// a line plus a button.
			int height1 = hang_gao*3/2+ddz_dizhu.getHeight();
			int height2 = hang_gao/2+DdzConfig.js_button_wh[1];
			
			int Length_x = ddz_js_w*2+width1+width2+width3+width4;
			Length_y = Length_y+height1*3+height2;
			// The board is kept at least 7:5 wide; a height of 300 forces a width of at least 420.
			if(Length_x<Length_y*7/5)
				Length_x = Length_y*7/5;
			// A board wider than the screen is clamped to it and the card column absorbs the
			// difference.
			if(Length_x>activity.screenW) {
				Length_x = activity.screenW;
				width2 = Length_x-width1-width3-width4-ddz_js_w*2;
			}
	
			if(back1==null||back1.isRecycled()) back1 = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_bg);
			// Background scaled to fit inside the border: full width minus one side border, height
			// minus half of the top and bottom bars.
			if(back2==null||back2.isRecycled()) back2 = BitmapManager.CeateZoomBitmap(back1,(float)(Length_x-lrb.getWidth())/back1.getWidth(),(float)(Length_y-ub.getHeight()/2-db.getHeight()/2)/back1.getHeight());

			// Reused while not recycled, so its size is that of the first board built since the
			// last Free_Jieshu.
			if(jieshu_back==null||jieshu_back.isRecycled()) jieshu_back  = Bitmap.createBitmap(Length_x, Length_y, Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(jieshu_back);
			c.drawColor(0);
			
			//background
			c.drawBitmap(back2,lrb.getWidth()/2,ub.getHeight()/2,null);
			lrb = 
			   BitmapManager.CeateZoomBitmap(lrb,lrb.getWidth(),
					Length_y-lu.getHeight()-ld.getHeight());
			
			// FillImage tiles the top bar between the two top corners; the bottom bar is tiled the
			// same way.
			FillImage(c, ub, lu.getWidth(), 0,Length_x-ddz_js_w*2, ub.getHeight());
			FillImage(c, 
					db, 
					ld.getWidth(), 
					Length_y-db.getHeight(), 
					Length_x-ld.getWidth()*2,
					db.getHeight());
			// Side borders go first and corners after, so corners cover the ends of the edges.
			c.drawBitmap(lrb,0,lu.getHeight(),null);
			c.drawBitmap(lrb,Length_x-lrb.getWidth(),lu.getHeight(),null);
			c.drawBitmap(lu,0,0,null);
			c.drawBitmap(ld,0,Length_y-ld.getHeight(),null);
			c.drawBitmap(ru,Length_x-ru.getWidth(),0,null);
			c.drawBitmap(rd,Length_x-rd.getWidth(),Length_y-rd.getHeight(),null);
			
			
			if(l1==null||l1.isRecycled()) l1 = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_line2);
			// Header labels are centred in their columns at the vertical middle of the top bar.
			c.drawText("玩家",((width1-(int)(0.5+paint.measureText("玩家")))>>1)+ddz_js_w,
					(ub.getHeight()+hang_gao)>>1, 
					paint);
			// Vertical divider at the right edge of the previous column.
			c.drawBitmap(l1,ddz_js_w+width1,(ub.getHeight()-l1.getHeight())>>1,null);
			
			c.drawText("牌型",ddz_js_w+width1+((width2-(int)(0.5+paint.measureText("牌型")))>>1),
					(ub.getHeight()+hang_gao)>>1, 
					paint);
			c.drawBitmap(l1,ddz_js_w+width1+width2,(ub.getHeight()-l1.getHeight())>>1,null);
				
			c.drawText("积分",ddz_js_w+width1+width2+((width3-(int)(0.5+paint.measureText("积分")))>>1),
					 (ub.getHeight()+hang_gao)>>1, 
					 paint);
			if(width4!=0) {
				c.drawBitmap(l1,ddz_js_w+width1+width2+width3,(ub.getHeight()-l1.getHeight())>>1,null);
				c.drawText("奥元",ddz_js_w+width1+width2+width3+((width4-(int)(0.5+paint.measureText("奥元")))>>1),
						(ub.getHeight()+hang_gao)>>1, 
						paint);
			}


			if(l2==null||l2.isRecycled()) l2 = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_line1);
			// Rows run from the landlord in seat order, as in Show_EndStage1.
			for(int i=0; i<3; i++) {
				int index = (stageZhuangJiaId+i)%PlayerCount;
				Bitmap player_bmp = null;
				
				// Heads come from the views' current drawables, so the landlord shows the badge
				// image Show_ZhuangJia put there.
				if(myTurn==index) {
					player_bmp = ((BitmapDrawable)head_IV.getDrawable()).getBitmap();
				} else
				if((myTurn+1)%3==index) {
					player_bmp = ((BitmapDrawable)right_head.getDrawable()).getBitmap();
				} else {
					player_bmp = ((BitmapDrawable)left_head.getDrawable()).getBitmap();
				}

				c.drawBitmap(player_bmp,
						(width1-player_bmp.getWidth()>>1)+ddz_js_w,
						(height1*i)+ddz_js_h1+hang_gao/4-(player_bmp.getHeight()-ddz_dizhu.getHeight()>>1),
						paint);

				String name = PlayerUserName[index];
				// A name wider than the head column is drawn from the column's left edge and
				// clipped.
				if(width1>=paint.measureText(name)) {
					c.drawText(PlayerUserName[index],
							(width1-(int)(0.5+paint.measureText(PlayerUserName[index]))>>1)+ddz_js_w,
							(height1*i)+ddz_js_h1+hang_gao*5/4+ddz_dizhu.getHeight(),
							paint);
				} else {
					c.save();
					c.clipRect(ddz_js_w, 0, ddz_js_w+width1, Length_y);
					c.drawText(PlayerUserName[index],
							ddz_js_w,
							(height1*i)+ddz_js_h1+hang_gao*5/4+ddz_dizhu.getHeight(),
							paint);
					c.restore();
				}

				
				// Strips wider than the column are scaled on both axes and replace the stored
				// strip.
				if(width2<js_cardinhand[index].getWidth()) {	
					Bitmap b = BitmapManager.CeateZoomBitmap(js_cardinhand[index],width2/1.0f/js_cardinhand[index].getWidth(),width2/1.0f/js_cardinhand[index].getWidth());
					GlobalCfg.releaseBitmap(js_cardinhand[index]);
					js_cardinhand[index] = b;
				}
					
				c.drawBitmap(js_cardinhand[index],
				             ddz_js_w+width1+(width2-js_cardinhand[index].getWidth()>>1),
				             (height1*i)+ddz_js_h1+(height1-js_cardinhand[index].getHeight()>>1),
				             paint);
				c.drawText(addsubscore[index],
				            ddz_js_w+width1+width2+(width3-(int)(0.5+paint.measureText(addsubscore[index]))>>1),
				            (height1*i)+ddz_js_h1+(height1-hang_gao>>1)+hang_gao,
				            paint);
				if(width4!=0)
					c.drawText(addsubaoyuan[index],
					            ddz_js_w+width1+width2+width3+(width4-(int)(0.5+paint.measureText(addsubaoyuan[index]))>>1),
					            (height1*i)+ddz_js_h1+(height1-hang_gao>>1)+hang_gao,
					            paint);
				
				// Horizontal line tiled across the top of each row.
				FillImage(c,l2,ddz_js_w,height1*i+ddz_js_h1-2,Length_x-ddz_js_w*2,l2.getHeight());
			}
	        
			ddz_jieshu = new ImageView(activity);
			ddz_jieshu.setImageBitmap(jieshu_back);
			
			
			
			ddz_jieshu_continue = new ImageView(activity);
			ddz_jieshu_continue.setImageResource(activity.getImageID(R.raw.ddz_js_jx1));
			
			
			ddz_jieshu_return = new ImageView(activity);
			ddz_jieshu_return.setImageResource(activity.getImageID(R.raw.ddz_js_fh1));

			
			// Board centred on screen; the buttons are placed relative to it.
			int target_x = (activity.screenW-jieshu_back.getWidth())>>1;
			int target_y = (activity.screenH-jieshu_back.getHeight())>>1;
			
			AbsoluteLayout.LayoutParams layoutParams7 =
				new AbsoluteLayout.LayoutParams(jieshu_back.getWidth(), jieshu_back.getHeight(),target_x,target_y);
			mid_absolutelayout.addView(ddz_jieshu, layoutParams7);
			

			target_x =target_x+lu.getWidth();
			// Buttons sit in the footer: bottom edge of the board minus button height, bottom
			// corner height and half a text line.
			target_y =target_y+jieshu_back.getHeight()-DdzConfig.js_button_wh[1]-ddz_js_h2-hang_gao/2;
			AbsoluteLayout.LayoutParams layoutParams8 =
				new AbsoluteLayout.LayoutParams(DdzConfig.js_button_wh[0], DdzConfig.js_button_wh[1],target_x,target_y);
			mid_absolutelayout.addView(ddz_jieshu_return, layoutParams8);
			
			target_x = target_x-lu.getWidth();
			// Continue goes at the board's right edge minus the right corner and button widths;
			// screenW 800 and width 600 put the right edge at 700.
			target_x = (activity.screenW+Length_x)>>1;
			target_x = target_x-ru.getWidth()-DdzConfig.js_button_wh[0];
			AbsoluteLayout.LayoutParams layoutParams9 =
				new AbsoluteLayout.LayoutParams(DdzConfig.js_button_wh[0], DdzConfig.js_button_wh[1],target_x,target_y);
			mid_absolutelayout.addView(ddz_jieshu_continue, layoutParams9);
			

			ddz_jieshu_continue.setOnClickListener(JieShuOnClickListener);
			ddz_jieshu_continue.setOnTouchListener(JieShuOnTouchListener);
			
			ddz_jieshu_return.setOnClickListener(JieShuOnClickListener);
			ddz_jieshu_return.setOnTouchListener(JieShuOnTouchListener);

			ddz_jieshu.setVisibility(View.VISIBLE);
			ddz_jieshu_continue.setVisibility(View.VISIBLE);
			ddz_jieshu_return.setVisibility(View.VISIBLE);
		} else {
			Show_EndStage1();	
		}
	}
	
	/**
	 * Picks the end animation and starts it: frame set 1 for 4000 ms when the landlord won or a
	 * farmer lost, otherwise set 2 for 2000 ms. A gameWin of -1 is treated like a loss.
	 */
	private void Show_Js_At() {
		if(js_at_iv==null) js_at_iv = new ImageView(activity);
		jieshu_index=0;
		
		jieshu_dh_step = 400;
		if(gameWin==1) {
			if(stageZhuangJiaId==myTurn) {
				jieshu_nflag = 1;
				jieshu_dh_time = 4000;
			} else {
				jieshu_nflag = 2;
				jieshu_dh_time = 2000;
			}
		} else {
			if(stageZhuangJiaId==myTurn) {
				jieshu_nflag = 2;
				jieshu_dh_time = 2000;
			} else {
				jieshu_nflag = 1;
				jieshu_dh_time = 4000;
			}
		}
		
		absolutelayout.addView(js_at_iv);
		AbsoluteLayout.LayoutParams alp = 
			(AbsoluteLayout.LayoutParams) js_at_iv.getLayoutParams();
		// The duration identifies the set, so the view takes the size of the matching frames and
		// is centred on screen.
		alp.width = jieshu_dh_time == 4000 ? DdzConfig.dzy_bmp_wh[0] : DdzConfig.dzs_bmp_wh[0];
		alp.height = jieshu_dh_time == 4000 ? DdzConfig.dzy_bmp_wh[1] : DdzConfig.dzs_bmp_wh[1];
		alp.x = (activity.screenW-alp.width)>>1;
		alp.y = (activity.screenH-alp.height)>>1;
		
		js_at_iv.setLayoutParams(alp);
		jieshu_handler.post(jieshu_runnable);
	}
	
	/**
	 * Recreates the explosion view centred on screen and starts hj_runnable from frame 0; an
	 * explosion already running is removed first.
	 */
	private void Show_Explore() {
		if(explore_iv !=null) {
			explore_iv.setVisibility(View.GONE);
			absolutelayout.removeView(explore_iv);
			explore_iv = null;
		}
		
		explore_iv = new ImageView(activity);
		absolutelayout.addView(explore_iv);
		AbsoluteLayout.LayoutParams alp = 
			(AbsoluteLayout.LayoutParams) explore_iv.getLayoutParams();
		alp.width = DdzConfig.hj_bmp_wh[0];
		alp.height = DdzConfig.hj_bmp_wh[1];
		alp.x = (activity.screenW-alp.width)>>1;
		alp.y = (activity.screenH-alp.height)>>1;
		
		explore_iv.setLayoutParams(alp);
		explore_iv.setVisibility(View.VISIBLE);

		hj_index = 0;
		hj_handler.post(hj_runnable);
	}

	
	/**
	 * Recreates the plane view at a quarter of the screen height, starting at the right edge minus
	 * its width and moving half its width per frame.
	 */
	private void Show_FJ() {
		if(fj_iv !=null) {
			fj_iv.setVisibility(View.GONE);
			absolutelayout.removeView(fj_iv);
			fj_iv = null;
		}

		fj_iv = new ImageView(activity);
		AbsoluteLayout aboutlayout = 
			(AbsoluteLayout) activity.findViewById(R.id.AbsoluteLayout_ddz);
		aboutlayout.addView(fj_iv);
		AbsoluteLayout.LayoutParams alp = 
			(AbsoluteLayout.LayoutParams) fj_iv.getLayoutParams();
		alp.width = DdzConfig.fj_bmp_wh[0];
		alp.height = DdzConfig.fj_bmp_wh[1];
		alp.y = activity.screenH / 4;
		fj_iv.setLayoutParams(alp);
		fj_iv.setVisibility(View.VISIBLE);

		fj_index = 0;
		fj_step = DdzConfig.fj_bmp_wh[0]/2;
		fj_move = activity.screenW-DdzConfig.fj_bmp_wh[0];
		
		fj_handler.post(fj_runnable);
		
	}
	
	/**
	 * Flips the three bottom cards: three flip frames then the card face at half size, 200 ms
	 * each, played once. currDiPaiList must hold at least three cards.
	 */
	protected void Start_DiPai_At() {
		Resources r = activity.getResources();
		CardView card = currDiPaiList.elementAt(0);
		dipai_at1 = new AnimationDrawable();
		dipai_at1.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)), 200);
		dipai_at1.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai2)), 200);
		dipai_at1.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai3)), 200);
		Bitmap dipai_bmp = 
		Bitmap.createBitmap(CardView.Card_W, CardView.Card_H, Bitmap.Config.ARGB_8888);
		Log.v("memory", "2");
		Canvas c = new Canvas(dipai_bmp);
		c.drawBitmap(CardView.Get_CardBmp(card.Color, card.Index), 0, 0, null);
		// The face is drawn full size and then halved, matching the half-size bottom-card views.
		dipai_bmp = BitmapManager.CeateZoomBitmap(dipai_bmp,0.5f,0.5f);
		dipai_at1.addFrame(new BitmapDrawable(dipai_bmp), 200);
		dipai_iv1.setBackgroundDrawable(dipai_at1);
		
		CardView card1 = currDiPaiList.elementAt(1);
		dipai_at2 = new AnimationDrawable();
		dipai_at2.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)), 200);
		dipai_at2.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai2)), 200);
		dipai_at2.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai3)), 200);
		dipai_bmp = 
			Bitmap.createBitmap(CardView.Card_W, CardView.Card_H, Bitmap.Config.ARGB_8888);
		Log.v("memory", "3");
		c = new Canvas(dipai_bmp);
		c.drawBitmap(CardView.Get_CardBmp(card1.Color, card1.Index), 0, 0, null);
		dipai_bmp = BitmapManager.CeateZoomBitmap(dipai_bmp,0.5f,0.5f);
		dipai_at2.addFrame(new BitmapDrawable(dipai_bmp), 200);
		dipai_iv2.setBackgroundDrawable(dipai_at2);
		
		CardView card2 = currDiPaiList.elementAt(2);
		dipai_at3 = new AnimationDrawable();
		dipai_at3.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)), 200);
		dipai_at3.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai2)), 200);
		dipai_at3.addFrame(r.getDrawable(activity.getImageID(R.raw.ddz_fanpai3)), 200);
		dipai_bmp = Bitmap.createBitmap(CardView.Card_W, CardView.Card_H, Bitmap.Config.ARGB_8888);
		Log.v("memory", "4");
		c = new Canvas(dipai_bmp);
		c.drawBitmap(CardView.Get_CardBmp(card2.Color, card2.Index), 0, 0, null);
		dipai_bmp = BitmapManager.CeateZoomBitmap(dipai_bmp,0.5f,0.5f);
		dipai_at3.addFrame(new BitmapDrawable(dipai_bmp), 200);
		dipai_iv3.setBackgroundDrawable(dipai_at3);
		
		dipai_at1.setOneShot(true);
		dipai_at1.start();
		dipai_at2.setOneShot(true);
		dipai_at2.start();
		dipai_at3.setOneShot(true);
		dipai_at3.start();
		System.gc();
    }

	/**
	 * Starts the one-second countdown unless it is already running. While playing, if another seat
	 * is to act but this seat's pass button is still showing, an empty hand is first shown as this
	 * seat's play, which hides those buttons.
	 */
	protected void Start_Lefftime() {
		if(CurClientState==102&&
				CurwhosTurn!=myTurn&&
				linearlayout42.getVisibility()==View.VISIBLE &&
				pass_IV.getVisibility()==View.VISIBLE) {
			Show_OutCard(new Hand(activity,new Vector<CardView>() ,false) , myTurn);
		}
		if(!start_cd_flag) {
			JF_OC_handler.post(JF_OC_Runnable);
			start_cd_flag = true;
		}
	}

	/**
	 * Ends the countdown chain, hides all three countdown boxes and puts the head of the seat that
	 * was ticking back on frame 0. Nothing happens if the chain is not running.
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
			// Own head is reset only while time is left; the other seats are always reset.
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
	 * Draws the two-digit countdown for the seat to act and blinks its head by parity; 27 shows
	 * cd_num2 and cd_num7 with head frame 1. Reposts the tick only when some seat is acting.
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

	/**
	 * Confirms leaving; button 0 (OK) calls Back and button 1 (cancel) just closes.
	 */
	void Operate_Back(){
		XDialog mCloseAppDialog = new XDialog(activity,new ReceiveInputText(){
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
	
	void Back(){
		// Set first so messages arriving during teardown are ignored.
		back_flag = true;
		GlobalCfg.sleep(100);
		Stop_Lefftime();
		Stop_Music();
		gmp_v.removeAllElements();	
		Destroy();
		System.gc();
		// The table view receives 1000002 with the remaining time and current state.
		GameMsgParser GMP = new GameMsgParser("1000002&lefttime="+lefttime + "&state=" + CurClientState);
		// Restores the orientation saved in init before switching views.
		activity.setRequestedOrientation(old_orientation);
		activity.viewCtrl.showView("com.jallatro.town.TableView", GMP);
	}
	
	/**
	 * Removes the screen's views and drops references so the view can be collected; head_bmp is
	 * replaced with a fresh empty array.
	 */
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
	 * false hides every visible child and the layer and returns true. true makes the layer visible
	 * only if it is INVISIBLE, leaving children as they are, and returns true then, false
	 * otherwise.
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
	
	/**
	 * Only one mini panel is open at a time; the settings panel is created once and reused.
	 */
	private void Open_Setting(){
		gpl.removeAllMiniLayout();
		if(gsl == null)
			gsl = new Game_Setting_Layout();
		
		gpl.Add_MiniLayout(gsl);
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
	
	/**
	 * Opening chat also stops the chat button from blinking (msg 5).
	 */
	private void Open_Chat(){
		gpl.removeAllMiniLayout();
		gpl.Add_MiniLayout(gcl);
		gcl.Set_Position((activity.screenW - GameConfig.MiniLayout_Bg_W)>>1, DdzConfig.dipai_h);
		gpl.Open_Chat();
		Message msg = new Message();
		msg.what = 5;
		JF_OC_handler.sendMessage(msg);
	}
	
	/**
	 * Pressed image name: index 2 gives "ddz_jf21"; release uses suffix "0". Show_MyChoice uses
	 * suffix "2" for disabled buttons.
	 */
	private void Operate_JiaoFen_IV_Down(ImageView IV, int index){
		IV.setImageResource(BitmapManager.getResIDByName(activity,"ddz_jf" + index + "1"));	
	}
	private void Operate_JiaoFen_IV_Up(ImageView IV, int index){
		IV.setImageResource(BitmapManager.getResIDByName(activity,"ddz_jf"  + index + "0"));
	}
	/**
	 * Sends a bid only while bidding, on this seat's turn, and while JiaoFen_FromIdx is 2 or less;
	 * plays the voice, shows the bubble, hides the controls and sends "615&JiaoFenValueIdx=index".
	 */
	private void Send_JiaoFen_Result(int index){
		if(CurClientState != 101 || JiaoFen_FromIdx > 2 || JiaoFenPlayerIdx != myTurn)
			return;
		Stop_Lefftime();
		
		Play_Sound(GameConfig.JiaoFen[PlayerSex[myTurn]][index]);
		Show_JiaoFen(myTurn, index);
		mycdbg_linearlayout.setVisibility(View.GONE);
		linearlayout42.setVisibility(View.GONE);
		// A real bid ends this seat's turn locally; a no-bid (3) leaves JiaoFenPlayerIdx for the
		// server's reply to change.
		if(index < 3)
			JiaoFenPlayerIdx = -1;
		StringBuffer outStr1 = new StringBuffer();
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
	/**
	 * Play controls, acted on only while playing. 0 pass, 1 lower all raised cards, 2 raise the
	 * next hint (and play it under trusteeship), 3 try to play the raised cards.
	 */
	private void Operate_Chupai_Choice(int index){
		if(CurClientState != 102)
			return;
		switch(index){
		// Trusteeship is forced on so do_TryChuPai takes its trusteeship branch and sends the
		// empty selection as a pass instead of showing an error.
		case 0:	//不出
			boolean flag = isTrusteeship;
			isTrusteeship = true;
			Pass_OutCard();
			isTrusteeship = flag;
			break;
		case 1:	//重选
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
		// No hint fits the table, so the hint button passes.
		case 2: //提示
			if(auto_card.size() == 0){
				Operate_Chupai_Choice(0);
			}else{
				// Hints cycle: with three hints the index goes -1 → 0, 1, 2, 0.
				auto_index ++;
				auto_index %= auto_card.size();
				Operate_Chupai_Choice(1);
				Vector<CardView> card_v = auto_card.elementAt(auto_index);
				for(int i = 0; i < card_v.size(); i++){
					for(int j = 0; j < myCards.size(); j++){
						// A hint card matches a hand card with the same rank (compareTo 0) and the
						// same Color; the first match is raised and the inner loop stops.
						if(card_v.elementAt(i).compareTo(myCards.elementAt(j)) == 0 &&
								card_v.elementAt(i).Color == myCards.elementAt(j).Color){
							myCards.elementAt(j).UpState_Changed();
							Up_Count ++;
							break;
						}
					}
				}
				Show_MyCard(false);
				// Under trusteeship the hint is played at once and the saved mode is restored.
				if(isTrusteeship){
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
	 * Shows the overlay on every card inside the box from (x1, y1) to (x2, y2) without changing
	 * selection. Corners are ordered first, so a box dragged up and left works too.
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
			// Init_Card_Locate puts index 0 at the right and draws it on top, so it is the only
			// card fully visible; every other card is hit only on its visible strip card_dw wide.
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
				// The overlay is moved onto the card and brought to the front.
				AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(CardView.Card_W, CardView.Card_H, card.x, card.y);
				cardfg.setLayoutParams(alp);
				cardfg.setVisibility(View.VISIBLE);
				absolutelayout.bringChildToFront(cardfg);
			}
		}
	}
	
	/** 按框选区域切换牌的升起状态并重新统计已选中的牌数 */
	private void Operate_CardState(){
		// Counted again from scratch after the toggles below.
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
			// Each boxed card flips between raised and lowered, so boxing a raised card lowers it.
			if(flag)
				card.UpState_Changed();
			if(card.isPrePareToPassOut)
				Up_Count ++;
			card.Show(absolutelayout);
		}
		// Corners reset to -1, the value the touch code treats as no gesture.
		ll5_px = -1;
		ll5_py = -1;
		ll5_mx = -1;
		ll5_my = -1;
	}
	
	/**
	 * Records the press in layout coordinates as the start of a box; a raised card also starts
	 * tracking a possible drag.
	 */
	private void Operate_Down(CardView card, int dx, int dy){
		ll5_px = -1;
		ll5_py = -1;
		ll5_mx = -1;
		ll5_my = -1;
		ll5_px = card.x + dx;
		ll5_py = card.y + dy;
		if(card.isPrePareToPassOut){
			card.Press_Down(dx, dy);
		}
	}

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
		// Top of the hand area in layout coordinates.
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)linearlayout5.getLayoutParams();
		int y = card.y + dy;
		// The finger is still inside the hand area: box-select. Above the area with a raised card:
		// start dragging all raised cards.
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
			// Set before the hand is rebuilt, so the timer and Show_MyChoice do not compute hints
			// from a partial hand.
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
				// mx centres the cards left behind; the subtraction happens before >>. With
				// screenW 800, 10 cards left, card_dw 40 and Card_W 60: (800 - 420) >> 1 = 190.
				int mx = activity.screenW - ((myCards.size() - Up_Count - 1) * card_dw + CardView.Card_W) >> 1;
				int i;
				// 选起的牌取出作为拖动组，其余的牌重新排列
				for(i=0;i<myCards.size();i++)
				{
					// Each card saves its place so Restore in Operate_Up can put it back.
					CardView card2 = myCards.elementAt(i);
					card2.Save();
					if(card2.isPrePareToPassOut)
					{
						count++;
						// cc is the touched card's position among the raised cards, so the group
						// can be placed with that card under the finger.
						if(card.equals(card2))
						{
							cc = count;
							card2.Move(dx, dy);
						}
						Move_Card.add(card2);
						// Removing shifts later cards down one place; i-- makes the loop look at
						// the same index again.
						myCards.removeElementAt(i);
						i--;
					}
					else
					{
						card2.Set_Locate(card_dw * i + mx, card2.down_y);
						card2.Show(absolutelayout);
					}
				}
				// The cards left behind are laid out again from the right, like Init_Card_Locate.
				for(i=myCards.size()-1;i>-1;i--)
				{
					CardView card2 = myCards.elementAt(i);
					card2.Set_Locate(card_dw * (myCards.size() - i - 1) + mx, card2.down_y);
					card2.Show(absolutelayout);
				}
				// The group starts cc steps left of the touched card, so the touched card stays
				// where it is.
				mx = card.x - card_dw * cc;
				for(i=0;i<Move_Card.size();i++)
				{
					CardView card2 = Move_Card.elementAt(i);
					card2.MOVE = true;
					// Every dragged card takes the touched card's press offset, so the whole group
					// follows the same finger.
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
		// Drag released: all cards go back to their original order and places, then play is
		// attempted if the card reports OUT.
		if(card.MOVE)
		{
			card.Press_Up();
			ll5_mx = -1;
			ll5_my = -1;
			ll5_px = -1;
			ll5_py = -1;
			// 按原来的序号放回所有的牌
			CardView[] card_arr = new CardView[myCards.size() + Move_Card.size()];
			// card.index was set by Init_Card_Locate, so each card goes back to its slot; this
			// relies on the indexes being 0..n-1 with no gaps.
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
			// Restore puts each card back where Save stored it before the drag.
			for(int i=0;i<card_arr.length;i++)
			{
				card_arr[i].Restore();
				card_arr[i].Set_Locate(card_arr[i].x, card_arr[i].y);
				myCards.add(card_arr[i]);
			}
			Show_MyCard(false);
			// Play is attempted only on this seat's turn; otherwise the cards just go back.
			if(CurwhosTurn == myTurn)
			{
				if(card.OUT)
				{
					do_TryChuPai(getSelectedCard());
				}
				else if(lefttime <= 0)
				{
					// The timeout passed during the drag: the hint is played under forced
					// trusteeship, and choice 2 restores the saved mode afterwards.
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
			// A tap toggles one card and keeps Up_Count in step.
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
			// The finger moved inside the hand area: the box decides what toggles.
			Operate_CardState();
		}
		// Hints may be computed again from the next tick.
		card_move = false;
	}

	/**两个区间是否相交*/
	boolean Intersection(int tmp1, int tmp2, int tmp3, int tmp4)
	{
		// True when the closed intervals [tmp1, tmp2] and [tmp3, tmp4] overlap; touching ends
		// count, so [10, 50] and [50, 90] intersect.
		return tmp1 <= tmp4 && tmp3 <= tmp2;
	}

	/**打开玩家头像菜单*/
	private void Open_SelHead(int playerIdx)
	{
		// Places the head menu near the pressed head: 1 right seat, 2 left seat, 3 own head beside
		// the hand, 4 own big head while waiting. Own heads hide the player-only items.
		gpl.removeAllMiniLayout();
		gpl.Add_MiniLayout(gphl);
		switch(playerIdx)
		{
			case 1:
				gphl.Set_PressHide(false);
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
			// On 320-high screens the menu is always centred.
			dir = 8;
			presshead_x = activity.screenW - GameConfig.MiniLayout_Bg_W >> 1;
			presshead_y = activity.screenH - GameConfig.PressHead_Button_WH[1] * 4 >> 1;
		}
		gphl.Set_Position(presshead_x, presshead_y, dir);
		gpl.Open_PressHead();
		// Requests the selected player's info; the 124 reply fills the menu through
		// Operate_UserInfoHtml if seluid still matches.
		sendMsg_userInfoHtml(seluid);
	}

	/**释放结算界面的图片*/
	void Free_Jieshu()
	{
		// Releases every settlement bitmap and the per-seat card strips; js_cardinhand must be
		// non-null, which initStage and getCardsInHand ensure.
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
		for(int i=0;i<js_cardinhand.length;i++)
		{
			GlobalCfg.releaseBitmap(js_cardinhand[i]);
			js_cardinhand[i] = null;
		}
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
		// Sets up the screen: forces landscape, swaps the stored screen size to match, sizes the
		// config tables and builds the views.
		System.gc();
		Get_Volum();
		PlayerCount = 3;
		back_flag = false;
		old_orientation = activity.getRequestedOrientation();//获取屏幕默认方向
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置屏幕方向为横屏
		// The stored width becomes the larger side: a 480 × 800 portrait size becomes 800 × 480.
		int w = Math.max(activity.screenW, activity.screenH);
		int h = Math.min(activity.screenW, activity.screenH);
		activity.screenW = w;
		activity.screenH = h;
		
		// Config tables are sized from the shorter side before any view is laid out.
		DdzConfig.Init(activity.screenH);
		GameConfig.Init(activity.screenH);
		
		
		System.gc();
		Init_View();
		System.gc();
		Play_BgSound("ddz_bgmusic");
	}
	/**
	 * Hands the text to the activity's outgoing message queue.
	 */
	public void OutputMessage(String msg) {
		activity.addMessage(msg);
	}
	@Override
	public void doMessage(GameMsgParser GMP) {
		// Messages are queued only while this view is showing and not being left; the queue thread
		// starts on the first one.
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
	public void startMsgThread()
	{
		// Only one queue thread runs. stopMsgThread only clears the flag, so the loop ends at its
		// next check.
		if(isStartMsgThread==false)
		{
			isStartMsgThread = true;	
			Thread t = new Thread(gmp_runnable);
			t.start();
		}
	}
	public void stopMsgThread()
	{
		isStartMsgThread = false;
	}
	
	private boolean Operate_GMP(int msgAction, GameMsgParser GMP)
	{
		// Dispatches one message by action code. Returning true means the handler scheduled the
		// queue release itself; false lets gmp_handler release it at once.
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
				// Stores the gift level, 1 when the field is missing.
				int presentlv = GMP.getParameterInt("presentlv", 1);
				GlobalCfg.presentLv = presentlv;
				break;	
			case 58://58
			{
				// Reply to a gift sent with Send_Ay (type 2): ok below 1 shows the server's
				// message, success shows a fixed note.
				int ok=GMP.getParameterInt("ok");
				String msg=GMP.getParameter("msg");
				String type=GMP.getParameter("type");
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
				// Action 604 is ignored.
				break;
			
			case 12://开始游戏
				// State 1 lasts only until Operate_StartGame sets 101.
				CurClientState = 1;
				editorSecurity = Operate_StartGame(GMP);
				break;
				
			case 615:		//收到叫牌信息	615
				editorSecurity = Operate_JiaoFen(GMP);
				break;
			case 616://616（出牌消息）
				// Play messages outside the playing state are dropped, and the queue is released
				// at once.
				if(CurClientState==102)
					editorSecurity = Operate_ChuPai(GMP);
				break;
				
			case 11:
			{
				String msg=GMP.getParameter("msg");
				// This exact server text removes the player from the table; anything else goes to
				// the base class.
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
				// Sounds are played only for other players; this client's own are played locally.
				String fromid =  GMP.getParameter("fromuid");
				String file = GMP.getParameter("file");
				if(!fromid.equals(this.PlayerUserId[myTurn]))
					this.Play_Sound(file);
				break;
			}
			case 128:
			{
				// Gift animation: both uids are matched against the seats. Seats that do not match
				// stay 0, and touid 0 skips the animation.
				int fromuid=GMP.getParameterInt("fromuid");
				int touid=GMP.getParameterInt("touid");
				String animfile=GMP.getParameter("animfile");
				String picfile=GMP.getParameter("picfile");
				
				int f = 0;
				int t = 0;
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
				// Codes not handled here go to the base class while this view is showing.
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
		// Starts a new stage: resets, reads this seat, the time limits and the first bidder,
		// builds the 17-card sorted hand, deals it with an animation and enters bidding. Returns
		// false, so the queue is released at once.
		Stop_Lefftime();
		initStage();
		// 获得服务器传回的参数，初始化
		String temp = GMP.getParameter("myTurn");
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
		// Each seat gets 17 cards; the bottom three come separately.
		String[] PaiNameList = new String[17];	// 存放着一家手牌的点数，花色
		int i;
		SplitIntoArray(tempPaiList, PaiNameList, 17);
		for (i=0; i<17; i++)
		{// 初始化各张牌的位置等参数
			CardView aCard = new CardView(this.activity);
			aCard.Set_Name(PaiNameList[i]);// 该家牌的名字
			// insertCard keeps myCards sorted as cards arrive.
			insertCard(myCards, aCard);// 排序插入
		}
		Init_Card_Locate();// 得出每张牌的位置信息等；
		Hide_Card_Front();// 所有牌背面朝上；
		
		//底牌
		temp = GMP.getParameter("DiPaiList");
		// Bottom cards are optional here; Operate_JiaoFen reads them again when bidding ends.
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
		
		lefttime = JiaoPaiMaxDelay;
		CurClientState=101;								// 当前客户端状态：准备发牌
		Set_Visibility();	
		if(gpl != null)
			gpl.Set_MidVisitity(false);
		// Cards appear face down; msg 4 starts the bidding timer after the deal animation.
		Show_FaPai();
		return false;
	}
	
	/**叫分的选择*/
	private boolean Operate_JiaoFen(GameMsgParser GMP)
	{
		// Handles one seat's bid: shows it, records the lowest allowed next bid, and either
		// finishes bidding (landlord gets the bottom cards, or everyone passed) or moves to the
		// next bidder.
		lefttime=-1;
		lastLeftTime=lefttime;
		String temp = GMP.getParameter("idx");
		int playerIdx = Integer.parseInt(temp);
		temp = GMP.getParameter("JiaoFenValueIdx");
		JiaoFenValueIdx = Integer.parseInt(temp);
		Show_DiPai();
		// This seat's own bid was already shown when it was sent.
		if(playerIdx !=myTurn)
			Show_JiaoFen(playerIdx,JiaoFenValueIdx);
		// The first bid seen sets FirstSite; when bidding comes back to FirstSite and that seat
		// had passed, the pass marks are cleared for the new cycle.
		if(FirstSite<0)
			FirstSite = GMP.getParameterInt("JiaoFenPlayerIdx");
		//下一次循环
		else if(GMP.getParameterInt("JiaoFenPlayerIdx") ==FirstSite){
			if(isDrawBuJiao != null)
				if(isDrawBuJiao[FirstSite] == true)
					isDrawBuJiao = new boolean[3];
		}
		InfoLeftTime = 10;
		
		// A bid raises the minimum: a two-point bid (index 1) leaves 2, three points, as the
		// lowest allowed.
		if(JiaoFenValueIdx <3)
			JiaoFen_FromIdx = JiaoFenValueIdx+1;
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
	    		// The landlord's count goes from 17 to 20 with the bottom cards.
	    		CardsCountInHand[ZhuangJia_Idx] += 3;
	    		
	    		
	    		temp = GMP.getParameter("DiPaiList");
	    		String[] PaiNameList = new String[3];	// 存放着底牌的点数，花色
	    		SplitIntoArray(temp, PaiNameList, 3);
	    		currDiPaiList.removeAllElements();//清空
	    		for (int i=0; i<3; i++){// 初始化各张牌的位置等参数
	    			CardView aCard = new CardView(this.activity);
	    			aCard.Set_Name(PaiNameList[i]);// 该家牌的名字
	    			currDiPaiList.addElement(aCard);
	    			// Only the landlord's own client adds the bottom cards to its hand, sorted.
	    			if(ZhuangJia_Idx ==myTurn)
	    				insertCard(myCards, aCard);
	    			// Refreshes the count display for seat i, so all three seats are redrawn over
	    			// the loop.
	    			Show_PlayerCardCountInHand(i);
	    		}
	    		PaiNameList = null;
	    		
	    		if(JiaoFenMultiple <0)
	    			JiaoFenMultiple = 1;
	    		Start_DiPai_At();
	    			
	    		Message msg = new Message();
	  			msg.what = 1;
	    		// msg 1 shows the landlord and starts playing after the flip animation; the queue
	    		// is released 100 ms later so msg 1 runs first.
	    		this.LiuCheng_Handler.sendMessageDelayed(msg, 2000);
	    		wait_handler.sendEmptyMessageDelayed(0, 2100);
	    		
	        	return true;
			}
			// Bidding ended with no landlord: back to waiting with bidding state cleared.
			JiaoFenPlayerIdx = -1;
			FirstSite = -1;
			isDrawBuJiao = new boolean[3];
			CurClientState = -2;
			Stop_Lefftime();
			Set_Visibility();
			wait_handler.sendEmptyMessageDelayed(0, 2100);
		}else{
			// Bidding continues clockwise with a full timer, and the queue is released after 1.5
			// s.
			JiaoFenPlayerIdx = getNextPlayer(playerIdx);
			lefttime = JiaoPaiMaxDelay;
			lastLeftTime = lefttime;
			Set_Cd_Pc_visibility();
			Show_MyChoice();
	    	wait_handler.sendEmptyMessageDelayed(0, 1500);
		}
	
		return true;
	}
	
	
	private boolean Operate_ChuPai(GameMsgParser Current_GMP){
		// Handles one play: updates counts, shows others' cards, then either schedules the round
		// or stage end or passes the turn on. Always returns true, with its own release delay.
		this.myChu.removeAllElements();
		lastLeftTime = lefttime = -1;
		boolean outA = false;
		int idx;
		idx = Integer.parseInt(Current_GMP.getParameter("idx"));
		String s = Current_GMP.getParameter("cards");
		// Cards arrive separated by ';'.
		Vector v = SplitIntoVector(s, ';');
		Hand curHand = new Hand(activity, v, true);
		// For this seat's play, the server's echo ends the wait started in playOut.
		if ( (idx) == myTurn) {
			waitPlayOut = false;
			currTricks.addElement(curHand);
			CardsCountInHand[myTurn]-=curHand.size();
			boolean tempB = false;
			for(int i = 0;i < myCards.size();i++){
				CardView tempCV = (CardView)myCards.elementAt(i);
				if(tempCV.getName()==null||tempCV.getName().equals("")){
					tempB = true;
					break;
				}
			}
			int mcc = 0;
			if(this.Move_Card != null){
				mcc = this.Move_Card.size();
			}
			// If the local hand plus any dragged cards disagrees with the server's count, or a
			// card has no name, 9 + 16 is added before joining the string, so "25&" is sent: the
			// action Operate_Verify handles as a full resync.
			if(myCards.size() + mcc != CardsCountInHand[myTurn] || tempB){
				// local hand disagrees with the count from the server
				this.OutputMessage(9 + 16 + "&");
			}
			
		}else if(idx != myTurn){
			currTricks.addElement(curHand);
			CardsCountInHand[idx]-=curHand.size();
			Show_PlayerCardCountInHand(idx);
		}
		
		// This seat's play was already drawn by playOut.
		if (idx != myTurn) {
			Show_OutCard(curHand,idx);
		}

		// Stage end schedules msg 3 after 2 s and releases after 2 s; a round end schedules msg 2
		// after 1.5 s and releases after 1.6 s, so the round is cleared before the next message.
		boolean ok = "1".equals(Current_GMP.getParameter("isTrackEnd"))
		||"1".equals(Current_GMP.getParameter("isStageEnd"));
		
		if (ok == true) {
			Message msg = null;
			msg = new Message();
			int showT = 0;
			int waitT = 0;
			boolean stageEnd = "1".equals(Current_GMP.getParameter("isStageEnd"));
			if(stageEnd) {
				msg.what = 3;
				showT = 2000;
				waitT = 2000;
			} else if ("1".equals(Current_GMP.getParameter("isTrackEnd"))){
				msg.what = 2;
				showT = 1500;
				waitT = 1600;
			}

			this.Current_GMP = Current_GMP;
			LiuCheng_Handler.sendMessageDelayed(msg,showT);
			
			// the stage is over: leave trusteeship
			if(stageEnd && isTrusteeship == true){
				// Trusteeship is switched off when the stage ends.
				isTrusteeship = false;
				Message msg1 = new Message();
				msg1.what = 3;
				this.JF_OC_handler.sendMessage(msg1);
			}
			
			this.wait_handler.sendEmptyMessageDelayed(0, waitT);

			outA = true;
		} else {
			// Turn passes clockwise with a full timer; the queue is released after 1.5 s.
			this.CurwhosTurn = getNextPlayer(idx);

			if (myTurn != CurwhosTurn) {
				if (this.pass_IV.getVisibility() == View.VISIBLE) {
					this.Operate_Chupai_Choice(0);
				}
			}
			this.lastLeftTime = this.lefttime = ChuPaiMaxDelay;
			this.Set_Cd_Pc_visibility();
			this.Show_MyChoice();
			this.wait_handler.sendEmptyMessageDelayed(0, 1500);
			outA = true;
		}
		return outA;
	}
	
	private boolean Operate_Verify(GameMsgParser Current_GMP){
		// Full resync after reconnecting: rebuilds state, turn, bottom cards, hand, table and card
		// counts from the server. Remaining time is the limit minus the time used: ChuPaiMaxDelay
		// 45 and 12 s used leave 33.
		this.FirstSite = Current_GMP.getParameterInt("FirstSite");
		this.ZhuangJia_Idx = Current_GMP.getParameterInt("ZhuangJia_Idx",-1);
		this.CurClientState = Current_GMP.getParameterInt("CurClientState");
		this.CurwhosTurn = Current_GMP.getParameterInt("CurwhosTurn");
		int CurwhosTurnUseTime = Current_GMP.getParameterInt("CurwhosTurnUseTime");
		this.ChuPaiMaxDelay = Integer.parseInt(Current_GMP.getParameter("ChuPaiMaxDelay"));
		
		String DiPaiList = Current_GMP.getParameter("DiPaiList");
		this.JiaoFenMultiple = Current_GMP.getParameterInt("BeiShu");
		if(this.JiaoFenMultiple < 1){
			this.JiaoFenMultiple = 1;
		}
		int i=0;
		// Bottom cards are parsed only when the list has a ';' after its first character.
		if (DiPaiList != null&&DiPaiList.indexOf(';')>0) {
			this.currDiPaiList.removeAllElements();
			String[] PaiNameList = new String[3];
			SplitIntoArray(DiPaiList,PaiNameList,3);
			for (i=0;i<3;i++) {
				CardView aCard = new CardView(activity);
				aCard.Set_Name(PaiNameList[i]);
				this.currDiPaiList.addElement(aCard);
			}
		}
		
		if (this.CurClientState == 101) {
			this.lastLeftTime=this.lefttime = JiaoPaiMaxDelay - CurwhosTurnUseTime;
		} else {
			if (this.currDiPaiList.size() >= 3)
				this.Start_DiPai_At();
			// 0 is View.VISIBLE.
			this.dipai_linearlayout1.setVisibility(0);
			this.dipai_linearlayout2.setVisibility(0);
			this.dipai_linearlayout3.setVisibility(0);
			this.lastLeftTime=this.lefttime = ChuPaiMaxDelay - CurwhosTurnUseTime;
		}

		
		JiaoFenPlayerIdx = Current_GMP.getParameterInt("JiaoFenPlayerIdx");
		JiaoFenValueIdx = Current_GMP.getParameterInt("JiaoFenValueIdx");
		
		if (this.CurClientState == 102) {
			
			this.Show_DiPai();
		}
		
		// myTurn is set before Show_PlayerHead and Show_ZhuangJia, which place heads relative to
		// it.
		this.myTurn = Current_GMP.getParameterInt("myTurn");
		
		Show_PlayerHead();
		
		if(this.CurClientState == 102){
			Show_ZhuangJia();
		}
		
		int icount = Current_GMP.getParameterInt("myCardsCount");
		this.Hide_MyCard();
		this.Remove_MyCard();
		String[] strList = new String[icount];
		SplitIntoArray(Current_GMP.getParameter("myCards"), strList, icount);
		for (i = 0; i < strList.length; i++) {
			CardView aCard = new CardView(activity);
			aCard.Set_Name(strList[i]);
			this.insertCard(this.myCards, aCard);
		}
		this.Init_Card_Locate();

		this.Hide_Card_Front();
		this.Show_MyCard(false);

		strList= null;
		currTricks.removeAllElements();
		// Tricks are separated by ',' and each trick's cards by ';'.
		if (Current_GMP.getParameterInt("currTricksCount") > 0) {
			Vector vvv = SplitIntoVector(
					Current_GMP.getParameter("currTricks"), ',');
			Hand h;
			Vector vhand;
			for (i = 0; i < vvv.size(); i++) {
				vhand = SplitIntoVector( (String) vvv.elementAt(i), ';');
				h = new Hand(activity, vhand, true);
				this.currTricks.addElement(h);
			}
			Show_CurrTricks();
		}

		this.Set_Visibility();

		this.Set_Cd_Pc_visibility();
		this.Show_MyChoice();
		
		// Card counts are refreshed for every seat.
		for (i = 0; i < CardsCountInHand.length; i++) {
			CardsCountInHand[i]=Current_GMP.getParameterInt("CardsCountInHand"+i);
			Show_PlayerCardCountInHand(i);
		}

		// If the settlement board was showing, go back to waiting and ask for the next game.
		if(this.CurClientState == -4&&this.ddz_jieshu != null){
			this.CurClientState=-2;
			this.Set_Visibility();
			this.SendMessage(String.valueOf(14));
		}
		
		this.wait_handler.sendEmptyMessageDelayed(0, 1500);
		return true;
	}
	
	private boolean Operate_UpdatePlayerList(GameMsgParser Current_GMP){
		// Reads every seat's avatar, ready flag, name, uid, VIP index and sex; arrays are created
		// on first use. myTurn comes from idx but is replaced by the seat whose uid matches this
		// user.
		this.CurwhosTurn = 0;
		this.myTurn = Current_GMP.getParameterInt("idx");
		int i=0;
		this.iCurPlayerCount = 0;
		this.iCurPlayerCount = Current_GMP.getParameterInt("icount");
		this.GetScoreInfo(Current_GMP);
		for (i = 0; i < this.PlayerCount; i++) {
			if(this.PlayerHeadIdxList == null){
				this.PlayerHeadIdxList = new int[this.PlayerCount];
			}
			this.PlayerHeadIdxList[i] = Current_GMP.getParameterInt("img" + i, -1);

			if(this.PlayerIsStart == null){
				this.PlayerIsStart = new boolean[this.PlayerCount];
			}
			// A missing or "0" start field means not ready.
			if ("".equals(Current_GMP.getParameter("start" + i))) {
				this.PlayerIsStart[i] = false;
			} else {
				this.PlayerIsStart[i] = (!"0".equals(Current_GMP.getParameter("start" + i)));
			}
			if (PlayerUserName == null) {
				this.PlayerUserName = new String[this.PlayerCount];
			}
			this.PlayerUserName[i] = Current_GMP.getParameter("uname" + i);
			if (this.PlayerUserId == null) {
				this.PlayerUserId = new String[this.PlayerCount];
			}
			this.PlayerUserId[i] = Current_GMP.getParameter("uid" + i);
			if (this.PlayerUserId[i].equals(""+GlobalCfg.myself.uid)) {
				this.myTurn = i;
			}
			if (this.PlayerVipImageIndex == null) {
				this.PlayerVipImageIndex = new byte[PlayerCount];
			}
			this.PlayerVipImageIndex[i] = (byte) Current_GMP.getParameterInt("v" + i);

			if (this.PlayerSex == null) {
				this.PlayerSex = new int[PlayerCount];
			}
			this.PlayerSex[i] = Current_GMP.getParameterInt("usex" + i);

			if (this.PlayerIsStart != null) {
				if (this.PlayerCurShow == null) {
					this.PlayerCurShow = new boolean[this.PlayerCount];
				}
				if (this.PlayerIsStart[i] == true) {
					this.PlayerCurShow[i] = true;
				} else {
					this.PlayerCurShow[i] = false;
				}

			}
		}
		
		// opqfg "1" forces the waiting state; "2" only refreshes visibility.
		if (Current_GMP.getParameter("opqfg").equals("1")) {
			any_exit = true;
			this.CurClientState = -2;
			this.Set_Visibility();
		}else if(Current_GMP.getParameter("opqfg").equals("2")){
		    	this.Set_Visibility();
		}
		
		this.Show_PlayerHead();
		return false;
	}
	
	private boolean Operate_ChatMessage(GameMsgParser Current_GMP){
		String str = "";
		str = GameMsgParser.unescapeValue(Current_GMP.getParameter("text"));
		String fromUid = Current_GMP.getParameter("fromuid");
		// This client's own messages are skipped. A sender seated here gets a bubble; any other
		// sender goes to the chat log.
		if (!fromUid.equals( PlayerUserId[myTurn])) {			
			boolean flag = false;
			for (int i=0;i<PlayerCount;i++) {
				if (PlayerUserId[i]!=null&&PlayerUserId[i].equals(fromUid)) {
					showMessage(str, i, 3);
					flag = true;
				}
			}
			// sender is not at this table
			if(!flag)
				doChat(Current_GMP);
		}
		return false;
	}
	private boolean Operate_FaceMessage(GameMsgParser Current_GMP){
		// Shows the face at the sender's seat; faces from this client's own uid are skipped
		// because Send_Face already showed them.
		String toUid = Current_GMP.getParameter("fromuid");
		int face_index = Current_GMP.getParameterInt("faceindex");
		if (!toUid.equals( PlayerUserId[myTurn])) {			
			for (int i=0;i<PlayerCount;i++) {
				if (PlayerUserId[i]!=null&&PlayerUserId[i].equals(toUid)) {
					if (i!=myTurn) {
						DoShowFace(face_index, i, 3);	
						return false;
					}
				}
			}
		}
		return false;
	}
	
	private boolean Operate_UserInfoHtml(GameMsgParser Current_GMP){
		String uid = Current_GMP.getParameter("guid");
		// Replies for a player no longer selected are ignored.
		if(uid.equals(seluid)){
			seluname = Current_GMP.getParameter("guname");
			gphl.Show_UserInfo(Current_GMP);
		}
		return false;
	}
	
	private void showDialog(String title,String cont,int showUp,int okId,int cancleId,int iconId){
		// The three middle arguments go to setButton in order; callers pass the normal image, the
		// pressed image and button type 0.
		XDialog d = new XDialog(activity, this);
		d.setIcon(iconId);
		d.setTitle(title);
		d.setContent(cont);
		d.setButton(showUp, okId, cancleId);
		d.show();
	}
	
	public void playPresentAnim(final int resid,final int fromPos,final int toPos){
		// head positions: self at the bottom, next player on the right, the one after on the left
		int fromx = 0,fromy = 0;
		int tox = 0,toy = 0;
		// Start and end points are head positions: this seat is centred while waiting and beside
		// the hand otherwise, the right seat is at the right edge, the left seat at the left edge.
		// A seat that is none of these cancels the animation.
		if(fromPos == myTurn){
			if(CurClientState == -2){
				fromx = (this.activity.screenW - GameConfig.Head_W) >> 1;
				fromy = this.activity.screenH - this.activity.screenW/48 - GameConfig.Head_H;
			}else{
				fromx = this.activity.screenW/48;
				fromy = this.activity.screenH - CardView.Card_H * 7/6 - this.activity.screenW/48 - GameConfig.Head_H;
			}
		}else if(fromPos == (myTurn + 1)%this.PlayerCount){
			fromx = this.activity.screenW - this.activity.screenW/48 - GameConfig.Head_W;
			fromy = (DdzConfig.dipai_h + DdzConfig.button_wh[1]) >> 1;
		}else if(fromPos == (myTurn + 2)%this.PlayerCount){
			fromx = this.activity.screenW/48;
			fromy = (DdzConfig.dipai_h + DdzConfig.button_wh[1]) >> 1;
		}else{
			return ;
		}
		if(toPos == myTurn){
			if(CurClientState == -2){
				tox = (this.activity.screenW - GameConfig.Head_W) >> 1;
				toy = this.activity.screenH - this.activity.screenW/48 - GameConfig.Head_H;
			}else{
				tox = this.activity.screenW/48;
				toy = this.activity.screenH - CardView.Card_H *7/6- this.activity.screenW/48 - GameConfig.Head_H;
			}
		}else if(toPos == (myTurn + 1)%this.PlayerCount){
			tox = this.activity.screenW - this.activity.screenW/48 - GameConfig.Head_W;
			toy = (DdzConfig.dipai_h + DdzConfig.button_wh[1]) >> 1;
		}else if(toPos == (myTurn + 2)%this.PlayerCount){
			tox = this.activity.screenW/48;
			toy = (DdzConfig.dipai_h + DdzConfig.button_wh[1]) >> 1;
		}else{
			return ;
		}
		
		ImageView present_iv = new ImageView(activity);
		AbsoluteLayout.LayoutParams al=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, fromx, fromy);
		// view id derived from the current time, kept non-negative
		int k = (int)System.currentTimeMillis();
		if(k < 0){
			k = -k;
		}
		final int t = k;
		present_iv.setId(t);
		absolutelayout.addView(present_iv,al);
		
		// The view flies from the sender's head to the receiver's head over 3 s.
		TranslateAnimation transAnimation = new TranslateAnimation(0,(tox - fromx),0,(toy - fromy));
		transAnimation.setDuration(3000);
		
		transAnimation.setFillAfter(false); 
		transAnimation.setFillBefore(false);
		
		transAnimation.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) {;}
			public void onAnimationRepeat(Animation animation) {;}
			// At the end the flying view is hidden and the gift icon appears at the receiver's
			// seat.
			public void onAnimationEnd(Animation animation) {
				try{
					activity.findViewById(t).setVisibility(View.INVISIBLE);
					if(toPos == myTurn){
						my_present.setVisibility(View.VISIBLE);
						my_present.setImageResource(resid);
					}else if(toPos == (myTurn + 1)%PlayerCount){
						right_present.setVisibility(View.VISIBLE);
						right_present.setImageResource(resid);
						
					}else if(toPos == (myTurn + 2)%PlayerCount){
						left_present.setVisibility(View.VISIBLE);
						left_present.setImageResource(resid);
					}
				}catch (Exception e) {}
			}
		});
		present_iv.setBackgroundResource(resid);
		
		present_iv.startAnimation(transAnimation);
	}
	
	public void cut(int PlayerIdx){
		// Marks a seat as disconnected.
		playerIsCut[PlayerIdx] =true;
	}
	
	public void reload(int PlayerIdx){
		// A returning seat that is to act gets a full play timer.
		playerIsCut[PlayerIdx] = false;
		if(this.CurwhosTurn == PlayerIdx){
			this.lefttime = ChuPaiMaxDelay;
		}
	}

	
	void ComputerDoForYou(){
		// Under trusteeship on this seat's turn: while bidding, sends the lowest allowed bid if
		// one exists; while playing, tries the raised cards.
		if (isTrusteeship == true && this.CurwhosTurn == this.myTurn) {
			if(this.CurClientState == 101){
				if(this.JiaoFen_FromIdx < 3){
					this.JiaoFenPlayerIdx = -1;
					StringBuffer outStr1 = new StringBuffer();
					outStr1.append(615);
					outStr1.append("&JiaoFenValueIdx=");
					outStr1.append(this.JiaoFen_FromIdx);
					OutputMessage(outStr1.toString());
				}
			}else if(this.CurClientState == 102){
				Vector<CardView> vv = this.getSelectedCard();
				this.do_TryChuPai(vv);
			}
			
		}
	}
	
	public Vector<CardView> getSelectedCard(){
		// Raised cards in hand order.
		Vector<CardView> vector1 = new Vector<CardView>();
		for (int i = 0;i<this.myCards.size();i++) {
			CardView card = (CardView)this.myCards.elementAt(i);
			if (card.isPrePareToPassOut) {
				vector1.addElement(card);
			}
		}
		return vector1;
	}
	
	private void do_TryChuPai(Vector<CardView> v) {
		Hand bigHand = null;
		// Checks and plays a selection. Not this seat's turn, an irregular shape, an empty lead or
		// a hand that does not beat the table each show an error and stop; otherwise the hand is
		// sent and removed from the screen.
		if (this.CurClientState != 102) {
			return;
		}
		
		boolean isOk = false;
		if (this.CurwhosTurn != this.myTurn) {
			this.Show_Error_Inf(5);
		} else {
			// The false flag builds a hand from the selection itself; received hands pass true.
			Hand h = new Hand(activity,v,false);

			// Errors: 5 not our turn, 4 irregular shape, 3 empty lead, 2 size differs, 1 same
			// type but not higher, 0 another type. Regularity is checked before the empty lead.
			if ( (h.isRegular()) == false) {
				this.Show_Error_Inf(4);
				return;
			}
			
			if(this.currTricks.isEmpty()){
				if(v.size() == 0){
					this.Show_Error_Inf(3);
					return;
				}
			}else {
				bigHand = this.getBigHand();
				
				// compareTo above 0 means this hand beats the last real play on the table.
				isOk = (h.compareTo(bigHand) > 0);
				if( isOk == false ){
					// under trusteeship an unbeatable selection becomes a pass
					if(isTrusteeship == true){
						h.cards.removeAllElements();
						this.playOut(h);
						return;
					}
					
					if (h.size() != bigHand.size()) {
						this.Show_Error_Inf(2);						
					}else{
						if (h.value == bigHand.value) {
							this.Show_Error_Inf(1);							
						} else {
							this.Show_Error_Inf(0);
						}
					}
					return;
				}
				
			}

			// Sent before the cards are removed, so mycount in the message is the hand size before
			// this play.
			this.playOut(h);
			this.myChu.add(v);
			// deleteCards recycles each card's bitmap and removes its view.
			for (int i = 0; i < v.size(); i++) {
				this.deleteCards(this.myCards, (CardView) v.elementAt(i));
			}
			// The smaller hand is laid out again with fresh overlays.
			this.Init_Card_Locate();
			this.Hide_Card_Front();
			int i;
			for (i = myCards.size()-1;i>-1;i--) {
				CardView c = (CardView)this.myCards.elementAt(i);
				c.Show(this.absolutelayout);
			}
		}
	}
	
	// last non-empty hand of the current round, or null
	Hand getBigHand(){
		Hand bigHand = null;
		{
			// Searches from the newest trick and skips passes: tricks [A, pass, pass] give A.
			if (this.currTricks.size() != 0) {
				for (int i = currTricks.size() - 1; i >= 0; i--) {
					Hand curHand = (Hand) currTricks.elementAt(i);
					if (curHand.size() > 0) {
						bigHand = curHand;
						break;
					}
				}
			}
		}
		return bigHand;
	}
	
	public void playOut(Hand aHand){
		Stop_Lefftime();
		// Sends "616&mycount=N&count=k" and, for a real play, "&cards=" with each name followed by
		// ';'; a hand of 10 playing 2 sends mycount=10&count=2.
		StringBuffer sb1 = new StringBuffer(String.valueOf(616));
		sb1.append("&mycount="+this.myCards.size());
		sb1.append("&count=");
		sb1.append(aHand.size());
		
		if (aHand.size() > 0) {
			sb1.append("&cards=");
			for (int i = 0; i < aHand.size(); i++) {
				CardView aCard = (CardView) aHand.cards.elementAt(i);
				sb1.append(aCard.getName());
				sb1.append(";");
			}
		}
		Show_OutCard(aHand,this.myTurn);
		// Nobody acts until the server's echo arrives; the timer value is set to 5 meanwhile.
		this.CurwhosTurn = -1;
		this.lefttime = 5;
		this.lastLeftTime=this.lefttime;
		waitPlayOut = true;
		this.OutputMessage(sb1.toString());
		
	}
  	
	private void Show_OutCard(Hand curHand,
			int playerIdx)
	{
		// Draws one seat's play: stops the timer, plays its sound, runs the bomb or plane effect,
		// then shows the pass image for value 100 or the played cards as a strip.
		Stop_Lefftime();
		//根据出牌类型来播放声音
		BoFang_CardMusic(curHand,playerIdx);
		// Values 200 and 400 double the multiplier and redraw the base score panel.
		if(curHand.value==400||curHand.value==200)//炸弹
		{
			Show_Explore();
			JiaoFenMultiple *= 2;
			Show_DiPai();
		}
		else if(curHand.value==8)//飞机
		{
			Show_FJ();
		} 	
		//显示该玩家出牌头像 on the side of playing cards
		if(playerIdx==myTurn)
		{
			head_IV.setImageBitmap(head_bmp[myTurn%PlayerCount][0]);
			pass_IV.setVisibility(View.GONE);
			rs_IV.setVisibility(View.GONE);
			tips_IV.setVisibility(View.GONE);
			out_IV.setVisibility(View.GONE);
			mycdbg_linearlayout.setVisibility(View.GONE);
			my_jfoc_result.setVisibility(View.GONE);
			OutCard_V.setVisibility(View.GONE);
			if(curHand.value==100)
			{
				my_jfoc_result.setVisibility(View.VISIBLE);
				my_jfoc_result.setImageResource(activity.getImageID(R.raw.ddz_jfoc04));
			}
			else
			{
		
				GlobalCfg.releaseBitmap(mypc);
				// The previous strip is released before a new one replaces it; the same happens
				// for both other seats.
				mypc=Get_CardOrder(curHand.cards,true);
				OutCard_V.setVisibility(View.VISIBLE);
				// The strip is centred on the screen, with the left margin reduced by the width of
				// the head column and countdown box in front of it.
				OutCard_V.setImageBitmap(mypc);
				((LinearLayout.LayoutParams)OutCard_V.getLayoutParams()).leftMargin=(activity.screenW-mypc.getWidth()>>1)-(activity.screenW/48)-this.ddz_head_flash2.getWidth()-2*DdzConfig.cdnum_wh[0];
				
			}
		}
		else if(playerIdx==(myTurn+1)%PlayerCount)
		{
			rightcdbg_linearlayout.setVisibility(View.GONE);
			right_head.setImageBitmap(head_bmp[(myTurn+1)%PlayerCount][0]);
			right_jfoc_result.setVisibility(View.GONE);
			right_pc.setVisibility(View.GONE);
			if(curHand.value==100)
			{
				right_jfoc_result.setVisibility(View.VISIBLE);
				right_jfoc_result.setImageResource(activity.getImageID(R.raw.ddz_jfoc14));
			}
			else
			{
				right_pc.setVisibility(View.VISIBLE);
				GlobalCfg.releaseBitmap(rpc);
				rpc=Get_CardOrder(curHand.cards,true);
				right_pc.setImageBitmap(rpc);
			}
		}
		else if((myTurn+2)%PlayerCount==playerIdx)
		{
			leftcdbg_linearlayout.setVisibility(View.GONE);
			left_head.setImageBitmap(head_bmp[(myTurn+2)%PlayerCount][0]);
			left_jfoc_result.setVisibility(View.GONE);
			left_pc.setVisibility(View.GONE);
			if(curHand.value==100)
			{
				left_jfoc_result.setVisibility(View.VISIBLE);
				left_jfoc_result.setImageResource(activity.getImageID(R.raw.ddz_jfoc24));
			}
			else
			{
				
				left_pc.setVisibility(View.VISIBLE);
				GlobalCfg.releaseBitmap(lpc);
				lpc=Get_CardOrder(curHand.cards,true);
				left_pc.setImageBitmap(lpc);
			}
		}
		
	}

    //根据出牌的类型来播放界面音乐
	private void BoFang_CardMusic(Hand curHand,int playeridx)
	{
		switch(curHand.value)
		{
		case 0://单张
			// Sound names are built from DdzConfig tables plus the player's sex digit. (Index +
			// 12) % 13 maps Index 1 to 0, 2 to 1 and 13 to 12.
			if(curHand.bigcard.isJoker)
				//!!!!!!!JOKE type
				Play_Sound(DdzConfig.Joker_Music[curHand.bigcard.Index]+""+PlayerSex[playeridx]);
			else
				Play_Sound(DdzConfig.Single_Music[(curHand.bigcard.Index+12)%13]+""+PlayerSex[playeridx]);
			
			break;
		case 1://两张一样的
			// Same table as singles with "2" inserted before the sex digit.
			Play_Sound(DdzConfig.Single_Music[(curHand.bigcard.Index+12)%13]+"2"+PlayerSex[playeridx]);//duizi
			break;
		case 2://三不带
			Play_Sound(DdzConfig.Three_Music[0]+""+PlayerSex[playeridx]);
			Play_Sound(DdzConfig.Single_Music[(curHand.bigcard.Index+12)%13]+""+PlayerSex[playeridx]);//三带一
			break;
		case 3://三带二
			Play_Sound(DdzConfig.Three_Music[1]+""+PlayerSex[playeridx]);
			break;
		case 4://飞机不带翅膀
			Play_Sound(DdzConfig.Three_Music[2]+""+PlayerSex[playeridx]);
			break;	
		case 5://连子
			Play_Sound(DdzConfig.Link_Music[0]+""+PlayerSex[playeridx]);
			break;
		case 6://连对
			Play_Sound(DdzConfig.Link_Music[1]+""+PlayerSex[playeridx]);
			break;
		case 8://飞机
			Play_Sound(DdzConfig.FeiJi+PlayerSex[playeridx]);
			break;
		case 9://四带二，四行不好
			Play_Sound(DdzConfig.Four_Music[0]+""+PlayerSex[playeridx]);
			break;
		case 10:
			Play_Sound(DdzConfig.Four_Music[1]+""+PlayerSex[playeridx]);
			break;
		case 100:
			Play_Sound(DdzConfig.Pass+PlayerSex[playeridx]);
			break;
		case 200://炸弹
		case 400://王炸
			Play_Sound(DdzConfig.Bomb);
			break;
		}
	}

	//把一组牌画成一张缩小的图片，cover_flag为真时牌之间按card_dw叠放
	private Bitmap Get_CardOrder(Vector<CardView> card_v,boolean cover_flag)
	{
		// Cards overlap by card_dw when cover_flag is true and sit side by side at full width
		// otherwise.
		int card_dw=CardView.Card_W;
		if(cover_flag)
			card_dw=this.card_dw;
		Log.v("memory", "5");
		// Width (n - 1) × step + card width: five cards with step 30 and width 60 give 180, scaled
		// to 70 % at the end (126).
		Bitmap bmp=Bitmap.createBitmap((card_v.size()-1)*card_dw+CardView.Card_W, CardView.Card_H, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bmp);
		for(int i=0;i<card_v.size();i++)
		{
			CardView card=card_v.elementAt(i);
			canvas.drawBitmap(CardView.cardbg, i*card_dw, 0, null);
			// Color 4 takes the joker image; other colors draw the number in the color set by
			// Color % 2 and the suit symbol at the bottom.
			if(card.Color==4)
			{
				canvas.drawBitmap(CardView.card_jacker[card.Index], i*card_dw, 0, null);
			}
			else
			{
				canvas.drawBitmap(CardView.card_num[card.Color%2][(card.Index+12)%13], i*card_dw, 0, null);
				canvas.drawBitmap(CardView.card_color[card.Color], i*card_dw, CardView.Card_H-CardView.Color_H, null);
			}
		}
		return BitmapManager.CeateZoomBitmap(bmp, 0.7f, 0.7f);
	}
	/**
	 * 函数作用:用于将字符串变量根据分隔符';'划分成几个部分
	 * @param CardStr 包含用分隔符';'连接起来的出牌的信息的字符串
	 * @param tagCardArray 用来保存分隔出来的字符串
	 * @param iCount 保存字符串的变量的个数
	 * 
	 */
	private static void SplitIntoArray(String CardStr,String []tagCardArray,int iCount)
	{
		// If fewer than iCount separators exist, endidx becomes -1, beginidx resets to 0 and
		// reading starts over: "a;b" with iCount 3 gives a, b, a. A trailing ';', as in "a;b;c;",
		// gives a, b, c.
		int beginidx=0;
		for (int i=0;i<iCount;i++)
		{
			int endidx=CardStr.indexOf(';',beginidx);
			if (endidx==-1)
			{
				tagCardArray[i]=new String(CardStr.substring(beginidx));
			}
			else
			{
				tagCardArray[i]=new String(CardStr.substring(beginidx,endidx));
			}
			beginidx=endidx+1;
		}
	}
	public void insertCard(Vector<CardView> playerCards,CardView newcard){
		//sort the cabs in hand
		//put in
		if(playerCards.size()>0)
		{
			for(int i=0;i<playerCards.size();i++)
			{
				CardView tmpCard= (CardView) playerCards.elementAt(i);
				// Inserts before the first card that is not lower, so the hand stays in ascending
				// compareTo2 order and an equal card goes before its match.
				if(newcard.compareTo2(tmpCard)<=0)
				{
					playerCards.insertElementAt(newcard, i);
					return;
				}
			}
			playerCards.addElement(newcard);
		}
		else
		{
			playerCards.addElement(newcard);
		}
	}

	/**
	 * Resets per-stage state before a new deal: bubbles, landlord, turn, timer, multiplier, hand,
	 * table, 17 cards per seat and the pass and disconnect flags.
	 */
	private void initStage(){
		my_jfoc_result.setVisibility(View.GONE);
		left_jfoc_result.setVisibility(View.GONE);
		right_jfoc_result.setVisibility(View.GONE);
		
		ZhuangJia_Idx=-1;
		FirstSite=-1;
		CurwhosTurn=-1;
		JiaoFen_FromIdx = 0;
		lefttime=-1;
		lastLeftTime=lefttime;
		// When trusteeship is off, msg 3 clears its display; a trusteeship already on stays on
		// into the new stage.
		if(!isTrusteeship)
		{
			isTrusteeship=false;
			{
				Message msg=new Message();
				msg.what=3;
				JF_OC_handler.sendMessage(msg);
			}
		}
		gameWin=-1;
		
		
		JiaoFenMultiple = 1;
		
		JiaoFenValueIdx=0;
		waitPlayOut=false;
		//initial handle cards
		if(myCards!=null)
		{
		 
		 Hide_MyCard();	
		 	myCards.removeAllElements();
		}
		 
		currTricks.removeAllElements();
		for (int i=0;i<3;i++)
		{
			
			this.CardsCountInHand[i]=17;
		}
		InfoLeftTime=-1;
		//initial left cards
		if (playerIsCut==null)
		{
			playerIsCut=new boolean[3];
		}
		if(isDrawBuJiao==null)
		{
			isDrawBuJiao=new boolean[3];
		}
		if(playerSingle==null)
			playerSingle = new int[3];
		for(int i=0;i<3;i++)
		{
			playerIsCut[i]=false;	
		}

		for(int i=0;i<3;i++)
		{
			isDrawBuJiao[i]=false;	
		}
		// Strips from the last settlement are dropped; Free_Jieshu has normally released them.
		js_cardinhand=new Bitmap[PlayerCount];
		for(int i=0;i<PlayerCount;i++)
		{
			js_cardinhand[i]=null;
		}
		
	}  

	
	
	/**
	 * Lays out myCards across the bottom and creates a fresh overlay per card. Index i goes at x +
	 * card_dw × (size - 1 - i), so the last card is leftmost and index 0 rightmost.
	 */
	private void Init_Card_Locate()
	{
		while(this.Card_Front_V.size()>0)
		{
			this.absolutelayout.removeView(this.Card_Front_V.elementAt(0));
			this.Card_Front_V.removeElementAt(0);
		}
		// The landlord's 20 cards use 19 gaps and others' use 16; with screenW 800 and Card_W 60,
		// (766 - 60) / 16 = 44 and / 19 = 37.
		if(this.ZhuangJia_Idx==this.myTurn)
		{
			this.card_dw = (activity.screenW*23/24-CardView.Card_W)/19;
		}
		else
		{
			this.card_dw = (activity.screenW*23/24-CardView.Card_W)/16;
		}
		// Centres the hand: 17 cards at 44 give (800 - (16 × 44 + 60)) >> 1 = 18.
		int x = (activity.screenW-((myCards.size()-1)* card_dw+CardView.Card_W))>>1;
		for (int i =  myCards.size()-1; i > -1; i--) {
			CardView cardview = (CardView) myCards.elementAt(i);
			cardview.set_index(i);
			cardview.Init_View();
			// Cards sit one forty-eighth of the screen width above the bottom edge.
			cardview.Init_Locate(absolutelayout, x
					+ card_dw*(myCards.size() - i-1),
					activity.screenH -CardView.Card_H-(activity.screenW/48));
			ImageView iv=new ImageView(activity);
			iv.setBackgroundResource(R.raw.ddz_card_front);
			this.absolutelayout.addView(iv);
			AbsoluteLayout.LayoutParams alp=(AbsoluteLayout.LayoutParams) iv.getLayoutParams();
			alp.x=x
			+ card_dw*(myCards.size() - i-1);
			alp.y=activity.screenH -CardView.Card_H-(activity.screenW/48);
			alp.width=CardView.Card_W;
			alp.height=CardView.Card_H;
			iv.setLayoutParams(alp);
			this.Card_Front_V.add(iv);
		}
	}
	private void Hide_Card_Front()
	{
		for(int i=0;i<this.Card_Front_V.size();i++)
			this.Card_Front_V.elementAt(i).setVisibility(View.GONE);
	}
	/**
	 * Shows the four bid buttons, hides the play buttons and the played-card strip, and locks the
	 * hand area.
	 */
	private void Init_JiaoFen_Show()
	{
		this.One_IV.setVisibility(View.VISIBLE);
		this.Two_IV.setVisibility(View.VISIBLE);
		this.Three_IV.setVisibility(View.VISIBLE);
		this.Nc_IV.setVisibility(View.VISIBLE);
		
		pass_IV.setVisibility(View.GONE);
		rs_IV.setVisibility(View.GONE);
		tips_IV.setVisibility(View.GONE);
		out_IV.setVisibility(View.GONE);
		
		OutCard_V.setVisibility(View.GONE);
		head_IV.setVisibility(View.VISIBLE);
		head1_IV.setVisibility(View.GONE);
	
			
		linearlayout5.setEnabled(false);
	}
	public void doSignalExt(GameMsgParser GMP) {
		String index = GMP.getParameter("index");// Parameters 参数
		String s = GMP.getParameter("s");
		Vector v1 = SplitIntoVector(index, ',');
		Vector v2 = SplitIntoVector(s, ',');
		// "index" and "s" are ',' lists of the same length; mismatched lists are ignored.
		if(v1 == null || v2 == null || v1.size() != v2.size())
			return;
		
		for(int i=0;i<v1.size();i++)
		{
			int playerIndex = GlobalCfg.parseInt(v1.elementAt(i).toString(), -1);
			if(playerIndex!=myTurn)
			playerSingle[playerIndex] = GlobalCfg.parseInt(v2.elementAt(i).toString(), -1);
		}
	}

	/**
	 * Delegates to Public.SplitIntoVector.
	 */
	public static Vector SplitIntoVector(String allStr, char split) {
		return Public.SplitIntoVector(allStr, split);
		
	}

		//0不叫 1 1分 2 2分 3 3分
	private void Show_JiaoFen(int playerIdx,int JiaoFenValueIdx)
		{
		// Bubble image "ddz_jfoc" + side + bid, where side is 1 right, 0 own and 2 left: a
		// left-seat two-point bid (index 1) gives "ddz_jfoc21". Show_OutCard uses index 4 for
		// pass.
		if((myTurn+1)%PlayerCount==playerIdx)
		{
			right_head.setImageBitmap(head_bmp[(myTurn+1)%PlayerCount][0]);
			right_jfoc_result.setVisibility(View.VISIBLE);
			right_jfoc_result.setImageResource(BitmapManager.getResIDByName(activity, "ddz_jfoc1"+JiaoFenValueIdx));
		}
		else if(myTurn==playerIdx)
		{
			head_IV.setImageBitmap(head_bmp[myTurn][0]);
			my_jfoc_result.setVisibility(View.VISIBLE);
			my_jfoc_result.setImageResource(BitmapManager.getResIDByName(activity, "ddz_jfoc0"+JiaoFenValueIdx));
			
		}
		else
		{
			left_head.setImageBitmap(head_bmp[(myTurn+2)%PlayerCount][0]);
			left_jfoc_result.setVisibility(View.VISIBLE);
			left_jfoc_result.setImageResource(BitmapManager.getResIDByName(activity, "ddz_jfoc2"+JiaoFenValueIdx));
			
		}
	}
		/**
		 * Redraws the score panel whenever the last bid is a real one: base score (bid index + 1)
		 * on top and JiaoFenMultiple below. A two-point bid (index 1) shows 2.
		 */
		private void Show_DiPai()
		{
			 //底牌输分叫栏
	       
			if(this.JiaoFenValueIdx<3)
			{
	        	if(dipai3==null||dipai3.isRecycled())
	        	dipai3 = BitmapManager.CreateBitmap(activity, R.raw.ddz_dipai3);
				difen = Bitmap.createBitmap(DdzConfig.dipai_w[2], DdzConfig.dipai_h,Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(difen);
				canvas.drawColor(Color.TRANSPARENT);
	  			canvas.drawBitmap(dipai3, 0, 0, null);
	  			BitmapManager.DrawSmallBitmap(ddz_difen_num, canvas,2,DdzConfig.dipai_h/2-ddz_difen_num.getHeight(),
				    			10,1, ((JiaoFenValueIdx>=3)?0:JiaoFenValueIdx+1), 0);
	  			BitmapManager.DrawSmallBitmap(ddz_difen_num, canvas,2,DdzConfig.dipai_h/2,
				    			10,1, JiaoFenMultiple, 0);
	  			dipai_linearlayout3.setVisibility(View.VISIBLE);
	  			dipai_linearlayout3.setBackgroundDrawable(null);
	  			dipai_linearlayout3.setBackgroundDrawable(new BitmapDrawable(difen));
			}
		}

	/**
	 * Shows this seat's controls for the current state and then starts the countdown.
	 */
	private void Show_MyChoice()
	{
		switch(CurClientState)
		{
			case 101://叫分状态
				// Bid buttons below JiaoFen_FromIdx are disabled and get the "2" image; index 3
				// hides all four buttons.
				if(this.JiaoFenPlayerIdx == this.myTurn)
				{
				this.linearlayout42.setVisibility(View.VISIBLE);
				this.One_IV.setVisibility(View.VISIBLE);
				this.Two_IV.setVisibility(View.VISIBLE);
				this.Three_IV.setVisibility(View.VISIBLE);
				this.Nc_IV.setVisibility(View.VISIBLE);
				
				this.my_jfoc_result.setVisibility(View.INVISIBLE);
				this.One_IV.setEnabled(true);
				this.Two_IV.setEnabled(true);
				switch(this.JiaoFen_FromIdx)
				{
				case 0://全可
					this.One_IV.setImageResource(activity.getImageID(R.raw.ddz_jf00));
					this.Two_IV.setImageResource(activity.getImageID(R.raw.ddz_jf10));
					this.Three_IV.setImageResource(activity.getImageID(R.raw.ddz_jf20));
					this.Nc_IV.setImageResource(activity.getImageID(R.raw.ddz_jf30));
					
					break;
				case 1://除1分只可选2,3,不叫
					this.One_IV.setImageResource(activity.getImageID(R.raw.ddz_jf02));
					this.Two_IV.setImageResource(activity.getImageID(R.raw.ddz_jf10));
					this.Three_IV.setImageResource(activity.getImageID(R.raw.ddz_jf20));
					this.Nc_IV.setImageResource(activity.getImageID(R.raw.ddz_jf30));
					this.One_IV.setEnabled(false);
					break;
				case 2://只可以选3,不叫
					this.One_IV.setImageResource(activity.getImageID(R.raw.ddz_jf02));
					this.Two_IV.setImageResource(activity.getImageID(R.raw.ddz_jf12));
					this.Three_IV.setImageResource(activity.getImageID(R.raw.ddz_jf20));
					this.Nc_IV.setImageResource(activity.getImageID(R.raw.ddz_jf30));
					this.One_IV.setEnabled(false);
					this.Two_IV.setEnabled(false);
					
					break;
				case 3://全不可，只可以不叫
					this.One_IV.setVisibility(View.INVISIBLE);
					this.Two_IV.setVisibility(View.INVISIBLE);
					this.Three_IV.setVisibility(View.INVISIBLE);
					this.Nc_IV.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				}	
				break;
				case 102:
					if(CurwhosTurn==myTurn)
					{
					boolean g=false;
					// With one card left in total (hand plus any dragged card), a turn with no
					// hint is passed at once, and the method returns without starting the timer.
					if(this.myCards.size()<=1)
					{
						if(Move_Card==null)
							g=true;
						else if(this.myCards.size()+Move_Card.size()==1)
							g=true;
					}
					if(g)
					{
						if(this.myCards.size()==1)
							auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(
									activity, this.myCards, currTricks);
						else
							auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(
								activity, this.Move_Card, currTricks);
						if(auto_card.size()==0)
						{
							 this.Operate_Chupai_Choice(0);
						return;
						}
					}
					// Hints are recomputed for each new turn unless cards are being dragged.
					get_auto_flag=false;
					if(auto_card!=null)
					auto_card.removeAllElements();
					if(!card_move)
					{
						 auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(
								activity, this.myCards, currTricks);
						 auto_index=-1;
						 get_auto_flag=true;
						 
					}
					
					this.linearlayout42.setVisibility(View.VISIBLE);
					this.OutCard_V.setVisibility(View.GONE);
					this.pass_IV.setVisibility(View.VISIBLE);
					pass_IV.setImageResource(R.raw.ddz_oc00);
					this.rs_IV.setVisibility(View.VISIBLE);
					rs_IV.setImageResource(R.raw.ddz_oc10);
					this.tips_IV.setVisibility(View.VISIBLE);
					tips_IV.setImageResource(R.raw.ddz_oc20);
					this.out_IV.setVisibility(View.VISIBLE);
					out_IV.setImageResource(R.raw.ddz_oc30);
					this.my_jfoc_result.setVisibility(View.GONE);
					// Leading a round: pass is disabled because the table is empty.
					if(this.currTricks.size()==0)
					{
						pass_IV.setImageResource(activity.getImageID(R.raw.ddz_oc02));
						pass_IV.setEnabled(false);
					}
					else if(!pass_IV.isEnabled())
					{
						pass_IV.setImageResource(activity.getImageID(R.raw.ddz_oc00));
						pass_IV.setEnabled(true);
					}
					
					
					
					}
					break;
				default:
					break;
			
		}
			// Runs for every state; Start_Lefftime only posts the tick if it is not already
			// running.
			Start_Lefftime();
	}

	/**
	 * Replaces the landlord's head images: frame 0 becomes the badge centred on a transparent
	 * frame, frame 1 the badge over the flash frame.
	 */
	private void Show_ZhuangJia() {
		if (ZhuangJia_Idx != -1) {
			// 在地主的头像上叠加地主标识
			Bitmap headimg1 = Bitmap.createBitmap(ddz_head_flash2.getWidth(),
					ddz_head_flash2.getHeight(), Bitmap.Config.ARGB_8888);
			android.util.Log.v("memory", "7");
			Canvas headCanvas1 = new Canvas(headimg1);
			headCanvas1.drawBitmap(ddz_dizhu,
					ddz_head_flash2.getWidth() - ddz_dizhu.getWidth() >> 1,
					ddz_head_flash2.getHeight() - ddz_dizhu.getHeight() >> 1,
					null);
			Bitmap headimg2 = Bitmap.createBitmap(ddz_head_flash2.getWidth(),
					ddz_head_flash2.getHeight(), Bitmap.Config.ARGB_8888);
			android.util.Log.v("memory", "8");
			Canvas headCanvas2 = new Canvas(headimg2);
			headCanvas2.drawBitmap(ddz_head_flash2, 0, 0, null);
			headCanvas2.drawBitmap(ddz_dizhu,
					ddz_head_flash2.getWidth() - ddz_dizhu.getWidth() >> 1,
					ddz_head_flash2.getHeight() - ddz_dizhu.getHeight() >> 1,
					null);

			if (myTurn == ZhuangJia_Idx) {
				head_IV.setImageBitmap(headimg1);
				head_bmp[myTurn % PlayerCount][0] = headimg1;
				head_bmp[myTurn % PlayerCount][1] = headimg2;
			} else if ((myTurn + 1) % PlayerCount == ZhuangJia_Idx) {
				right_head.setImageBitmap(headimg1);
				head_bmp[(myTurn + 1) % PlayerCount][0] = headimg1;
				head_bmp[(myTurn + 1) % PlayerCount][1] = headimg2;
			} else {
				left_head.setImageBitmap(headimg1);
				head_bmp[(myTurn + 2) % PlayerCount][0] = headimg1;
				head_bmp[(myTurn + 2) % PlayerCount][1] = headimg2;
			}
		}
	}

	// 公用函数体

	// 获取传入参数的下一家
	public int getNextPlayer(int PlayerIdx) {
		// Next seat clockwise: 0 → 1 → 2 → 0.
		return (PlayerIdx == PlayerCount - 1) ? 0 : PlayerIdx + 1;
	}

	// 利用图片平铺背景图
	// 利用剪切区域避免画到区域之外
	public void FillImage(Canvas canvas, Bitmap img, int x, int y, int width,
			int height) {
		// Tiles img over the rectangle with one extra tile in each direction and clips the
		// overflow: width 100 with 30-wide tiles draws four tiles (120) cut at 100.
		if (img != null) {
			canvas.save();
			canvas.clipRect(x, y, x + width, y + height);
			int img_w = img.getWidth();
			int img_h = img.getHeight();
			int times_w = width / img_w; // 宽度方向图像的重复次数
			int times_h = height / img_h; // 高度方向图像的重复次数
			for (int m = 0; m <= times_w; m++) {
				for (int n = 0; n <= times_h; n++) {

					canvas.drawBitmap(img, m * img_w + x, n * img_h + y, null);
				}
			}
			canvas.restore();
		}
	}

	// 显示某个玩家手中的牌数
	private void Show_PlayerCardCountInHand(int playerIdx) {

		// Own seat: a warning sound at 1 or 2 cards. Other seats: the count is drawn as one or two
		// digit images.
		int count = CardsCountInHand[playerIdx];
		// 看看是不是正好是自己
		if (myTurn == playerIdx) {
			if (count > 0 && count <= 2) {
				Play_Sound(DdzConfig.BaoJing[count - 1] + ""
						+ PlayerSex[playerIdx]);
			}

		} else {

			// 绘制报警的位图
			int median = Get_Median(count);
			if ((myTurn + 1) % PlayerCount == playerIdx) {
				if (rightrcbg_linearlayout.getVisibility() != View.VISIBLE) {
					rightrcbg_linearlayout.setVisibility(View.VISIBLE);
				}
				if (right_rc1.getVisibility() != View.VISIBLE) {
					right_rc1.setVisibility(View.VISIBLE);
				}
				right_rc1.setImageResource(BitmapManager.getResIDByName(
						activity, "rc_num" + (count % 10)));
				// A one-digit count hides the tens image and returns here.
				if (median == 1) {
					if (right_rc0.getVisibility() != View.GONE) {
						right_rc0.setVisibility(View.GONE);
					}
					return;
				} else {
					if (right_rc0.getVisibility() != View.VISIBLE) {
						right_rc0.setVisibility(View.VISIBLE);
					}
					right_rc0.setImageResource(BitmapManager.getResIDByName(
							activity, "rc_num" + (count / 10)));
				}

			} else {
				if (leftrcbg_linearlayout.getVisibility() != View.VISIBLE) {
					leftrcbg_linearlayout.setVisibility(View.VISIBLE);
				}
				if (left_rc1.getVisibility() != View.VISIBLE) {
					left_rc1.setVisibility(View.VISIBLE);
				}
				left_rc1.setImageResource(BitmapManager.getResIDByName(
						activity, "rc_num" + (count % 10)));
				if (median == 1) {
					if (left_rc0.getVisibility() != View.GONE) {
						left_rc0.setVisibility(View.GONE);
					}
					return;
				} else {
					if (left_rc0.getVisibility() != View.VISIBLE) {
						left_rc0.setVisibility(View.VISIBLE);
					}
					left_rc0.setImageResource(BitmapManager.getResIDByName(
							activity, "rc_num" + (count / 10)));
				}

			}

			if (count <= 2) {
				Play_Sound(DdzConfig.BaoJing[count - 1] + ""
						+ PlayerSex[playerIdx]);
			}

		}

	}

	// 获取某个数的位数
	public int Get_Median(int data) {
		// Number of decimal digits, at least 1: 0 gives 1, 17 gives 2.
		int count = 0;
		do {
			data /= 10;
			count++;
		} while (data > 0);
		return count;
	}

	// 在给定的地方绘制数字
	public void paint_data(Canvas canvas, Bitmap data_img, int countw, int x,
			int y, int data, int median, int dw) {
		// Draws digits right to left, each dw left of the last, starting dw left of x: 305 draws
		// 5, 0, 3.
		int index;
		for (int n = 0; n < median; n++) {
			index = data % 10;
			x -= dw;
			BitmapManager.DrawSmallBitmap(data_img, canvas, x, y, countw, 1,
					index, 0);
			data /= 10;
		}

	}

	// 获取本轮积分信息
	public void GetAddSubInfo(GameMsgParser GMP) {
		// Reads the score and money changes per seat and sets soay from which are non-zero: score
		// only 1, money only 2, both 3.
		soay = 0;
		boolean jf = false;
		boolean boey = false;
		for (int i = 0; i < addsubscore.length; i++) {
			addsubscore[i] = GameConfig.Get_Data_Chanage(GMP.getParameterInt(
					"addsub" + i, 0));
			if (!addsubscore[i].equals("0")) {
				jf = true;
			}
			addsubaoyuan[i] = GameConfig.Get_Data_Chanage(GMP.getParameterInt(
					"money" + i, 0));
			if (!addsubaoyuan[i].equals("0")) {
				boey = true;
			}
		}
		if (jf) {
			if (!boey) {
				soay = 1;
			} else {
				soay = 3;
			}
		} else {
			if (boey) {
				soay = 2;
			}
		}
		GetScoreInfo(GMP);
	}

	// 获取每个人的成绩信息
	private void GetScoreInfo(GameMsgParser GMP) {
		// Totals are read only once the array exists; this seat's total is kept in myScore.
		if (totalscore != null) {
			for (int i = 0; i < totalscore.length; i++) {
				totalscore[i] = GMP.getParameter("ts" + i + "");
				if (myTurn == i) {
					myScore = totalscore[i];
				}
			}
		}
	}

	public void deleteCards(Vector<CardView> cards, CardView card) {
		for (int i = 0; i < cards.size(); i++) {
			// Removes only the first card with the same name, recycling its bitmap and its view.
			if (card.name.equals(cards.elementAt(i).name)) {
				((BitmapDrawable) cards.elementAt(i).getDrawable()).getBitmap()
						.recycle();
				cards.elementAt(i).setVisibility(View.GONE);
				absolutelayout.removeView(cards.elementAt(i));
				cards.remove(i);
				break;
			}
		}

	}

	/**
	 * Shows the countdown box of the seat to act and clears that seat's last bubble or played
	 * cards.
	 */
	private void Set_Cd_Pc_visibility() {
		// 叫分或出牌时，显示当前玩家的倒计时
		int index = -1;
		if (CurClientState == 101) {
			index = JiaoFenPlayerIdx;
		} else if (CurClientState == 102) {
			index = CurwhosTurn;
		}
		if (index != -1) {
			if (index == myTurn) {
				mycdbg_linearlayout.setVisibility(View.VISIBLE);
				my_cd0.setVisibility(View.VISIBLE);
				my_cd1.setVisibility(View.VISIBLE);
				my_jfoc_result.setVisibility(View.GONE);
				OutCard_V.setVisibility(View.GONE);
			} else if (index == (myTurn + 1) % PlayerCount) {
				rightcdbg_linearlayout.setVisibility(View.VISIBLE);
				right_cd0.setVisibility(View.VISIBLE);
				right_cd1.setVisibility(View.VISIBLE);
				right_jfoc_result.setVisibility(View.GONE);
				right_pc.setVisibility(View.GONE);
			} else if (index == (myTurn + 2) % PlayerCount) {
				leftcdbg_linearlayout.setVisibility(View.VISIBLE);
				left_cd0.setVisibility(View.VISIBLE);
				left_cd1.setVisibility(View.VISIBLE);
				left_jfoc_result.setVisibility(View.GONE);
				left_pc.setVisibility(View.GONE);
			}

		}

	}

	// 显示桌子上的牌
	private void Show_CurrTricks() {
		// Shows at most the two newest tricks: the newest at the seat before CurwhosTurn, the one
		// before at the seat before that. With CurwhosTurn 1, they go to seats 0 and 2.
		int i = currTricks.size() - 1;
		int playerindex = -1;
		for (; i > -1 && playerindex >= -2; i--, playerindex--) {
			int playerIdx = (CurwhosTurn + playerindex + PlayerCount)
					% PlayerCount;
			Hand hand = currTricks.elementAt(i);
			Show_OutCard(hand, playerIdx);
		}
	}

	// 显示我的手牌
	// flag为true时只显示当前未显示的牌
	// 为false时全部重新显示
	private void Show_MyCard(boolean flag) {
		// true shows only cards not yet visible; false calls Show on every card.
		if (!flag) {
			for (int i = myCards.size() - 1; i > -1; i--) {
				myCards.elementAt(i).Show(absolutelayout);
			}
		} else {
			for (int i = myCards.size() - 1; i > -1; i--) {
				if (myCards.elementAt(i).getVisibility() != View.VISIBLE) {
					myCards.elementAt(i).Show(absolutelayout);
				}
			}
		}
	}

	private void Hide_MyCard() {
		for (int i = 0; i < myCards.size(); i++) {
			myCards.elementAt(i).setVisibility(View.GONE);
		}
	}

	/**
	 * Recycles each card's bitmap and removes its view; an exception stops the loop and leaves the
	 * remaining cards.
	 */
	private void Remove_MyCard() {
		try {
			while (myCards.size() > 0) {
				((BitmapDrawable) myCards.elementAt(0).getDrawable())
						.getBitmap().recycle();
				myCards.elementAt(0).setVisibility(View.GONE);
				absolutelayout.removeView(myCards.elementAt(0));
				myCards.removeElementAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getCardsInHand(GameMsgParser GMP) {
		js_cardinhand = new Bitmap[PlayerCount];
		for (int i = 0; i < PlayerCount; i++) {
			// Each seat's remaining cards, separated by ',', become a strip for the settlement
			// board.
			Vector cardVec = SplitIntoVector(GMP.getParameter("cardlist" + i),
					',');
			Hand hand = new Hand(activity, cardVec, true);
			GlobalCfg.releaseBitmap(js_cardinhand[i]);
			js_cardinhand[i] = Get_CardOrder(hand.cards, true);
		}

	}

	private void Init_View() {
		// 初始化反初始化要用到的信息
		isTrusteeship = false;
		CurClientState = -2;
		back_flag = false;
		// Hides a settlement board left from earlier.
		if (ddz_jieshu != null) {
			ddz_jieshu.setVisibility(View.GONE);
			ddz_jieshu_continue.setVisibility(View.GONE);
			ddz_jieshu_return.setVisibility(View.GONE);
		}
		System.gc();
		// 初始化控件及其响应
		Init_Widget();
		// 初始化位图信息
		Init_Bitmap();
		// 根据屏幕大小适配
		Init_Size_Locate();
		// Order matters: widgets and bitmaps must exist before sizing, and the shared panels are
		// created after the visibility pass.
		Set_Listener();
		Set_Visibility();
		Init_Inflate();

		Init_MidLayout_Bitmap();
		Init_MidLayout_Locate();
		Set_MidLayoutListener();
		Set_MidLayoutVisibility();
	}

	private void Init_Widget() {
		absolutelayout = (AbsoluteLayout) activity
				.findViewById(R.id.AbsoluteLayout_ddz);
		absolutelayout.setBackgroundResource(R.raw.ddz_back);

		// 控件布局

		// 布局1
		linearlayout1 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_1);
		back_IV = (ImageView) activity.findViewById(R.id.ddz_layout_back);// 返回按钮
		setting_IV = (ImageView) activity.findViewById(R.id.ddz_layout_setting);// 设置按钮
		managed_IV = (ImageView) activity.findViewById(R.id.ddz_layout_managed);
		dipai_linearlayout1 = (LinearLayout) activity
				.findViewById(R.id.ddz_dpliearlayout1);
		dipai_iv1 = (ImageView) activity.findViewById(R.id.ddz_dipai1);
		dipai_iv2 = (ImageView) activity.findViewById(R.id.ddz_dipai2);
		dipai_iv3 = (ImageView) activity.findViewById(R.id.ddz_dipai3);
		dipai_linearlayout2 = (LinearLayout) activity
				.findViewById(R.id.ddz_dpliearlayout2);

		dipai_linearlayout3 = (LinearLayout) activity
				.findViewById(R.id.ddz_dpliearlayout3);

		face_IV = (ImageView) activity.findViewById(R.id.ddz_layout_face);
		chat_IV = (ImageView) activity.findViewById(R.id.ddz_layout_chat);

		// 布局2
		linearlayout2 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_2);
		linearlayout21 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_21);

		linearlayout211 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_211);

		linearlayout22 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_22);
		linearlayout23 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_23);
		linearlayout24 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_24);
		linearlayout241 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_241);

		left_head = (ImageView) activity.findViewById(R.id.ddz_layout_left_head);
		leftcdbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_leftcd_linearlayout);
		left_cd0 = (ImageView) activity.findViewById(R.id.ddz_layout_left_cd0);
		left_cd1 = (ImageView) activity.findViewById(R.id.ddz_layout_left_cd1);
		left_name = (TextView) activity.findViewById(R.id.ddz_layout_left_name); //玩家名字
		// Name text is 1.5 times larger on 800-high screens.
		if (activity.screenH == 800) {
			left_name.setTextSize((float) (left_name.getTextSize() * 1.5));
		}
		leftrcbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_leftrc_linearlayout);
		left_rcbg = (ImageView) activity.findViewById(R.id.ddz_layout_left_rcbg);
		left_rc0 = (ImageView) activity.findViewById(R.id.ddz_layout_left_rc0);

		left_rc1 = (ImageView) activity.findViewById(R.id.ddz_layout_left_rc1);
		left_pc = (ImageView) activity.findViewById(R.id.ddz_layout_left_pc);
		right_pc = (ImageView) activity.findViewById(R.id.ddz_layout_right_pc);
		rightcdbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_rightcd_linearlayout);
		right_cd0 = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_cd0);
		right_cd1 = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_cd1);
		right_head = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_head);
		right_name = (TextView) activity.findViewById(R.id.ddz_layout_right_name);
		if (activity.screenH == 800) {
			right_name.setTextSize((float) (right_name.getTextSize() * 1.5));
		}
		rightrcbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_rightrc_linearlayout);
		right_rcbg = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_rcbg);
		right_rc0 = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_rc0);
		right_rc1 = (ImageView) activity
				.findViewById(R.id.ddz_layout_right_rc1);

		// 布局4
		linearlayout4 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_4);
		linearlayout41 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_41);
		linearlayout42 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_42);
		head_IV = (ImageView) activity.findViewById(R.id.ddz_layout_sel_img);// 头像
		mycdbg_linearlayout = (LinearLayout) activity
				.findViewById(R.id.ddz_layout_mycd_linearlayout);
		my_cd0 = (ImageView) activity.findViewById(R.id.ddz_layout_my_cd0);
		my_cd1 = (ImageView) activity.findViewById(R.id.ddz_layout_my_cd1);
		One_IV = (ImageView) activity.findViewById(R.id.ddz_layout_one);// 一分
		Two_IV = (ImageView) activity.findViewById(R.id.ddz_layout_two);// 两分
		Three_IV = (ImageView) activity.findViewById(R.id.ddz_layout_three);// 三分
		Nc_IV = (ImageView) activity.findViewById(R.id.ddz_layout_nc);// 不出
		pass_IV = (ImageView) activity.findViewById(R.id.ddz_layout_pass);// 不叫
		rs_IV = (ImageView) activity.findViewById(R.id.ddz_layout_rs);// 重选
		tips_IV = (ImageView) activity.findViewById(R.id.ddz_layout_tips);// 提示
		out_IV = (ImageView) activity.findViewById(R.id.ddz_layout_out);// 出牌
		OutCard_V = (ImageView) activity
				.findViewById(R.id.ddz_layout_outcard);// 出的牌

		// 布局5
		linearlayout5 = (LinearLayout) activity
				.findViewById(R.id.LinearLayout_ddz_5);
		// 头像按钮
		head1_IV = (ImageView) activity
				.findViewById(R.id.ddz_layout_sel_img1);

		left_present = (ImageView)  activity.findViewById(R.id.left_pre);
		my_present =  (ImageView)  activity.findViewById(R.id.my_pre);
		right_present= (ImageView)  activity.findViewById(R.id.right_pre);
		// Gift icons are half size on 320-high screens.
		if (activity.screenH == 320) {
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) left_present.getLayoutParams();
			params.width = params.width /2;
			params.height = params.height/2;
			left_present.setLayoutParams(params);
			
			params = (AbsoluteLayout.LayoutParams) right_present.getLayoutParams();
			params.width = params.width /2;
			params.height = params.height/2;
			right_present.setLayoutParams(params);
			
			params = (AbsoluteLayout.LayoutParams) my_present.getLayoutParams();
			params.width = params.width /2;
			params.height = params.height/2;
			my_present.setLayoutParams(params);
		}
		left_present.setVisibility(View.INVISIBLE);
		right_present.setVisibility(View.INVISIBLE);
		my_present.setVisibility(View.INVISIBLE);
	}

	private void Init_Bitmap() {
		// 底分数字位图
		ddz_difen_num = BitmapManager.CreateBitmap(activity,
				R.raw.ddz_dipai_num);
		// 头像闪烁位图
		ddz_head_flash2 = BitmapManager.CreateBitmap(activity,
				R.raw.ddz_head_flash2);

		// 地主位图
		ddz_dizhu = BitmapManager.CreateBitmap(activity, R.raw.ddz_dizhu);

		// 卡片大小
		CardView.Init_CardSize(activity);

	}
	
	private void Init_Size_Locate()
	{
		error_iv=new ImageView(activity);
		absolutelayout.addView(error_iv);
	   	AbsoluteLayout.LayoutParams alp=(AbsoluteLayout.LayoutParams)error_iv.getLayoutParams();
    	alp.width=DdzConfig.error_bmp_wh[0];
    	alp.height=DdzConfig.error_bmp_wh[1];
    	alp.x=(activity.screenW-alp.width)>>1;
    	alp.y=(activity.screenH-alp.height)>>1;
    	error_iv.setLayoutParams(alp);
    	error_iv.setVisibility(View.GONE);
		Resources resources=activity.getResources();
		int w=0,h1=0,h2=0,h3=0,h5; 
		// Bottom hand area height: 7/6 of a card plus a margin; Card_H 96 and screenW 800 give 112
		// + 16 = 128.
		h5=CardView.Card_H*7/6+activity.screenW/48;
		
		//返回、设置、托管按钮
		w+=DdzConfig.button_wh[0]<<1;
		// Three buttons, each counted at double width, go into the top bar's width.
		w+=DdzConfig.button_wh[0]<<1;
		w+=DdzConfig.button_wh[0]<<1;
		LinearLayout.LayoutParams llp=(LinearLayout.LayoutParams)back_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		back_IV.setLayoutParams(llp);
		back_IV.setImageResource(activity.getImageID(R.raw.ddz_button00));	

		llp=(LinearLayout.LayoutParams)setting_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		setting_IV.setLayoutParams(llp);
		setting_IV.setImageResource(activity.getImageID(R.raw.ddz_button10));
		
		llp=(LinearLayout.LayoutParams)managed_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		managed_IV.setLayoutParams(llp);
		
		// Draws the trusteeship button's initial state through msg 3.
		Message msg=new Message();
		msg.what=3;
		JF_OC_handler.sendMessage(msg);
		
		//顶部底牌区
		w+=DdzConfig.dipai_w[0]+DdzConfig.dipai_w[1]+DdzConfig.dipai_w[2];
		llp=(LinearLayout.LayoutParams)dipai_linearlayout1.getLayoutParams();
		llp.width=DdzConfig.dipai_w[0];
		llp.height=DdzConfig.dipai_h;
		dipai_linearlayout1.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)dipai_iv1.getLayoutParams();
		llp.width=CardView.Card_W>>1;
		llp.height=CardView.Card_H>>1;
		dipai_iv1.setLayoutParams(llp);
		dipai_iv1.setBackgroundDrawable(resources.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)));
		llp=(LinearLayout.LayoutParams)dipai_iv2.getLayoutParams();
		llp.width=CardView.Card_W>>1;
		llp.height=CardView.Card_H>>1;
		dipai_iv2.setLayoutParams(llp);
		dipai_iv2.setBackgroundDrawable(resources.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)));
		llp=(LinearLayout.LayoutParams)dipai_iv3.getLayoutParams();
		llp.width=CardView.Card_W>>1;
		llp.height=CardView.Card_H>>1;
		dipai_iv3.setLayoutParams(llp);
		dipai_iv3.setBackgroundDrawable(resources.getDrawable(activity.getImageID(R.raw.ddz_fanpai1)));
		
		llp=(LinearLayout.LayoutParams)dipai_linearlayout2.getLayoutParams();
		llp.width=DdzConfig.dipai_w[1];
		llp.height=DdzConfig.dipai_h;
		dipai_linearlayout2.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)dipai_linearlayout3.getLayoutParams();
		llp.width=DdzConfig.dipai_w[2];
		llp.height=DdzConfig.dipai_h;
		dipai_linearlayout3.setLayoutParams(llp);
		h1=DdzConfig.dipai_h;
		llp=(LinearLayout.LayoutParams)face_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		face_IV.setImageResource(activity.getImageID(R.raw.ddz_button30));
		// Created here but not started; msg 4 replaces it with a running animation when chat
		// arrives.
		chat_animation=new AnimationDrawable();
		
		llp=(LinearLayout.LayoutParams)chat_IV.getLayoutParams();
		llp.width=DdzConfig.button_wh[0];
		llp.height=DdzConfig.button_wh[1];
		chat_IV.setLayoutParams(llp);
		chat_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button40));
		// Centres the top bar's contents horizontally.
		int  leftmargin=(activity.screenW-w)>>1;
		AbsoluteLayout.LayoutParams alp0=(AbsoluteLayout.LayoutParams)linearlayout1.getLayoutParams();
		alp0.height=h1;
		linearlayout1.setLayoutParams(alp0);
		// h2 accumulates the heights of the side strip, the hand area and the player bar, used to
		// fit the area above the hand.
		h2=(h1+DdzConfig.button_wh[1])>>1;
		
		llp=(LinearLayout.LayoutParams)dipai_linearlayout1.getLayoutParams();
		llp.leftMargin=leftmargin;
		dipai_linearlayout1.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)face_IV.getLayoutParams();
		llp.leftMargin=leftmargin+DdzConfig.button_wh[0];
		face_IV.setLayoutParams(llp);
		
		//底部区域
		alp0=(AbsoluteLayout.LayoutParams)linearlayout5.getLayoutParams();
		alp0.height=h5;
		h2+=h5;
		alp0.y=activity.screenH-h5;
		linearlayout5.setLayoutParams(alp0);
		
		int headImage=GlobalCfg.myself.headImage;
		llp=(LinearLayout.LayoutParams)head1_IV.getLayoutParams();
		llp.width=ddz_head_flash2.getWidth();
		llp.height=ddz_head_flash2.getHeight();
		head1_IV.setLayoutParams(llp);
		head1_IV.setImageBitmap(((BitmapDrawable)GlobalCfg.headDrawable[GlobalCfg.myself.headImage]).getBitmap());
		
		leftcdbg_linearlayout.setBackgroundResource(activity.getImageID(R.raw.cd_bg));
		llp=(LinearLayout.LayoutParams)leftcdbg_linearlayout.getLayoutParams();
		llp.width=DdzConfig.cdbg_wh[0];
		llp.height=DdzConfig.cdbg_wh[1];
		leftcdbg_linearlayout.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)left_cd0.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		left_cd0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)left_cd1.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		left_cd1.setLayoutParams(llp);
		
		rightcdbg_linearlayout.setBackgroundResource(activity.getImageID(R.raw.cd_bg));
		llp=(LinearLayout.LayoutParams)rightcdbg_linearlayout.getLayoutParams();
		llp.width=DdzConfig.cdbg_wh[0];
		llp.height=DdzConfig.cdbg_wh[1];
		rightcdbg_linearlayout.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_cd0.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		right_cd0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_cd1.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		right_cd1.setLayoutParams(llp);
		
		left_name.setSingleLine();
		llp=(LinearLayout.LayoutParams)left_name.getLayoutParams();
		llp.leftMargin=activity.screenW/96;
		llp.width=activity.screenW/48+ddz_head_flash2.getWidth();
		left_name.setLayoutParams(llp);
		left_rcbg.setImageResource(activity.getImageID(R.raw.ddz_rc_cardbg));
		llp=(LinearLayout.LayoutParams)left_rcbg.getLayoutParams();
		llp.width=DdzConfig.rcflag_wh[0];
		llp.height=DdzConfig.rcflag_wh[1];
		llp.leftMargin=activity.screenW/48;
		left_rcbg.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)left_rc0.getLayoutParams();
		llp.width=DdzConfig.rcnum_wh[0];
		llp.height=DdzConfig.rcnum_wh[1];
		left_rc0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)left_rc1.getLayoutParams();
		llp.width=DdzConfig.rcnum_wh[0];
		llp.height=DdzConfig.rcnum_wh[1];
		left_rc1.setLayoutParams(llp);
		
		right_rcbg.setImageResource(activity.getImageID(R.raw.ddz_rc_cardbg));
		llp=(LinearLayout.LayoutParams)right_rcbg.getLayoutParams();
		llp.width=DdzConfig.rcflag_wh[0];
		llp.height=DdzConfig.rcflag_wh[1];
		llp.rightMargin=activity.screenW/48;
		right_rcbg.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_rc0.getLayoutParams();
		llp.width=DdzConfig.rcnum_wh[0];
		llp.height=DdzConfig.rcnum_wh[1];
		right_rc0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_rc1.getLayoutParams();
		llp.width=DdzConfig.rcnum_wh[0];
		llp.height=DdzConfig.rcnum_wh[1];
		right_rc1.setLayoutParams(llp);
		
		
		right_name.setSingleLine();
		llp=(LinearLayout.LayoutParams)right_name.getLayoutParams();
		llp.rightMargin=activity.screenW/96;
		llp.width=activity.screenW/96+ddz_head_flash2.getWidth();
		right_name.setLayoutParams(llp);
		
	
		int name_h=GameConfig.Get_TextView_Height(left_name);
		int rc_h=DdzConfig.rcflag_wh[1];
		alp0=(AbsoluteLayout.LayoutParams)linearlayout2.getLayoutParams();
		// Side players sit halfway down the top bar's lower edge, below the buttons.
		alp0.y=(h1+DdzConfig.button_wh[1])>>1;
		alp0.height=ddz_head_flash2.getHeight()+name_h+rc_h;
		h2+=alp0.height;
		linearlayout2.setLayoutParams(alp0);
		
		alp0=(AbsoluteLayout.LayoutParams)left_present.getLayoutParams();
		alp0.x=(activity.screenW/48+((ddz_head_flash2.getWidth()-GameConfig.Head_W)>>1));
		alp0.y=((h1+DdzConfig.button_wh[1])>>1)+((ddz_head_flash2.getHeight()+GameConfig.Head_H)>>1)-alp0.height;
		left_present.setLayoutParams(alp0);
		
		alp0=(AbsoluteLayout.LayoutParams)right_present.getLayoutParams();
		alp0.x=(activity.screenW-activity.screenW/48-((ddz_head_flash2.getWidth()-GameConfig.Head_W)>>1)-alp0.width);
		alp0.y=((h1+DdzConfig.button_wh[1])>>1)+((ddz_head_flash2.getHeight()+GameConfig.Head_H)>>1)-alp0.height;
		right_present.setLayoutParams(alp0);
		
		llp=(LinearLayout.LayoutParams)left_pc.getLayoutParams();
		// Played cards of side seats start three quarters of the way into the gap between button
		// row and top bar height.
		llp.topMargin=3*(h1-DdzConfig.button_wh[1])/4;
		left_pc.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_pc.getLayoutParams();
		llp.topMargin=3*(h1-DdzConfig.button_wh[1])/4;
		right_pc.setLayoutParams(llp);
		
		
		
		llp=(LinearLayout.LayoutParams)left_head.getLayoutParams();
		llp.leftMargin=activity.screenW/48;
		left_head.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)right_head.getLayoutParams();
		llp.rightMargin=activity.screenW/48;
		right_head.setLayoutParams(llp);
		
		my_jfoc_result = new ImageView(activity);
		absolutelayout.addView(my_jfoc_result);
		alp=(AbsoluteLayout.LayoutParams) my_jfoc_result.getLayoutParams();
		alp.x=activity.screenW/48+ddz_dizhu.getWidth()+DdzConfig.jf_oc_inf_wh[0]*1/5;
		alp.y=activity.screenH-activity.screenW/48-CardView.Card_H*7/6-ddz_dizhu.getHeight()-DdzConfig.jf_oc_inf_wh[1]*3/4;
		alp.width=DdzConfig.jf_oc_inf_wh[0];
    	alp.height=DdzConfig.jf_oc_inf_wh[1];
		
		right_jfoc_result = new ImageView(activity);
		absolutelayout.addView(right_jfoc_result);
		AbsoluteLayout.LayoutParams alp2=(AbsoluteLayout.LayoutParams) right_jfoc_result.getLayoutParams();
		alp2.x=activity.screenW-activity.screenW/48-ddz_dizhu.getWidth()-DdzConfig.jf_oc_inf_wh[0]*6/5;
		alp2.y=((h1+DdzConfig.button_wh[1])>>1)+ddz_dizhu.getHeight()-DdzConfig.jf_oc_inf_wh[1]*3/4;
		alp2.width=DdzConfig.jf_oc_inf_wh[0];
    	alp2.height=DdzConfig.jf_oc_inf_wh[1];
    	
		left_jfoc_result = new ImageView(activity);
		absolutelayout.addView(left_jfoc_result);
		alp2=(AbsoluteLayout.LayoutParams) left_jfoc_result.getLayoutParams();
		alp2.x=activity.screenW/48+ddz_dizhu.getWidth()+DdzConfig.jf_oc_inf_wh[0]*1/5;
		alp2.y=((h1+DdzConfig.button_wh[1])>>1)+ddz_dizhu.getHeight()-DdzConfig.jf_oc_inf_wh[1]*3/4;
		alp2.width=DdzConfig.jf_oc_inf_wh[0];
    	alp2.height=DdzConfig.jf_oc_inf_wh[1];
		
    	BitmapDrawable bd1=(BitmapDrawable)head1_IV.getDrawable();
		Bitmap bt1=bd1.getBitmap();
		head_IV.setImageBitmap(bt1);
		
		mycdbg_linearlayout.setBackgroundResource(activity.getImageID(R.raw.cd_bg));
		llp=(LinearLayout.LayoutParams)mycdbg_linearlayout.getLayoutParams();
		llp.width=DdzConfig.cdbg_wh[0];
		llp.height=DdzConfig.cdbg_wh[1];
		mycdbg_linearlayout.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)my_cd0.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		my_cd0.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)my_cd1.getLayoutParams();
		llp.width=DdzConfig.cdnum_wh[0];
		llp.height=DdzConfig.cdnum_wh[1];
		leftmargin=activity.screenW/48;
		my_cd1.setLayoutParams(llp);

	    h3=leftmargin+ddz_head_flash2.getWidth()+DdzConfig.cdbg_wh[0];
		llp=(LinearLayout.LayoutParams)linearlayout41.getLayoutParams();
		llp.width=h3;
		linearlayout41.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)head_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		head_IV.setLayoutParams(llp);//頭像在左邊
		
		
		llp=(LinearLayout.LayoutParams)linearlayout42.getLayoutParams();
		llp.width=activity.screenW-h3;
		linearlayout42.setLayoutParams(llp);
		h3=activity.screenW-h3;
		// Four action buttons with five equal gaps: 600 wide and 100 per button give 40.
		leftmargin=(h3-DdzConfig.jf_oc_button_wh[0]*4)/5;
	
		
		llp=(LinearLayout.LayoutParams)One_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		One_IV.setLayoutParams(llp);	
		llp=(LinearLayout.LayoutParams)Two_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		Two_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)Three_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		Three_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)Nc_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		Nc_IV.setLayoutParams(llp);
		
		llp=(LinearLayout.LayoutParams)pass_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		pass_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)rs_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		rs_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)tips_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		tips_IV.setLayoutParams(llp);
		llp=(LinearLayout.LayoutParams)out_IV.getLayoutParams();
		llp.leftMargin=leftmargin;
		llp.width=DdzConfig.jf_oc_button_wh[0];
		llp.height=DdzConfig.jf_oc_button_wh[1];
		out_IV.setLayoutParams(llp);
		
		alp0=(AbsoluteLayout.LayoutParams)linearlayout4.getLayoutParams();
		alp0.x=0;
		// The own-player bar fills the space above the hand area and below the side strip.
		alp0.y=h2-h5;
		alp0.height=activity.screenH-h2;
		linearlayout4.setLayoutParams(alp0);
		
		// Cards released above this y count as played.
		CardView.Set_OutLine(activity.screenH - CardView.Card_H*7/6-activity.screenW/48);
		
	}

    private void Init_Inflate() {
        // The middle layer, the shared panel host and the chat and head menu panels; the chat
        // panel is kept for the whole view so its log persists.
        mid_absolutelayout  = (AbsoluteLayout)activity.findViewById(R.id.ddz_game_mid_AbsoluteLayout);
        gpl = new Game_Public_Layout(this,absolutelayout);
        gcl = new Game_Chat_Layout();
        gphl = new Game_PressHead_Layout();
    }
    private void Init_MidLayout_Bitmap(){
    }
    private void Set_MidLayoutVisibility() {
    }
    private void Init_MidLayout_Locate() {

    }
    private void Set_MidLayoutListener() {
        mid_absolutelayout.setOnClickListener(MidLayoutOnClickListener);
        // 4 is INVISIBLE, the state Operate_MidVisitity(true) needs to show the layer.
        mid_absolutelayout.setVisibility(4);
    }

    private void Set_Listener() {

        back_IV.setOnClickListener(PressButtonOnClickListener);
        back_IV.setOnTouchListener(PressButtonOnTouchListener);
        
        // 设置button
        setting_IV.setOnClickListener(PressButtonOnClickListener);
        setting_IV.setOnTouchListener(PressButtonOnTouchListener);
        
        managed_IV.setOnClickListener(PressButtonOnClickListener);
        managed_IV.setOnTouchListener(PressButtonOnTouchListener);
        
        face_IV.setOnClickListener(PressButtonOnClickListener);
        face_IV.setOnTouchListener(PressButtonOnTouchListener);
        
        chat_IV.setOnClickListener(PressButtonOnClickListener);
        chat_IV.setOnTouchListener(PressButtonOnTouchListener);

        head_IV.setOnClickListener(PressHeadOnClickListener);
        head_IV.setOnTouchListener(PressHeadOnTouchListener);
        
        head1_IV.setOnClickListener(PressHeadOnClickListener);
        head1_IV.setOnTouchListener(PressHeadOnTouchListener);
        
        
        left_head.setOnClickListener(PressHeadOnClickListener);
        left_head.setOnTouchListener(PressHeadOnTouchListener);
        
        
        right_head.setOnClickListener(PressHeadOnClickListener);
        right_head.setOnTouchListener(PressHeadOnTouchListener);
        
        // 叫分按钮
        One_IV.setOnClickListener(JiaoFenOnClickListener);
        One_IV.setOnTouchListener(JiaoFenOnTouchListener);

        Two_IV.setOnClickListener(JiaoFenOnClickListener);
        Two_IV.setOnTouchListener(JiaoFenOnTouchListener);

        Three_IV.setOnClickListener(JiaoFenOnClickListener);
        Three_IV.setOnTouchListener(JiaoFenOnTouchListener);
        
        Nc_IV.setOnClickListener(JiaoFenOnClickListener);
        Nc_IV.setOnTouchListener(JiaoFenOnTouchListener);

        // 出牌按钮
        pass_IV.setOnClickListener(ChuPaiOnClickListener);
        pass_IV.setOnTouchListener(ChuPaiOnTouchListener);
        
        rs_IV.setOnClickListener(ChuPaiOnClickListener);
        rs_IV.setOnTouchListener(ChuPaiOnTouchListener);
        
        tips_IV.setOnClickListener(ChuPaiOnClickListener);
        tips_IV.setOnTouchListener(ChuPaiOnTouchListener);
        
        out_IV.setOnClickListener(ChuPaiOnClickListener);
        out_IV.setOnTouchListener(ChuPaiOnTouchListener);

    }

    /**
     * Applies the screen layout for the current state. -2 resets the table, 101 shows the bid
     * area, 102 enables hand gestures, -4 clears bubbles and gifts.
     */
    private void Set_Visibility() {
        if (CurClientState == -2) {
            
            AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)my_present.getLayoutParams();
            alp.x = ((activity.screenW - alp.width) >>1);
            alp.y = activity.screenH  - (activity.screenW / 48) - ((ddz_head_flash2.getHeight() - GameConfig.Head_H)>>1) - alp.height;
            my_present.setLayoutParams(alp);
            
            // Waiting: timers stop, bottom cards and hand are cleared, and other heads reappear
            // for seats with a known uid.
            Stop_Lefftime();
            
            dipai_iv1.setBackgroundResource(activity
                    .getImageID(R.raw.ddz_fanpai1));
            dipai_linearlayout1
                    .setBackgroundResource(activity
                            .getImageID(R.raw.ddz_dipai1));
            dipai_linearlayout1.setVisibility(4);
            dipai_iv2.setBackgroundResource(activity
                    .getImageID(R.raw.ddz_fanpai1));
            dipai_linearlayout2
                    .setBackgroundResource(activity
                            .getImageID(R.raw.ddz_dipai2));
            dipai_linearlayout2.setVisibility(4);
            dipai_iv3.setBackgroundResource(activity
                    .getImageID(R.raw.ddz_fanpai1));
            dipai_linearlayout3.setVisibility(4);

            Remove_MyCard();//删除掉牌
            
            leftcdbg_linearlayout.setVisibility(View.GONE);
            rightrcbg_linearlayout.setVisibility(View.GONE);
            
            if (PlayerUserId != null
            		&& PlayerUserId[(myTurn + 1) % PlayerCount] != null) {
                right_head.setVisibility(View.VISIBLE);
                right_name.setVisibility(View.VISIBLE);
            } 
            
            rightcdbg_linearlayout.setVisibility(View.GONE);
            rightrcbg_linearlayout.setVisibility(View.GONE);
            
            if (PlayerUserId != null
            		&& PlayerUserId[(myTurn + 2) % PlayerCount] != null) {
                left_head.setVisibility(View.VISIBLE);
                left_name.setVisibility(View.VISIBLE);
            } 
            
            leftcdbg_linearlayout.setVisibility(View.GONE);
            leftrcbg_linearlayout.setVisibility(View.GONE);
            mycdbg_linearlayout.setVisibility(View.GONE);
            left_pc.setVisibility(View.GONE);
            right_pc.setVisibility(View.GONE);
            OutCard_V.setVisibility(View.GONE);

            linearlayout4.setVisibility(View.GONE);
            
            head1_IV.setVisibility(View.VISIBLE);
         
            dipai_linearlayout1.setVisibility(4);
            dipai_linearlayout2.setVisibility(4);
            dipai_linearlayout3.setVisibility(4);
            
            
            my_jfoc_result.setVisibility(View.GONE);
            left_jfoc_result.setVisibility(View.GONE);
            right_jfoc_result.setVisibility(View.GONE);
        } 
        
        else if (CurClientState == 101) {

            
            AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)my_present.getLayoutParams();
            // Bidding: the gift icon moves above the hand.
            alp.x = (activity.screenW / 48) + ((ddz_head_flash2.getWidth() - GameConfig.Head_W) >> 1);
            alp.y = activity.screenH - (CardView.Card_H * 7 / 6) - (activity.screenW / 48) - ((ddz_head_flash2.getHeight() - GameConfig.Head_H)>>1) - alp.height;
            my_present.setLayoutParams(alp);
            
            
            dipai_linearlayout1.setVisibility(View.VISIBLE);
            dipai_linearlayout2.setVisibility(View.VISIBLE);
            dipai_linearlayout3.setVisibility(View.VISIBLE);
            head1_IV.setVisibility(View.GONE);
            linearlayout4.setVisibility(View.VISIBLE);
            
            
            head_IV.setVisibility(View.VISIBLE);
            
            linearlayout41.setVisibility(View.VISIBLE);
            linearlayout42.setVisibility(View.GONE);
        }
        else if (CurClientState == 102) {
            
            linearlayout4.setVisibility(View.VISIBLE);
            head_IV.setVisibility(View.VISIBLE);
            rightcdbg_linearlayout.setVisibility(View.GONE);
            leftcdbg_linearlayout.setVisibility(View.GONE); 
            One_IV.setVisibility(View.GONE);
            Two_IV.setVisibility(View.GONE);
            Three_IV.setVisibility(View.GONE);
            Nc_IV.setVisibility(View.GONE);
            linearlayout42.setVisibility(View.GONE);
            head1_IV.setVisibility(View.GONE);
            
            // Playing: box coordinates reset and the hand area and every card get the play gesture
            // listener.
            ll5_px = -1;
            ll5_py = -1;
            ll5_mx = -1;
            ll5_my = -1;
            linearlayout5.setEnabled(true);
            linearlayout5.setOnClickListener(ChuPaiOnClickListener);
            linearlayout5.setOnTouchListener(ChuPaiOnTouchListener);

            // 为牌动态添加监听器
            Init_CardListener();

        } else if (CurClientState == -4) {

            dipai_linearlayout3.setVisibility(4);
            left_jfoc_result.setVisibility(View.GONE);
            right_jfoc_result.setVisibility(View.GONE);
            my_jfoc_result.setVisibility(View.GONE);
            left_pc.setVisibility(View.GONE);
            right_pc.setVisibility(View.GONE);
            out_IV.setVisibility(View.GONE);
            my_present.setVisibility(View.GONE);
            left_present.setVisibility(View.GONE);
            right_present.setVisibility(View.GONE);
        }
    }
    //给所有手牌添加出牌监听器
    private void Init_CardListener() {
        // Cards created later get listeners only on the next Set_Visibility in state 102.
        for (int i = 0; i < myCards.size(); i++) {
            CardView card = myCards.elementAt(i);
            card.setOnClickListener(ChuPaiOnClickListener);
            card.setOnTouchListener(ChuPaiOnTouchListener);
        }
    }
    
    /**
     * Chat message "6&uname=…&text=…&fromuid=…&type=0" with the text escaped; the target
     * parameters are not included.
     */
    public void sendChat(String touid, String touname, String msg){
        // The text is sent to the server once.
        String res = "6&uname=" + GlobalCfg.myself.uName + "&text=" + GameMsgParser.escapeValue(msg) + "&fromuid=" + GlobalCfg.myself.uid + "&type=" + 0;
        SendMessage(res);
    }


    /**
     * Requests a player's profile; the reply comes back as action 124.
     */
    public void sendMsg_userInfoHtml(String touid) {
        String msg = "124&guid=" + touid;
        OutputMessage(msg);
        
    }
    
	private void SendMessage(String SendMsg) {
        OutputMessage(SendMsg);
    }
    // 不出：放下已抬起的牌，再提交当前选择
    private void Pass_OutCard() {
        // Passing does nothing when it is not this seat's turn.
        if (CurwhosTurn == myTurn) {

            // A lead cannot be passed.
            if (currTricks.size() == 0) {
                Show_Error_Inf(3);
            } else {
                // 恢复准备出牌的牌状态
                for (int i = myCards.size() - 1; i > -1; i--) {
                    CardView card = myCards.elementAt(i);
                    if (card.isPrePareToPassOut) {
                        card.UpState_Changed();
                    }
                    card.Show(absolutelayout);
                }

                // The selection is now empty, so do_TryChuPai receives no cards.
                Up_Count = 0;
                do_TryChuPai(getSelectedCard());// 验证是否可出牌
            }
        }
    }
    
    
    /**
     * Shows error image "ddz_error_bmp" + index, hidden after 2 s by msg 8.
     */
    private void Show_Error_Inf(int index) {
        if (error_iv == null) {
            error_iv = new ImageView(activity);
        }

        
        error_iv.setImageResource(BitmapManager.getResIDByName(
				activity, "ddz_error_bmp" + index));
        error_iv.setVisibility(View.VISIBLE);
        Message msg = new Message();
        msg.what = 8;
        JF_OC_handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void receiveInput(int buttonType, Object obj) {
        
    }

    @Override
    public void Send_Face(FaceView fv) {
        // Shows the face locally, then sends 125 with this seat's uid as both touid and fromuid.
        DoShowFace(fv.index, myTurn, 3);
        seluid = PlayerUserId[myTurn];
        String msg = "125&touid="+seluid+"&fromuid="+PlayerUserId[myTurn]+"&faceindex="+fv.index;
        gpl.Set_MidVisitity(false);
        seluid = "";
        SendMessage(msg);
    }

    @Override
    public void Send_Chat(CL_TextView cltv, String chat_msg) {
        // A preset phrase (cltv non-null) also sends 605 with the voice file chosen by this user's
        // sex and the phrase index; typed text is only shown and sent.
        if (cltv != null) {
            String show = cltv.str;
            String msg = "605&fromuid="+GlobalCfg.myself.uid+
            "&file="+GameConfig.CL_Music[GlobalCfg.myself.sex][cltv.index];
            OutputMessage(msg);
            showMessage(show, myTurn, 3);
            sendChat(seluid,seluname,show);
            seluid = "";
            
            
        } else {
            showMessage(chat_msg, myTurn, 3);
            sendChat(seluid,seluname,chat_msg);
            seluid = "";
        } 
    }

    /**
     * 添加好友（type=2）
     */
    public void sendMsg_addFriend() {
        // Sends "24&type=2" with the selected uid, then clears the selection and hides the middle
        // layer.
        String res = "24&type=" + 2 + "&touid=" + seluid + "&fromuid=" + GlobalCfg.myself.uid;
        activity.addMessage(res);
        seluid = "";
        gpl.Set_MidVisitity(false);
    }
    
    /**
     * 加入黑名单（type=7）
     */
    public void sendMsg_addBlack() {
        // Same as adding a friend but with type 7.
        String res = "24&type=" + 7 + "&touid=" + seluid + "&fromuid=" + GlobalCfg.myself.uid;
        activity.addMessage(res);
        seluid = "";
        gpl.Set_MidVisitity(false);
    }

    @Override
    public void Send_Ay(String ay) {
        // Gift of money; the server's 58 reply with type "2" shows the success note.
        String msg = "58&type=" + 2 + "&tuid=" + seluid + "&m="
                + ay;
        activity.addMessage(msg);
        gpl.Set_MidVisitity(false);
    }

    /**
     * 点击头像菜单项的处理
     * 
     * @param index
     *            :1：加好友 2：送礼 3：在头像位置打开 Open_Zay 4：加黑名单
     */
    @Override
    public void Do_Presshead(int index) {
        
        // The gift panel offers at most 100, capped at this user's money; choosing a gift sends
        // 128, which comes back and runs playPresentAnim.
        switch (index) {
        case 1:
            sendMsg_addFriend();//添加好友
            break;
        case 2:
            gpl.Set_MidVisitity(false);
            dzpk_present present = new dzpk_present();
            
            gpl.removeAllMiniLayout();
            gpl.Add_MiniLayout(present);
            present.Set_GPL(gpl);
            present.presentEvent=new Dzpk_Event(){
                @Override
                public void doMessage(Message msg) {
                    String money= msg.getData().getString("money");
                    String animfile= msg.getData().getString("animfile");
                    String picfile= msg.getData().getString("picfile");
                    String res="128&fromuid="+PlayerUserId[myTurn]+"&touid="+seluid+"&money="+money+"&animfile="+animfile+"&picfile="+picfile;
                    activity.addMessage(res);
                    gpl.Set_MidVisitity(false);
                    gpl.removeAllMiniLayout();
                    
                }
            };
            //第3、4项为弹出框的宽高，居中显示
			int[] wh = activity.getResources().getIntArray(
					R.array.dzpk_presentRect);
			present.Set_Position((activity.screenW - wh[2]) >>1,(activity.screenH - wh[3]) >> 1,
					wh[2], wh[3]);
			int money = 100;
			if (GlobalCfg.myself.money < money){
			    money = GlobalCfg.myself.money;//不超过自己的金币数
			}
			
			String say = activity.getResources().getString(R.string.dzpk_say1)
					+ money + activity.getResources().getString(R.string.dzpk_say2);
            present.Set_AoYuan(say ,money);
			gpl.Set_MidVisitity(true);
            present.Show();
            break;
        case 3:
            gpl.Set_MidVisitity(false);
            gpl.removeAllMiniLayout();
            gpl.Add_MiniLayout(new Game_Zay_Layout());
            gpl.Open_Zay(presshead_x,presshead_y);
        	break;
        case 4:
        	sendMsg_addBlack();//添加黑名单
        	break;
        }
    }

    @Override
    public void onPause() {
        // Pauses and resumes the background music with the activity.
        if(background_mp != null){
            background_mp.pause();
        }
    }
    
    @Override
    public void onResume() {
        if(background_mp != null){
            background_mp.replay();
        }
        
    }
    
    @Override
    public void destroy() {
        Log.v(getClass().getName(),"destroy");
        // Stops the queue thread and ignores new messages before tearing down.
        isStartMsgThread = false;
        
        back_flag = true;
        Stop_Lefftime();
    	Stop_Music();
        gmp_v.removeAllElements();
        // Handlers and listeners are dropped so they stop holding this view.
        LiuCheng_Handler = null;
        jieshu_handler = null;
        fj_handler = null;
        hj_handler = null;
        wait_handler = null;
        gmp_handler = null;
        JF_OC_handler = null;
        JiaoFenOnTouchListener = null;
        MidLayoutOnClickListener = null;
        JieShuOnTouchListener = null;
        JieShuOnClickListener = null;
        MidLayoutOnTouchListener = null;
        PressHeadOnTouchListener = null;
        PressHeadOnClickListener = null;
        ChuPaiOnTouchListener = null;
        JiaoFenOnClickListener = null;
        PressButtonOnTouchListener = null;
        PressButtonOnClickListener = null;
        ChuPaiOnClickListener = null;
        
        // Card strips, config bitmaps and head frames are recycled before Destroy removes the
        // views.
        if (mypc != null) {
            mypc.recycle();
        }
        if (rpc != null) {
            rpc.recycle();
        }

        if (lpc != null) {
            lpc.recycle();
        }

        if (js_cardinhand != null) {
            for (int i=0;i<js_cardinhand.length;i++){
                if (js_cardinhand[i] != null)
                    js_cardinhand[i].recycle();
            }
        }
        if (ddz_difen_num != null) {
            ddz_difen_num.recycle();
        }
        if (ddz_head_flash2 != null) {
            ddz_head_flash2.recycle();
        }
        if (ddz_dizhu != null) {
            ddz_dizhu.recycle();
        }
        if (ddz_card_front != null) {
            ddz_card_front.recycle();
        }
        if (ddz_info_corn != null) {
            ddz_info_corn.recycle();
        }
        if (ddz_info_kuang != null) {
            ddz_info_kuang.recycle();
        }
        if (ddz_oc_tips != null) {
            ddz_oc_tips.recycle();
        }
        if (head_bmp != null) {
            for (int i=0;i<head_bmp.length;i++){
                if (head_bmp[i] != null)
                    for (int j=0;j<head_bmp[i].length;j++){
                        if (head_bmp[i][j] != null)
                            head_bmp[i][j].recycle();
                    }
            }
        }
        GlobalCfg.releaseBitmap(dipai3);
        GlobalCfg.releaseBitmap(difen);
        GameConfig.free();
        Destroy();
        System.gc();
    }

	/**
	 * Stops the blinking trusteeship button, hides the trusteeship label and flag, and restores
	 * the plain button image.
	 */
	public void hideTrusteeship() {
		// 移除托管动画 还原托管按钮的背景
        if (tg_animation != null) {
            tg_animation.setOneShot(true);
            tg_animation.stop();
        }
        activity.findViewById(R.id.ddz_layout_tg_TV).setVisibility(View.GONE);
        activity.findViewById(R.id.ddz_layout_tg_flag).setVisibility(
                View.GONE);
		activity.findViewById(R.id.ddz_layout_tg_flag).setBackgroundDrawable(null);
        tg_animation = null;
        managed_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button20));
	}

	/**
	 * Places the label and flag, then starts the button blinking between its two images every 500
	 * ms.
	 */
	public void showTrusteeship() {
        initTrusteeship();

        activity.findViewById(R.id.ddz_layout_tg_TV).setVisibility(View.VISIBLE);        
        activity.findViewById(R.id.ddz_layout_tg_flag).setVisibility(
                View.VISIBLE);
        
        // 设置动画
        tg_animation = new AnimationDrawable();
        tg_animation.addFrame(activity.getResources().getDrawable(activity.getImageID(R.raw.ddz_button20)), 500);
        tg_animation.addFrame(activity.getResources().getDrawable(activity.getImageID(R.raw.ddz_button21)), 500);
        managed_IV.setBackgroundDrawable(tg_animation);
        tg_animation.setOneShot(false);
        tg_animation.start();		
	}

	private void initTrusteeship() {
        // 初始化托管文字标志
        TextView tg_tv = (TextView) activity.findViewById(R.id.ddz_layout_tg_TV);
        AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) tg_tv
                .getLayoutParams();
        if (activity.screenH == 800) {
            tg_tv.setTextSize((float) (tg_tv
                    .getTextSize() * 1.5));
        }
        // The label is centred horizontally just above the hand area.
        alp.width = GameConfig.Get_TextView_Width(tg_tv);
        alp.height = GameConfig.Get_TextView_Height(tg_tv);
        alp.x = (activity.screenW - alp.width) >> 1;
        alp.y = activity.screenH - (CardView.Card_H * 7 / 6)
                - (activity.screenW / 48) - alp.height;
        tg_tv.setLayoutParams(alp);

        // 初始化托管标志图
        ImageView tg_flag_iv = (ImageView) activity.findViewById(R.id.ddz_layout_tg_flag);
        AbsoluteLayout.LayoutParams alp1 = (AbsoluteLayout.LayoutParams) tg_flag_iv
                .getLayoutParams();
        alp1.width = DdzConfig.tg_flag_wh[0];
        alp1.height = DdzConfig.tg_flag_wh[1];
        // The flag sits in the bottom-right corner.
        alp1.x = activity.screenW - alp1.width ;
        alp1.y = activity.screenH - alp1.height;
        tg_flag_iv.setImageResource(activity.getImageID(R.raw.ddz_tg_flag));
        tg_flag_iv.setLayoutParams(alp1);
	}
}
