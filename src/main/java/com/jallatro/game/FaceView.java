/*
 * Animates a face inside an AbsoluteLayout. Set or Set1 adds the view hidden. Show starts a
 * Handler loop over the entries of GameConfig.Face_BmpIndex_Delay[index], where [0] picks a bitmap
 * and [1] gives its delay in milliseconds, and onDraw paints the current entry. UnShow stops the
 * loop and hides the view; release also drops the handler and frees the scaled bitmaps. With
 * change true, prescaled bitmaps in frame are drawn inside a rounded outline; otherwise
 * GameConfig.Face_Bmp bitmaps are drawn at the origin.
 */
package com.jallatro.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

public class FaceView extends View  {
	public int index;
	int x;
	int y;
	int current_index;
	Runnable r = new Runnable() {
		
		@Override
		public void run() {
			try {
			handler.removeMessages(0);
			// A show_limit of -1 loops forever. Otherwise each tick first adds the delay of the
			// frame just shown. Example: delays of 100 and a limit of 250 give show_time 100, 200,
			// then 300, and the fourth tick hides the view, about 400 ms after Show.
			if (show_limit != -1) {
				if (show_time >= show_limit) {
					UnShow();
					return;
				}else {
					show_time += (long) GameConfig.Face_BmpIndex_Delay[index][current_index][1];
				}
			}
			current_index++;
			// Wraps back to entry 0 after the last entry.
			current_index = current_index % (GameConfig.Face_BmpIndex_Delay[index].length);
			invalidate();
			handler.postDelayed(r,(long) GameConfig.Face_BmpIndex_Delay[index][current_index][1]);
			}catch (Exception e) {
			}
		}
	};
	Handler handler = new Handler();
	Bitmap[] frame;
	boolean run;
	AbsoluteLayout.LayoutParams alp;
	long show_limit;
	boolean change = false;
	/**
	 * Scales each face bitmap to a third of face_w by face_h; Set1 differs only in scaling to w by
	 * h.
	 */
	public void Set(AbsoluteLayout al,int x, int y,int index,int w,int h,boolean change,int show_limit) {
		show_time = 0;
		this.show_limit = show_limit;
		run = false;
		this.change = change;
		if(change){
			frame = new Bitmap[GameConfig.Face_Bmp[index].length];
			for(int i = 0 ; i < frame.length ; i++){
				frame[i] = BitmapManager.CeateZoomBitmap(GameConfig.Face_Bmp[index][i], GameConfig.face_w/3, GameConfig.face_h/3);
			}
		}
		alp = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.index = index;
		al.addView(this, alp);
		setVisibility(View.INVISIBLE);
	}

	public void Set1(AbsoluteLayout al,int x, int y,int index,int w,int h,boolean change,int show_limit) {
		show_time = 0;
		this.show_limit = show_limit;
		run = false;
		this.change = change;
		if(change){
			frame = new Bitmap[GameConfig.Face_Bmp[index].length];
			for(int i = 0 ; i < frame.length ; i++){
				frame[i] = BitmapManager.CeateZoomBitmap(GameConfig.Face_Bmp[index][i], w, h);
			}
		}
		alp = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.index = index;
		al.addView(this, alp);
		setVisibility(View.INVISIBLE);
	}
	/**
	 * Needs an earlier Set or Set1, because it re-adds the view with the alp built there.
	 */
	public void Update(AbsoluteLayout al,int index,int show_limit) {
		UnShow();
		show_time = 0;
		this.show_limit = show_limit;
		run = false;
		this.index = index;
		al.removeView(this);
		al.addView(this, alp);
	}
	public FaceView(Context c) {
		super(c);
	}
	long show_time;
	/**
	 * show_time is not reset here, only in Set and Update, so the limit counts across repeated
	 * Show calls.
	 */
	public void Show() {
		run = true;
		setVisibility(View.VISIBLE);
		current_index = 0;
		handler.postDelayed(r,(long) GameConfig.Face_BmpIndex_Delay[index][current_index][1]);
	}

	public void UnShow() {
		// The run check makes a second UnShow do nothing.
		if (run) {
			run = false;
			handler.removeCallbacks(r);
			setVisibility(View.INVISIBLE);
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (run) {
			int bmp_index = GameConfig.Face_BmpIndex_Delay[index][current_index][0];
			Paint p = new Paint();
			if(change){
				p.setColor(Color.WHITE);
				p.setStyle(Paint.Style.STROKE);
				canvas.drawRoundRect(new RectF(0, 0, getWidth()-6, getHeight()-6),3, 3, p);
				// Subtraction binds tighter than >>, so this centres the image: width 120 and
				// face_w 180 give (120-60)>>1 = 30.
				canvas
				.drawBitmap(frame[bmp_index], getWidth()
						- (GameConfig.face_w / 3) >> 1, getHeight()
						- (GameConfig.face_h / 3) >> 1, null);
			}else{
				canvas
				.drawBitmap(GameConfig.Face_Bmp[this.index][bmp_index], 0,
						0, null);
			}
		}
	}
	

	public void release() {
		UnShow();
		// Once handler and r are null, Show can no longer be used on this view.
		GlobalCfg.sleep(100);
		handler = null;
		r = null;
		alp = null;
		// Only the scaled copies in frame are freed; the shared GameConfig.Face_Bmp bitmaps are
		// left alone.
		for (int i = 0; frame!=null&&i < frame.length; i++) {
			GlobalCfg.releaseBitmap(frame[i]);
		}
	}
}
