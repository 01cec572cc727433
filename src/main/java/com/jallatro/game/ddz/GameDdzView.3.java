package com.jallatro.game.ddz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatro.game.CL_TextView;
import com.jallatro.game.FaceView;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_Chat_Layout;
import com.jallatro.game.Game_Public_Layout;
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
 * Table view with seats placed relative to the local player: myTurn is drawn at the bottom,
 * (myTurn+1)%PlayerCount on the right and (myTurn+2)%PlayerCount on the left. For example, with
 * myTurn=2 and three players, seat 0 is on the right and seat 1 on the left.
 */
public class GameDdzView extends ShowView implements ReceiveInputText {

	public int PlayerCount = 3;
	int stageZhuangJiaId;

	int soay;
	public String[] addsubscore;
	public String[] addsubaoyuan;

	Game_Public_Layout gpl;
	Game_Chat_Layout gcl;

	TextView inf_tv;

	boolean[] PlayerIsStart;

	String[] PlayerUserName;
	int[] PlayerSex;
	int[] PlayerHeadIdxList;
	/**
	 * Static, so it is shared by every instance of this view. It keeps -1 until a seat is
	 * assigned.
	 */
	public static int myTurn = -1;	//我自己的Index
	public static int CurClientState;
	AbsoluteLayout absolutelayout;
	AbsoluteLayout mid_absolutelayout;

	ImageView left_head;
	TextView left_name;
	ImageView right_head;
	TextView right_name;
	ImageView head1_IV;
	ImageView head_IV;

	Vector<CardView> myCards = new Vector<>();

	Handler LiuCheng_Handler;
	Handler JF_OC_handler;
	View.OnClickListener JieShuOnClickListener;
	View.OnTouchListener JieShuOnTouchListener;
	
	/**
	 * Whichever button the dialog reports, receiveInput always calls Back().
	 */
	public void Qiange_Exit_Bbs(String msg) {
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
	 * Only one bubble exists at a time, because any earlier one is removed first. playerIdx must
	 * be a valid index into PlayerUserName, or the chat step throws.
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
		// The box is sized from the raw msg text, before it is replaced by the Html-rendered text.
		// A 100x20 measurement gives a 120x28 box.
		int tv_w = GameConfig.Get_TextView_Width(inf_tv) * 12 / 10;
		int tv_h = GameConfig.Get_TextView_Height(inf_tv) * 7 / 5;
		inf_tv.setText(Html.fromHtml(msg, imgGetter, null));
		AbsoluteLayout.LayoutParams alp;
		inf_tv.setWidth(tv_w);
		inf_tv.setHeight(tv_h);
		alp = new AbsoluteLayout.LayoutParams(tv_w, tv_h , 0, 0);

		if (playerIdx == myTurn) {
			if(CurClientState==-2)
			{
				alp.x = (activity.screenW >> 1 );
				// ">>" binds looser than "+", so this halves the sum. Heights of 80 and 60 give
				// 70.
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
		// Message 11 is posted 2000 ms after the bubble appears.
		JF_OC_handler.sendMessageDelayed(msg1, 2000L);

		if (PlayerUserName != null && PlayerUserName[playerIdx] != null) {
			Add_Chat(PlayerUserName[playerIdx] + "说 ："
					+ Html.fromHtml(msg, imgGetter, null), false);
		}
	}

	public void doChat(GameMsgParser GMP) {
		String uname = GMP.getParameter("fromuname");
		// An empty sender name gives the text with no speaker prefix.
		String o_str = uname.equals("") ? "" : uname + " 说:";
		String str = o_str;
		str = str + Html.fromHtml(GMP.getParameter("text"), imgGetter, null);
		Add_Chat(str, true);
	}

	void Add_Chat(String msg, boolean isOrg) {

		gcl.Add_ChatMsg(msg);

		Message msg1 = new Message();
		msg1.what = 4;
		JF_OC_handler.sendMessage(msg1);
	}

	public void DoShowFace(int index, int playerIdx, int lefttime) {
		GameConfig.Init(activity);
		FaceView fv = new FaceView(activity);

		if (playerIdx == myTurn) {
			// The half-difference term centres the face vertically on the head, which again relies
			// on ">>" halving the whole subtraction.
			int y  =  activity.screenH - CardView.Card_H * 6 / 5 -GameConfig.face_h+ (GameConfig.face_h-GameConfig.Head_H>>1);
			// lefttime is given in seconds and is converted to milliseconds here.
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
	Bitmap ddz_head_flash2;

	Bitmap[][] head_bmp;
	/**
	 * Every seat is hidden first. Only seats whose PlayerIsStart entry is true are shown again.
	 */
	private void Show_PlayerHead() {
		Hide_PlayerHead();

		for (int i = 0; i < PlayerCount; i++) {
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

			int x = (ddz_head_flash2.getWidth() - bmp.getWidth()) >> 1;
			int y = (ddz_head_flash2.getHeight() - bmp.getHeight()) >> 1;

			// A negative offset is clamped to 0, so a head larger than the frame is drawn from its
			// top-left corner and cropped.
			canvas.drawBitmap(bmp, x<0? 0:x, y<0? 0:y, null);

			
			if (myTurn == i) { 
				if(head1_IV.getVisibility()!=View.VISIBLE)
					head1_IV.setVisibility(View.VISIBLE);
				head1_IV.setImageBitmap(headimg1);
				head_IV.setImageBitmap(headimg1);
				// When the local player has no custom head, head1_IV stays visible only in client
				// state -2.
				if (PlayerHeadIdxList[i] < 0) {
					if(CurClientState==-2)
						head1_IV.setVisibility(View.VISIBLE);
					else
						head1_IV.setVisibility(View.GONE);
				}
				
			} else if ((myTurn + 1) %PlayerCount == i) {
				right_head.setVisibility(View.VISIBLE);
				right_head.setImageBitmap(headimg1);

				// A name label is shown only for players who have a custom head index.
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
			// headimg1 has the frame's size, so these offsets are 0.
			x = (ddz_head_flash2.getWidth() - headimg1.getWidth()) >> 1;
			y = (ddz_head_flash2.getHeight() - headimg1.getHeight()) >> 1;
			canvas1.drawBitmap(headimg1,  x<0? 0:x, y<0? 0:y, null);
			
			// The array is allocated once, sized by the current PlayerCount. head_bmp entries are
			// filled only for seats marked as started.
			if(head_bmp==null){
				int[] dimensions ={PlayerCount,2};
				head_bmp=(Bitmap[][])Array.newInstance(Bitmap.class, dimensions);
			}
			head_bmp[i][0]=headimg1;
			head_bmp[i][1]=headimg2;
		}
	}

	private void Show_FaPai() {
		// Each card slides from the horizontal centre, at a quarter of the screen height, back to
		// its own position over 200 ms. Fill is off, so the card ends at its layout position.
		for (int i = (myCards.size() - 1); i > -1; i--) {
			CardView card = myCards.elementAt(i);
			AnimationSet as = new AnimationSet(false);
			as.setFillAfter(false);
			as.setFillBefore(false);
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
		// The next step is posted 600 ms later, after the 200 ms slides have finished.
		LiuCheng_Handler.sendMessageDelayed(msg, 600);
	}

	Bitmap back_2,back_3;
	ImageView ddz_jieshu,ddz_jieshu_continue,ddz_jieshu_return;	
	Bitmap[] js_cardinhand = null;
	Bitmap ddz_dizhu;
	/**
	 * Reads head_bmp, PlayerUserName, addsubscore and js_cardinhand for every seat, so all of them
	 * must be filled beforehand. Each call adds fresh views to mid_absolutelayout.
	 */
	private void Show_EndStage1() {

		Log.v("Show_EndStage1", "1");

		Operate_MidVisitity(false);
		Operate_MidVisitity(true);
		
	    Canvas canvas=new Canvas();
	    Paint p=new Paint();
	    p.setColor(Color.BLACK);
	    // The name text fills the row below the head. paint_h2 is 40% of the head height, so
	    // Head_H=50 gives 20.
	    final int paint_h1 = DdzConfig.js_h-GameConfig.Head_H-1,
	    paint_h2 = (GameConfig.Head_H*4/5)/2;
	    
	    Log.v("Show_EndStage1", "2");
	    
	    if(back_2==null || back_2.isRecycled())
	    	back_2 = BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.ddz_js_bg));
	    Log.v("Show_EndStage1", "3");
	    if(back_3==null || back_3.isRecycled())
	    	back_3=Bitmap.createBitmap(back_2.getWidth(),back_2.getHeight(), Bitmap.Config.ARGB_8888);
	    Log.v("Show_EndStage1", "4");
	    
	    // back_3 is reused across calls, and back_2 is drawn onto it first each time.
	    canvas.setBitmap(back_3);
	    canvas.drawBitmap(back_2, 0, 0, null);
	    
	    for (int i = 0; i < PlayerCount; i++) {
	    	Log.v("Show_EndStage1", "4+"+i);
	    	// Rows start at stageZhuangJiaId. With id 1 and three players, the order is 1, 2, 0.
	    	int index = (this.stageZhuangJiaId + i) % PlayerCount; 
	    	canvas.drawBitmap(head_bmp[index][0], DdzConfig.js_x1-(head_bmp[index][0].getWidth()-GameConfig.Head_W>>1), DdzConfig.js_y+DdzConfig.js_h*i-(head_bmp[index][0].getHeight()-GameConfig.Head_H>>1), null);
	    
	    	p.setTextSize(paint_h1);		
	    	canvas.save();
	    	// The clip keeps long names inside the name column and below the head.
	    	canvas.clipRect(DdzConfig.js_x1, DdzConfig.js_y+DdzConfig.js_h*i+GameConfig.Head_H, DdzConfig.js_x1+DdzConfig.js_w1, DdzConfig.js_y+DdzConfig.js_h*(i+1));
	    	canvas.drawText(
	    			PlayerUserName[index],
	    			DdzConfig.js_x1,
	    			DdzConfig.js_y+DdzConfig.js_h*i+DdzConfig.js_h-2,
	    			p);
	    	canvas.restore();
	    	
	    	p.setTextSize(paint_h2);
	    	// When soay>1, score and aoyuan take two lines. Otherwise the single score line sits
	    	// at 1.5 text heights.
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
	    		// Only the width is scaled. With js_w2=300 and an image width of 400, the factor
	    		// is 0.75. The scaled bitmap replaces the original, which is released.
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
		// The buttons sit below three rows, centred vertically within the js_h1 band.
		y = DdzConfig.js_y + DdzConfig.js_h * 3 + (DdzConfig.js_h1 - DdzConfig.js_button_wh[1] >> 1);
		AbsoluteLayout.LayoutParams alp1 = new AbsoluteLayout.LayoutParams(
				DdzConfig.js_button_wh[0],
				DdzConfig.js_button_wh[1], x, y);

		mid_absolutelayout.addView(ddz_jieshu_return, alp1);

		// The continue button mirrors the return button's margin on the right edge.
		x = activity.screenW-DdzConfig.js_x1-DdzConfig.js_button_wh[0];				
		AbsoluteLayout.LayoutParams alp2 = new AbsoluteLayout.LayoutParams(
				DdzConfig.js_button_wh[0],
				DdzConfig.js_button_wh[1], x, y);
		Log.v("Show_EndStage1", "7");
		
		mid_absolutelayout.addView(ddz_jieshu_continue, alp2);

		// Both buttons share the same click and touch listeners.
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
}
