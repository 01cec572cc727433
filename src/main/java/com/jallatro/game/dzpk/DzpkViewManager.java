/*
 * Drives the on-screen side of a poker-style table game inside an Android activity: it finds views
 * by id, fills them from the shared state held by the GameDzpkView (chairs, gameInfo, protocol),
 * and plays the matching sounds and animations. Server events arrive through the public on...
 * methods. Timed sequences such as dealing, collecting bets and paying winners run on worker
 * threads that sleep between steps and post numbered messages to fpHandler, so each view change is
 * made on the handler's thread. User input is wired in bindEvents and turned into protocol calls
 * or text requests queued with activity.addMessage. The constructor must run first; beforeDestroy
 * unbinds listeners and empties the table layers, and release then frees bitmaps, sounds, panels
 * and references.
 */
package com.jallatro.game.dzpk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallatro.game.CL_TextView;
import com.jallatro.game.FaceView;
import com.jallatro.game.GameConfig;
import com.jallatro.game.Game_Phb_Layout;
import com.jallatro.game.Game_PressHead_Layout;
import com.jallatro.game.Game_Public_Layout;
import com.jallatro.game.dzpk_help_layout;
import com.jallatro.town.MainActivity;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;
import com.jallatro.u.XMeidaPlayer;
import com.jallatro.u.XSoundPool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the view references, cached bitmaps, sound pool, countdown timer and pop-up panels of one
 * table screen. Seats are addressed everywhere by position: child i of each per-seat layout
 * (cards, bet stacks, players, presents) belongs to seat i.
 */
public class DzpkViewManager extends ArrayList<View>{

	/**
	 * Background of the add slider; only its width and height are read, to centre and stack the
	 * slider pieces in Init_JJZ.
	 */
	Bitmap bg;	
	/**
	 * Slider piece images, each loaded once and reused. bmp5 is only read for its height, to
	 * centre the handle in Set_JJZ. All are freed in release.
	 */
	Bitmap bmp1;Bitmap bmp2;Bitmap bmp3;Bitmap bmp4;Bitmap bmp5;
	/**
	 * Chat bubble image, loaded on first use in showMessage; only its width and height are used,
	 * to size and place each bubble.
	 */
	Bitmap dzpk_duihua;
	Bitmap cltv_line;
	/**
	 * num1 is drawn first and num2 is cut into ten equal columns, one per digit, when createPicNum
	 * draws an amount.
	 */
	Bitmap num1;Bitmap num2;
	/**
	 * dzpk_dianchi is the base battery image, dzpk_dianchi_1 the image drawn over it up to the
	 * charge level, and dzpk_dianchi_pic the reused bitmap both are drawn into.
	 */
	Bitmap dzpk_dianchi;Bitmap dzpk_dianchi_1;Bitmap dzpk_dianchi_pic;
	/**
	 * jjz_miy and jjz_may are the smallest and largest y the slider handle may reach, and jjz_y is
	 * its current y, all in the slider layout's coordinates; Init_JJZ sets the bounds.
	 */
	int jjz_may;int jjz_miy;int jjz_y;
	/**
	 * Last touch y seen by the add-button listener; Set_JJZ moves the handle by the difference
	 * from this value, so each move event adds only the new motion.
	 */
	int jjz_dy = -1;
	/**
	 * Amount above gameInfo.addMinValue picked on the slider; releasing the add button sends
	 * addMinValue plus this value.
	 */
	int jjz_cz = 50;
	/**
	 * Slider range in coins, addMaxValue minus addMinValue, forced to at least 1 by the add
	 * listener so Set_JJZ never divides by zero.
	 */
	int jjz_zhu_limit;
	/**
	 * Base view id for card-type images: seat pos uses userStartID + pos, so onStandUp can find
	 * that seat's image again.
	 */
	int userStartID = 10000001;
	
	/**
	 * Slider container and its pieces, built in Init_JJZ; hidden (GONE) until the add button is
	 * pressed.
	 */
	AbsoluteLayout dzpk_jjz_absolute;
	ImageView dzpk_jjz_bg1;
	ImageView dzpk_jjz_bg2;
	ImageView dzpk_jjz_bg3;
	ImageView dzpk_jjz_hd;


	MainActivity activity;
	GameDzpkView mainView;
	
	/**
	 * Deal origin for hole cards, read in calcPos; fpHandler subtracts it from each card's target
	 * to get the animation offsets. Static, so the last instance built sets it.
	 */
	public static int defCardPosX;
	public static int defCardPosY;
	
	/**
	 * Button-marker positions as x,y pairs per seat: seat p uses zhuangPos[p*2] and
	 * zhuangPos[p*2+1].
	 */
	int[] zhuangPos;
	/**
	 * Timer geometry read from dzpk_timerView_array in calcPos; the offsets are added to a seat's
	 * top-left corner in startTimeAtPos.
	 */
	int timerView_outArcWidth;
	int timerView_inArcWidth;
	int timerView_Width;
	int timerView_OfsertX;
	int timerView_OfsertY;
	int timerView_bgOfsertX;
	int timerView_bgOfsertY;
	
	
	int defDPosX;
	int defDPosY;
	/**
	 * Countdown ring from the layout, configured in the constructor; its callback may act for the
	 * local player when the time runs out.
	 */
	TimerView timerView;
	
	/**
	 * Holder of the pop-up panels. Every opener calls removeAllMiniLayout before adding its own
	 * panel, so opening one panel closes the one before it.
	 */
	Game_Public_Layout gpl;
	/**
	 * Head-click info panel; onUserInfo_html fills it only for the uid in seluid.
	 */
	public Game_PressHead_Layout gphl;
	Dzpk_ChatGen_Layout dcl;
	Dzpk_BiaoQing_Layout gcl;
	Dzpk_soundSet dss;
	Game_Phb_Layout game_pl;
	Dzpk_Friend_Layout friends_layout;
	dzpk_present present;
	dzpk_help_layout dhl;
    
	/**
	 * Sound pool preloaded with soundArray in the constructor; playSound is called with the same
	 * raw resource ids.
	 */
	XSoundPool xsndPool = new XSoundPool();
	int[] soundArray = new int[] {
			R.raw.dzpk_time,
			R.raw.dzpk_coin,
			R.raw.dzpk_fapai,
			R.raw.dzpk_choumasn,
			R.raw.dzpk_qig,
			R.raw.dzpk_qib,
			R.raw.dzpk_start
    };
	
	/**
	 * uid of the player whose head was last tapped, as text. Info replies are matched on it, and
	 * the friend, block, present and private-message requests are addressed to it.
	 */
	private String seluid;
	private int selPos;
	/**
	 * Card-back positions as x,y pairs per seat; the second card is drawn 10 px right of the
	 * first.
	 */
	int[] playerCard2_backPos;
    /**
     * Seat of the button marker at the previous deal; -1 before the first deal, in which case the
     * marker moves from where its layout params put it.
     */
    int before_buttonPos = -1;
    
    /**
     * Scaled head bitmaps cached by head index, and their grayscale copies; both arrays are sized
     * from GlobalCfg.headDrawable and filled on demand in updateChair.
     */
    Bitmap[] heads;
    Bitmap[] grayheads;
    
    /**
     * Quick-chat phrases indexed by the sender's sex (row 0 or 1) and phrase number; CL_Music
     * holds, at the same two indices, the name of the sound resource sent and played with each
     * phrase.
     */
    public String[][] Common_Language = {{"讨厌抢钱呢","看看牌再加好不好嘛","你们敢不敢玩把大的","跟了吧求你了","allin","漂亮","玩不玩了，竟瞎出","快点吧,我都困了","你是不是帅哥呀，想不想发展一下哟","再见"},
										 {"晕抢钱哪","让人看看牌再加行不行","你们敢不敢玩把大的","跟了吧爽快点","allin","漂亮","别闹啊，好好玩","快点吧,我都困了","美女，给大爷乐一个","再见"}};																				   

    public String[][] CL_Music = {{"snd_qiangqian_0","snd_check_0","snd_da_0","snd_gen_0","snd_allin_0","piaoliang0","bienao0","meidian0","leyige0","zaijian0"},
    		   				  	  {"snd_qiangqian_1","snd_check_1","snd_da_1","snd_gen_1","snd_allin_1","piaoliang1","bienao1","meidian1","leyige1","zaijian1"}};
    
	/**
	 * Turns each battery broadcast into a whole percentage and hands it to timerHandler as message
	 * 2, which redraws the battery icon. Example: level 30 with scale 50 gives 30 * 100 / 50 = 60.
	 */
	private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() { 
		@Override 
		public void onReceive(Context context, Intent intent) { 
		final String action = intent.getAction(); 
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) { 
			// The defaults 0 and 100 give 0 percent when the extras are missing.
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			// Multiplying before dividing keeps the integer result exact to the percent: level 7,
			// scale 8 gives 87, where dividing first would give 0.
			int cal = (level * 100) / scale;
			
			Message msg= new Message();
			msg.what = 2;
			msg.getData().putInt("value", cal);
			timerHandler.sendMessage(msg);
		}
		} 
	}; 
    
	/**
	 * Step order matters: calcPos fills the timer geometry read just below, Init_JJZ creates the
	 * slider that hideGameButton (called from initGame) hides, and initGame calls hideTime, which
	 * needs timerView. gpl is created after initGame, and the head caches are sized last, before
	 * any updateChair call.
	 */
	public DzpkViewManager(MainActivity activity,GameDzpkView gameDzpkView)
	{
		this.activity = activity;
		mainView = gameDzpkView;
		// The listeners read gpl and the panels only when tapped, after the constructor has
		// finished, so binding before gpl exists is fine.
		bindEvents();
		calcPos();
		System.gc();
		Init_JJZ();
		System.gc();
		xsndPool.initSound(activity, soundArray);
		timerView = (TimerView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_timer);
		timerView.outArcWidth = timerView_outArcWidth;
		timerView.inArcWidth = timerView_inArcWidth;
		timerView.dzpk_timer_bg = (ImageView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_timer_bg);
		timerView.init(timerView_Width, timerView_Width);
		// A positive server expire replaces the timer's default length; zero or less keeps the
		// default.
		if(mainView.gameInfo.expire>0)
		{
			timerView.max_daley = mainView.gameInfo.expire;
		}
		// Acts only while the current turn is the local player's seat: at 0 seconds left it hides
		// the action buttons and sends the same sendBet(3, 0) the give-up button sends; from 5
		// down to 1 it plays the tick sound on each call.
		timerView.timerFunc = new TimerView.TimerInterface() {
			
			@Override
			public void onTime(int leftTime) {
				// getMyself() is null for a spectator, so nothing is ever sent for someone who is
				// not seated.
				if(mainView.chairs.getMyself()!=null && mainView.gameInfo.currentPos == mainView.chairs.getMyself().pos)
				{
					if(leftTime==0)
					{
						hideGameButton();
						mainView.protocol.sendBet(3, 0);
					}
					else if(leftTime<=5 && leftTime>=0)
					{
						xsndPool.playSound(R.raw.dzpk_time);
					}
				}
			}
		};
		initGame();
		// The pop-up panel holder is built on the same dzpk_layout root the slider was added to.
		AbsoluteLayout mid_absolutelayout = (AbsoluteLayout)activity.findViewById(R.id.dzpk_layout);
		gpl = new Game_Public_Layout(mainView,mid_absolutelayout);
		initChat();
		try
        {
        	// Registering for the sticky battery broadcast delivers the current level at once, so
        	// the icon is drawn without waiting for a change; a failure is only logged.
        	activity.registerReceiver(mBatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }catch(Exception e){e.printStackTrace();}
        
        // Both caches get one slot per head image, so any headImage index valid for
        // GlobalCfg.headDrawable is valid here.
        heads = new Bitmap[GlobalCfg.headDrawable.length];
        grayheads = new Bitmap[GlobalCfg.headDrawable.length];
	}
	
	/**
	 * Builds the add slider from dzpk_jjz_layout and adds it, hidden, to dzpk_layout. The top
	 * piece sits at y 0, the bottom piece at the bottom of bg, and the middle piece is stretched
	 * over the gap; the handle travels over that band. Example: bg 300 high, top 40, bottom 30
	 * gives a middle band at y 40, height 230, so jjz_miy = 40 and jjz_may = 270; a 20-high handle
	 * then raises jjz_miy to 50.
	 */
	private void Init_JJZ()
	{
		View v = View.inflate(((GameDzpkView)mainView).activity, R.layout.dzpk_jjz_layout, null);
		dzpk_jjz_absolute = (AbsoluteLayout)v.findViewById(R.id.dzpk_jjz_layout_absolute);
		dzpk_jjz_bg1 = (ImageView)v.findViewById(R.id.dzpk_jjz_layout_bg2);
		dzpk_jjz_bg2 = (ImageView)v.findViewById(R.id.dzpk_jjz_layout_bg3);
		dzpk_jjz_bg3 = (ImageView)v.findViewById(R.id.dzpk_jjz_layout_bg1);
		dzpk_jjz_hd = (ImageView)v.findViewById(R.id.dzpk_jjz_layout_huadong);
		// Each image is loaded only while its field is null, so the bitmaps are shared by every
		// later use until release.
		if(bg==null)bg=BitmapManager.CreateBitmap(((GameDzpkView)mainView).activity,R.raw.dzpk_jjz_bg);
		
		if(bmp1==null)bmp1=BitmapManager.CreateBitmap(((GameDzpkView)mainView).activity,R.raw.dzpk_jjz_bg20);
		dzpk_jjz_bg1.setImageBitmap(bmp1);
		// The layout params objects are edited in place; the values take effect when the slider is
		// laid out after being added below.
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)dzpk_jjz_bg1.getLayoutParams();
		alp.width = bmp1.getWidth();
		alp.height = bmp1.getHeight();
		// Shifting the width difference right by one halves it, centring each piece horizontally
		// over bg.
		alp.x = (bg.getWidth()-bmp1.getWidth())>>1;
		alp.y = 0;
		
		// h starts as the height below the top piece; the bottom piece's height is taken off
		// below, leaving the middle band.
		int h = bg.getHeight()-bmp1.getHeight();
		int t = bmp1.getHeight();
		
		if(bmp2==null)bmp2=BitmapManager.CreateBitmap(((GameDzpkView)mainView).activity,R.raw.dzpk_jjz_bg30);
		dzpk_jjz_bg2.setImageBitmap(bmp2);
		AbsoluteLayout.LayoutParams alp1 = (AbsoluteLayout.LayoutParams)dzpk_jjz_bg2.getLayoutParams();
		alp1.width = bmp2.getWidth();
		alp1.height = bmp2.getHeight();
		alp1.x = (bg.getWidth()-bmp2.getWidth())>>1;
		alp1.y = bg.getHeight()-bmp2.getHeight();
		
		h = h-bmp2.getHeight();
		
		if(bmp3==null)bmp3=BitmapManager.CreateBitmap(((GameDzpkView)mainView).activity,R.raw.dzpk_jjz_bg10);
		dzpk_jjz_bg3.setImageBitmap(bmp3);
		AbsoluteLayout.LayoutParams alp2 = (AbsoluteLayout.LayoutParams)dzpk_jjz_bg3.getLayoutParams();
		alp2.width = bmp3.getWidth();
		alp2.height = h;
		alp2.x = (bg.getWidth()-bmp3.getWidth())>>1;
		alp2.y = t;
		
		jjz_miy = t;
		jjz_may = t+h;
		
		if(bmp4==null)bmp4=BitmapManager.CreateBitmap(((GameDzpkView)mainView).activity,R.raw.dzpk_jjz_bg40);
		dzpk_jjz_hd.setImageBitmap(bmp4);
		AbsoluteLayout.LayoutParams alp3 = (AbsoluteLayout.LayoutParams)dzpk_jjz_hd.getLayoutParams();
		alp3.width = bmp4.getWidth();
		alp3.height = bmp4.getHeight();
		alp3.x = (bg.getWidth()-bmp4.getWidth())>>1;
		jjz_y = 0;
		// Raising the top bound by half the handle height keeps the handle's centre from going
		// above the band's top edge.
		jjz_miy = jjz_miy+bmp4.getHeight()/2;
		
		((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_layout)).addView(dzpk_jjz_absolute);
		AbsoluteLayout.LayoutParams absParams = (AbsoluteLayout.LayoutParams)dzpk_jjz_absolute.getLayoutParams();
		// The slider's own place on screen comes from dzpk_AddCoinScrollRect as x, y, width,
		// height.
		int[] tmp = activity.getResources().getIntArray(R.array.dzpk_AddCoinScrollRect);
    	absParams.x = tmp[0];
    	absParams.y = tmp[1];
    	absParams.width = tmp[2];
    	absParams.height = tmp[3];
		dzpk_jjz_absolute.setLayoutParams(absParams);
		// GONE takes no layout space; the add-button listener makes it VISIBLE on touch.
		dzpk_jjz_absolute.setVisibility(View.GONE);
	}
	
	/**
	 * Places the slider handle and keeps jjz_cz in step with it. With dy -1 the position comes
	 * from jjz_cz: y = jjz_may - (jjz_may - jjz_miy) * jjz_cz / jjz_zhu_limit, so jjz_cz 0 puts
	 * the handle at jjz_may. Otherwise dy is the new touch y: the handle moves by dy - jjz_dy, is
	 * clamped to [jjz_miy, jjz_may] and jjz_cz is recomputed. Example: bounds 50 and 250, range
	 * 400, handle at 150 gives jjz_cz = 100 * 400 / 200 = 200.
	 */
	void Set_JJZ(int dy)
	{		
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)dzpk_jjz_hd.getLayoutParams();
		
		if(dy==-1)
		{
			int dtmp = (jjz_may-jjz_miy)*jjz_cz/jjz_zhu_limit;
			jjz_y = jjz_may - dtmp;
		}
		else
		{
			jjz_y = jjz_y+dy-jjz_dy;
			jjz_y = Math.max(jjz_y,jjz_miy);
			jjz_y = Math.min(jjz_y,jjz_may);		
			// This needs jjz_may greater than jjz_miy, since their difference is the divisor; a
			// handle at jjz_miy gives the full range and one at jjz_may gives 0.
			jjz_cz = (jjz_may-jjz_y)*jjz_zhu_limit/(jjz_may-jjz_miy);
			// A range of 1, which the add listener also uses when max minus min is zero or less,
			// keeps the extra at 0 wherever the handle is.
			if(jjz_zhu_limit==1) jjz_cz = 0;
		}
		if(bmp5==null)bmp5=BitmapManager.CreateBitmap(((GameDzpkView)mainView).activity,R.raw.dzpk_sy_bg3);
		// The handle is centred on jjz_y using bmp5's height.
		alp.y = jjz_y-bmp5.getHeight()/2;
		dzpk_jjz_hd.setLayoutParams(alp);
	}
	
	/**
	 * Resets the table to an empty hand: removes the public cards and the temporary chat,
	 * card-type and chip layers, zeroes every seat's bet stack and every pot, hides both cards of
	 * each seat and drops their back images, then refreshes the buttons and hides the timer. Runs
	 * from the constructor, at each new deal and when the last player stands up.
	 */
	public void initGame()
	{
		((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).removeAllViews();
		((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).invalidate();
		AbsoluteLayout all = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_chat);
		all.removeAllViews();
		((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_chat)).invalidate();
		((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_pai)).removeAllViews();
		((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_pai)).invalidate();
		((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_chouma)).removeAllViews();
		((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_chouma)).invalidate();
		//清空玩家下注
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			// getChildAt(i) relies on dzpk_user_zhu holding one CoinGroup per seat, in seat order;
			// the card layers below follow the same rule.
			CoinGroup cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_zhu)).getChildAt(i);
			cg.setCoin(0);
			cg.bindTextView(((GameDzpkView)mainView).activity);
		}
		//清空所有奖金池
		for(int i=0;i<((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu)).getChildCount();i++)
		{
			CoinGroup cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu)).getChildAt(i);
			cg.setCoin(0);
			cg.bindTextView(((GameDzpkView)mainView).activity);
		}
		//清空第一张牌
		
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			Card card = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0)).getChildAt(i);
			// Dropping cardBack means the next hand draws a fresh back for this seat.
			card.cardBack = null;
			card.hideCard(0);
			card.hideBackCard(0);
		}
		//清空第2张牌
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			Card card = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card1)).getChildAt(i);
			card.cardBack = null;
			card.hideCard(0);
			card.hideBackCard(0);
		}

		// With nobody at state 102 this hides the action buttons.
		updateGameButton();
		hideTime();
		System.gc();
	}
	
	/**
	 * Rebuilds the whole table from the current state without replaying animations, for a screen
	 * joining a table: public cards, each occupied seat's two cards and card-type image, the
	 * button marker, pots and bets, seat panels, buttons, timer, room name and own coins.
	 */
	public void onEnterTable()
	{
		updatePublicCards();
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			if(mainView.chairs.chair[i]==null) continue;
			
			Card c = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0)).getChildAt(i);
			// A null card or "00" is treated as face down; a back is drawn only while gameState is
			// 1, so outside a hand the seat shows no card.
			if(mainView.chairs.chair[i].card1 == null || mainView.chairs.chair[i].card1.equals("00"))	//暗牌
			{
				if(mainView.gameInfo.gameState == 1)
				{
					int bx = playerCard2_backPos[i*2];
					int by = playerCard2_backPos[i*2+1];
					c.showCardBack(bx, by, 0);
				}
			}
			else
			{
				c.setValue(mainView.chairs.chair[i].card1, false);
				c.showCard(0);
			}
			
			Card c1 = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card1)).getChildAt(i);
			if(mainView.chairs.chair[i].card2 == null || mainView.chairs.chair[i].card2.equals("00"))	//暗牌
			{
				if(mainView.gameInfo.gameState == 1)
				{
					// The second back is drawn 10 px right of the first, the same offset doGiveUp
					// uses.
					int bx1 = playerCard2_backPos[i*2]+10;
					int by1 = playerCard2_backPos[i*2+1];
					c1.showCardBackEx(bx1, by1, 0);
				}
			}
			else
			{
				c1.setValue(mainView.chairs.chair[i].card2, false);
				c1.showCard(0);
			}
			
			// A negative cardType means no card-type image for that seat.
			if(mainView.chairs.cardType[i]>=0)
			{
				showShuYingPic(i,mainView.chairs.cardType[i]);
			}
		}
		D d = (D)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_zhuang_coin);
		// The bounds check skips the marker when buttonPos is -1 or beyond the seats, which would
		// otherwise index past zhuangPos.
		if(mainView.gameInfo.buttonPos>=0 && mainView.gameInfo.buttonPos<ChairsInfo.maxPerson)
		{
			int zhuangX = zhuangPos[mainView.gameInfo.buttonPos*2];
			int zhuangY = zhuangPos[mainView.gameInfo.buttonPos*2+1];
			
			AbsoluteLayout.LayoutParams allp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,zhuangX, zhuangY);
			d.setLayoutParams(allp);
		}
		
		// Pot i is shown on child i of dzpk_lun_zhu; pots beyond the available children are
		// skipped by the null check.
		if(mainView.gameInfo.gameState == 1)
		{
			//显示奖金池
			for(int i=0;mainView.gameInfo.sidePot!=null && i<mainView.gameInfo.sidePot.length; i++)
			{
				CoinGroup c = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu)).getChildAt(i);
				if(c!=null) c.addCoin(mainView.gameInfo.sidePot[i]);
			}
		}
		
		//显示底池
		if(mainView.gameInfo.gameState == 1)
			for(int i=0;i<ChairsInfo.maxPerson;i++)
			{
				if(mainView.chairs.chair[i]==null) continue;
				CoinGroup cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_zhu)).getChildAt(i);
				cg.addCoin(mainView.chairs.chair[i].lunCoin);
			}
		updateAllChairs();
		// Outside state 1 the action buttons are hidden and only the stand-up button is refreshed.
		if(mainView.gameInfo.gameState == 1)
		{
			updateGameButton();
		}
		else
		{
			hideGameButton();
			updateStandUp();
		}
		// The timer runs only for an occupied current seat; an empty seat or -1 hides it.
		if(mainView.gameInfo.gameState == 1 && mainView.gameInfo.currentPos>=0 )
		{
			if(mainView.chairs.chair[mainView.gameInfo.currentPos] != null)
			{
				startTimeAtPos(mainView.gameInfo.currentPos);
			}
			else
			{
				hideTime();
			}
		}
		else
		{
			hideTime();
		}
		
		((TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_roomName)).setText(activity.getResources().getString(R.string.dzpk_roomname)+mainView.gameInfo.roomname);
		
		onCoinChange();
	}
	
	/**
	 * The three auto-play checkboxes are shown only while the local player's state is 101;
	 * INVISIBLE keeps their layout space.
	 */
	private void updateSetupButton()
	{
		CheckBox autocheck = (CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheck);
		CheckBox autogen = (CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autogen);
		CheckBox autocheckorgiveup = (CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheckorgiveup);
		
		if(mainView.chairs.getMyself()!=null && mainView.chairs.getMyself().state == 101 )
		{
			autocheck.setVisibility(View.VISIBLE);
			autogen.setVisibility(View.VISIBLE);
			autocheckorgiveup.setVisibility(View.VISIBLE);
		}
		else
		{
			autocheck.setVisibility(View.INVISIBLE);
			autogen.setVisibility(View.INVISIBLE);
			autocheckorgiveup.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The stand-up button shows while the local player is seated and not at state 102, which is
	 * exactly when updateGameButton offers the action buttons. Exceptions are logged.
	 */
	private void updateStandUp()
	{
		try
		{
			ImageButton standup = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_standup);
			if(mainView.chairs.getMyself()!=null && mainView.chairs.getMyself().state != 102 )
			{
				standup.setVisibility(View.VISIBLE);
			}
			else
				standup.setVisibility(View.INVISIBLE);
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Shows the five action buttons only while the local player's state is 102, each enabled from
	 * gameInfo: look when canCheck, gen when genValue > 0, add when canAdd, allin when allInValue
	 * > 0, giveup always. The labels show genValue, adddefaultValue and allInValue. Any other case
	 * hides everything through hideGameButton. Exceptions are logged so a missing view does not
	 * stop the caller.
	 */
	private void updateGameButton()
	{
		try
		{
			//根据当前状态，更新下注的界面显示
			updateSetupButton();
			updateStandUp();
			
			ImageButton look_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_look);
			ImageButton gen_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_gen);
			ImageButton add_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_add);
			ImageButton allin_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_allin);
			ImageButton giveup_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_giveup);
			
			if(mainView.chairs.getMyself()!=null && mainView.chairs.getMyself().state == 102)
			{
				if(mainView.gameInfo.canCheck==false)
				{
					look_bt.setEnabled(false);
				}
				else
					look_bt.setEnabled(true);
				look_bt.setVisibility(View.VISIBLE);
				look_bt.invalidate();
				
				if(mainView.gameInfo.genValue<=0)
					gen_bt.setEnabled(false);
				else
					gen_bt.setEnabled(true);
				gen_bt.setVisibility(View.VISIBLE);
				gen_bt.invalidate();
				
				TextView tv = (TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_text_gen);
				updateCoinValue(tv,mainView.gameInfo.genValue);
				
				if(mainView.gameInfo.canAdd==false)
					add_bt.setEnabled(false);
				else
					add_bt.setEnabled(true);
				add_bt.setVisibility(View.VISIBLE);
				add_bt.invalidate();
				
				TextView tv1 = (TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_text_add);
				updateCoinValue(tv1,mainView.gameInfo.adddefaultValue);
				
				if(mainView.gameInfo.allInValue<=0)
					allin_bt.setEnabled(false);
				else
					allin_bt.setEnabled(true);
				allin_bt.setVisibility(View.VISIBLE);
				allin_bt.invalidate();
				
				TextView tv2 = (TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_text_allin);
				updateCoinValue(tv2,mainView.gameInfo.allInValue);
				
				
				giveup_bt.setEnabled(true);
				giveup_bt.setVisibility(View.VISIBLE);
				giveup_bt.invalidate();
			}
			else
			{
				hideGameButton();
			}
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	/**
	 * Shows a positive amount as plain text and hides the label for zero or negative values; a
	 * null label is ignored. Example: 0 clears and hides, 250 shows "250".
	 */
	public static void updateCoinValue(TextView tv,int value)
	{
		if(tv!=null)
		{
			if(value<=0)
			{
				tv.setText("");
				tv.setVisibility(View.INVISIBLE);
			}
			else
			{
				tv.setText(value+"");
				tv.setVisibility(View.VISIBLE);
			}
			
			tv.invalidate(); 
		}
	}
	
	/**
	 * Hides the action buttons, clears their amount labels and hides the add slider; callable from
	 * the timer callback and every button handler.
	 */
	private void hideGameButton()
	{
		try
		{
			ImageButton look_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_look);
			ImageButton gen_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_gen);
			ImageButton add_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_add);
			ImageButton allin_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_allin);
			ImageButton giveup_bt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_giveup);
			look_bt.setVisibility(View.INVISIBLE);
			gen_bt.setVisibility(View.INVISIBLE);
			add_bt.setVisibility(View.INVISIBLE);
			allin_bt.setVisibility(View.INVISIBLE);
			giveup_bt.setVisibility(View.INVISIBLE);

			updateCoinValue((TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_text_gen),0);
			updateCoinValue((TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_text_add),0);
			updateCoinValue((TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_text_allin),0);
			dzpk_jjz_absolute.setVisibility(View.INVISIBLE);
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	/**
	 * Moves the countdown ring and its background to seat pos and restarts it; a negative pos does
	 * nothing. Positions are the seat view's top-left plus the calcPos offsets: a seat at (100,
	 * 40) with ring offsets (-5, -5) starts the ring at (95, 35).
	 */
	private void startTimeAtPos(int pos)
	{
		if(pos>=0)
		{
			Point p = getTimeerAnimFromPos(pos);
			if(mainView.gameInfo.expire>0)
			{
				timerView.max_daley = mainView.gameInfo.expire;
			}
			((AbsoluteLayout.LayoutParams)timerView.dzpk_timer_bg.getLayoutParams()).x = p.x + timerView_bgOfsertX;
			((AbsoluteLayout.LayoutParams)timerView.dzpk_timer_bg.getLayoutParams()).y = p.y + timerView_bgOfsertY;
			// The background is placed through its params objects before being shown, so it
			// appears at the new seat.
			timerView.dzpk_timer_bg.setVisibility(View.VISIBLE);
			timerView.startTimeAtPos(p.x+timerView_OfsertX,p.y+timerView_OfsertY);
		}
	}
	
	/**
	 * Hides both the ring's background and the ring; startTimeAtPos shows them again.
	 */
	private void hideTime()
	{
		timerView.dzpk_timer_bg.setVisibility(View.INVISIBLE);
		timerView.hideTime();
	}
	
	public void updateAllChairs()
	{
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			updateChair(i);
		}
	}
	
	/**
	 * Refreshes one seat. An occupied seat shows name, head, coins and state text and hides its
	 * empty-chair view; states 101, 102 and 103 use the colour head and enabled text, other states
	 * a grayscale head and disabled text. An empty seat clears the panel and shows the chair view,
	 * whose click sends sendSitDown. The seat's presents view gets the flag drawable when the seat
	 * fills and is cleared when it empties, each change made only when its visibility differs.
	 */
	public void updateChair(int pos)
	{
		if(mainView.chairs.chair[pos] != null)
		{
			// The panel's children are read by index: 0 name, 1 head, 2 coins, 3 state text.
			RelativeLayout ll = (RelativeLayout)getPlayerView(pos);		
			
			if(mainView.chairs.chair[pos].state!=101 &&
			   mainView.chairs.chair[pos].state!=102 &&
			   mainView.chairs.chair[pos].state!=103)
			{
				TextView name = (TextView)ll.getChildAt(0);
				name.setText(mainView.chairs.chair[pos].uName);
				name.setEnabled(false);
				ImageView head = (ImageView)ll.getChildAt(1);
				int headIdx = mainView.chairs.chair[pos].headImage;
				
				// A head is scaled once per head index to the head view's layout size and kept in
				// heads; headImage must be a valid index into GlobalCfg.headDrawable.
				if(heads[headIdx]==null)
					heads[headIdx] = BitmapManager.CeateZoomBitmap(((BitmapDrawable)GlobalCfg.headDrawable[headIdx]).getBitmap(), head.getLayoutParams().width, head.getLayoutParams().height);

				// The grayscale copy, with factor 0.4, is made from the cached colour head and
				// cached by the same index.
				if(grayheads[headIdx]==null)
					grayheads[headIdx]=BitmapManager.toGrayscale(heads[mainView.chairs.chair[pos].headImage],0.4f);
				
				head.setImageBitmap(grayheads[headIdx]);
				
				TextView coin = (TextView)ll.getChildAt(2);
				coin.setText(mainView.chairs.chair[pos].coin+"");
				coin.setEnabled(false);
				
				TextView state = (TextView)ll.getChildAt(3);
				state.setText(mainView.chairs.chair[pos].getStateStr());
				state.setEnabled(false);
			}
			else
			{
				TextView name = (TextView)ll.getChildAt(0);
				name.setEnabled(true);
				name.setText(mainView.chairs.chair[pos].uName);
				ImageView head = (ImageView)ll.getChildAt(1);
				int headIdx = mainView.chairs.chair[pos].headImage;
				
				if(heads[headIdx]==null)
					heads[headIdx]=BitmapManager.CeateZoomBitmap(((BitmapDrawable)GlobalCfg.headDrawable[headIdx]).getBitmap(), head.getLayoutParams().width, head.getLayoutParams().height);

				head.setImageBitmap(heads[mainView.chairs.chair[pos].headImage]);
				head.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				TextView coin = (TextView)ll.getChildAt(2);
				coin.setEnabled(true);
				coin.setText(mainView.chairs.chair[pos].coin+"");
				
				TextView state = (TextView)ll.getChildAt(3);
				state.setEnabled(true);
				state.setText(mainView.chairs.chair[pos].getStateStr());
			}
			ll.setVisibility(View.VISIBLE);		
			View chair = getChairView(pos);
			chair.setVisibility(View.INVISIBLE);
			ll.invalidate();
			chair.invalidate();
			
			// Only a seat whose presents view is hidden gets the flag drawable, so a running
			// present animation on it is not replaced.
			if(((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(pos).getVisibility()==View.INVISIBLE)
			{
				Drawable d = activity.getResources().getDrawable(R.raw.dzpk_present_flag);
				((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(pos).setBackgroundDrawable(d);
				((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(pos).setVisibility(View.VISIBLE);
				((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(pos).invalidate();
			}
		}
		else
		{
			// Empty seat: the panel is hidden and the chair view shown in its place.
			RelativeLayout ll = (RelativeLayout)getPlayerView(pos);
			
		
			TextView name = (TextView)ll.getChildAt(0);
			name.setText("");
			ImageView head = (ImageView)ll.getChildAt(1);
			
			head.setImageBitmap(null);
			head.setBackgroundColor(0);
			TextView coin = (TextView)ll.getChildAt(2);
			name.setText("");
			
			
			TextView state = (TextView)ll.getChildAt(3);
			name.setText("");
			ll.setVisibility(View.INVISIBLE);
			
			
			View chair = getChairView(pos);
			chair.setVisibility(View.VISIBLE);
			
			ll.invalidate();
			chair.invalidate();
			
			// The presents view is cleared only when it was visible, mirroring the occupied
			// branch.
			if(((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(pos).getVisibility()==View.VISIBLE)
			{
				((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(pos).setBackgroundDrawable(null);
				((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(pos).setVisibility(View.INVISIBLE);
				((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(pos).invalidate();
			}
		}
	}
	
	
	/**
	 * Lighter refresh after a bet: name, coins and state text of each occupied seat, without
	 * touching heads, chair views or empty seats.
	 */
	private void updateAllPlayerMX()
	{
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			updatePlayerMX(i);
		}
	}
	
	private void updatePlayerMX(int pos)
	{
		if(mainView.chairs.chair[pos] != null)
		{
			RelativeLayout ll = (RelativeLayout)getPlayerView(pos);
			
		
			TextView name = (TextView)ll.getChildAt(0);
			name.setText(mainView.chairs.chair[pos].uName);
			
			TextView coin = (TextView)ll.getChildAt(2);
			coin.setText(mainView.chairs.chair[pos].coin+"");
			
			TextView state = (TextView)ll.getChildAt(3);
			state.setText(mainView.chairs.chair[pos].getStateStr());
			
			ll.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Maps seats 0 to 7 to their empty-chair views; any other pos gives null.
	 */
	private View getChairView(int pos)
	{
		View view = null;
		switch(pos)
		{
			case 0:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.chairbg0);
				break;
			case 1:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.chairbg1);
				break;
			case 2:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.chairbg2);
				break;
			case 3:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.chairbg3);
				break;
			case 4:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.chairbg4);
				break;
			case 5:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.chairbg5);
				break;
			case 6:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.chairbg6);
				break;
			case 7:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.chairbg7);
				break;
		}
		return view;
	}
	
	/**
	 * Maps seats 0 to 7 to their player panels; any other pos gives null.
	 */
	private View getPlayerView(int pos)
	{
		View view = null;
		switch(pos)
		{
			case 0:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user0);
				break;
			case 1:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user1);
				break;
			case 2:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user2);
				break;
			case 3:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user3);
				break;
			case 4:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user4);
				break;
			case 5:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user5);
				break;
			case 6:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user6);
				break;
			case 7:
				view = ((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user7);
				break;
		}
		return view;
	}
	
	/**
	 * Rebuilds the public card row from gameInfo.cards without animation; null and empty entries
	 * are skipped, so gaps leave no holes.
	 */
	public void updatePublicCards()
	{
		((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).removeAllViews();
		for(int i=0;mainView.gameInfo.cards!=null && i<mainView.gameInfo.cards.length;i++)
		{
			if(mainView.gameInfo.cards[i]==null || mainView.gameInfo.cards[i].equals("")) continue;
			Card c = new Card(((GameDzpkView)mainView).activity);
			c.setValue(mainView.gameInfo.cards[i],false);
			
			((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).addView(c);
			c.invalidate();
		}
	}
	
	/**
	 * Adds one public card and starts its flip animation. When the row already holds five cards it
	 * is cleared first, so it never shows more than five. The card is sized to one cell of
	 * cardsPic split into 13 columns and 5 rows.
	 */
	public void addPublicCards(String cardStr)
	{
		Card c = new Card(((GameDzpkView)mainView).activity);
		c.setValue(cardStr,true);
		c.startFanpaiAnim();
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Card.cardsPic.getWidth() / 13, Card.cardsPic.getHeight() / 5);
		if(((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).getChildCount()>=5)
		{
			clearPublicCards();
		}
		
		((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).addView(c,llp);
		c.invalidate();
	}
	
	/**
	 * Flies the chips from the centre of seat pos into that seat's bet stack.
	 */
	private void addCoinAnim(int pos,int coins)
	{
		CoinGroup cg = getPlayerCoinGroupByPos(pos);
		Point p = getPlayerCoinAnimFromPos(pos);
		cg.addCoin(coins, p.x, p.y);
	}
	
	public void clearPublicCards()
	{
		((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).removeAllViews();
		((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).invalidate();
	}
	
	/**
	 * Out-of-range seats are ignored, and nothing is refreshed unless the seat is now occupied.
	 */
	public void onSitDown(int pos)
	{
		if(pos<0 || pos>=ChairsInfo.maxPerson)
			return;
		if(mainView.chairs.chair[pos]!=null)
		{
			updateChair(pos);
			updateGameButton();
		}
	}
	
	/**
	 * Clears a seat that was left: panel, both cards, its card-type image, the buttons, and the
	 * timer if it was that seat's turn. When no seat remains occupied the whole table is reset.
	 */
	public void onStandUp(int pos)
	{
		if(pos<0 || pos>=ChairsInfo.maxPerson)
			return;
		
		updateChair(pos);
		
		Card card = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0)).getChildAt(pos);
		card.hideBackCard(0);
		card.hideCard(0);
		
		Card card1 = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card1)).getChildAt(pos);
		card1.hideBackCard(0);
		card1.hideCard(0);
		try
		{
			// findViewById returns the first view with that id, so only one card-type image per
			// seat is hidden.
			ImageView v = (ImageView)((GameDzpkView)mainView).activity.findViewById(userStartID + pos);
			if(v!=null) v.setVisibility(View.INVISIBLE);
		}catch(Exception e){e.printStackTrace();}
		
		updateGameButton();
		if(mainView.gameInfo.currentPos == pos)
		{
			hideTime();
		}
		
		// The flag stays true only when every seat is empty; then initGame resets the table.
		boolean isScore=true;
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			if(mainView.chairs.chair[i]!=null)
			{
				isScore = false;
				break;
			}
		}
		if(isScore) initGame();
	}
	
	/**
	 * Resets the table, plays the start sound, refreshes the seats and hands the paced deal to
	 * startGameRunnable on a new thread.
	 */
	public void onStartGame()
	{
		initGame();
		xsndPool.playSound(R.raw.dzpk_start);
		updateAllChairs();
		new Thread(startGameRunnable).start();
	}
	
	/**
	 * Refreshes seat texts and buttons, hides the timer and hands the showdown and payouts to
	 * endGameRunnable on a new thread.
	 */
	public void onEnd()
	{
		updateAllPlayerMX();
		updateGameButton();
		hideTime();
		new Thread(endGameRunnable).start();
	}
	
	/**
	 * Starts lunRunnable on a new thread, which after 1 s collects the bets into the pots and
	 * restarts the timer.
	 */
	public void onNewRound(int round)
	{
		new Thread(lunRunnable).start();
	}
	
	/**
	 * Bet events share one pattern: chip sound, refresh buttons, move the timer to
	 * gameInfo.currentPos, refresh seat texts, then fly the chips into the betting seat's stack.
	 * They read gameInfo and chairs, so those must already hold the state after the bet.
	 */
	public void onAddCoin(int pos,int coin)
	{
		xsndPool.playSound(R.raw.dzpk_choumasn);
		updateGameButton();
		startTimeAtPos(mainView.gameInfo.currentPos);
		updateAllPlayerMX();
		addCoinAnim(pos,coin);
	}
	
	/**
	 * Same as a bet, without sound or chips.
	 */
	public void onCheck(int pos)
	{
		updateGameButton();
		startTimeAtPos(mainView.gameInfo.currentPos);
		updateAllPlayerMX();
	}
	
	public void onGen(int pos,int coin)
	{
		xsndPool.playSound(R.raw.dzpk_choumasn);
		updateGameButton();
		startTimeAtPos(mainView.gameInfo.currentPos);
		updateAllPlayerMX();
		addCoinAnim(pos,coin);
	}
	
	/**
	 * chair[pos] must still be occupied, since its sex picks the sound: 0 plays one give-up sound,
	 * any other value the other. The seat's cards then fly back to its back positions.
	 */
	public void onGiveUp(int pos)
	{
		if(mainView.chairs.chair[pos].sex==0)
			xsndPool.playSound(R.raw.dzpk_qig);
		else
			xsndPool.playSound(R.raw.dzpk_qib);
		updateGameButton();
		startTimeAtPos(mainView.gameInfo.currentPos);
		updateChair(pos);
		doGiveUp(pos);
	}
	
	public void onAllIn(int pos,int coin)
	{
		xsndPool.playSound(R.raw.dzpk_choumasn);
		updateGameButton();
		startTimeAtPos(mainView.gameInfo.currentPos);
		updateAllPlayerMX();
		addCoinAnim(pos,coin);
	}
	
	public void onCut(int pos)
	{
		updateGameButton();
		updateChair(pos);
	}
	
	/**
	 * Treated exactly like a stand-up.
	 */
	public void onTaoPao(int pos)
	{
		onStandUp(pos);
	}
	
	/**
	 * Sets the own-coin label to the given text as is.
	 */
	public void onCoinChange(String coin)
	{
		((TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_mycoin)).setText(coin);
	}
	
	/**
	 * Sets the own-coin label to the dzpk_mycoin string followed by GlobalCfg.myself.money.
	 */
	public void onCoinChange()
	{
		((TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_mycoin)).setText( (activity.getResources().getString(R.string.dzpk_mycoin)) + GlobalCfg.myself.money);
	}
	
	/**
	 * Fills the head panel only when it exists and the reply's guid equals seluid, so replies for
	 * an earlier or cleared selection are ignored.
	 */
	public void onUserInfo_html(GameMsgParser GMP)
	{
		String uid = GMP.getParameter("guid");
		
		if(gphl!=null && uid.equals(seluid))
		{
			gphl.Show_UserInfo(GMP);
		}
	}
	
	/**
	 * Plays the money animation only when both giver and receiver are seated at this table.
	 */
	public void onLargessMoney(int fromuid,int touid,int money)
	{
		int frompos = mainView.chairs.getPosByUid(fromuid);
		int topos = mainView.chairs.getPosByUid(touid);
		
		if(frompos>=0 && topos>=0)
		{
			createMoneyAnim(money,frompos,topos);
		}
	}
	
	/**
	 * The animation resource is found by name; it plays only when both players are seated and the
	 * lookup gives a non-negative id.
	 */
	public void onPresent(int fromuid,int touid,String animfile,String picfile)
	{
		int frompos = mainView.chairs.getPosByUid(fromuid);
		int topos = mainView.chairs.getPosByUid(touid);
		int resID = BitmapManager.getAnimIDByName(activity, animfile);
		if(frompos>=0 && topos>=0 && resID>=0)
		{
			playPresentAnim(resID,frompos,topos);
		}
	}
	
	/**
	 * Passes ranking data to the ranking panel only while one is open.
	 */
	public void onPaiHang(String gmp)
	{
		if(game_pl!=null)
		{
			game_pl.Get_GroupInf(gmp);
		}
	}
	
	/**
	 * Friend messages are handled only while the friend panel exists and reports itself shown.
	 */
	public void onFriend(GameMsgParser GMP)
	{
		if(friends_layout!=null && friends_layout.show_flag)
		{
			friends_layout.friendList.doMessage(GMP);
		}
	}
	
	/**
	 * Safe to call from a worker thread: it only formats the time and posts it to timerHandler as
	 * message 1, which sets dzpk_time.
	 */
	public void updateTime()
	{
		String time = getCurrentTime();
		Message msg = new Message();
		msg.what = 1;
		msg.getData().putString("time", time);
		timerHandler.sendMessage(msg);
	}
	
	/**
	 * Carries out the numbered steps posted by the worker runnables, on the thread that built this
	 * object: 1 deals a card, 2 moves the button marker, 3 refreshes buttons, 4 animates a blind,
	 * 5 pays a winner, 6 refreshes a seat, 7 and 11 collect bets into pots, 8 shows a card-type
	 * image, 9 turns a seat's cards up, 12 restarts the timer. Exceptions are logged so one failed
	 * step does not stop later ones.
	 */
	Handler fpHandler = new Handler()//发牌
	{
		public void handleMessage(Message msg)
		{
			try
			{
				switch(msg.what)
				{
					case 1:
					{
						Bundle data = msg.getData();
						int pos = data.getInt("pos");
						int cardIndex = data.getInt("cardIndex");
						
						Card c;
						
						// cardIndex 0 takes the seat's card from the first-card layer, any other
						// value from the second.
						if(cardIndex==0)
						{
							c = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0)).getChildAt(pos);
						}
						else
						{
							c = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card1)).getChildAt(pos);
						}
						
						//主角自已牌，显示到主角牌上
						if(mainView.chairs.getMyself()!=null && pos == mainView.chairs.getMyself().pos)
						{
							int xx = ((AbsoluteLayout.LayoutParams)c.getLayoutParams()).x;
							int yy = ((AbsoluteLayout.LayoutParams)c.getLayoutParams()).y;
							if(cardIndex==0)
							{
								c.setValue(mainView.chairs.getMyself().card1);
								c.startFapaiAnim3(0, xx-defCardPosX,0, yy-defCardPosY);
							}
							else
							{
								c.setValue(mainView.chairs.getMyself().card2);
								c.startFapaiAnim3(0, xx-defCardPosX+15,0, yy-defCardPosY);
							}
							// Returning here keeps the local seat out of the back-card path below.
							return;
						}
						
						int cardPos[] = new int[2];
						//其它玩家牌，显示到背面牌上
						cardPos[0] = playerCard2_backPos[pos*2];
						cardPos[1] = playerCard2_backPos[pos*2+1];
						
						// Other seats get an empty value and hideCard(0) before the move, and fly
						// to their back positions from the same origin.
						c.setValue("");
						c.hideCard(0);
						if(cardIndex==0)
							c.startFapaiAnim1(0, cardPos[0]-defCardPosX,0, cardPos[1]-defCardPosY);
						else
							c.startFapaiAnim2(0, cardPos[0]-defCardPosX+15,0, cardPos[1]-defCardPosY);
					}
						break;
					case 2:
					{
						// The view under dzpk_zhuang_coin is made visible and moved from the
						// previous button seat's zhuangPos entry, or from its current params at
						// the first deal, to the new button seat's entry; before_buttonPos then
						// records the new seat.
						D d = (D)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_zhuang_coin);
						if(d.getVisibility()!=View.VISIBLE)
							d.setVisibility(View.VISIBLE);
						if(mainView.gameInfo.buttonPos>=0 && mainView.gameInfo.buttonPos<ChairsInfo.maxPerson)
						{
							int dx = zhuangPos[mainView.gameInfo.buttonPos*2];
							int dy = zhuangPos[mainView.gameInfo.buttonPos*2+1];
							
							int sx = ((AbsoluteLayout.LayoutParams)d.getLayoutParams()).x;
							int sy = ((AbsoluteLayout.LayoutParams)d.getLayoutParams()).y;
							if(before_buttonPos>=0)
							{
								sx = zhuangPos[before_buttonPos*2];
								sy = zhuangPos[before_buttonPos*2+1];
							}
							d.setLayoutParams(sx,sy);
							d.startMove(0, dx-sx, 0, dy-sy);
							before_buttonPos = mainView.gameInfo.buttonPos;
						}
					}
						break;
					case 3:
						updateGameButton();
						break;
					case 4:
					{
						Bundle data = msg.getData();
						int pos = data.getInt("pos");
						int coins = data.getInt("coins");
						// Message 4 carries a seat and an amount; the chips fly from the seat's
						// centre into its stack, as for a bet.
						CoinGroup cg = getPlayerCoinGroupByPos(pos);
						
						Point p = getPlayerCoinAnimFromPos(pos);
						
						cg.addCoin(coins, p.x, p.y);
					}
						break;
					case 5:
					{
						Bundle data = msg.getData();
						fenQianAnim(data.getInt("destX"), data.getInt("destY"), data.getInt("coin"),data.getInt("pos"));
					}
						break;
					case 6:
					{
						Bundle data = msg.getData();
						int pos = data.getInt("pos");
						updateChair(pos);
					}
						break;
					// Moves each seat's bet stack into the pots in order: pot j takes at most the
					// gap between its target gameInfo.sidePot[j] and what it already shows, and a
					// seat stops once its stack is empty. The gaps are re-read from allCoins after
					// each move, so this relies on toGroup updating both counts. Example, with
					// that: targets [300, 100], pot 0 at 100, seat A has 150, seat B 80; A moves
					// 150 into pot 0, B moves 50 into pot 0 and 30 into pot 1.
					case 7:	//收筹码音效
						xsndPool.playSound(R.raw.dzpk_coin); 
						for(int i=0;i<ChairsInfo.maxPerson;i++)
						{
							CoinGroup cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_zhu)).getChildAt(i);
							if(cg.allCoins>0)
							{
								for(int j=0;mainView.gameInfo.sidePot!=null && j<mainView.gameInfo.sidePot.length; j++)
								{
									CoinGroup cg_all = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu)).getChildAt(j);
									if(mainView.gameInfo.sidePot[j]>cg_all.allCoins)
									{
										if(mainView.gameInfo.sidePot[j]-cg_all.allCoins>cg.allCoins)
										{
											cg.toGroup(cg_all, cg.allCoins);
										}
										else
										{
											cg.toGroup(cg_all, mainView.gameInfo.sidePot[j]-cg_all.allCoins);
										}
									}
									if(cg.allCoins<=0) break;
								}
							}
						}
						break;
					case 8:
					{
						Bundle data = msg.getData();
						int pos = data.getInt("pos");
						int type = data.getInt("type");
						// Shows the card-type image named from type next to the seat's first card.
						showShuYingPic(pos, type);
					}
						break;
					case 9:
					{
						Bundle data = msg.getData();
						int pos = data.getInt("pos");
						// Gives both of the seat's cards their values from chairs, starts their
						// flip animations and hides their backs.
						Card c = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0)).getChildAt(pos);
						c.setValue(mainView.chairs.chair[pos].card1,true);
						c.startFanpaiAnim();
						c.hideBackCard(0);
						
						Card c1 = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card1)).getChildAt(pos);
						c1.setValue(mainView.chairs.chair[pos].card2,true);
						c1.startFanpaiAnim();
						c1.hideBackCard(0);
					}
						break;
					case 11:
					{
						// Same collection as message 7, preceded by moving the timer and
						// refreshing buttons and seat texts for the next round.
						startTimeAtPos(mainView.gameInfo.currentPos);
						updateGameButton();
						updateAllPlayerMX();
						xsndPool.playSound(R.raw.dzpk_coin);
						for(int i=0;i<ChairsInfo.maxPerson;i++)
						{
							CoinGroup cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_zhu)).getChildAt(i);
							if(cg.allCoins>0)
							{
								for(int j=0;mainView.gameInfo.sidePot!=null && j<mainView.gameInfo.sidePot.length; j++)
								{
									CoinGroup cg_all = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu)).getChildAt(j);
									if(mainView.gameInfo.sidePot[j]>cg_all.allCoins)
									{
										if(mainView.gameInfo.sidePot[j]-cg_all.allCoins>cg.allCoins)
										{
											cg.toGroup(cg_all, cg.allCoins);
										}
										else
										{
											cg.toGroup(cg_all, mainView.gameInfo.sidePot[j]-cg_all.allCoins);
										}
									}
									if(cg.allCoins<=0) break;
								}
							}
						}
					}
						break;
					case 12:
					{
						startTimeAtPos(mainView.gameInfo.currentPos);
					}
				}
			}catch(Exception e){e.printStackTrace();}
		}
	};
	
	
	/**
	 * Runs on its own thread: waits 1 s, posts 11 to collect the bets, then 300 ms later posts 12
	 * to restart the timer.
	 */
	Runnable lunRunnable = new Runnable()
	{
		public void run() 
		{
			try
			{
				//收底池
				Thread.sleep(1000);
				fpHandler.sendEmptyMessage(11);
				Thread.sleep(300);
				
				fpHandler.sendEmptyMessage(12);
			}catch(Exception e){e.printStackTrace();}
		}
	};
	
	/**
	 * Paces the start of a hand on its own thread: marker move, 1 s pause, one card to each seat
	 * in state 101, 102 or 103 with 250 ms between, then the second card the same way, then the
	 * small and big blinds 400 ms apart, and finally button refresh and timer. Example: six
	 * players in play take about 1000 + 12 * 250 + 800 = 4800 ms.
	 */
	Runnable startGameRunnable = new Runnable()
	{
		public void run() 
		{
			try
			{
				//炫庄
				fpHandler.sendEmptyMessage(2);
				Thread.sleep(1000);
				
				//发牌
				//第一张牌
				for(int i=0;i<ChairsInfo.maxPerson;i++)
				{
					if(mainView.chairs.chair[i]!=null && (mainView.chairs.chair[i].state == 101 || mainView.chairs.chair[i].state == 102 || mainView.chairs.chair[i].state == 103))
					{
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putInt("pos", i);
						data.putInt("cardIndex", 0);
						msg.setData(data);
						msg.what = 1;
						fpHandler.sendMessage(msg);
						xsndPool.playSound(R.raw.dzpk_fapai);
			
						Thread.sleep(250);
					}
				}
				
				//第2张牌
				for(int i=0;i<ChairsInfo.maxPerson;i++)
				{
					if(mainView.chairs.chair[i]!=null && (mainView.chairs.chair[i].state == 101 || mainView.chairs.chair[i].state == 102 || mainView.chairs.chair[i].state == 103))
					{
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putInt("pos", i);
						data.putInt("cardIndex", 1);
						msg.setData(data);
						msg.what = 1;
						fpHandler.sendMessage(msg);
						xsndPool.playSound(R.raw.dzpk_fapai);
						Thread.sleep(250);
					}
				}
				
				// The small blind is read from gameInfo at this moment, after the cards are dealt.
				Thread.sleep(400);
				//加小盲注
				Message smallBlindMsg = new Message();
				Bundle smallBlindData = new Bundle();
				smallBlindData.putInt("pos", mainView.gameInfo.smallBlindPos);
				smallBlindData.putInt("coins", mainView.gameInfo.smallBlinds);
				smallBlindMsg.setData(smallBlindData);
				smallBlindMsg.what = 4;
				fpHandler.sendMessage(smallBlindMsg);
				xsndPool.playSound(R.raw.dzpk_choumasn);
				
				Thread.sleep(400);
				//加大盲注
				Message bigBlindMsg = new Message();
				Bundle bigBlindData = new Bundle();
				bigBlindData.putInt("pos", mainView.gameInfo.bigBlindPos);
				bigBlindData.putInt("coins", mainView.gameInfo.bigBlinds);
				bigBlindMsg.setData(bigBlindData);
				bigBlindMsg.what = 4;
				fpHandler.sendMessage(bigBlindMsg);
				xsndPool.playSound(R.raw.dzpk_choumasn);
				
				// Buttons and timer come after both blinds, so the first decision is offered once
				// the blinds are on the table.
				fpHandler.sendEmptyMessage(3);
				fpHandler.sendEmptyMessage(12);

			}
			catch(Exception e){e.printStackTrace();}
		}
	};
	
	/**
	 * Plays the end of a hand on its own thread: 1 s, collect the bets (message 7), 1 s, then for
	 * each seat with a non-zero winCoin it turns the cards up when both are known and the seat is
	 * not the local one (1 s), shows the card-type image, and for a positive amount pays it with
	 * fenQian and waits 3 s, the same length as the payout animation. After a final 1 s it calls
	 * protocol.newStage with the local seat, when seated.
	 */
	Runnable endGameRunnable = new Runnable()
	{
		public void run() 
		{
			try
			{
				Thread.sleep(1000);
				fpHandler.sendEmptyMessage(7);
				Thread.sleep(1000);
				
				XMeidaPlayer media = new XMeidaPlayer(activity);
				
				for(int i=0;i<ChairsInfo.maxPerson;i++)
				{
					if(mainView.chairs.winCoin[i]!=0)
					{
						//如果当前玩家不是自已，则要显示玩家的主要牌
						boolean showCard = true;
						// Cards count as known only when the seat is occupied and neither card is
						// null or "00"; otherwise nothing is turned up or labelled.
						if(mainView.chairs.chair[i]==null ||
							mainView.chairs.chair[i].card1==null || mainView.chairs.chair[i].card1.equals("00") || 
							mainView.chairs.chair[i].card2==null || mainView.chairs.chair[i].card2.equals("00"))
						{
							showCard = false;
						}
						// The local seat's cards got their values when dealt (message 1), so only
						// other seats are turned up here.
						if(showCard && (mainView.chairs.getMyself()==null || i!=mainView.chairs.getMyself().pos))
						{
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putInt("pos", i);
							msg.setData(data);
							msg.what = 9;
							fpHandler.sendMessage(msg);
							
							Thread.sleep(1000);
						}
						
						if(showCard)
						{
							//发显示牌型图片的消息
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putInt("pos", i);
							data.putInt("type", mainView.chairs.cardType[i]);
							msg.setData(data);
							msg.what = 8;
							fpHandler.sendMessage(msg);
						}

						// A negative winCoin still shows cards and type, but nothing is paid or
						// animated.
						if(mainView.chairs.winCoin[i]>0)
						{
							//发中奖筹码的动画
							fenQian(i, mainView.chairs.winCoin[i]);
							Thread.sleep(3000);
						}
					}
					
				}
				Thread.sleep(1000);
				
				if(mainView.chairs.getMyself()!=null)
				{
					mainView.protocol.newStage(mainView.chairs.getMyself().pos);
				}
				
			}
			catch(Exception e){e.printStackTrace();}

		}
	};
	
	
	/**
	 * Pays coins to seat pos: takes the amount out of the pots in order, draining any pot that
	 * holds less and stopping at the first pot that covers the rest. Example: 500 from pots
	 * holding 200 and 400 leaves them at 0 and 100. An amount image then flies for 3 s from the
	 * last pot touched to (destX, destY); at the end the full original amount is added to the
	 * seat's coin and the seat is refreshed.
	 */
	private void fenQianAnim(int destX,int destY,int coins,int pos)
	{
		final int final_pos = pos;
		// coins is reduced while draining pots, so the original amount is kept here for the image
		// and the final credit.
		final int final_coins = coins;	//动画的筹码
		CoinGroup cg = null;
		for(int j=0;mainView.gameInfo.sidePot!=null && j<mainView.gameInfo.sidePot.length; j++)
		{
			cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu)).getChildAt(j);
			
			// The loop reads allCoins again after each addCoin, so a drained pot is taken as now
			// empty.
			if(cg.allCoins>=coins)
			{
				cg.addCoin(-coins);
				break;
			}
			else
			{
				if(cg.allCoins>0)
				{
					coins = coins - cg.allCoins;
					cg.addCoin(-cg.allCoins);
				}
			}
		}
		// cg stays null when there are no pots, and then nothing is drawn or credited.
		if(cg==null) return;
		
		// A per-seat id lets the end callback find this image again.
		final int tID = 2000001 + pos;
		
		ImageView tv = new ImageView(activity);
		tv.setId(2000001 + pos);
		AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, cg.x, cg.y);
		((AbsoluteLayout)activity.findViewById(R.id.dzpk_tmp_pai)).addView(tv,al);
		
		TranslateAnimation transAnimation = new TranslateAnimation(0,destX - cg.x,0,destY - cg.y);
		int t = 3000;
		transAnimation.setDuration(t);
		// With fill-after off the image would snap back to the pot when the animation ends, so the
		// end callback hides it.
		transAnimation.setFillAfter(false);
		transAnimation.setFillBefore(false);
		
		transAnimation.setAnimationListener(new AnimationListener() 
		{
			public void onAnimationEnd(Animation animation) 
			{
				try
				{
					activity.findViewById(tID).setVisibility(View.INVISIBLE);
					// The credit happens here on the handler's thread; if the seat has been
					// emptied meanwhile, the exception is logged and nothing is added.
					mainView.chairs.chair[final_pos].coin += final_coins;
					updateChair(final_pos);
					xsndPool.playSound(R.raw.dzpk_coin);
				}
				catch(Exception e){e.printStackTrace();}
			}

			public void onAnimationRepeat(Animation animation) 
			{
			}

			public void onAnimationStart(Animation animation) 
			{
			}
		});
		tv.setImageBitmap(createPicNum(final_coins));
		tv.startAnimation(transAnimation);
	}
	
	/**
	 * Draws an amount as num1 followed by one glyph per decimal digit, cut from num2 as ten equal
	 * columns with the column index equal to the digit. Example: 1250 with num1 20 px wide and
	 * num2 150 px wide gives an 80 px bitmap, digits at x 20, 35, 50, 65. Each call makes a new
	 * bitmap; num1 and num2 are loaded once.
	 */
	private Bitmap createPicNum(int num)
	{
		String str = num + "";
		if(num1==null)num1=BitmapManager.CreateBitmap(activity, R.raw.dzpk_dollar);
		if(num2==null)num2=BitmapManager.CreateBitmap(activity, R.raw.dzpk_num);
		Bitmap num3 = Bitmap.createBitmap(num1.getWidth()+(num2.getWidth()/10)*str.length(),num1.getHeight(),Config.ARGB_8888);
		Canvas canvas = new Canvas(num3);
		canvas.drawBitmap(num1, 0,0, null);
		int left = num1.getWidth();
		
		for(int i=0;i<str.length();i++)
		{
			BitmapManager.DrawSmallBitmap(num2, canvas, left, 0, 10, 1, GlobalCfg.parseInt(String.valueOf(str.charAt(i))), 0);
			left+=num2.getWidth()/10;
		}
		return num3;
	}
	
	/**
	 * Called on the end-game worker thread, so it only posts message 5 with the seat's centre as
	 * the destination; fpHandler then runs fenQianAnim.
	 */
	private void fenQian(int pos,int coins)
	{
		Point p = getPlayerCoinAnimFromPos(pos);
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("destX", p.x);
		data.putInt("destY", p.y);
		data.putInt("coin", coins);
		data.putInt("pos", pos);
		msg.setData(data);
		msg.what = 5;
		fpHandler.sendMessage(msg);
	}
	
	/**
	 * Sends both of the seat's cards back to its back positions, the second 10 px to the right.
	 */
	private void doGiveUp(int pos)
	{
		Card card = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0)).getChildAt(pos);
		card.giveupAnim(playerCard2_backPos[pos*2],playerCard2_backPos[pos*2+1]);
	
		Card card1 = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card1)).getChildAt(pos);
		card1.giveupAnim(playerCard2_backPos[pos*2]+10,playerCard2_backPos[pos*2+1]);
	}
	
	/**
	 * Reads per-seat geometry from resource arrays and stores each coin group's own layout
	 * position in it through setPos. Card backs and button positions are x,y pairs per seat; the
	 * timer array holds outer arc width, inner arc width, size, ring x and y offsets, and
	 * background x and y offsets, in that order.
	 */
	private void calcPos()
	{
		//计算牌背的X,Y
		AbsoluteLayout layout = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0);
		int[] tempPos = activity.getResources().getIntArray(R.array.dzpk_playerCard2_backPos_array);
		playerCard2_backPos = tempPos;
		
		//计算筹码堆的X,Y
		AbsoluteLayout al = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_zhu);
		// This loop takes eight children from dzpk_user_zhu, so that layout must hold at least
		// eight coin groups.
		for(int i=0;i<8;i++)
		{
			CoinGroup v = (CoinGroup)al.getChildAt(i);
			AbsoluteLayout.LayoutParams allp = (AbsoluteLayout.LayoutParams)v.getLayoutParams();
			v.setPos(allp.x, allp.y);
		}
		
		//计算奖金池的X,Y
		al = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu);
		for(int i=0;i<al.getChildCount();i++)
		{
			CoinGroup v = (CoinGroup)al.getChildAt(i);
			AbsoluteLayout.LayoutParams allp = (AbsoluteLayout.LayoutParams)v.getLayoutParams();
			v.setPos(allp.x, allp.y);
		}
		
		zhuangPos = activity.getResources().getIntArray(R.array.dzpk_zhuangPos_array);
		int[] tmp = activity.getResources().getIntArray(R.array.dzpk_timerView_array);
		timerView_outArcWidth = tmp[0];
		timerView_inArcWidth = tmp[1];
		timerView_Width = tmp[2];
		timerView_OfsertX = tmp[3];
		timerView_OfsertY = tmp[4];
		timerView_bgOfsertX = tmp[5];
		timerView_bgOfsertY = tmp[6];
		
		tmp = activity.getResources().getIntArray(R.array.dzpk_defDPosX_array);
		defDPosX = tmp[0];
		defDPosY = tmp[1];
		
		tmp = activity.getResources().getIntArray(R.array.dzpk_defCardPosX_array);
		defCardPosX = tmp[0];
		defCardPosY = tmp[1];
	}
	
	private CoinGroup getPlayerCoinGroupByPos(int pos)
	{
		CoinGroup cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_zhu)).getChildAt(pos);
		return cg;
	}
	
	/**
	 * Centre of the seat's player view: a seat at (100, 40) sized 80 by 100 gives (140, 90). Used
	 * as both start and end point of chip and money animations.
	 */
	private Point getPlayerCoinAnimFromPos(int pos)
	{
		View v = ((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_users)).getChildAt(pos);
		
		int x = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).x + ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).width/2;
		int y = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).y + ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).height/2;
		
		return new Point(x, y);
		
	}
	
	/**
	 * Top-left corner of the seat's player view, to which the timer offsets are added.
	 */
	private Point getTimeerAnimFromPos(int pos)
	{
		View v = ((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_users)).getChildAt(pos);
		
		int x = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).x;
		int y = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).y;
		
		return new Point(x, y);
		
	}
	
	/**
	 * Per-seat rect for the head panel from seats 0 to 7; any other pos gives null. The head
	 * listener reads its first three entries.
	 */
	private int[] getUserInfoRect(int pos)
	{
		int[] rect = null;
		switch(pos)
		{
			case 0:
				rect = activity.getResources().getIntArray(R.array.dzpk_user0_info_pos);
				break;
			case 1:
				rect = activity.getResources().getIntArray(R.array.dzpk_user1_info_pos);
				break;
			case 2:
				rect = activity.getResources().getIntArray(R.array.dzpk_user2_info_pos);
				break;
			case 3:
				rect = activity.getResources().getIntArray(R.array.dzpk_user3_info_pos);
				break;
			case 4:
				rect = activity.getResources().getIntArray(R.array.dzpk_user4_info_pos);
				break;
			case 5:
				rect = activity.getResources().getIntArray(R.array.dzpk_user5_info_pos);
				break;
			case 6:
				rect = activity.getResources().getIntArray(R.array.dzpk_user6_info_pos);
				break;
			case 7:
				rect = activity.getResources().getIntArray(R.array.dzpk_user7_info_pos);
				break;
		}
		return rect;
	}
	
	/**
	 * Adds a card-type image, found by the name dzpk_cardtype_ plus type, straddling the right
	 * edge of the seat's first card at half its height. Example: card at x 100, width 40, y 200,
	 * height 60 with a 30 px image gives (125, 230).
	 */
	private void showShuYingPic(int pos,int type)
	{
		int id = BitmapManager.getResIDByName(((GameDzpkView)mainView).activity, "dzpk_cardtype_" + type);
		
		Bitmap bm = BitmapManager.createImage(id, ((GameDzpkView)mainView).activity);
		
		ImageView iv = new ImageView(((GameDzpkView)mainView).activity);
		iv.setId(userStartID + pos);
		iv.setImageBitmap(bm);
		
		Card c = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0)).getChildAt(pos);
		AbsoluteLayout.LayoutParams allp = (AbsoluteLayout.LayoutParams)c.getLayoutParams();
		
		int sx = allp.x + allp.width - bm.getWidth()/2;
		int sy = allp.y + allp.height/2;
		
		AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,sx, sy);
		((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_pai)).addView(iv,al);
	}
	
	
	
	
	
	/**
	 * Clears every listener bindEvents and initChat set, so the activity's views stop holding
	 * references to this object.
	 */
	private void deBindEvents()
	{
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_msgbt).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_friendbt).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_helpbt).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bankbt).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_soundbt).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_homebt).setOnClickListener(null);
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg0).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg1).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg2).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg3).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg4).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg5).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg6).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg7).setOnClickListener(null);
		
		for(int i=0;i<ChairsInfo.maxPerson;++i)
		{
		    ImageView head = (ImageView)((RelativeLayout)getPlayerView(i)).getChildAt(1);
		    head.setOnClickListener(null);
		}
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_add).setOnTouchListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_look).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_giveup).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_allin).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_gen).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_face).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_chatgen).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chat_layout_chatbt).setOnClickListener(null);
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_standup).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheck).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autogen).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheckorgiveup).setOnClickListener(null);
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_chat_AbsoluteLayout).setOnClickListener(null);
		((GameDzpkView)mainView).activity.findViewById(R.id.chat_layout_send).setOnClickListener(null);
	}
	
	/**
	 * Attaches every click and touch handler of the table screen. Panel buttons share one pattern:
	 * release the old panel, build a new one, clear gpl's panels, add and position the new one
	 * from a resource rect, show it and make gpl's middle area visible. Seat, head, betting and
	 * auto-play controls send protocol calls or queue text requests with activity.addMessage.
	 */
	private void bindEvents()
	{
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_msgbt).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The null assignment is outside the if, so game_pl is reset whether or not an old
				// panel existed; the other panel openers follow the same form.
				if(game_pl!=null) game_pl.release();game_pl = null;
				
				game_pl = new Game_Phb_Layout();
				gpl.removeAllMiniLayout();
				gpl.Add_MiniLayout(game_pl);
				int[] rect = activity.getResources().getIntArray(R.array.dzpk_top10Rect);
				game_pl.Set_Position(rect[0], rect[1], rect[2],rect[3]);
				game_pl.Show();
				gpl.Set_MidVisitity(true);
				((GameDzpkView)mainView).activity.addMessage("79&type=0");
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_friendbt).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(friends_layout!=null) friends_layout.release();friends_layout=null;
				
				friends_layout = new Dzpk_Friend_Layout();
				gpl.removeAllMiniLayout();
				gpl.Add_MiniLayout(friends_layout);
				int[] rect = activity.getResources().getIntArray(R.array.dzpk_friendListRect);
				friends_layout.Set_Position(rect[0], rect[1], rect[2],rect[3]);
				friends_layout.Show();
				gpl.Set_MidVisitity(true);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_helpbt).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(dhl!=null) dhl.release();dhl = null;
				
				dhl = new dzpk_help_layout();
				gpl.removeAllMiniLayout();
				gpl.Add_MiniLayout(dhl);
				int[] rect = activity.getResources().getIntArray(R.array.dzpk_helpRect);
				dhl.Set_Position(rect[0], rect[1], rect[2],rect[3]);
				dhl.Show();
				gpl.Set_MidVisitity(true);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bankbt).setOnClickListener(new OnClickListener() 
		{
			// The bank button has an empty handler, so tapping it does nothing.
			public void onClick(View v) 
			{
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_soundbt).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(dss!=null) dss.release();dss=null;
				
				dss = new Dzpk_soundSet();
				dss.soundEvent = new Dzpk_Event()
				{
					public void doMessage(Message msg) 
					{
						// idx is divided by 100 for the pool's stream volume, e.g. 65 gives 0.65,
						// and passed unchanged to mainView.Set_Volum.
						float idx = msg.getData().getInt("idx");
						float f = (idx/(float)100);
						XSoundPool.streamVolume = f;
						mainView.Set_Volum(idx);
					}
				};
				gpl.removeAllMiniLayout();
				gpl.Add_MiniLayout(dss);
				
				int[] rect = activity.getResources().getIntArray(R.array.dzpk_sound_bg_rect);
				dss.Set_Position(rect[0], rect[1], rect[2], rect[3]);
								
				// The current stream volume is turned back into a whole percent, then into a bar
				// position for the panel's slider.
				int sound = (int)(XSoundPool.streamVolume * 100);
				int pos = dss.calcPosBySound(sound);
				pos = dss.getPosBySoundPos(pos);
				dss.Set_SoundBarPosition(pos);
				
				dss.Show();
				gpl.Set_MidVisitity(true);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_homebt).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				
				// Leaving is allowed only while not seated; a seated player gets a dialog instead.
				if(mainView.chairs.getMyself()==null)
				{
					Back();
				}
				else
				{
					XDialog dialog = new XDialog(activity, null);
					dialog.setIcon(activity.getImageID(R.raw.dialogerroricon));
					dialog.setTitle(activity.getResources().getString(R.string.closeTitle));
					dialog.setContent("您已坐下,不允许离开.");
					dialog.setButton(activity.getImageID(R.raw.buttonok),activity.getImageID(R.raw.buttonokclick), 0);
					dialog.show();
				}
				
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg0).setOnClickListener(new OnClickListener() 
		{
			// Each chair view sends its own seat index; updateChair shows chair views only for
			// empty seats.
			public void onClick(View v) 
			{
				mainView.protocol.sendSitDown(0);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg1).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.protocol.sendSitDown(1);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg2).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.protocol.sendSitDown(2);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg3).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.protocol.sendSitDown(3);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg4).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.protocol.sendSitDown(4);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg5).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.protocol.sendSitDown(5);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg6).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.protocol.sendSitDown(6);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chairbg7).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.protocol.sendSitDown(7);
			}
		});
		for(int i=0;i<ChairsInfo.maxPerson;++i)
		{
			ImageView head = (ImageView)((RelativeLayout)getPlayerView(i)).getChildAt(1);
		    // The loop index is copied into a final so each head listener keeps its own seat.
		    final int final_i = i;
			head.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					gphl = new Game_PressHead_Layout();
					gpl.removeAllMiniLayout();
					gpl.Add_MiniLayout(gphl);
					int[] rect = getUserInfoRect(final_i);
					gphl.Set_Position(rect[0], rect[1], rect[2]);
					
					// The head lies in a panel that updateChair hides for empty seats, and hidden
					// views get no clicks, so chair[final_i] is occupied here.
					seluid = ""+mainView.chairs.chair[final_i].uid;
					
					// Tapping one's own head opens the panel with its actions hidden.
					if(seluid.equals(""+GlobalCfg.myself.uid))
					{
						gphl.Set_PressHide(true);
					}
					else
					{
						gphl.Set_PressHide(false);
					}
					
					selPos=final_i;
					// Asks for the selected user's info; onUserInfo_html shows the reply only
					// while seluid still matches.
					activity.addMessage("124&guid="+seluid);
					gphl.Show();
					gpl.Set_MidVisitity(true);
				}
			});
		}

		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_add).setOnTouchListener(new OnTouchListener()
		{
			// Drives the add slider with the raw touch events of the add button. Returning true
			// consumes every event, so the button's own click never fires.
			public boolean onTouch(View v, MotionEvent event) 
			{
				int aciton = event.getAction();
				if(aciton==MotionEvent.ACTION_DOWN)
				{
					dzpk_jjz_absolute.setVisibility(View.VISIBLE);
					// Example: addMinValue 100 and addMaxValue 500 give a range of 400; a range of
					// zero or less becomes 1.
					jjz_zhu_limit = mainView.gameInfo.addMaxValue - mainView.gameInfo.addMinValue;
					if(jjz_zhu_limit<=0) jjz_zhu_limit = 1;
					jjz_cz = 0;
					Set_JJZ(-1);
					jjz_dy = (int)event.getY();
				}
				else if(aciton==MotionEvent.ACTION_MOVE)
				{
					// While dragging, the middle piece shows a different image; releasing puts the
					// first one back.
					dzpk_jjz_bg3.setImageBitmap(BitmapManager.CreateBitmap(((GameDzpkView)mainView).activity,R.raw.dzpk_jjz_bg11));
					Set_JJZ((int)event.getY());
					jjz_dy = (int)event.getY();
					
					TextView tv = (TextView)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_text_add);
					// The label shows the amount that releasing would send, e.g. 100 + 200 = 300.
					updateCoinValue(tv,mainView.gameInfo.addMinValue + jjz_cz);
				}
				else if(aciton==MotionEvent.ACTION_UP)
				{
					dzpk_jjz_bg3.setImageBitmap(BitmapManager.CreateBitmap(((GameDzpkView)mainView).activity,R.raw.dzpk_jjz_bg10));
					
					// Setting the local state to 101 before the server answers keeps these buttons
					// from acting twice, and updateStandUp then shows the stand-up button again.
					// The button is only shown while seated, so getMyself() is set here.
					mainView.chairs.getMyself().state = 101;
					updateStandUp();

					// Sends sendBet(1, addMinValue + jjz_cz), e.g. 300 for min 100 and extra 200.
					mainView.protocol.sendBet(1, jjz_cz + mainView.gameInfo.addMinValue);
					dzpk_jjz_absolute.setVisibility(View.GONE);
					hideGameButton();
					hideTime();
				}
				return true;
			}
			
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_look).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				hideGameButton();
				mainView.chairs.getMyself().state = 101;
				updateStandUp();
				
				hideGameButton();
				// The look button sends sendBet(5, 0); the other buttons below use codes 3, 2 and
				// 0 with their amounts from gameInfo.
				mainView.protocol.sendBet(5, 0);
				hideTime();
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_giveup).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.chairs.getMyself().state = 101;
				updateStandUp();
				
				hideGameButton();
				mainView.protocol.sendBet(3, 0);
				hideTime();
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_allin).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.chairs.getMyself().state = 101;
				updateStandUp();
				
				hideGameButton();
				mainView.protocol.sendBet(2, mainView.gameInfo.allInValue);
				hideTime();
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_gen).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				mainView.chairs.getMyself().state = 101;
				updateStandUp();
				
				hideGameButton();
				mainView.protocol.sendBet(0, mainView.gameInfo.genValue);
				hideTime();
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_face).setOnClickListener(new OnClickListener() 
		{
			// Opens the face picker under the chat area. Picking a face queues a request with its
			// index, shows the face over the local seat for 3 s when seated, and closes the
			// picker.
			public void onClick(View v) 
			{
				GameConfig.Init(((GameDzpkView)mainView).activity);
				if(gcl!=null) gcl.release();gcl=null;
				
				gcl=new Dzpk_BiaoQing_Layout();
				gpl.removeAllMiniLayout();
				gpl.Add_MiniLayout(gcl);
				gcl.Set_GPL(gpl);
				gcl.faceEvent = new Dzpk_Event()
				{
					public void doMessage(Message msg) 
					{
						int idx = msg.getData().getInt("idx");
						String str = "125&fromuid="+GlobalCfg.myself.uid+"&faceindex="+idx;
						activity.addMessage(str);
						if(mainView.chairs.getMyself()!=null)showFace(idx,mainView.chairs.getMyself().pos,3);
						
						gpl.Set_MidVisitity(false);
						gpl.removeAllMiniLayout();
						gcl.release();gcl=null;
					}
				};
				AbsoluteLayout.LayoutParams l = (AbsoluteLayout.LayoutParams)((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_chat)).getLayoutParams();
				gcl.Set_Position(l.x, l.y, l.width, l.height);
				gcl.addFaces(l.x, l.y, l.width, l.height, 4);
				gcl.Show();
				gpl.Set_MidVisitity(true);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_chatgen).setOnClickListener(new OnClickListener() 
		{
			// Opens the quick-chat list with the phrases for the local player's sex. Picking one
			// sends it as chat, queues its sound name, plays it locally, shows a 3 s bubble over
			// the local seat, logs it and closes the list.
			public void onClick(View v) 
			{
				if(dcl!=null) dcl.release();dcl=null;
				
				dcl = new Dzpk_ChatGen_Layout();
				dcl.selectEvent = new Dzpk_Event()
				{
					public void doMessage(Message msg) 
					{
						int idx = msg.getData().getInt("idx");
						// GlobalCfg.myself.sex must be 0 or 1, since both phrase tables have two
						// rows.
						sendChat(Common_Language[GlobalCfg.myself.sex][idx], "", "");
						
						String str = 605+"&fromuid="+GlobalCfg.myself.uid+"&file="+CL_Music[GlobalCfg.myself.sex][idx];
						activity.addMessage(str);
						XMeidaPlayer media = new XMeidaPlayer(activity);
						media.playSound(BitmapManager.getResIDByName(activity, CL_Music[GlobalCfg.myself.sex][idx]),false);

						if(mainView.chairs.getMyself()!=null)
							showMessage(Common_Language[GlobalCfg.myself.sex][idx], mainView.chairs.getMyself().pos, 3);
						addChat("我   说："+Common_Language[GlobalCfg.myself.sex][idx]);
						
						gpl.Set_MidVisitity(false);
						gpl.removeAllMiniLayout();
						dcl.release();dcl=null;
					
					}
				};
				
				gpl.removeAllMiniLayout();
				gpl.Add_MiniLayout(dcl);
				AbsoluteLayout.LayoutParams l = (AbsoluteLayout.LayoutParams)((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_chat)).getLayoutParams();
				dcl.Set_Position(l.x, l.y, l.width, l.height);
				for(int i=0;i<Common_Language[GlobalCfg.myself.sex].length;i++)
				{
					dcl.Add_ChatGen(Common_Language[GlobalCfg.myself.sex][i],i);
				}
				dcl.Show();
				gpl.Set_MidVisitity(true);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.chat_layout_chatbt).setOnClickListener(new OnClickListener()
		{
			// Each tap ends with the chat record panel visible; a tap on the panel itself, set in
			// initChat, hides it again.
			public void onClick(View v) 
			{
				AbsoluteLayout layout = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_chat_AbsoluteLayout);
				layout.setVisibility(View.INVISIBLE);
				if(layout.getVisibility()==View.INVISIBLE){ layout.setVisibility(View.VISIBLE); }
				else{ layout.setVisibility(View.INVISIBLE); }
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_standup).setOnClickListener(new OnClickListener() 
		{
			// Stand-up depends on the local state: 102 gets a refusal dialog; 101 or 103 gets a
			// confirm dialog whose OK sends sendStandUp; any other state sends it at once. Nothing
			// happens when not seated.
			public void onClick(View v) 
			{
				if(mainView.chairs.getMyself()==null) return;
				int myState = mainView.chairs.getMyself().state;
				
				if(myState==102)
				{
					XDialog dialog = new XDialog(activity, null);
					dialog.setIcon(activity.getImageID(R.raw.dialogerroricon));
					dialog.setTitle(activity.getResources().getString(R.string.closeTitle));
					dialog.setContent("当前状态不允许离开.");
					dialog.setButton(activity.getImageID(R.raw.buttonok),activity.getImageID(R.raw.buttonokclick), 0);
					dialog.show();
					
					return ;
				}
				else if(myState==101 || myState==103)
				{
					ReceiveInputText event = new ReceiveInputText()
					{
						public void receiveInput(int type, Object obj) 
						{
							// Button 0 is the OK button set below. The state is read again because
							// it may have changed while the dialog was open, and nothing is sent
							// if it is now 102.
							if(type == 0)
							{
								if(mainView.chairs.getMyself().state!=102) mainView.protocol.sendStandUp(mainView.chairs.getMyself().state);
							}
						}
					};
					
					XDialog dialog = new XDialog(activity, event);
					dialog.setIcon(activity.getImageID(R.raw.dialogerroricon));
					dialog.setTitle(activity.getResources().getString(R.string.closeTitle));
					dialog.setContent("您正在游戏过程中,现在离开将扣除本局压注筹码.确定要离开？");
					dialog.setButton(activity.getImageID(R.raw.buttoncancel),activity.getImageID(R.raw.buttoncancelclick), 1);
					dialog.setButton(activity.getImageID(R.raw.buttonok),activity.getImageID(R.raw.buttonokclick), 0);
					dialog.show();
				}
				else
					mainView.protocol.sendStandUp(mainView.chairs.getMyself().state);
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheck).setOnClickListener(new OnClickListener() 
		{
			// The three auto-play boxes act as one choice: all flags are cleared and the other
			// boxes unchecked, then only a checked box sets its flag, so unchecking leaves every
			// flag false.
			public void onClick(View v) 
			{
				CheckBox cb = (CheckBox)v;
				clearAllAutoButton(cb);
				if(cb.isChecked()) mainView.gameInfo.autoCheck = true;
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autogen).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				CheckBox cb = (CheckBox)v;
				clearAllAutoButton(cb);
				if(cb.isChecked()) mainView.gameInfo.autoGen = true;
			}
		});
		
		((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheckorgiveup).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				CheckBox cb = (CheckBox)v;
				clearAllAutoButton(cb);
				if(cb.isChecked()) 
				{
					// This box sets two flags at once, autoCheck and autoGiveUp.
					mainView.gameInfo.autoCheck = true;
					mainView.gameInfo.autoGiveUp = true;
				}
			}
		});
	}
	
	/**
	 * Runs a head-panel action for the selected user: 1 sends a friend request, 2 opens the
	 * present panel, 3 opens the message panel, 4 sends a block request. Other values do nothing.
	 */
	public void Do_Presshead(int index)
	{
		switch(index)
		{
			case 1:
			{
				sendMsg_addFriend();
				gpl.Set_MidVisitity(false);
			}
				break;
			case 2:
			{
				gpl.Set_MidVisitity(false);
				// The present panel is kept between uses and only built when missing; its own
				// event releases it after sending.
				if(present==null) present = new dzpk_present();
				gpl.removeAllMiniLayout();
				gpl.Add_MiniLayout(present);
				present.Set_GPL(gpl);
				present.presentEvent = new Dzpk_Event()
				{
					public void doMessage(Message msg) 
					{
						String money = msg.getData().getString("money");
						String animfile = msg.getData().getString("animfile");
						String picfile = msg.getData().getString("picfile");
						String str = "128&fromuid="+GlobalCfg.myself.uid+"&touid="+seluid+"&money="+money+"&animfile="+animfile+"&picfile="+picfile;
						activity.addMessage(str);
						gpl.Set_MidVisitity(false);
						gpl.removeAllMiniLayout();
						present.release();present=null;
					}
				};
				int[] rect1 = activity.getResources().getIntArray(R.array.dzpk_presentRect);
				present.Set_Position(rect1[0], rect1[1], rect1[2], rect1[3]);
				// The offered amount is capped at the local player's money: largessMoney 1000 with
				// 600 in hand offers 600.
				int money = mainView.gameInfo.largessMoney;
				if(GlobalCfg.myself.money<money) money = GlobalCfg.myself.money;
				present.Set_AoYuan(activity.getResources().getString(R.string.dzpk_say1)+money+activity.getResources().getString(R.string.dzpk_say2), money);
				present.Show();
				gpl.Set_MidVisitity(true);
			}
				break;
			case 3:
			{
				gpl.Set_MidVisitity(false);
				Dzpk_Zay_Layout dzl = new Dzpk_Zay_Layout();
				gpl.removeAllMiniLayout();
				gpl.Add_MiniLayout(dzl);
				dzl.Set_GPL(gpl);
				dzl.zayEvent = new Dzpk_Event()
				{
					public void doMessage(Message msg) 
					{
						String text = msg.getData().getString("text");
						String str = "58&type=2&tuid="+seluid+"&m="+text;
						activity.addMessage(str);
						gpl.Set_MidVisitity(false);
						gpl.removeAllMiniLayout();
					}
				};
				int[] rect = activity.getResources().getIntArray(R.array.dzpk_say_bg_rect);
				dzl.Set_Position(rect[0], rect[1], rect[2], rect[3]);
				int money = mainView.gameInfo.largessMoney;
				if(GlobalCfg.myself.money<money) money = GlobalCfg.myself.money;
				dzl.Set_AoYuan(activity.getResources().getString(R.string.dzpk_say1)+money+activity.getResources().getString(R.string.dzpk_say2), money);
				dzl.Show();
				gpl.Set_MidVisitity(true);
			}
				break;
			case 4:
			{
				sendMsg_addBlack();
				gpl.Set_MidVisitity(false);
			}
				break;
		}
	}
	
	public void sendMsg_addFriend()
	{
		// seluid is cleared after sending, so later info replies for that user are no longer
		// shown.
		activity.addMessage("24&type=2&touid="+seluid+"&fromuid="+GlobalCfg.myself.uid);
		seluid = "";
	}
	
	public void sendMsg_addBlack()
	{
		activity.addMessage("24&type=7&touid="+seluid+"&fromuid="+GlobalCfg.myself.uid);
		seluid = "";
		gpl.Set_MidVisitity(false);
	}
	
	/**
	 * Clears all three auto-play flags and unchecks every box.
	 */
	public void clearAllAutoButton()
	{
		mainView.gameInfo.autoCheck = false;
		mainView.gameInfo.autoGen = false;
		mainView.gameInfo.autoGiveUp = false;
		
		((CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheck)).setChecked(false);
		((CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autogen)).setChecked(false);
		((CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheckorgiveup)).setChecked(false);
	}
	
	/**
	 * Clears all three flags and unchecks every box except cb, so the tapped box keeps its state
	 * and the caller can set its flag.
	 */
	private void clearAllAutoButton(CheckBox cb)
	{
		mainView.gameInfo.autoCheck = false;
		mainView.gameInfo.autoGen = false;
		mainView.gameInfo.autoGiveUp = false;
		
		CheckBox check1 = (CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheck);
		CheckBox check2 = (CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autogen);
		CheckBox check3 = (CheckBox)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_bt_autocheckorgiveup);
		
		if(check1!=cb) check1.setChecked(false);
		if(check2!=cb) check2.setChecked(false);
		if(check3!=cb) check3.setChecked(false);
	}
	
	/**
	 * The rectangle is half-open: a point on the left or top edge is inside, one on the right or
	 * bottom edge is not. Example: clip (10, 10, 20, 20) holds (10, 15) but not (30, 15).
	 */
	public static boolean isPointInRect(int pointX,int pointY,int clipX,int clipY,int clipWidth,int clilpHeight)
	{
		if(pointX>=clipX && pointY>=clipY && pointX<(clipX+clipWidth) && pointY<(clipY+clilpHeight)) return true;
		return false;
	}
	
	/**
	 * Leaves the table through the protocol and switches the activity to DzpkTableView with a new
	 * message parser.
	 */
	public void Back()
	{
		if(mainView.chairs.getMyself()!=null)
		doStandUp();
		mainView.protocol.leaveTable();
		GameMsgParser GMP = new GameMsgParser("1000002");
		activity.viewCtrl.showView("com.jallatro.game.dzpk.DzpkTableView", GMP);
	}
	
	private void doStandUp()
	{
	}
	
	
	/**
	 * Clears the table before the screen goes: listeners off, temporary layers emptied, running
	 * animations on payout and present images cleared before removal, and every coin group and
	 * card released. It reads mainView, so it must run before release.
	 */
	public void beforeDestroy()
	{
		deBindEvents();
		((LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.commoncards)).removeAllViews();
		((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_chouma)).removeAllViews();
      AbsoluteLayout all = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_chat);
		all.removeAllViews();
		AbsoluteLayout all1 = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_pai);
		// Stopping each image's animation before removal keeps it from running on a detached view.
		for(int i=all1.getChildCount()-1;i>=0;--i)
		{
			if(all1.getChildAt(i) instanceof ImageView)
				((ImageView)all1.getChildAt(i)).clearAnimation();
		}
		all1.removeAllViews();
		
		all1 = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_tmp_present);
		for(int i=all1.getChildCount()-1;i>=0;--i)
		{
			if(all1.getChildAt(i) instanceof ImageView)
				((ImageView)all1.getChildAt(i)).clearAnimation();
		}
		all1.removeAllViews();
		
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			CoinGroup cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_zhu)).getChildAt(i);
			cg.release();
		}
		
		for(int i=0;i<((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu)).getChildCount();i++)
		{
			CoinGroup cg = (CoinGroup)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_lun_zhu)).getChildAt(i);
			cg.release();
		}
		
		//清空第一张牌
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			Card card = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card0)).getChildAt(i);
			card.release();
		}
		//清空第2张牌
		for(int i=0;i<ChairsInfo.maxPerson;i++)
		{
			Card card = (Card)((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_user_card1)).getChildAt(i);
			card.release();
		}
		
		if(gpl!=null)gpl.removeAllMiniLayout();
	}
	
	/**
	 * Frees everything this object holds and nulls its references, after which no other method may
	 * be called. The battery receiver is unregistered before timerHandler is cleared, since the
	 * receiver posts to it. Bitmaps go through GlobalCfg.releaseBitmap, panels through their own
	 * release, and the phrase tables are emptied.
	 */
	public void release()
	{
		// The timer is marked closed before its own release, so it is not reused afterwards.
		timerView.isOpen = false;
		timerView.release();
		
		try
        {
        	activity.unregisterReceiver(mBatteryInfoReceiver);
        }catch(Exception e){e.printStackTrace();}

		timerHandler = null;
		GlobalCfg.releaseBitmap(bg);GlobalCfg.releaseBitmap(bmp1);GlobalCfg.releaseBitmap(bmp2);GlobalCfg.releaseBitmap(bmp3);GlobalCfg.releaseBitmap(bmp4);GlobalCfg.releaseBitmap(bmp5);
		GlobalCfg.releaseBitmap(dzpk_duihua);GlobalCfg.releaseBitmap(cltv_line);
		GlobalCfg.releaseBitmap(dzpk_dianchi);GlobalCfg.releaseBitmap(dzpk_dianchi_1);GlobalCfg.releaseBitmap(dzpk_dianchi_pic);
		GlobalCfg.releaseBitmap(num1);GlobalCfg.releaseBitmap(num2);
		// The null checks let the loops run even if the constructor never sized the head caches.
		for(int i=0;heads!=null && i<heads.length;i++)
		{
			GlobalCfg.releaseBitmap(heads[i]);
		}
		for(int i=0;grayheads!=null && i<grayheads.length;i++)
		{
			GlobalCfg.releaseBitmap(grayheads[i]);
		}
		
		GameConfig.free();
		dzpk_jjz_bg1 = null;
		dzpk_jjz_bg2 = null;
		dzpk_jjz_bg3 = null;
		dzpk_jjz_hd = null;
		
		activity = null;
		mainView = null;
		dzpk_jjz_absolute = null;
		
		dzpk_jjz_bg1 = null;
		dzpk_jjz_bg2 = null;
		dzpk_jjz_bg3 = null;
		dzpk_jjz_hd = null;
		
		zhuangPos = null;
		playerCard2_backPos = null;
		
		if(xsndPool!=null) xsndPool.release();
		xsndPool = null;
		soundArray = null;
		
		if(gpl!=null){gpl.removeAllMiniLayout();gpl.release();}
		gpl = null;

		gphl = null;
		
		if(dcl!=null) dcl.release();
		dcl = null;
		if(gcl!=null) gcl.release();
		gcl = null;
		
		if(dss!=null) dss.release();
		dss = null;
		
		if(game_pl!=null) game_pl.release();
		game_pl = null;
		
		if(friends_layout!=null) friends_layout.release();
		friends_layout = null;
		
		if(present!=null) present.release(); 
		present = null;
		
		if(dhl!=null) dhl.release();
		dhl = null;
		
		seluid = null;
		game_pl = null;
		// Clearing the phrase tables means no quick-chat phrase or sound name can be looked up
		// after release.
		for(int i=0;i<Common_Language.length;i++)
		{
			for(int j=0;j<Common_Language[i].length; j++)
				Common_Language[i][j] = null;
			Common_Language[i] = null;
		}
		for(int i=0;i<CL_Music.length;i++)
		{
			for(int j=0;j<CL_Music[i].length; j++)
				CL_Music[i][j] = null;
			CL_Music[i] = null;
		}
		mBatteryInfoReceiver = null;
		imgGetter = null;
		endGameRunnable = null;
		startGameRunnable = null;
		lunRunnable = null;
		fpHandler = null;
	}
	
	/**
	 * Shows a received face only for a sender seated here.
	 */
	public void onFace(int faceIdx,int uid)
	{
		int pos = mainView.chairs.getPosByUid(uid);
		if(pos>=0)
		{
			showFace(faceIdx,pos,3);
		}
	}
	
	/**
	 * Centres a face animation over the seat's player view in the chat layer for leftTime seconds.
	 * Example: a seat at x 100, width 80, with 48-wide faces, gives x = 100 + (80 - 48) / 2 = 116.
	 */
	private void showFace(int idx,int pos,int leftTime)
	{
		GameConfig.Init(((GameDzpkView)mainView).activity);

		FaceView fv = new FaceView(activity);
		
		
		View v = ((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_users)).getChildAt(pos);
		int w = GameConfig.face_w;
		int h = GameConfig.face_h;
		int x = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).x + (((AbsoluteLayout.LayoutParams)v.getLayoutParams()).width-w)/2;
		int y = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).y + (((AbsoluteLayout.LayoutParams)v.getLayoutParams()).height-h)/2;
		fv.Set((AbsoluteLayout) (activity.findViewById(R.id.dzpk_tmp_chat)), x, y, idx, w, h, false,leftTime*1000);
		
		fv.Show();
	}
	
	/**
	 * Starts the chat record hidden, hides it again on a tap, and wires the send button: empty
	 * text is ignored; otherwise the box is cleared, the text logged locally, sent, and shown as a
	 * 3 s bubble over the local seat when seated.
	 */
	public void initChat()
	{
		AbsoluteLayout layout = (AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_chat_AbsoluteLayout);
		layout.setVisibility(View.INVISIBLE);
		layout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) 
			{
				((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_chat_AbsoluteLayout)).setVisibility(View.INVISIBLE);
			}});
		
		ImageButton sendbt = (ImageButton)((GameDzpkView)mainView).activity.findViewById(R.id.chat_layout_send);
		sendbt.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				EditText chat_edittext = (EditText) ((GameDzpkView)mainView).activity.findViewById(R.id.chat_layout_input);
	    		String text = chat_edittext.getText().toString();
	    		if(!text.equals(""))
	    		{
	    			chat_edittext.setText("");
	    			addChat("我   说："+text);
	    			sendChat(text, "", "");
	    			
	    			if(mainView.chairs.getMyself()!=null)
						showMessage(text, mainView.chairs.getMyself().pos, 3);
	    		}
			}
		});
	}
	
	/**
	 * Renders incoming text through Html with imgGetter for embedded images and prefixes the
	 * sender name when one is given. Only messages from other users are logged, and a bubble is
	 * shown only when the sender is seated; the local player's own messages are skipped because
	 * the send paths already log them.
	 */
	public void onChat(String text,String uname,int uid)
	{
		String str = Html.fromHtml(text, imgGetter, null)+"";
		
		if(uname!=null && !uname.equals(""))
			str = uname+" 说："+str;
		
		if(uid != GlobalCfg.myself.uid)
		{
			addChat(str);
			int pos = mainView.chairs.getPosByUid(uid);
			if(pos>=0 && pos>=0)
			{
				showMessage(text,pos,3);
			}
		}		
	}
	
	/**
	 * Blank or null text is ignored; the chat text is passed through GameMsgParser.escapeValue
	 * before being placed in the request.
	 */
	public void sendChat(String chatStr, String touid, String touname)
	{
        if(chatStr==null || chatStr.trim().equals("")) return;
        String str = "6&fromuname="+GlobalCfg.myself.uName+"&fromuid="+GlobalCfg.myself.uid+"&text="+GameMsgParser.escapeValue(chatStr)+"&touid="+touid+"&touname="+touname+"&type=0";
        activity.addMessage(str);        
	}
	
	/**
	 * Resolves an image tag's source name to a resource id, then through activity.getImageID to a
	 * drawable sized to its intrinsic bounds; any failure is logged and gives null.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() 
    {
        public Drawable getDrawable(String source) 
        {
        	Drawable drawable = null;
 		   	
        	int id;
 			try 
 			{
 				id = BitmapManager.getResIDByName(activity,source);
 				drawable = activity.getResources().getDrawable(activity.getImageID(id));
 				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
 			} 
 			catch (Exception e) 
 			{
 				e.printStackTrace();
 				drawable = null;
 			}
 			return drawable;
        }
	};
	
	/**
	 * Applies timer-screen updates on the thread that built this object: 1 sets the clock text, 2
	 * redraws the battery icon. Activity and views are checked because release may already have
	 * cleared them.
	 */
	Handler timerHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				switch(msg.what)
				{
					case 1:
					{
						String time = msg.getData().getString("time");
						if(activity!=null && (TextView)activity.findViewById(R.id.dzpk_time)!=null)
						{
							((TextView)activity.findViewById(R.id.dzpk_time)).setText(time);
						}
					}
						break;
					case 2:
					{
						// draw the battery level over the battery icon
						int value = msg.getData().getInt("value");
						if(dzpk_dianchi==null) dzpk_dianchi = BitmapManager.CreateBitmap(activity, R.raw.dzpk_dianchi);
						if(dzpk_dianchi_1==null) dzpk_dianchi_1 = BitmapManager.CreateBitmap(activity, R.raw.dzpk_dianchi_1);
						if(dzpk_dianchi_pic==null) dzpk_dianchi_pic = Bitmap.createBitmap(dzpk_dianchi.getWidth(), dzpk_dianchi.getHeight(), Config.ARGB_8888);
						Canvas canvas = new Canvas();
						canvas.setBitmap(dzpk_dianchi_pic);
						canvas.drawBitmap(dzpk_dianchi, 0, 0, null);
						// The overlay covers the icon's width in proportion to the level: a 40 px
						// icon at 60 percent draws the overlay's left 24 px.
						int w = dzpk_dianchi.getWidth()*value/100;
						int h = dzpk_dianchi.getHeight();
						Rect src = new Rect(0, 0, w, h);
						Rect dst = new Rect(0, 0, w, h);
						canvas.drawBitmap(dzpk_dianchi_1, src, dst, null);
						ImageView iv = (ImageView)activity.findViewById(R.id.dzpk_dianchi);
						if(iv!=null && dzpk_dianchi_pic!=null)
						{
							iv.setImageBitmap(dzpk_dianchi_pic);
						}
					}
						break;
				}
			}catch(Exception e){e.printStackTrace();}
		}
	};
	
	/**
	 * Shows a chat bubble above seat pos for leftTime seconds, then removes it through a handler
	 * on the calling thread. The bubble is centred on the seat, raised by its own height minus 30
	 * px, and kept at least 3 px inside the screen.
	 */
	private void showMessage(String text,int pos,int leftTime)
	{
		if(dzpk_duihua==null) dzpk_duihua = BitmapManager.CreateBitmap(activity, R.raw.dzpk_duihua);
		
		int w = dzpk_duihua.getWidth();
		int h = dzpk_duihua.getHeight();
		
		View inflate_view = View.inflate(activity, R.layout.dzpk_chatmsg_layout, null);
	    
	    // The clock-based id lets the delayed remover find this bubble; it is made positive when
	    // the cast comes out negative.
	    int k = (int)System.currentTimeMillis();
	    if(k<0) k =-k;
	    final int t = k; 
	    inflate_view.setId(t);
	    
	    View v = ((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_users)).getChildAt(pos);
	    
	    int x = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).x + (((AbsoluteLayout.LayoutParams)v.getLayoutParams()).width-w)/2;
	    // Example: a seat at (10, 200) with width 80 and a 120 by 60 bubble gives x = 10 - 20 =
	    // -10, clamped to 3, and y = 200 - 60 + 30 = 170.
	    int y = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).y - h + 30;
	    
	    //图片的位置要比单纯的头像位置高一点
	    if(y<3) y =3;
	    if(x<3) x =3;
	    else if(x+w>activity.screenW) x =activity.screenW-w-3;
	    
	   AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(w, h, x, y);

		((ViewGroup)activity.findViewById(R.id.dzpk_tmp_chat)).addView(inflate_view,alp);
		
		TextView tv = (TextView)inflate_view.findViewById(R.id.tv);
		tv.setTextColor(Color.WHITE);
		tv.setText(Html.fromHtml(text, imgGetter, null));
		
		// The handler belongs to the thread that called showMessage; the worker only sleeps and
		// then signals it, so the view is removed on that thread.
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				try
				{
					((ViewGroup)activity.findViewById(R.id.dzpk_tmp_chat)).removeView(activity.findViewById(t));
				}
				catch(Exception e){e.printStackTrace();}
			}
		};
		
		Runnable r = new Runnable()
		{
			public void run()
			{
				try {
					Thread.sleep(leftTime*1000);
					} catch (InterruptedException e) {
					e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
			}
		};
		new Thread(r).start();
	}
	
	/**
	 * Appends a text row and a separator line to the chat record, using gpl's current view
	 * activity to build them. Each call adds two children, so once the count passes 200 the oldest
	 * pair is removed.
	 */
	private void addChat(String text)
	{
		
		CL_TextView tv = new CL_TextView(((ShowView)gpl.current_view).activity);
		tv.setTextColor(Color.BLACK);
		String s = ((ShowView)gpl.current_view).activity.getResources().getString(R.string.dzpk_Chat_font_size);
		tv.setTextSize(GlobalCfg.parseFloat(s,-1));
		tv.Set_Text(text, -1);
		
		LinearLayout chat_linearlayout1 = (LinearLayout)((GameDzpkView)mainView).activity.findViewById(R.id.chat_layout_linearlayout1);
		chat_linearlayout1.addView(tv);
		((LinearLayout.LayoutParams)tv.getLayoutParams()).width = LinearLayout.LayoutParams.FILL_PARENT;
		((LinearLayout.LayoutParams)tv.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		ImageView iv = new ImageView(((ShowView)gpl.current_view).activity);
		if(cltv_line==null)cltv_line=BitmapManager.CreateBitmap(((ShowView)gpl.current_view).activity,R.raw.line);iv.setImageBitmap(cltv_line);
		chat_linearlayout1.addView(iv);
		((LinearLayout.LayoutParams)iv.getLayoutParams()).width = LinearLayout.LayoutParams.FILL_PARENT;
		((LinearLayout.LayoutParams)iv.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		if(chat_linearlayout1.getChildCount()>200){chat_linearlayout1.removeViewAt(0);chat_linearlayout1.removeViewAt(0);}
		chat_linearlayout1.invalidate();
		
		// The scroll to the bottom is posted after a 100 ms pause on a worker thread, giving the
		// new rows time to be laid out first.
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				try
				{
					if((ScrollView)activity.findViewById(R.id.chat_layout_ScrollView_record)!=null)
					{((ScrollView)activity.findViewById(R.id.chat_layout_ScrollView_record)).smoothScrollTo(0,10000);}
				}
				catch(Exception e){e.printStackTrace();}
			}
		};
		Runnable r = new Runnable()
		{
		    public void run()
		    {
		        try {
		        	  Thread.sleep(100);
		        	} catch (Exception e){e.printStackTrace();}
		        handler.sendEmptyMessage(0);
		   	}
		};
		new Thread(r).start();
	}
	
	/**
	 * Formats the current local time as 24-hour HH:mm, e.g. 9:05 in the evening gives "21:05".
	 */
	public String getCurrentTime()
	{
		SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");         
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间         
		String str = formatter.format(curDate);
		return str;
	}
	
	/**
	 * Rounds up the text width divided by width to get a line count: 250 px of text at 100 px per
	 * line gives (250 + 99) / 100 = 3.
	 */
	int get_TextView_Lines(TextView tv,int width)
	{
		int h;
		int t = Get_TextView_Width(tv);
		h = (t+width-1)/width;
		return h;
	}
	
	/**
	 * Width in pixels of the label's whole text in its own paint; a null label gives 0.
	 */
	int Get_TextView_Width(TextView tv)
	{
		int w = 0;
		if(tv==null) w = 0 ;
		else w = (int)tv.getPaint().measureText(tv.getText().toString());
		return w;
	}
	
	/**
	 * One line's height from the label's paint; a null label gives 0.
	 */
	int Get_TextView_Height(TextView tv)
	{
		int h =0 ;
		if(tv==null) h = 0;
		else h = getFontHeight(tv.getPaint());
		
		return h;
	}
	
	/**
	 * Height from the top of the font to its descent, rounded up, plus 2 px: top -20.5 and descent
	 * 5.2 give ceil(25.7) + 2 = 28.
	 */
	public int getFontHeight(Paint paint)//计算文本高度
	{
		FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}
	
	/**
	 * Builds a looping frame animation as an image view background, cutting as many frames as
	 * GameConfig.Face_Bmp[index] has from the resid sheet, row by row, 200 ms each. Example: with
	 * 4 columns, frame 5 is column 1 of row 1.
	 */
	public ImageView createFaceAnim(int resid, int c_count, int l_count,
			int index, int w, int h, int show_limit) {
		Bitmap[] frame = new Bitmap[GameConfig.Face_Bmp[index].length];
		Bitmap b = BitmapManager.createImage(resid, activity);
		
		AnimationDrawable frameAnimation = new AnimationDrawable();
		frameAnimation.setOneShot(false);// 设置是否只播放一次
		for (int i = 0; i < frame.length; i++) 
		{
			// 循环取出图片
			frame[i] = BitmapManager.Get_SmallBitmap(b, c_count, l_count, i%c_count, i/c_count);
			frameAnimation.addFrame(new BitmapDrawable(frame[i]), 200);
		}
		ImageView iv = new ImageView(activity);
		iv.setBackgroundDrawable(frameAnimation);
		return iv;
	}
	
	/**
	 * Flies a present from one seat's top-left corner to another's for 3 s, sized from
	 * dzpk_present_LayoutParams. When it lands and the recipient is still seated, that seat's
	 * presents view takes resid as its background and starts it; resid must give an
	 * AnimationDrawable there, otherwise the error is logged.
	 */
	public void playPresentAnim(int resid,int fromPos,int toPos)
	{
		View v=((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_users)).getChildAt(fromPos);
		int fromx = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).x;
		int fromy = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).y;
		
		v = ((AbsoluteLayout)((GameDzpkView)mainView).activity.findViewById(R.id.dzpk_users)).getChildAt(toPos);
		int tox = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).x;
		int toy = ((AbsoluteLayout.LayoutParams)v.getLayoutParams()).y;
		
		final ImageView tv = new ImageView(activity);
		int k = (int)System.currentTimeMillis();
		if(k<0) k =-k;
		final int t = k; 
		tv.setId(t);
		
		int[] rect = activity.getResources().getIntArray(R.array.dzpk_present_LayoutParams);
		
		AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(rect[0],rect[1],fromx,fromy);
		AbsoluteLayout absl = (AbsoluteLayout)activity.findViewById(R.id.dzpk_tmp_present);
		// Removing the oldest child when more than ten are present keeps this layer at eleven
		// children at most, as long as only these two methods add to it.
		if(absl.getChildCount()>10)
		{
			absl.removeViewAt(0);
		}
		absl.addView(tv,al);
		
		
		TranslateAnimation transAnimation = new TranslateAnimation(0,tox-fromx,0,toy-fromy);
		int time = 3000;
		transAnimation.setDuration(time);
		transAnimation.setFillAfter(false);
		transAnimation.setFillBefore(false);
		
		transAnimation.setAnimationListener(new AnimationListener() {

            public void onAnimationEnd(Animation animation) {

                    try
                    {
                    	activity.findViewById(t).setVisibility(View.INVISIBLE);
                    	if(mainView.chairs.chair[toPos]!= null)
                    	{
                    		((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(toPos).setBackgroundResource(resid);
                    		AnimationDrawable anim = (AnimationDrawable)((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(toPos).getBackground();

                    		anim.start();
                    		((AbsoluteLayout)activity.findViewById(R.id.dzpk_presents)).getChildAt(toPos).invalidate();
                    	}
                    }catch(Exception e){e.printStackTrace();}
                    
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
		});

		tv.setBackgroundResource(resid);	
		tv.startAnimation(transAnimation);
	}
	
	/**
	 * Flies the amount image from the giver's seat centre to the receiver's for 3 s, then hides it
	 * and plays the coin sound.
	 */
	public void createMoneyAnim(int money,int fromPos,int toPos)
	{
		Point fromPoint = getPlayerCoinAnimFromPos(fromPos);
		Point toPoint = getPlayerCoinAnimFromPos(toPos); 
		
		final ImageView tv = new ImageView(activity);
		
		int k = (int)System.currentTimeMillis();
		if(k<0) k =-k;
		final int t = k; 
		tv.setId(t);
		AbsoluteLayout.LayoutParams al = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,fromPoint.x,fromPoint.y);
		
		AbsoluteLayout absl = (AbsoluteLayout)activity.findViewById(R.id.dzpk_tmp_present);
		if(absl.getChildCount()>10)
		{
			absl.removeViewAt(0);
		}
		absl.addView(tv,al);
		
		
		TranslateAnimation transAnimation = new TranslateAnimation(0,toPoint.x - fromPoint.x,0,toPoint.y - fromPoint.y);
		int time = 3000;
		transAnimation.setDuration(time);
		transAnimation.setFillAfter(false);
		transAnimation.setFillBefore(false);
		
		transAnimation.setAnimationListener(new AnimationListener() {

            public void onAnimationEnd(Animation animation) {

                    try
                    {
                    	activity.findViewById(t).setVisibility(View.INVISIBLE);
                    	xsndPool.playSound(R.raw.dzpk_coin);
                    }catch(Exception e){e.printStackTrace();}
                    
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
		});

		tv.setImageBitmap(createPicNum(money));
		tv.startAnimation(transAnimation);
	}
}
