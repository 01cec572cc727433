/*
 * A view that draws one bitmap, given through setImageBitmap, at a fixed 10,10 pixel offset with a
 * default paint.
 */
package com.jallatro.u;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class XImageView extends View {
	Bitmap bitmap;
	int x=10,y=10;
	public XImageView(Context context) {
		super(context);
	}
	public void setImageBitmap(Bitmap bitmap){
		this.bitmap=bitmap;
	}
	@Override
	public void onDraw(Canvas c){
		c.drawBitmap(bitmap, x, y, new Paint());
	}

}
