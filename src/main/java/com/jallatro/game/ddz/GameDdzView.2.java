package com.jallatro.game.ddz;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_Chat_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;

import java.util.Vector;

/**
 * Table view for three seats. It drives the bidding state (101), the play state (102) and the
 * result state (-4), and feeds server messages through gmp_v.
 */
public class GameDdzView extends ShowView implements ReceiveInputText {
	public static int CurClientState;
	/**
	 *  出牌最大延时 
	 */
	public static int ChuPaiMaxDelay = 45;
	/**
	 * 结束游戏最大延时
	 */
	public static int stageEndMaxDelay = 10;
	public static int myTurn = -1;
	public static int CurwhosTurn = -1;
	GameMsgParser Current_GMP;
	ImageView OutCard_V;
	public String[] addsubaoyuan;
	public String[] addsubscore;
	public String[] totalscore;
	ImageView dipai_iv1,dipai_iv2,dipai_iv3;
	ImageView error_iv;
	ImageView head1_IV;
	int jieshu_nflag;
	ImageView js_at_iv;
	ImageView left_jfoc_result;
	ImageView right_jfoc_result;
	int ll5_mx,ll5_my,ll5_px,ll5_py;
	int stageZhuangJiaId;
	String seluid = "";
	String seluname = "";
	int stageEndLeftTime = -1;
	Vector<CardView> myCards = new Vector<>();
	public Vector<Hand> currTricks = new Vector<>();
	public int lefttime = 0;
	int lastLeftTime = lefttime;
	public int PlayerCount = 3;
	public int ZhuangJia_Idx = -1;
	public int FirstSite = -1;
	int JiaoFen_FromIdx = 0;
	int gameWin = -1;
	AbsoluteLayout absolutelayout;//整体Layout
	LinearLayout mycdbg_linearlayout;//出牌button背景linearlayout
	ImageView pass_IV;//PASS
	ImageView rs_IV;//重选
	ImageView tips_IV;//提示
	
	ImageView out_IV;//出牌
	LinearLayout linearlayout5;//牌的背景
	ImageView right_pc;
	ImageView left_pc;

	TextView inf_tv;
	boolean card_move = false;
	//3个人的玩家ID
	String[] PlayerUserId;
	String[] PlayerUserName;
	
	
	ImageView back_IV,setting_IV,managed_IV,face_IV,chat_IV,head_IV,my_cd0,my_jfoc_result;
	AbsoluteLayout mid_absolutelayout;
	View.OnClickListener PressButtonOnClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			if(v == back_IV){				
				Operate_Back();
			}else if(v == setting_IV){
				Open_Setting();
			}else if(v == managed_IV){
				// Trusteeship can be toggled only in states 101 and 102; anywhere else, the button
				// image is just reset. Message what 3 makes JF_OC_handler show or hide the
				// trusteeship display to match the new flag.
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
				// ACTION_UP is not handled here; the click handler decides the final image. On
				// cancel, the normal image returns only if trusteeship is off.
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
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_CANCEL:	
					// While the chat animation runs it owns the background, so cancel leaves it
					// alone.
					if(chat_animation==null)
						chat_IV.setBackgroundResource(activity.getImageID(R.raw.ddz_button40));
					break;
				default:
					break;
				}
			}
			// Returning false leaves the event unconsumed, so the click listeners on the same
			// views still fire.
			return false;
		}
	};
	ImageView One_IV,Two_IV,Three_IV,Nc_IV;
	View.OnClickListener JiaoFenOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Bid choices map to indexes 0 to 3 in button order, with Nc_IV as 3. The timeout code
			// relies on 3 being that choice.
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
	View.OnClickListener ChuPaiOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Play choices are 0 pass, 1 reselect, 2 hint and 3 play. The countdown calls 2 to
			// play the hint.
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
			// This handles drag-select over the hand. Touch points are made relative to the parent
			// by adding the layout's own x and y. For example, with the layout at x = 40 and a
			// touch at getX() = 25, ll5_px becomes 65.
			if(v==linearlayout5){
				AbsoluteLayout.LayoutParams code_alp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ll5_px = (int) (code_alp.x + event.getX());
					ll5_py =(int) (code_alp.y + event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					int y = (int) (code_alp.y + event.getY());
					// The move point updates only while getY() is not negative, that is, at or
					// below the top edge of the layout. Above that edge, the last point is kept.
					if (y >= code_alp.y ) {
						ll5_mx = (int) (code_alp.x + event.getX());
						ll5_my = y;
					}
					Operate_CardFg_State(ll5_px,ll5_py,ll5_mx,ll5_my);
					break;
				case MotionEvent.ACTION_UP:
					// A value of -1 means no move was recorded, so the selection collapses to the
					// press point and acts as a tap.
					if(ll5_mx==-1||ll5_my==-1){
						ll5_mx=ll5_px;
						ll5_my=ll5_py;
					}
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
				// head_bmp[myTurn] is indexed directly, so myTurn must already be a seat in
				// 0..PlayerCount-1. At its initial -1, this throws.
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
				// Seats are relative to myTurn: right is (myTurn+1)%PlayerCount and left is
				// (myTurn+2)%PlayerCount. With 3 players and myTurn 0, right is seat 1 and left is
				// seat 2. A head opens only when that seat has a non-empty id and name and a
				// loaded head image.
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
	View.OnClickListener JieShuOnClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			Operate_MidVisitity(false);
			// Continue resets to state -2 and clears gmp_v so queued messages from the finished
			// game are not applied, then sends command 14.
			if(v == ddz_jieshu_continue){
				Free_Jieshu();
				System.gc();
				my_present.setVisibility(View.GONE);				
				left_present.setVisibility(View.GONE);
				right_present.setVisibility(View.GONE);
				CurClientState = -2;
				dipai_linearlayout1.setBackgroundResource(activity.getImageID(R.raw.ddz_dipai1));
				dipai_linearlayout2.setBackgroundResource(activity.getImageID(R.raw.ddz_dipai2));
				dipai_linearlayout3.setBackgroundResource(activity.getImageID(R.raw.ddz_dipai3));
				Set_Visibility();
				left_head.setVisibility(View.INVISIBLE);
				left_name.setVisibility(View.INVISIBLE);
				right_head.setVisibility(View.INVISIBLE);
				right_name.setVisibility(View.INVISIBLE);
				gmp_v.removeAllElements();
				SendMessage(String.valueOf(14));
			}else if(v == ddz_jieshu_return){
				Free_Jieshu();
				Back();
			}
		}	
	};
	
	View.OnTouchListener JieShuOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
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

	
	int jieshu_index = 0,jieshu_dh_time = 0,jieshu_dh_step = 0;
	Vector<Vector<CardView>> auto_card ;
	int auto_index ;
	Handler jieshu_handler = new Handler();
	/**
	 * This is the end-of-game animation. Each frame subtracts jieshu_dh_step from jieshu_dh_time
	 * and reposts after that many milliseconds. Once the time is negative, the view is torn down
	 * and state -4 is shown, with stageEndMaxDelay as its countdown.
	 */
	Runnable jieshu_runnable = new Runnable(){
		@Override
		public void run() {
			try {
				jieshu_handler.removeMessages(0);
				if(jieshu_dh_time < 0){
					// The view is hidden before its bitmap is recycled, because Android will not
					// draw a recycled bitmap.
					js_at_iv.setVisibility(View.GONE);
					((BitmapDrawable) js_at_iv.getDrawable()).getBitmap().recycle();
					absolutelayout.removeView(js_at_iv);
					js_at_iv = null;
					CurClientState = -4;
					stageEndLeftTime = stageEndMaxDelay;
					Set_Visibility();
					if(gmp_v != null) gmp_v.removeAllElements();
					Show_EndStage();
				}else{
					// Flag 1 cycles four frames and flag 2 cycles two. The resource name adds
					// screenH on 320-high screens, screenW on 800-high screens, and nothing
					// otherwise. For example, flag 1 at jieshu_index 5 loads "ddz_dzy1" plus that
					// suffix. Any other flag posts nothing, so the animation stops without
					// reaching the teardown.
					switch (jieshu_nflag) {
					case 1:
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
	
	LinearLayout dipai_linearlayout1,dipai_linearlayout2,dipai_linearlayout3;
	AnimationDrawable dipai_at1,dipai_at2,dipai_at3;
	
	/**
	 * This is sized from PlayerCount at construction, which gives 3 seats, and changing
	 * PlayerCount later does not resize it. Each seat holds [0], shown on release, and [1], shown
	 * while pressed.
	 */
	Bitmap[][] head_bmp = new Bitmap[PlayerCount][2];
	boolean start_cd_flag = false;
	ImageView fj_iv;
	ImageView explore_iv;
	int iCurPlayerCount = 0;
	int fj_move,fj_step;
	
	Vector<GameMsgParser> gmp_v = new Vector<GameMsgParser>();//保护之前收到的命令的集合
	
	
	Handler LiuCheng_Handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					
					my_jfoc_result.setVisibility(View.GONE);
					right_jfoc_result.setVisibility(View.GONE);
					left_jfoc_result.setVisibility(View.GONE);
					Show_ZhuangJia();
					
					if(ZhuangJia_Idx==myTurn){
						Hide_MyCard();
						Init_Card_Locate();
						Hide_Card_Front();
						Show_MyCard(false);
					}
					CurClientState = 102;
					Show_DiPai();
					lefttime = ChuPaiMaxDelay;
					lastLeftTime =lefttime-2;
					Set_Visibility();
					Set_Cd_Pc_visibility();
					Show_MyChoice();
					break;
				case 2:
					OutCard_V.setVisibility(View.GONE);
					right_pc.setVisibility(View.GONE);
					left_pc.setVisibility(View.GONE);
					my_jfoc_result.setVisibility(View.GONE);
					right_jfoc_result.setVisibility(View.GONE);
					left_jfoc_result.setVisibility(View.GONE);
					CurwhosTurn = -1;
					currTricks.removeAllElements();
					// A missing or unparsable firstsite falls back to seat 0.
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
					// The dealer is copied into stageZhuangJiaId before ZhuangJia_Idx is cleared.
					stageZhuangJiaId = ZhuangJia_Idx;
					ZhuangJia_Idx = -1;
					lefttime = -1;
					lastLeftTime = lefttime;
					linearlayout5.setEnabled(false);
					Remove_MyCard();
					// The score arrays are reused when they already exist, but addsubaoyuan is
					// always replaced with a fresh three-slot array.
					if(addsubscore==null)addsubscore = new String[3];
					addsubaoyuan = null;
					addsubaoyuan = new String[3];
					if(totalscore==null)totalscore = new String[3];
					GetAddSubInfo(Current_GMP);
					getCardsInHand(Current_GMP);
					CurClientState = -4;
					// Only my own seat decides the result: a positive delta counts as a win, and
					// zero or negative counts as a loss. If myTurn is not a valid seat, no sound
					// plays and gameWin keeps its previous value.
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
					// The bid countdown starts 4 below JiaoPaiMaxDelay, which gives 26 with the
					// default of 30.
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
	 * This is static, so the trusteeship flag is shared by every instance of this view.
	 */
	static boolean isTrusteeship = false;
	Handler JF_OC_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case 3:
					if(!isTrusteeship){
						hideTrusteeship();
					}else{
						showTrusteeship();
					}
					break;

				case 4:
					// The blinking chat icon starts only while the chat layout is closed. It
					// alternates the two button images every 500 ms until case 5 stops it.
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
						// Each bottom card is fixed on frame 3 of its animation, and the animation
						// reference is dropped. If an animation is already null, the exception is
						// caught and the remaining cards are left as they are.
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
	/**
	 * This is the countdown tick for states 101 and 102. Each run takes one off lefttime before
	 * checking it.
	 */
	Runnable JF_OC_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				JF_OC_handler.removeMessages(0);
				lefttime--;
				switch (CurClientState) {
				case 101:
					if(lefttime <=0){
						// On timeout, only the bidding player acts, and only while the bid buttons
						// are showing. Without trusteeship, index 3 (the Nc_IV choice) is sent.
						if(JiaoFenPlayerIdx == myTurn){
							if(mycdbg_linearlayout.getVisibility()!=View.GONE){
								if (isTrusteeship) {
									Send_JiaoFen_Result(JiaoFen_FromIdx);
								} else {
									Send_JiaoFen_Result(3);
								}
							}
						}else{
							Stop_Lefftime();
						}
					}else{
						// Under trusteeship, the bid goes out on the first tick of my turn instead
						// of waiting for the timeout.
						if(isTrusteeship&&JiaoFenPlayerIdx == myTurn){
								Send_JiaoFen_Result(JiaoFen_FromIdx);
						}
						Show_LeftTime(lefttime);
					}
					break;
				case 102:
					if(lefttime <=0){
						if(CurwhosTurn==myTurn){
							if (!card_move) {
								// The hint list is computed once and reused until get_auto_flag is
								// cleared, with auto_index restarting at -1. Nothing is computed
								// while a card is being dragged.
								if (!get_auto_flag) {
									auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(activity, myCards, currTricks);
									get_auto_flag = true;
									auto_index = -1;
								}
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
						if (!get_auto_flag) {
							if (!card_move) {
								auto_card = Card_PlayOut_Operate.Auto_Operate_MyChuPai(activity, myCards, currTricks);
								get_auto_flag = true;
								auto_index = -1;
							}
						}
						// Under trusteeship, the hint is played at once and the method returns
						// before Show_LeftTime, so the countdown is not redrawn on that tick.
						if(isTrusteeship&&CurwhosTurn==myTurn) {
							if (!card_move) {
								Operate_Chupai_Choice(2);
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
	Game_Chat_Layout gcl;
	boolean get_auto_flag;
	public static int JiaoPaiMaxDelay = 30;
	int JiaoFenPlayerIdx;
	AnimationDrawable chat_animation;
	
	ImageView ddz_jieshu_continue;
	ImageView ddz_jieshu_return;
	ImageView my_present;
	ImageView right_present;
	ImageView left_present;
	TextView  right_name;
	TextView  left_name;
	ImageView left_head;
	ImageView right_head;
	int hj_index = 0;
	Handler hj_handler = new Handler();
	/**
	 * This runs five frames (hj_index 0 to 4) at 200 ms each and then removes explore_iv. On a
	 * screen height other than 320, 480 or 800, no frame is set but the index still advances.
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
	
	int fj_index = 0;
	Handler fj_handler = new Handler();
	/**
	 * This slides fj_iv left by fj_step every 100 ms while cycling three frames. It removes the
	 * view once fj_move is at or below DdzConfig.hj_bmp_wh[0].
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
	
	boolean isStartMsgThread = false;
	boolean isOperateGMP = false;
	long waitTime = 0;
	/**
	 * This background loop hands queued server messages to the UI thread one at a time.
	 * isOperateGMP stays true from hand-off until wait_handler clears it, so a second message is
	 * never dispatched while the first is being handled. While the queue is empty or busy, the
	 * loop polls every 100 ms.
	 */
	Runnable gmp_runnable = new Runnable() {
		public void run() {
			while (isStartMsgThread) {
				if (gmp_v != null && gmp_v.size() > 0) {
					if (isOperateGMP) {
						GlobalCfg.sleep(100);
					} else {
						// The size is checked again because the UI thread can empty gmp_v between
						// the outer check and this one, for example through the continue button.
						if (gmp_v.size() > 0) {
							isOperateGMP = true;
							GameMsgParser GMP = gmp_v.elementAt(0);
							gmp_v.remove(0);
							Message msg = new Message();
							msg.what = GMP.getMgsAction();
							msg.getData().putString("data", GMP.toString());
							gmp_handler.sendMessage(msg);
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
			// Any exception from parsing or handling is swallowed and falls through to the
			// release, so one failing message does not hold the queue.
			try {
				// The message crossed threads as a string in the Bundle, so it is parsed again
				// here. When Operate_GMP returns true, the release below is skipped, and the queue
				// stays held until wait_handler receives a message.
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
	Handler wait_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isOperateGMP = false;
		}
	};
	int soay = 0;

	public GameDdzView() {
		layoutId = R.layout.ddz_layout;
	}
	
}
