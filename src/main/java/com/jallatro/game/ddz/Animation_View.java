/*
 * Plays a frame animation inside an AbsoluteLayout. Set loads the frame bitmaps and adds the view
 * hidden, so it must run before Show. Show starts frame_runner on the view's own Handler, and each
 * run redraws, advances current_index and reposts itself. UnShow ends the run, detaches the view
 * and tells out_handler with what set to index. The Ddz_FaPai mode draws a card-dealing pattern
 * and reports progress messages. The Ddz_FeiJi mode also slides the view left on each tick.
 */
package com.jallatro.game.ddz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.jallatro.u.BitmapManager;

public class Animation_View extends View 
{
	public static final int Ddz_FaPai=1;
	public static final int Ddz_FanPai=2;
	public static final int Ddz_JieShu=3;
	public static final int Ddz_FeiJi=5;
	/**
	 * Not assigned in the class; position comes from alp instead.
	 */
	int x,y;
	Bitmap[] animation_frame;
	int index;
	int current_index;
	Handler out_handler;
	int delay;
	/**
	 * Total display time in milliseconds for modes other than Ddz_FaPai.
	 */
	long show_limit;
	/**
	 * Sum of delay over the ticks run so far, compared against show_limit.
	 */
	long show_time;
	/**
	 * True between Show and UnShow; it stops onDraw and a second UnShow from acting.
	 */
	boolean run;
	AbsoluteLayout absolutelayout;
	AbsoluteLayout.LayoutParams alp;
	Handler handler;
	public Animation_View(Context context) 
	{
		super(context);
		handler=new Handler();
		out_handler=null;
	}
	/**
	 * The handler parameter becomes out_handler and hides the field of the same name. Each
	 * resource id in frame is decoded into one bitmap, in order.
	 */
	public void Set(AbsoluteLayout al,Handler handler,Context c,int x,int y,int index,int [] frame,int w,int h,int limit)
    {
    	delay=300;
    	out_handler=handler;
    	absolutelayout=al;

    	show_time=0;
    	show_limit=limit;
    	run=false;
    	animation_frame=new Bitmap[frame.length];
    	for (int i = 0; i < frame.length; i++) 
    	{
			animation_frame[i]=BitmapManager.CreateBitmap(c, frame[i]);
		}
    	alp=new AbsoluteLayout.LayoutParams(w, h,x,y);
    	
    	this.index=index;
    	setVisibility(View.INVISIBLE);
    	al.addView(this,alp);
    }
	public void Update()
	{
		if(index==Ddz_FeiJi)
		{
			// Each tick moves the view 300 px left. Starting at x=400 it goes to 100, then -200,
			// then -500, where it is below -317 and the view is removed.
			alp.x-=300;
			if(alp.x<-317)
			{
				UnShow();
				return;
			}
			// Removing and re-adding the view is how the changed alp.x takes effect.
			absolutelayout.removeView(this);
			absolutelayout.addView(this,alp);
		}
	}
	public void Show()
	{
		run=true;
		setVisibility(View.VISIBLE);
		current_index=0;
		// Ddz_FaPai starts at once; other modes wait one delay first.
		if(index==Ddz_FaPai)
			handler.post(frame_runner);
		else
			handler.postDelayed(frame_runner, delay);
	}
	public void UnShow()
	{
		if(run)
		{
			run=false;
			// Cancels any pending tick so the runnable cannot redraw a detached view.
			handler.removeCallbacks(frame_runner);
			setVisibility(View.GONE);
			absolutelayout.removeView(this);
    		Message msg=new Message();
    		msg.what=index;
    		if(out_handler!=null)
    			out_handler.sendMessage(msg);	
		}
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		if(run)
		{
			if(index==Ddz_FaPai)
			{
				// The first frame is centred horizontally; >>1 halves the spare width.
				canvas.drawBitmap(animation_frame[0] , (alp.width-animation_frame[0].getWidth())>>1, 0, null);
				// m cycles 0 to 5 and n = m/2 picks one of three card positions. Even m draws
				// frame 1 and odd m draws frame 2.
				int m=current_index%6,n;
				n=m/2;
				if(n==0)
				{
					if(m%2==0)
						canvas.drawBitmap(animation_frame[1], ((alp.width-CardView.Card_W)>>1)-CardView.Card_W, 0, null);
					else if(m%2==1)
						canvas.drawBitmap(animation_frame[2], (((alp.width-CardView.Card_W)>>1)-CardView.Card_W-CardView.Card_W)>>1, 0, null);
				}
				else if(n==1)
				{
					if(m%2==0)
						canvas.drawBitmap(animation_frame[1], (alp.width-CardView.Card_W)>>1, CardView.Card_H, null);
					else if(m%2==1)
					{
							canvas.drawBitmap(animation_frame[2], (alp.width-CardView.Card_W)>>1, (alp.height+CardView.Card_H)>>1, null);
						Message msg=new Message();
						// Sends a progress message to out_handler. With current_index 9, m is 3
						// and what is 9/6+10 = 11.
						msg.what=current_index/6+10;
						out_handler.sendMessage(msg);
						}
				}
				else
				{
					if(m%2==0)
						canvas.drawBitmap(animation_frame[1], ((alp.width+CardView.Card_W)>>1), 0, null);
					else if(m%2==1)
					{
						canvas.drawBitmap(animation_frame[2], ((alp.width+(((alp.width+CardView.Card_W)>>1)+CardView.Card_W)+CardView.Card_W)>>1)-CardView.Card_W, 0, null);
					}
				}
			}
			else 
				canvas.drawBitmap(animation_frame[current_index] , 0, 0, null);
		}
	}
	Runnable frame_runner=new Runnable() 
	{
		@Override
		public void run() 
		{
			handler.removeMessages(0);
			if(index==Ddz_FaPai)
			{
				// Ddz_FaPai ends after 102 steps, with no time limit.
				if(current_index==102)
				{
					UnShow();
					return;
				}
			}
			else 
			{
				// With delay 300 and limit 900, three ticks raise show_time to 900, and the fourth
				// tick calls UnShow.
				if(show_time>=show_limit)
				{
					UnShow();
					return;
				}
				else 
					show_time+=delay;
			}
			invalidate();
			current_index++;
			// Other modes loop over the frames. Ddz_FaPai keeps counting, because onDraw derives
			// its pattern from the raw count.
			if(index!=Ddz_FaPai)
				current_index%=animation_frame.length;
			if(index!=Ddz_FaPai)
				handler.postDelayed(frame_runner, delay);
			else 
				handler.post(frame_runner);
			Update();
		}
	};
	
}
