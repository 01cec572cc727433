/*
 * Draws a chip stack as one composed bitmap, with an optional value label, and animates chips
 * flying between positions. setPos stores the anchor. setCoin, addCoin and toGroup change allCoins
 * and then call update, which splits the amount into denominations, stacks up to five chips and
 * repositions the view and the label. Flights run on a background thread that sends one message
 * per chip, 100 ms apart, to fpHandler. fpHandler adds a temporary ImageView to the
 * dzpk_tmp_chouma layout and animates it. coinPic and coinheight are static and shared by all
 * instances.
 */
package com.jallatro.game.dzpk;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

import java.util.Vector;

public class CoinGroup extends ImageView
{
	
/**
 * Denominations in ascending order; index i pairs with coinPic[i] and coinNum[i], and the greedy
 * splits walk them from the largest down.
 */
static final int[] coinValue = new int[]{1, 2, 5, 10, 20, 50, 100};
/**
 * Filled from resources dzpk_chouma0 to dzpk_chouma6 by a constructor that finds coinPic[0] null.
 */
static Bitmap[] coinPic = new Bitmap[coinValue.length];

Bitmap myBitmap;
/**
 * Vertical pixel offset between stacked chips in the composed picture.
 */
static int coinheight = 0; //默认筹码的高度

Activity activity;
/**筹码数量*/
int[] coinNum = new int[coinValue.length];
/**
 * Total amount of the stack; the label shows this full value, not the reduced one the picture is
 * built from.
 */
int allCoins;
/**中点的坐标*/
int x,y;
/**
 * Label created by bindTextView; while it is null, updateCoinValue does nothing.
 */
TextView tv;

public CoinGroup(Context context, AttributeSet attrs)
{
	super(context, attrs);
	
	// The context must be an Activity, because it is kept for resources, for finding
	// dzpk_tmp_chouma and for creating flying chips.
	activity = (Activity)context;
	// Checking only coinPic[0] loads all seven pictures once; after release nulls them, the next
	// construction loads them again.
	if(coinPic[0] == null)
	{
		for(int i=0;i<coinPic.length;i++)
		{
			int id = BitmapManager.getResIDByName(activity,"dzpk_chouma"+ i);
			coinPic[i] = BitmapManager.CreateBitmap(activity, id);
		}
	}
	if(CoinGroup.coinheight <= 0)
	{
		// Read only while coinheight is not yet positive, with 5 passed as the fallback value.
		CoinGroup.coinheight = GlobalCfg.parseInt(activity.getResources().getString(R.string.dzpk_coinheight), 5);	
	}
}

/** 需要设置币值对应的textview*/
public void bindTextView(Activity activity)
{
	// Builds a hidden, single-line, centred label and adds it to dzpk_tmp_chouma, so that layout
	// must exist in the given activity.
	tv = new TextView(activity);
	tv.setSingleLine();
	tv.setGravity(Gravity.CENTER);
	tv.setBackgroundDrawable(activity.getResources().getDrawable(R.raw.dzpk_textbg));
	tv.setVisibility(View.INVISIBLE);
	int size = GlobalCfg.parseInt(activity.getResources()
			.getString(R.string.dzpk_Coin_Text_Size), -1);
	if (size > 0)
	{
		tv.setTextSize(size);
	}
	// The parser is closed in finally even when the colour list fails to load; in that case the
	// label keeps its default text colour.
	XmlResourceParser parser = this.getResources().getXml(R.layout.dzpk_selector_usercointextcolor);
	try {
		ColorStateList colors = ColorStateList.createFromXml(
				activity.getResources(), parser);
		tv.setTextColor(colors);

	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		parser.close();
	}
	AbsoluteLayout al = (AbsoluteLayout)activity.findViewById(R.id.dzpk_tmp_chouma);
	al.addView(tv);
}

/**圆点*/
public void setPos(int x ,int y)
{
	// x and y are the bottom-centre anchor: update puts the stack's bottom edge on y, centred on
	// x, and the label goes 2 pixels below y.
	this.x = x;
	this.y = y;
}

private void update()
{
	// Only the remainder modulo 501 drives the picture; for example, 1234 gives 232, while the
	// label still shows 1234.
	int t = allCoins%501;
	int i;
	//获得每个币值的数量
	for(i=coinValue.length-1;i>=0;i--)
	{
		// Greedy split: for 87 this gives one chip each of 50, 20, 10, 5 and 2, so coinNum is
		// {0,1,1,1,1,1,0}.
		coinNum[i] = t/coinValue[i];
		t = t%coinValue[i];
	}
	//创建币组
	//计算筹码的数量
	Vector v = new Vector();
	// Lists chip indices from the largest value down and stops at five, so for 87 v holds
	// "5","4","3","2","1"; any chips beyond the fifth are left out of the picture.
	OUTTER:
	for(i=coinValue.length-1;i>=0;i--){
		for(int j=0;j<coinNum[i];j++)
		{
			v.add(i+"");
			if(v.size() >= 5)//最多显示5个筹码
			{
				break OUTTER;
			}
		}
	}
	if(myBitmap != null)
	{
		// The previous composite is recycled before it is replaced; setImageBitmap below points
		// the view at the new one.
		myBitmap.recycle();
	}
	//合成筹码图
	myBitmap = Bitmap.createBitmap(coinPic[0].getWidth(), coinPic[0].getHeight()+ v.size()*coinheight, Bitmap.Config.ARGB_8888);
			
	Canvas c = new Canvas(myBitmap);
	int w = 0;
	// Drawing starts with the smallest chip at the bottom (h is 5*coinheight for five chips) and
	// moves up by coinheight each step, so the largest chip is drawn last and shows on top.
	int h = myBitmap.getHeight() - coinPic[0].getHeight();
	for(i=v.size()-1;i>=0;i--)
	{
		int pos = parseInt((String)v.elementAt(i), 0);
		c.drawBitmap(coinPic[pos], w, h , null);
		h -= coinheight;
	}
	setImageBitmap(myBitmap);

	// Left is x minus half the width and top is y minus the height, which puts the stack's bottom
	// centre on (x,y).
	AbsoluteLayout.LayoutParams  allp = new AbsoluteLayout.LayoutParams(myBitmap.getWidth(),myBitmap.getHeight(),x-myBitmap.getWidth()/2,y-myBitmap.getHeight());
	setLayoutParams(allp);
	if(allCoins > 0)
	{
		setVisibility(View.VISIBLE);
	}
	else 
	{
		setVisibility(View.INVISIBLE);
	}
	invalidate();
	//更新文本信息
	updateCoinValue();
}

/**加筹码, 不加飞的动画*/
public void addCoin(int num)
{
	allCoins += num;
	update();
}

/**设置筹码数*/
public void setCoin(int num)
{
	allCoins = num;
	update();
}

/**加筹码飞的动画*/
public void addCoin(int num, int fromx, int fromy)
{
	// update runs first so that getLayoutParams below already has the new bitmap size when the
	// landing point is computed.
	allCoins += num;
	update();
	MyRunnable aRunnable = new MyRunnable();
	aRunnable.num = num;
	aRunnable.fromx = fromx;
	aRunnable.fromy = fromy;
	aRunnable.tox = x - getLayoutParams().width/2;
	aRunnable.toy = y - getLayoutParams().height;
	// The thread exists only to space the chips out with sleep; all view work happens in
	// fpHandler.
	Thread aThread = new Thread(aRunnable);
	aThread.start();
}

/**
 * Splits num by the same greedy rule as update but sends chips from the smallest value up, at most
 * five; for example, 87 sends 2, 5, 10, 20, then 50.
 */
class MyRunnable implements Runnable{

	public int num;
	public int fromx;
	public int fromy;
	public int tox;
	public int toy;
	
	@Override
	public void run() {
		try{
			
			int[] coinNum = new int[7];// 拷贝筹码数组
			//解析 得出每种筹码的张数
			for (int i = coinValue.length - 1; i >= 0; i--) {
				coinNum[i] = num / coinValue[i];
				num = num % coinValue[i];
			}
			int count = 0;
			OUTTER: for (int i = 0; i < coinNum.length; i++) {
				if (coinNum[i] > 0) {
					for (int j = 0; j < coinNum[i]; j++) {
						{
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putInt("fromx", fromx);
							data.putInt("fromy", fromy);
							data.putInt("tox", tox);
							data.putInt("toy", toy);
							data.putInt("coinValueIdx", i);
							msg.setData(data);
							msg.what = 1;
							fpHandler.sendMessage(msg);
							//飞筹码时间间隔
							Thread.sleep(100);
							count++;
							if (count >= 5) {
								break OUTTER;
							}
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

/**
 * Each what==1 message adds a chip picture at (fromx,fromy) and moves it by the offset to
 * (tox,toy); other codes are ignored.
 */
Handler fpHandler = new Handler()
{
	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			switch(msg.what)
			{
			case 1:
				int fromx = msg.getData().getInt("fromx");
				int fromy = msg.getData().getInt("fromy");
				int tox = msg.getData().getInt("tox");
				int toy = msg.getData().getInt("toy");
				int coinValueIdx = msg.getData().getInt("coinValueIdx");
				ImageView  iv = new ImageView(activity);
				iv.setImageBitmap(coinPic[coinValueIdx]);
				AbsoluteLayout.LayoutParams  allp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,fromx,fromy);
				AbsoluteLayout al = (AbsoluteLayout)activity.findViewById(R.id.dzpk_tmp_chouma);
				al.addView(iv,allp);
				// Translation offsets are relative to the chip's own layout position, so 0 to the
				// difference moves it from the start to the target; the argument order is x start,
				// x end, y start, y end.
				startMove(iv, 0, tox - fromx , 0, toy - fromy);
				break;
			default :
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
};


/**有筹码飞的动画*/
public void toGroup(CoinGroup togroup)
{
	// Moves the whole stack to the target.
	toGroup(togroup, allCoins);
}

/**有筹码飞到目标组的动画*/
public void toGroup(CoinGroup togroup,int num)
{
	// add to target group
	togroup.addCoin(num);
	{
		// The target is credited before any chip lands, the flight starts at this group's anchor,
		// and this group is debited only after the thread starts.
		MyRunnable aRunnable = new MyRunnable();
		aRunnable.num = num;
		aRunnable.fromx = this.x;
		aRunnable.fromy = this.y;
		aRunnable.tox = togroup.x - getLayoutParams().width/2;
		aRunnable.toy = togroup.y - getLayoutParams().height;
		Thread aThread = new Thread(aRunnable);
		aThread.start();	
	}
	
	allCoins -= num;
	update();
}


public void startMove(ImageView iv, int fromx, int tox, int fromy, int toy) 
{
	AnimationSet as = new AnimationSet(false);
	// Neither end of the set is filled, so no transform is kept; the listener removes the chip
	// view when the animation ends.
	as.setFillAfter(false);//结束的时候还原
	as.setFillBefore(false);//开始的时候还原
	RotateAnimation rotateAnimation = new RotateAnimation(0, 359,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	rotateAnimation.setInterpolator(new DecelerateInterpolator());  
	rotateAnimation.setDuration(150);
	as.addAnimation(rotateAnimation);
	TranslateAnimation transAnimation=new TranslateAnimation(fromx,tox,fromy,toy);//第一个参数X坐标起点，第二个X坐标终点，第三个Y坐标起点，第四个Y坐标终点
	transAnimation.setInterpolator( new DecelerateInterpolator() );  
	transAnimation.setDuration(150);
	transAnimation.setFillAfter(true);
	as.addAnimation(transAnimation);
	MyAnimationListener myListener = new MyAnimationListener();
	myListener.iv = iv;
	myListener.lalout = (AbsoluteLayout)activity.findViewById(R.id.dzpk_tmp_chouma);
	as.setAnimationListener(myListener);
	iv.startAnimation(as);
}

class MyAnimationListener implements Animation.AnimationListener
{
	View iv;
	AbsoluteLayout lalout;
	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			//动画结束后隐藏
			iv.setVisibility(View.INVISIBLE);
			iv.invalidate();
			// Removal is posted to the layout's queue instead of being done inside the animation
			// callback, so the child list changes on a later pass.
			lalout.post(new Runnable() {
				@Override
				public void run() {
					lalout.removeView(iv);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}

/**
 * Returns def when s does not parse; update uses it to turn the stored index strings back into
 * numbers.
 */
public int parseInt(String s, int def)
{
	try
	{
		def = Integer.parseInt(s);		
	}catch (Exception e) {
		e.printStackTrace();
	}
	return def;
}


/**更新Textview的显示*/
public void updateCoinValue()
{
	if(tv != null)
	{
		if(allCoins <= 0)
		{
			tv.setText("");
			tv.setVisibility(View.INVISIBLE);
		}else 
		{
			tv.setText("" + allCoins);
			tv.setVisibility(View.VISIBLE);	
		}
		try 
		{
			// Centres the label on x using its background's intrinsic width and places it 2 pixels
			// below the stack's bottom edge.
			AbsoluteLayout.LayoutParams  allp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,x - tv.getBackground().getIntrinsicWidth()/2, y+2);
			tv.setLayoutParams(allp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv.invalidate();
	}
}

public void release()
{
	try 
	{
		activity = null;
		// coinPic is static, so this clears the pictures for every CoinGroup, not just this one.
		for(int i = 0; coinPic != null && i<coinPic.length;i++){ 
			GlobalCfg.releaseBitmap(coinPic[i]);
			coinPic[i] = null;
		}
		tv = null;
		GlobalCfg.releaseBitmap(myBitmap);
		myBitmap = null;
	} catch (Exception e) {
		e.printStackTrace();
	} catch (Throwable e) {
		e.printStackTrace();
	}
}
}
