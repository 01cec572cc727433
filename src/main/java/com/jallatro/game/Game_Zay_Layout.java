/*
 * Builds a small panel with a number input box and a send image, and places it in the
 * Game_Public_Layout's mid_absolutelayout. Init runs inflate, image assignment, sizing and
 * listener setup in that order. Pressing the send image swaps it to its pressed image. The click
 * hides the soft keyboard, parses the typed text to an int (-1 if parsing fails) and passes it as
 * a string to the current view's Send_Ay. Hide also hides the keyboard before hiding the panel.
 */
package com.jallatro.game;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;

public class Game_Zay_Layout extends Mini_Layout implements View.OnClickListener,
		View.OnTouchListener {
	LinearLayout zay_midlinearlayout;
	ImageView zay_ub;
	ImageView zay_db;
	EditText ay_input;
	ImageView ay_send;
	private int money = 0;

	int x = -1;
	int y = -1;
	public int w = -1;
	public int h = -1;

	public Game_Zay_Layout() {
		Layout_Type = Zay;
	}

	/**
	 * Unlike the sound panel, this does not store the position. It needs layout to be inside its
	 * AbsoluteLayout parent, which Init_Locate arranges.
	 */
	public void Set_Position(int x, int y) {
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout
				.getLayoutParams();
		alp.x = x;
		alp.y = y;
		layout.setLayoutParams(alp);
	}

	public void Init() {
		Init_Inflate();
		Set_Bitmap_Resource();
		Init_Locate();
		Set_Listener();
	}

	public void Init_Inflate() {
		View inflate_view = View.inflate(((ShowView) gpl.current_view).activity,R.layout.game_zay, null);
		layout = (LinearLayout) inflate_view.findViewById(R.id.game_zay_linearlayout);
		zay_midlinearlayout = (LinearLayout) inflate_view.findViewById(R.id.game_zay_midlinearlayout);
		zay_ub = (ImageView) inflate_view.findViewById(R.id.game_zay_upborder);
		zay_db = (ImageView) inflate_view.findViewById(R.id.game_zay_downborder);
		ay_input = (EditText)inflate_view.findViewById(R.id.game_zay_count_input);
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen extracted text
		// editor, for example in landscape.
		ay_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		ay_send = (ImageView)inflate_view.findViewById(R.id.game_zay_send);
	}

	public void Set_Bitmap_Resource() {
		zay_midlinearlayout.setBackgroundResource(((ShowView)
				gpl.current_view).activity.getImageID(R.raw.minilayout_bg2));
		zay_ub.setImageResource(((ShowView)
				gpl.current_view).activity.getImageID(R.raw.minilayout_bg1));
		zay_db.setImageResource(((ShowView)
				gpl.current_view).activity.getImageID(R.raw.minilayout_bg3));
		ay_send.setImageResource(((ShowView)
				gpl.current_view).activity.getImageID(R.raw.zay_send1));
	}
	
	/**
	 * Adds the panel to its parent, then sets only the panel width and the border and button
	 * sizes. x and y keep the params' defaults until Set_Position is called.
	 */
	public void Init_Locate() {
		gpl.mid_absolutelayout.addView(layout);
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout
				.getLayoutParams();
		alp.width = GameConfig.MiniLayout_Bg_W;
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) zay_ub
				.getLayoutParams();
		llp.height = GameConfig.MiniLayout_Bg_H[0];
		llp = (LinearLayout.LayoutParams) zay_db.getLayoutParams();
		llp.height = GameConfig.MiniLayout_Bg_H[2];
		llp = (LinearLayout.LayoutParams) ay_send.getLayoutParams();
		llp.width = GameConfig.Zay_Button_WH[0];
		llp.height = GameConfig.Zay_Button_WH[1];
	}

	public void Set_Listener() {
		// The panel starts hidden. Its click listener makes it clickable, and onClick ignores
		// every view except ay_send.
		layout.setVisibility(View.INVISIBLE);
		layout.setOnClickListener(this);
		
		ay_send.setOnClickListener(this);
		ay_send.setOnTouchListener(this);
	}

	/**
	 * The keyboard is hidden before sending. Example: "25" sends "25", while "", "abc" or a value
	 * beyond int range each send "-1".
	 */
	public void onClick(View v) {
		if (v == ay_send) {// 发送
			Hide_EditBox();
			int t = parseInt(ay_input.getText().toString(),-1);
			gpl.current_view.Send_Ay(""+t);
		}
	}
	
	/**
	 * Returns def whenever parsing throws, which covers null, empty, non-numeric and out-of-range
	 * text.
	 */
	public int parseInt(String s,int def){
		try{
			def = Integer.parseInt(s);
		}catch(Exception e){
		}
		return def;
	}

	/**
	 * Only swaps the send image between its pressed and released states.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (v.equals(ay_send)) {// 发送
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				ay_send.setImageResource(((ShowView)
						gpl.current_view).activity.getImageID(R.raw.zay_send2));
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				ay_send.setImageResource(((ShowView)
						gpl.current_view).activity.getImageID(R.raw.zay_send1));
				break;

			}
		}
		// Returning false leaves the event unconsumed, so the view's normal handling still runs
		// and onClick fires after ACTION_UP.
		return false;

	}

	public void Show() {
		layout.setVisibility(View.VISIBLE);
		show_flag = true;
	}

	public void Hide() {
		Hide_EditBox();	
		layout.setVisibility(View.INVISIBLE);
		show_flag = false;
	}
	
	/**
	 * Uses the input box's window token; the null check skips the call when the service is not
	 * available.
	 */
	public void Hide_EditBox(){
		InputMethodManager imm = (InputMethodManager) ((ShowView) gpl.current_view).activity
				.getSystemService(Context.INPUT_METHOD_SERVICE); 
		if(imm != null)
			imm.hideSoftInputFromWindow(
					ay_input.getWindowToken(), 0); // 隐藏键盘 
	}
	
	public void Set_AoYuan(int ayc){
		this.money = ayc;
	}

}
