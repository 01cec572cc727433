/*
 * Draggable volume slider panel: an outline (flag1), a track (flag2) and a knob (flag3) sit in an
 * absolute layout. Init must run its steps in order, because the inflate step assigns bitmaps that
 * Init_Bitmap loaded and the listener step needs the views found during inflate. Dragging the knob
 * clamps its x to the track. The knob centre's offset from the track start becomes a 0–100 volume,
 * which is passed to soundEvent as message 1 under key idx. While a finger is down, the outline
 * and track switch to their alternate bitmaps (bg11, bg21).
 */
package com.jallatro.game.dzpk;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallatro.game.Mini_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

public class Dzpk_soundSet extends Mini_Layout implements View.OnClickListener, View.OnTouchListener{
	
	ImageView setting_yx_flag1;
	ImageView setting_yx_flag2;
	ImageView setting_yx_flag3;
	
	/**
	 * Touch x inside the knob at ACTION_DOWN, kept so that the grip point stays under the finger
	 * while it moves.
	 */
	private int setting_yx_dx;
	/**
	 * Left and right limits for the knob's x, recomputed on every move from the track's current x.
	 */
	private int setting_yx_mix;
	private int setting_yx_max;
	
	Bitmap ddz_setting_sy_bg10, ddz_setting_sy_bg11,ddz_setting_sy_bg20, ddz_setting_sy_bg21, ddz_setting_sy_bg3;
	
	Dzpk_Event soundEvent; //音效Handler
	
	@Override
	public void Init() {
		Init_Bitmap();
		Init_Inflate();
		Init_Locate();
		Set_Listener();
	}

	@Override
	public void Init_Inflate() {
		// Inflating into the mid absolute layout means the panel and its children carry
		// AbsoluteLayout params, which every position method below casts to.
		View inflate_view = View.inflate(((ShowView)gpl.current_view).activity,
				R.layout.dzpk_sound_set, gpl.mid_absolutelayout);
		layout = (LinearLayout) inflate_view.findViewById(R.id.dzpk_sound_layout);
		
		setting_yx_flag1 = (ImageView)inflate_view.findViewById(R.id.dzpk_setting_layout_yx_flag1);
		setting_yx_flag2 = (ImageView)inflate_view.findViewById(R.id.dzpk_setting_layout_yx_flag2);
		setting_yx_flag3 = (ImageView)inflate_view.findViewById(R.id.dzpk_setting_layout_yx_flag3);
		//添加图片
		setting_yx_flag1.setImageBitmap(ddz_setting_sy_bg10);
		setting_yx_flag2.setImageBitmap(ddz_setting_sy_bg20);
		setting_yx_flag3.setImageBitmap(ddz_setting_sy_bg3);
	}

	public void Init_Bitmap() {
		ddz_setting_sy_bg10 = BitmapManager.CreateBitmap(((ShowView)gpl.current_view).activity, 
				R.raw.dzpk_sy_bg10); // 音乐轮廓
		ddz_setting_sy_bg11 = BitmapManager.CreateBitmap(((ShowView)gpl.current_view).activity, 
				R.raw.dzpk_sy_bg11); // 音乐轮廓
		ddz_setting_sy_bg20 = BitmapManager.CreateBitmap(((ShowView)gpl.current_view).activity, 
				R.raw.dzpk_sy_bg20); // 音乐条背景
		ddz_setting_sy_bg21 = BitmapManager.CreateBitmap(((ShowView)gpl.current_view).activity, 
				R.raw.dzpk_sy_bg21); // 音乐条填充
		ddz_setting_sy_bg3 = BitmapManager.CreateBitmap(((ShowView)gpl.current_view).activity, 
				R.raw.dzpk_sy_bg3); // 音乐按钮
	}

	@Override
	public void Init_Locate() {
	}
	
	/**
	 * Places the whole panel at (x, y) with the given size inside its absolute parent.
	 */
	public void Set_Position(int x,int y,int width,int height){
		AbsoluteLayout.LayoutParams alp = 
			new AbsoluteLayout.LayoutParams(width, 
					height, 
					x, 
					y);
		layout.setLayoutParams(alp);
	}
	
	/**
	 * Moves the knob's left edge straight to x, with no clamping and no sound message;
	 * getPosBySoundPos(calcPosBySound(v)) gives the x for volume v.
	 */
	public void Set_SoundBarPosition(int x){
		AbsoluteLayout.LayoutParams alp = 
			(AbsoluteLayout.LayoutParams)setting_yx_flag3.getLayoutParams();
	alp.x = x ;
	setting_yx_flag3.setLayoutParams(alp);
	}
	
	/**
	 * Maps a 0–100 volume to a pixel offset along the track; with a 200 px track, 50 gives 100.
	 */
	public int calcPosBySound(int sound){
		int pw = ddz_setting_sy_bg20.getWidth();
		return (sound*pw/100);
	}
	
	/**
	 * Inverse of calcPosBySound; integer division truncates, so offset 199 on a 200 px track gives
	 * 99.
	 */
	public int calcSoundByPos(int pos){
		int pw = ddz_setting_sy_bg20.getWidth();
		return pos*100/pw;
	}
	
	/**
	 * Converts an offset along the track to the knob's left x, shifting by half the knob width so
	 * the knob's centre lands on the offset.
	 */
	public int getPosBySoundPos(int soundPos){
		int px = ((AbsoluteLayout.LayoutParams)setting_yx_flag2.getLayoutParams()).x;
		return px+soundPos-ddz_setting_sy_bg3.getWidth()/2;
	}
	
	/**
	 * Inverse of getPosBySoundPos: with track x 40 and a 30 px knob, knob x 25 gives 0, and knob x
	 * 225 on a 200 px track gives 200.
	 */
	public int getSoundPosByPos(int pos){
		int px = ((AbsoluteLayout.LayoutParams)setting_yx_flag2.getLayoutParams()).x;
		return pos - px + ddz_setting_sy_bg3.getWidth()/2;
	}

	@Override
	public void Show() {
		layout.setVisibility(LinearLayout.VISIBLE);
	}

	@Override
	public void Hide() {
		layout.setVisibility(LinearLayout.INVISIBLE);
	}

	@Override
	public void Set_Listener() {
		// The panel starts hidden until Show is called.
		layout.setVisibility(LinearLayout.INVISIBLE);
		layout.setOnClickListener(this);
		setting_yx_flag3.setOnClickListener(this);
		setting_yx_flag3.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (v == setting_yx_flag3) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				setting_yx_dx = (int) event.getX();
				setting_yx_flag1.setImageBitmap(ddz_setting_sy_bg11);
				setting_yx_flag2.setImageBitmap(ddz_setting_sy_bg21);
				break;
			case MotionEvent.ACTION_MOVE:
				AbsoluteLayout.LayoutParams alp = 
					(AbsoluteLayout.LayoutParams)setting_yx_flag3.getLayoutParams();
				// These limits put the knob centre on the track's first and last pixel; track x
				// 40, a 200 px track and a 30 px knob give 25 to 225.
				setting_yx_mix = ((AbsoluteLayout.LayoutParams)setting_yx_flag2.getLayoutParams()).x - 
					ddz_setting_sy_bg3.getWidth()/2;
				setting_yx_max = ((AbsoluteLayout.LayoutParams)setting_yx_flag2.getLayoutParams()).x + 
					ddz_setting_sy_bg20.getWidth() - ddz_setting_sy_bg3.getWidth()/2;
				// event.getX is relative to the knob, so adding the change since DOWN to the
				// current x moves the knob by the finger's travel.
				int dx = alp.x + (int)event.getX() - setting_yx_dx;
				dx = Math.max(dx, setting_yx_mix);
				dx = Math.min(dx, setting_yx_max);
				alp.x = dx;
				setting_yx_flag3.setLayoutParams(alp);
				// A volume is sent on every move event, even when the clamped x did not change.
				if(soundEvent!=null){
					Message msg = new Message();
					msg.what = 1;
					int soundpos = getSoundPosByPos(dx);
					Log.v("dd",""+soundpos);
					int sound = calcSoundByPos(soundpos);
					Log.v("dd",""+sound);
					msg.getData().putInt("idx",sound);
					soundEvent.doMessage(msg);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setting_yx_flag1.setImageBitmap(ddz_setting_sy_bg10);
				setting_yx_flag2.setImageBitmap(ddz_setting_sy_bg20);
				break;
			}
		}
		// Returning false lets the knob's own touch handling run; because it has a click listener
		// it is clickable, so it keeps receiving MOVE and UP events.
		return false;
	}

	/**
	 * Drops listeners, views, bitmaps and the handler; any later call to the other methods hits
	 * null fields.
	 */
	public void release() {
		if(layout != null)
			layout.setOnClickListener(null);
		layout = null;
		if(setting_yx_flag3 != null){
			setting_yx_flag3.setOnClickListener(null);
			setting_yx_flag3.setOnTouchListener(null);
		}
			
		setting_yx_flag1 = null;
		setting_yx_flag2 = null;
		setting_yx_flag3 = null;
		
		GlobalCfg.releaseBitmap(ddz_setting_sy_bg10); 
		GlobalCfg.releaseBitmap(ddz_setting_sy_bg11);
		GlobalCfg.releaseBitmap(ddz_setting_sy_bg20); 
		GlobalCfg.releaseBitmap(ddz_setting_sy_bg21); 
		GlobalCfg.releaseBitmap(ddz_setting_sy_bg3);
		
		soundEvent = null;
	}	
}
