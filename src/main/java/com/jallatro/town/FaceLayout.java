/*
 * Builds the emoticon picker: a header text above a GridView of GlobalCfg.faceDrawable, with taps
 * passed to the listener the owner supplies. init can run again when the screen width changes. It
 * clears the old children first and recomputes height, the pixel height the owner uses to size and
 * place the panel.
 */
package com.jallatro.town;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ImageAdapter;

public class FaceLayout extends LinearLayout {

	public FaceLayout(MainActivity context,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		this.activity = context;
		this.onItemClickListener = onItemClickListener;
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		this.setBackgroundColor(0xFF4C5155);
		init();
	}

	void init() {
		this.removeAllViews();
		TextView textView = new TextView(activity);
		textView.setWidth(activity.screenW);
		textView.setText("选择头像");
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 30));
		textView.setTextColor(Color.rgb(0x00, 0x00, 0x00));
		Resources r = activity.getResources();
		Drawable drawable = r.getDrawable(activity
				.getImageID(R.raw.chat_namebg));
		textView.setBackgroundDrawable(drawable);
		this.addView(textView);

		// 主内容
		faceAdapter = new ImageAdapter(activity);
		faceAdapter.setDrawable(GlobalCfg.faceDrawable);
		faceAdapter.setPadding(4);
		GridView faceView = new GridView(activity);
		faceView.setAdapter(faceAdapter);
		// All cells are sized from face 0's bitmap plus padding on both sides. With a 40-pixel
		// face and padding 4, faceW = 48, and a 480-wide screen fits 10 columns.
		BitmapDrawable bd = (BitmapDrawable) GlobalCfg.faceDrawable[0];
		int faceW = (bd.getBitmap().getWidth() + faceAdapter.getPadding() * 2);
		int perColumn = activity.screenW / faceW;
		faceView.setNumColumns(perColumn);
		int faceH = bd.getBitmap().getHeight() + faceAdapter.getPadding() * 2;
		// Rows for 22 faces, rounded up: with 10 columns, 22 / 10 = 2, and the remainder of 2 adds
		// a third row.
		int rows = 22 / perColumn;
		if (22 % perColumn != 0) {
			rows++;
		}
		faceView.setOnItemClickListener(onItemClickListener);
		this.addView(faceView);

		// Header height plus its padding plus every grid row; with a 40-pixel-tall face, faceH =
		// 48, and with no header padding this gives 30 + 48 * 3 = 174.
		height = textView.getLayoutParams().height + textView.getPaddingBottom()
				+ textView.getPaddingTop() + (faceH) * (rows);
		Log.v("FACEhEIGHT", height + "");
	}

	ImageAdapter faceAdapter;

	AdapterView.OnItemClickListener onItemClickListener;

	MainActivity activity;
	int height = 0;
}
