/*
 * Draws a circular countdown as a shrinking arc, plus a two-digit seconds readout composed into a
 * bitmap and shown as another ImageView's background. init loads the bitmaps and stores the size.
 * startTimeAtPos then positions the view and starts a Handler loop that repaints about every 10 ms
 * and reports each new whole second to timerFunc. The loop stops once the count falls below zero,
 * or when hideTime or release clears isOpen.
 */
package com.jallatro.game.dzpk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

public class TimerView extends View{
	Bitmap time_bg,time_buff;
	Bitmap[] time_num;
	ImageView dzpk_timer_bg;
	Context context;
	Paint paint;
	int width;
	int height;
	RectF outRect=new RectF();
	RectF inRect=new RectF();
	private long startTime;
	/**
	 * Countdown length in seconds; lefttime stays between 0 and this value, so the tens-digit
	 * index is at most 3.
	 */
	int max_daley = 30;
	int lefttime;
	boolean isOpen;
	Handler dzpk_cd_handler = new Handler();
	TimerInterface timerFunc;
	
	int awakeTime = 5;
	int inArcWidth = 10;//内部圆的宽度
	int outArcWidth = 15;//外部圆的宽度

	public TimerView(Context context) {
		super(context);
		this.context = context;
	}
	
	public TimerView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}
	
	public void init(int w, int h){
		time_bg = BitmapManager.CreateBitmap(context, R.raw.dzpk_cdbg1);
		// Scratch bitmap that the background and digits are redrawn into on every frame.
		time_buff = Bitmap.createBitmap(time_bg.getWidth(), time_bg.getHeight(), Bitmap.Config.ARGB_8888);
		time_num = new Bitmap[10];
		// The digit strip is cut into ten pieces, one for each index 0–9.
		Bitmap t = BitmapManager.CreateBitmap(context, R.raw.dzpk_cd_num);
		for(int i = 0; i<time_num.length; i++){
			time_num[i] = BitmapManager.Get_SmallBitmap(t, 10, 1, i, 0);
		}
		
		paint = new Paint();		
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		
		width = w;
		height = h;
	}
	
	public void startTimeAtPos(int x, int y){
		AbsoluteLayout.LayoutParams alp = 
		new AbsoluteLayout.LayoutParams(width, 
				height, 
				x, 
				y);
		this.setLayoutParams(alp);
		// The arc rect is inset by half the outer stroke width so the stroke stays inside the
		// view; a width of 100 gives 7 to 93.
		outRect.left = 0+outArcWidth/2;
		outRect.top = 0+outArcWidth/2;
		outRect.bottom = height-outArcWidth/2;
		outRect.right = width-outArcWidth/2;
		
		lefttime = max_daley;
		isOpen = true;
		startTime = System.currentTimeMillis();
		this.setVisibility(View.VISIBLE);
		// The first tick comes after 10 ms; the startTime set just above anchors all later
		// elapsed-time math.
		dzpk_cd_handler.postDelayed(dzpk_timer_Runnable, 10);
	}
	
	public void hideTime(){
		isOpen = false;
		this.setVisibility(View.INVISIBLE);
	}
	
	Runnable dzpk_timer_Runnable = new Runnable() {
		
		@Override
		public void run() {
			// Once the timer is hidden or released, the loop ends without rescheduling.
			if(!isOpen) return;
			dzpk_cd_handler.removeMessages(0);
			// Whole seconds left: 4500 ms elapsed gives 26; the value goes negative after 31 s,
			// which ends the loop.
			int t = max_daley -(int)(System.currentTimeMillis()-startTime)/1000; 
			if(t>=0)
			{
				invalidate();
				// lefttime, which also picks the digits drawn, only advances when timerFunc is
				// set, and the callback fires once per change of second.
				if(timerFunc!=null && t != lefttime){
					lefttime = t;
					timerFunc.onTime(lefttime);
				}
				dzpk_cd_handler.postDelayed(dzpk_timer_Runnable, 10);
			}else
			{
				return;
			}	
		}
	};
	
	@Override
	public void onDraw(Canvas canvas) {
		try {
			//绘制外部暗圆
			paint.setStrokeWidth(outArcWidth);
			paint.setColor(Color.argb(100, 0, 0, 0));
			canvas.drawArc(outRect,0,360, false, paint);
			//绘制进度圆弧
			int sweepAngle = (int)(360*((max_daley*1000) - (System.currentTimeMillis()-startTime)))/(max_daley*1000);
			if(sweepAngle<0)sweepAngle=0;
			// Start plus sweep always equals 270 (twelve o'clock), so the arc stays anchored at
			// the top and shrinks from its start side; a 180-degree sweep starts at 90.
			int startAngle = 360 - sweepAngle - 90;
			
			paint.setStrokeWidth(inArcWidth);
			paint.setColor(Color.rgb(0, 246, 246));
			canvas.drawArc(outRect, startAngle, sweepAngle, false, paint);
			Canvas c = new Canvas(time_buff);
			c.drawBitmap(time_bg, 0, 0, null);
			// The tens digit goes just left of centre and the ones digit just right, with a 1 px
			// gap on each side.
			Bitmap num_bmp = time_num[lefttime/10];
			c.drawBitmap(num_bmp, time_bg.getWidth()/2 - num_bmp.getWidth()-1, 
					time_bg.getHeight()/2- num_bmp.getHeight()/2, null);
			num_bmp = time_num[lefttime%10];
			c.drawBitmap(num_bmp, time_bg.getWidth()/2+1, 
					time_bg.getHeight()/2- num_bmp.getHeight()/2, null);
			// Needs dzpk_timer_bg assigned; any exception while drawing is caught and printed,
			// leaving that frame partly drawn.
			dzpk_timer_bg.setBackgroundDrawable(new BitmapDrawable(time_buff));
			dzpk_timer_bg.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 内存释放
	 */
	public void release(){
		// isOpen is cleared first so a pending tick returns before it touches the nulled fields.
		isOpen = false;
		dzpk_timer_Runnable = null;
		context = null;
		paint = null;
		dzpk_cd_handler = null;
		timerFunc = null;
		dzpk_timer_bg = null;
		
		GlobalCfg.releaseBitmap(time_buff);
		GlobalCfg.releaseBitmap(time_bg);
		for(int i = 0; time_num != null && i < time_num.length; i++)
			GlobalCfg.releaseBitmap(time_num[i]);
		time_num = null;
		outRect = null;
		inRect = null;
	}
	
	/**
	 * Callback that receives each new whole-second count.
	 */
	interface TimerInterface{
		public void onTime(int time);
	}
}
