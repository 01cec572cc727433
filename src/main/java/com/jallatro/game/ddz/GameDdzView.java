package com.jallatro.game.ddz;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jallatro.game.Game_BiaoQing_Layout;
import com.jallatro.game.Game_Chat_Layout;
import com.jallatro.game.Game_PressHead_Layout;
import com.jallatro.game.Game_Public_Layout;
import com.jallatro.game.Game_Setting_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.ReceiveInputText;
import java.util.Vector;

public class GameDdzView extends ShowView implements ReceiveInputText{
	/**
	 * Stage codes 101 to 104 are distinct from WaitStart, StageEnd and StartGame, so one int can
	 * tell them apart.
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
	final public static int COMMAND_Ddz1_JiaoFen = 615;
	final public static int COMMAND_Ddz1_Qiang = 617;
	final public static int COMMAND_StartGame = 12;
	
	final public static int COMMAND_PlaySound = 605;
	final public static int COMMAND_Cut = 604;//洗牌
	/**
	 * Static, so this is shared by every GameDdzView and keeps its value when a new view is built.
	 */
	public static int CurClientState =0;
	/**
	 * These three delays are static but not final, so a change at runtime applies to every view.
	 */
	public static int JiaoPaiMaxDelay = 30;// 系统默认秒数
	public static int ChuPaiMaxDelay = 45;// 系统默认秒数
	public static int stageEndMaxDelay = 10;// 系统默认秒数
	String seluid = "";
	String seluname = "";
	final public static int COMMAND_VerifyCommand = 25;
	/**
	 * Static like CurClientState. A new view keeps the last value until it is reset, and -1 is not
	 * a valid array index.
	 */
	public static int myTurn = -1;
	public static int CurwhosTurn = -1;
	static int InfoLeftTime = 0;
	int[] playerSingle;
	int stageEndLeftTime = -1;
	GameMsgParser Current_GMP;
	public String[] addsubscore;// 加倍 减倍 炸
	public String[] addsubaoyuan;
	public String[] totalscore;// 游戏得分
	Vector<CardView> Move_Card;// 移动的牌
	// 玩家本身手牌位移坐标
	int card_dw;
	Bitmap ddz_head_flash2;// 头像闪动
	Bitmap ddz_info_corn, ddz_info_kuang;
	AnimationDrawable info_animation;
	
	
	
	/**
	 * Static, so the trusteeship flag carries over between view instances.
	 */
	static boolean isTrusteeship = false;
	ImageView left_jfoc_result;
	ImageView right_jfoc_result;
	ImageView my_jfoc_result;
	
    
	
	
	//获取牌的位置坐标
    int ll5_px,ll5_py,ll5_mx,ll5_my;
	// 玩家是否准备
	boolean[] PlayerIsStart;
	// 玩家头像索引
	int[] PlayerHeadIdxList, PlayerSex;
	String[] PlayerUserId,PlayerUserName;
	 byte[] PlayerVipImageIndex;
	
	// 底牌
	public Vector<CardView> currDiPaiList = new Vector<CardView>();
	/**
	 * Fixed at three slots to match the default PlayerCount. Raising PlayerCount does not grow
	 * this array.
	 */
	public int[] CardsCountInHand = new int[3];
	public String myScore = "";
	public int lefttime = 0;// 当前剩余时间
	int lastLeftTime = 0;// 记录剩余时间
	public int PlayerCount = 3;
	/**
	 * Both start at -1, which is outside any array index.
	 */
	public int ZhuangJia_Idx = -1;
	public int FirstSite = -1;

	int JiaoFenValueIdx = 0, JiaoFen_FromIdx = 0, JiaoFenMultiple = 0;
	int JiaoFenPlayerIdx;

	boolean[] isDrawBuJiao, PlayerCurShow, playerIsCut;

	int stageZhuangJiaId;

	String chatWithUid;
	String chatWithUname;

	boolean old_isTrusteeship = false;
	boolean any_exit,waitPlayOut;	
	

	int gameWin = -1;
	Vector<Vector<CardView>> auto_card;
	int auto_index;
	int Up_Count;

	boolean back_flag;
	int dir;
	
	int fj_move;
	int fj_step;
	
	int jieshu_nflag;
	
	

	long touchdown_time = -1;
	long touchdelay = 200;//触屏延迟

	Vector<ImageView> Card_Front_V = new Vector<ImageView>();


	// -------------------控件声明-----------------
	 ImageView Nc_IV,out_IV,back_IV,dipai_iv1,dipai_iv2,dipai_iv3,chat_IV,head1_IV,head_IV,One_IV,
	                   Two_IV,Three_IV,pass_IV,face_IV,tips_IV,left_cd0,left_cd1,right_cd0,right_cd1,my_cd0,
	                   my_cd1,fj_iv,error_iv,setting_IV,rs_IV,left_head,right_head,left_pc,right_pc,left_rcbg,right_rcbg,
	                   left_present,right_present,my_present,ddz_jieshukuang,js_at_iv,managed_IV,explore_iv,left_rc0,left_rc1,right_rc0,
	                   right_rc1,ddz_jieshu,ddz_jieshu_continue,ddz_jieshu_return,OutCard_V;	
	 
	 
	 	    LinearLayout linearlayout1,linearlayout2,linearlayout21,linearlayout22,
	                    linearlayout4,linearlayout5,dipai_linearlayout1,dipai_linearlayout2,
	                    dipai_linearlayout3,linearlayout211,linearlayout24,linearlayout241,
	                    linearlayout23,linearlayout41,linearlayout42,mycdbg_linearlayout,
	                    rightcdbg_linearlayout,leftcdbg_linearlayout,rightrcbg_linearlayout,leftrcbg_linearlayout;
	 		
	 public ImageView[] CardsInHand;	
	 TextView inf_tv,left_name,right_name;	
	View.OnClickListener PressButtonOnClickListener,JiaoFenOnClickListener,
	                              ChuPaiOnClickListener,PressHeadOnClickListener,MidLayoutOnClickListener,JieShuOnClickListener;
	 AnimationDrawable tg_animation,dipai_at3,dipai_at1,dipai_at2,chat_animation;
	 AnimationDrawable[] head_animation;
	 AbsoluteLayout mid_absolutelayout,absolutelayout;//绝对布局
	 View.OnTouchListener PressButtonOnTouchListener,JiaoFenOnTouchListener,ChuPaiOnTouchListener,PressHeadOnTouchListener,MidLayoutOnTouchListener,JieShuOnTouchListener;	
	 
	 
	 long waitTime;
	 /**
	  * Blank final, so every constructor must assign it exactly once or the class will not
	  * compile.
	  */
	 final int	COMMAND_USERINFO_HTML;  //用户网页信息
	 
	 Bitmap ddz_card_front;	
	 /**
	  * Only js_cardinhand is an array here, because the brackets follow that name alone; every
	  * other name in this list is a single Bitmap.
	  */
	 Bitmap ddz_oc_tips,ddz_dizhu,ddz_difen_num,lrb,rpc,ld,l1,l2,rd,ru,lu,dipai3,js_cardinhand[]=null,lpc,difen,db,mypc,ub,back1,back2,back_2,back_3;
	
	
	 Bitmap jieshu_back;
	 
	 public Vector<Hand> currTricks = new Vector<Hand>();
	 Vector<Vector<CardView>> myChu = new Vector<Vector<CardView>>();
	 Vector<CardView> myCards = new Vector<CardView>();
	 
	 
	 

	 
	 int jieshu_dh_time;
	 int jieshu_dh_step;
     
	 Game_Setting_Layout gsl;
	 Game_Chat_Layout gcl;
	 Game_BiaoQing_Layout gbl;
	 Game_PressHead_Layout gphl;
	 Game_Public_Layout gpl;
	 
	 int iCurPlayerCount;	
	 
	 
	 
	 boolean card_move;
	 Vector<GameMsgParser> gmp_v;
	 Handler LiuCheng_Handler;
	 int jieshu_index,hj_index,fj_index;
	 Handler jieshu_handler,hj_handler,fj_handler;
	 Runnable jieshu_runnable,hj_runnable,fj_runnable;
	 Runnable JF_OC_Runnable;
	 Handler JF_OC_handler;
	 boolean get_auto_flag,start_cd_flag;
	 Bitmap[][] head_bmp;
	 int old_orientation;
	 
	 int presshead_x,presshead_y;

	 
	 boolean isStartMsgThread,isOperateGMP;
	 
	 Runnable gmp_runnable;
	 Handler gmp_handler;
	 Handler wait_handler;
	 int soay;

}
