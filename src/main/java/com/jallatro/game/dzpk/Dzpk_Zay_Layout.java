/*
 * Collects a typed value from the player and passes it on. Init inflates the panel into the shared
 * middle layout, starts it hidden and wires the send button. Pressing send forwards the input text
 * to zayEvent as message 1 under "text". fpHandler shows errorMsg in the info line on message 1
 * and clears it on message 2. Hide closes the soft keyboard before hiding the panel.
 */
package com.jallatro.game.dzpk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.game.Mini_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;

public class Dzpk_Zay_Layout extends Mini_Layout implements View.OnClickListener,View.OnTouchListener{

	TextView game_zay_info;
	String errorMsg=null;
	/**
	 * Built without a Looper, the handler binds to the looper of the thread that creates this
	 * object, so its messages update the info text on that thread. Any exception during the update
	 * is swallowed.
	 */
	Handler fpHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			try{
				switch(msg.what){
				case 1:
					if(game_zay_info!=null){
						game_zay_info.setText(errorMsg);
						game_zay_info.invalidate();
					}
					break;
				case 2:
					if(game_zay_info!=null){
						game_zay_info.setText("");
						game_zay_info.invalidate();
					}
					break;
				}
			}catch(Exception ex){
				
			};
		}
	};
	
	int money;

	Dzpk_Event zayEvent;

	/**
	 * 输入框
	 */
	EditText ay_input;
	
	ImageView ay_send;
	
	public void Set_Position(int x,int y,int w,int h){
		// The existing params are edited in place, so the panel must already carry AbsoluteLayout
		// params from an AbsoluteLayout parent.
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();
		alp.x =x;
		alp.y =y;
		alp.width = w;
		alp.height= h;
		layout.setLayoutParams(alp);
	}
	@Override
	public void Init() {
		Init_Inflate();
		Set_Bitmap_Resource();
		Init_Locate();
		Set_Listener();

	}

	@Override
	public void Init_Inflate() {
		View inflate_view = View.inflate(((ShowView) (gpl.current_view)).activity,R.layout.dzpk_zay, gpl.mid_absolutelayout);
		layout = (LinearLayout) inflate_view.findViewById(R.id.game_zay_linearlayout);

		ay_input = (EditText) inflate_view.findViewById(R.id.game_zay_count_input);
		// This stops the input method from switching to its full-screen extract editor, so the
		// field stays visible in place while typing.
		ay_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		ay_send=(ImageView) inflate_view.findViewById(R.id.game_zay_send);
		game_zay_info=(TextView)inflate_view.findViewById(R.id.game_zay_info);
	}

	@Override
	public void Set_Bitmap_Resource() {
	}

	@Override
	public void Init_Locate() {
	}

	@Override
	public void Set_Listener() {
		layout.setVisibility(View.INVISIBLE);
		layout.setOnClickListener(this);
		ay_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if(v==ay_send){
			
				parseInt(ay_input.getText().toString(), -1);
			
			// Clearing the stored message means a later message 1 to fpHandler shows no stale
			// text.
			errorMsg=null;
			Message msg=new Message();
			msg.what=1;
			msg.getData().putString("text", ay_input.getText().toString());
			zayEvent.doMessage(msg);
		}
	}

	/**
	 * 按钮触摸消息
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void Show() {

		layout.setVisibility(View.VISIBLE);
		
		show_flag = true;
	}

	@Override
	public void Hide() {
		// The keyboard is dismissed first, using the input field's window token while the field is
		// still showing.
		Hide_EditBox();
		layout.setVisibility(View.INVISIBLE);
		
		show_flag = false;
	}

	public void Hide_EditBox(){
		InputMethodManager imm = (InputMethodManager) (((ShowView) (gpl.current_view)).activity).getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(ay_input.getWindowToken(), 0);
		} 
	}
	public void Set_AoYuan(String text,int money){
		this.money=money;
	}
	public void release() {
	}
	/**
	 * On any failure the default is returned: "12" gives 12, while "abc", "" or null give def.
	 */
	public int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}
}
