/*
 * Shows the dealer button image and moves it across the table. The constructor loads dzpk_d, so
 * the context must be an Activity. startMove spins the view 300 degrees while sliding it with
 * deceleration over 2500 ms. The two-int setLayoutParams places the view at an absolute position
 * in an AbsoluteLayout.
 */
package com.jallatro.game.dzpk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;

/**
 * 庄类
 */
public class D extends ImageView
{
	
	public D(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Bitmap b = BitmapManager.createImage(R.raw.dzpk_d, (Activity)context);
		setImageBitmap(b);
	}

	public void startMove(int fromx, int tox , int fromy, int toy) 
	{
		AnimationSet as = new AnimationSet(false);
		// Keeps the button drawn at the end point after the animation, because the translation
		// does not change its layout position.
		as.setFillAfter(true);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 300,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(2500);
		as.addAnimation(rotateAnimation);
		TranslateAnimation transAnimation=new TranslateAnimation(fromx,tox,fromy,toy);//第一个参数X坐标起点，第二个X坐标终点，第三个Y坐标起点，第四个Y坐标终点
		transAnimation.setStartOffset(1);
		transAnimation.setInterpolator( new DecelerateInterpolator() );  
		transAnimation.setDuration(2500);
		as.addAnimation(transAnimation);
		startAnimation(as);
	}

	/**
	 * Takes the top-left corner; the width and height stay wrap-content.
	 */
	public void setLayoutParams(int sx, int sy)
	{
		AbsoluteLayout.LayoutParams  allp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,sx, sy);
		setLayoutParams(allp);
	}
}
