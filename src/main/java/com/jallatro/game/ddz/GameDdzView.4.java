package com.jallatro.game.ddz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_Public_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import java.util.Vector;

public class GameDdzView extends ShowView implements ReceiveInputText {

	Game_Public_Layout gpl;
	
	AbsoluteLayout absolutelayout;
	AbsoluteLayout mid_absolutelayout;
	
	// 斗地主界面元素
	LinearLayout linearlayout42;
    
	//底牌翻牌动画
	ImageView dipai_iv1;
	ImageView dipai_iv2;
	ImageView dipai_iv3;
	
	AnimationDrawable dipai_at1;
	AnimationDrawable dipai_at2;
	AnimationDrawable dipai_at3;
    
    ImageView fj_iv;
    int fj_index;
    int fj_step;
    int fj_move;
    Handler fj_handler;
    Runnable fj_runnable;
    public static int CurClientState;
    
    //结束界面
	Bitmap[] js_cardinhand = null;
    
    public Vector<CardView> currDiPaiList = new Vector<CardView>();
    public String [] addsubscore;
    public String [] addsubaoyuan;
    
    int stageZhuangJiaId;
    String [] PlayerUserName;
    public int PlayerCount = 3;//用户数量
    int jieshu_nflag;
    int gameWin = -1;
	
	//自己的座位号、当前出牌的座位号
	public static int myTurn = -1;
	public static int CurwhosTurn = -1;
	int soay;
	
	ImageView explore_iv;

	ImageView head_IV;
	ImageView left_head;
	ImageView right_head;
	
	ImageView pass_IV;
	
	ImageView js_at_iv;
	int jieshu_dh_time;
	int jieshu_dh_step;
	int jieshu_index;
	Handler jieshu_handler;

	Runnable jieshu_runnable;
	
	Bitmap[][] head_bmp;
	
	boolean start_cd_flag;
	

	ImageView ddz_jieshu;
	ImageView ddz_jieshu_continue;
	ImageView ddz_jieshu_return;

	Bitmap jieshu_back;
	Bitmap back1,back2;
	Bitmap lu,ld,ub,db,ru,rd,lrb;
	Bitmap l1,l2;
	Bitmap ddz_dizhu;
    
	/**
	 * Draws the whole results panel into one bitmap and adds it with its two buttons to the middle
	 * layout; screens 320 pixels high or less use Show_EndStage1 instead.
	 */
	private void Show_EndStage() {
		System.gc();
		gpl.Set_MidVisitity(false);
		if(activity.screenH>320) {
			Operate_MidVisitity(false);
			Operate_MidVisitity(true);
			
			// Each bitmap is loaded only when it is missing or has been recycled, so a later call
			// reuses what is still alive.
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
			
			int Length_y = ddz_js_h1+ddz_js_h2;
			
			Paint paint = new Paint();
			paint.setTextSize(paint.getTextSize()*2.0f);
			paint.setColor(0xFF000000);
			int hang_gao = GameConfig.getFontHeight(paint);

			int width1 = GameConfig.Head_W;
			int width2 = (int)(paint.measureText("牌型")+0.5);
			int width3 = (int)(paint.measureText("积分")+0.5);
			int width4 = 0;
			if(soay>1)
				width4 = (int)(paint.measureText("奥元")+0.5);
			// Each column is as wide as its header or its widest entry; the cards column also
			// takes the widest hand bitmap.
			for(int i=0; i< PlayerCount; i++) {
				if(width2<js_cardinhand[i].getWidth())
					width2 =js_cardinhand[i].getWidth();
				if(width3< (int)(paint.measureText(addsubscore[i])+0.5))
					width3 = (int)(paint.measureText(addsubscore[i])+0.5);
				if(width4!=0 && width4< (int)(paint.measureText(addsubaoyuan[i])+0.5))
					width4 = (int)(paint.measureText(addsubaoyuan[i])+0.5);
			}
			// The cards column must be at least two button widths wide, since the two buttons sit
			// under it.
			if(width2<2*DdzConfig.js_button_wh[0])
				width2 = 2*DdzConfig.js_button_wh[0];
			
			// Columns get padding: player and cards by 6/5, score and aoyuan by 3/2, e.g. a
			// 100-pixel score column becomes 150.
			width1 = width1*6/5;
			width2 = width2*6/5;
			width3 = width3*3/2;
			width4 = width4*3/2;
			
			int height1 = hang_gao*3/2+ddz_dizhu.getHeight();
			int height2 = hang_gao/2+DdzConfig.js_button_wh[1];
			
			int Length_x = ddz_js_w*2+width1+width2+width3+width4;
			Length_y = Length_y+height1*3+height2;
			// The panel is kept at least 7/5 as wide as it is high, e.g. 500 pixels high gives at
			// least 700 wide.
			if(Length_x<Length_y*7/5)
				Length_x = Length_y*7/5;
			// On narrow screens the panel is clamped to the screen width and the cards column
			// takes whatever width is left.
			if(Length_x>activity.screenW) {
				Length_x = activity.screenW;
				width2 = Length_x-width1-width3-width4-ddz_js_w*2;
			}
	
			if(back1==null||back1.isRecycled()) back1 = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_bg);
			if(back2==null||back2.isRecycled()) back2 = BitmapManager.CeateZoomBitmap(back1,(float)(Length_x-lrb.getWidth())/back1.getWidth(),(float)(Length_y-ub.getHeight()/2-db.getHeight()/2)/back1.getHeight());

			if(jieshu_back==null||jieshu_back.isRecycled()) jieshu_back  = Bitmap.createBitmap(Length_x, Length_y, Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(jieshu_back);
			c.drawColor(0);
			
			//background
			c.drawBitmap(back2,lrb.getWidth()/2,ub.getHeight()/2,null);
			lrb = 
			   BitmapManager.CeateZoomBitmap(lrb,lrb.getWidth(),
					Length_y-lu.getHeight()-ld.getHeight());
			
			FillImage(c, ub, lu.getWidth(), 0,Length_x-ddz_js_w*2, ub.getHeight());
			FillImage(c, 
					db, 
					ld.getWidth(), 
					Length_y-db.getHeight(), 
					Length_x-ld.getWidth()*2,
					db.getHeight());
			c.drawBitmap(lrb,0,lu.getHeight(),null);
			c.drawBitmap(lrb,Length_x-lrb.getWidth(),lu.getHeight(),null);
			c.drawBitmap(lu,0,0,null);
			c.drawBitmap(ld,0,Length_y-ld.getHeight(),null);
			c.drawBitmap(ru,Length_x-ru.getWidth(),0,null);
			c.drawBitmap(rd,Length_x-rd.getWidth(),Length_y-rd.getHeight(),null);
			
			
			if(l1==null||l1.isRecycled()) l1 = BitmapManager.CreateBitmap(activity,R.raw.ddz_js_line2);
			c.drawText("玩家",((width1-(int)(0.5+paint.measureText("玩家")))>>1)+ddz_js_w,
					(ub.getHeight()+hang_gao)>>1, 
					paint);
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
			// Rows start at the landlord's seat, e.g. landlord 2 with 3 players gives rows for
			// seats 2, 0, 1.
			for(int i=0; i<3; i++) {
				int index = (stageZhuangJiaId+i)%PlayerCount;
				Bitmap player_bmp = null;
				
				// Own seat uses the own head, the next seat (myTurn+1)%3 the right head, any other
				// the left head, e.g. myTurn 2 puts seat 0 on the right.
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
				// A name wider than its column is drawn from the column's left edge and clipped to
				// the column; save and restore keep the clip from affecting later drawing.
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

				
				// A hand wider than the cards column is scaled down uniformly to fit; the old
				// bitmap is released and the array holds the smaller one from then on.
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
				
				// A separator line is tiled across the inner width above each row.
				FillImage(c,l2,ddz_js_w,height1*i+ddz_js_h1-2,Length_x-ddz_js_w*2,l2.getHeight());
			}
	        
			ddz_jieshu = new ImageView(activity);
			ddz_jieshu.setImageBitmap(jieshu_back);
			
			
			
			ddz_jieshu_continue = new ImageView(activity);
			ddz_jieshu_continue.setImageResource(activity.getImageID(R.raw.ddz_js_jx1));
			
			
			ddz_jieshu_return = new ImageView(activity);
			ddz_jieshu_return.setImageResource(activity.getImageID(R.raw.ddz_js_fh1));

			
			// The panel is centred on the screen; the buttons below are placed relative to its
			// position.
			int target_x = (activity.screenW-jieshu_back.getWidth())>>1;
			int target_y = (activity.screenH-jieshu_back.getHeight())>>1;
			
			AbsoluteLayout.LayoutParams layoutParams7 =
				new AbsoluteLayout.LayoutParams(jieshu_back.getWidth(), jieshu_back.getHeight(),target_x,target_y);
			mid_absolutelayout.addView(ddz_jieshu, layoutParams7);
			

			target_x =target_x+lu.getWidth();
			// Both buttons share one row, half a text line above the bottom border; return sits at
			// the inner left corner.
			target_y =target_y+jieshu_back.getHeight()-DdzConfig.js_button_wh[1]-ddz_js_h2-hang_gao/2;
			AbsoluteLayout.LayoutParams layoutParams8 =
				new AbsoluteLayout.LayoutParams(DdzConfig.js_button_wh[0], DdzConfig.js_button_wh[1],target_x,target_y);
			mid_absolutelayout.addView(ddz_jieshu_return, layoutParams8);
			
			target_x = target_x-lu.getWidth();
			// (screenW+Length_x)>>1 is the panel's right edge, so continue sits just inside the
			// right corner.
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
	 * Shows the end animation centred on screen; flag 1 with 4000 ms is used when gameWin==1 and
	 * being the landlord agree, otherwise flag 2 with 2000 ms.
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
		
		// The view must be added first: the layout params read back here come from
		// AbsoluteLayout's defaults, which is what makes the cast work.
		absolutelayout.addView(js_at_iv);
		AbsoluteLayout.LayoutParams alp = 
			(AbsoluteLayout.LayoutParams) js_at_iv.getLayoutParams();
		// The image size follows the duration, so the two must stay paired.
		alp.width = jieshu_dh_time == 4000 ? DdzConfig.dzy_bmp_wh[0] : DdzConfig.dzs_bmp_wh[0];
		alp.height = jieshu_dh_time == 4000 ? DdzConfig.dzy_bmp_wh[1] : DdzConfig.dzs_bmp_wh[1];
		alp.x = (activity.screenW-alp.width)>>1;
		alp.y = (activity.screenH-alp.height)>>1;
		
		js_at_iv.setLayoutParams(alp);
		jieshu_handler.post(jieshu_runnable);
	}
	
	/**
	 * Any earlier explosion view is removed first, so repeated calls never stack views, and the
	 * frame index restarts at 0.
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
	
	int hj_index;
	Handler hj_handler;
	Runnable hj_runnable;

	
	/**
	 * Replaces any earlier plane view; x is left at its default and the runnable moves it.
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
		// The plane advances half its own width per step and travels screenW minus its width in
		// all.
		fj_step = DdzConfig.fj_bmp_wh[0]/2;
		fj_move = activity.screenW-DdzConfig.fj_bmp_wh[0];
		
		fj_handler.post(fj_runnable);
		
	}
	
	/**
	 * Needs at least three cards in currDiPaiList. Each bottom card plays three 200 ms flip frames
	 * and then its face at half size, 800 ms in all.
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
		
		// One-shot animations stop on their last frame, so the card faces stay visible.
		dipai_at1.setOneShot(true);
		dipai_at1.start();
		dipai_at2.setOneShot(true);
		dipai_at2.start();
		dipai_at3.setOneShot(true);
		dipai_at3.start();
		System.gc();
    }

	Handler JF_OC_handler;
	
	// 倒计时
	Runnable JF_OC_Runnable;

	/**
	 * In state 102, when it is not this seat's turn but the play bar and pass button are still
	 * visible, an empty hand is shown for this seat first.
	 */
	protected void Start_Lefftime() {
		if(CurClientState==102&&
				CurwhosTurn!=myTurn&&
				linearlayout42.getVisibility()==View.VISIBLE &&
				pass_IV.getVisibility()==View.VISIBLE) {
			Show_OutCard(new Hand(activity,new Vector<CardView>() ,false) , myTurn);
		}
		// start_cd_flag keeps the countdown runnable from being posted more than once.
		if(!start_cd_flag) {
			JF_OC_handler.post(JF_OC_Runnable);
			start_cd_flag = true;
		}
	}

	//继续游戏和返回的点击事件
	View.OnClickListener JieShuOnClickListener;
	
	//继续游戏和返回的TOUCH事件
	View.OnTouchListener JieShuOnTouchListener;
}
