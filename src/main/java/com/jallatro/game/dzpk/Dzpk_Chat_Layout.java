/*
 * Runs the free-text chat panel: an input field, a send button and a scrolling record of messages.
 * Init reads an optional font size, inflates the panel and wires the send button, leaving the
 * panel hidden. Pressing send clears the field and appends the text to the record. It then passes
 * the same text to sendEvent as message 1 under "text". release drops the listeners, empties the
 * record and frees the divider bitmap.
 */
package com.jallatro.game.dzpk;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jallatro.game.CL_TextView;
import com.jallatro.game.Mini_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

public class Dzpk_Chat_Layout extends Mini_Layout implements View.OnClickListener,View.OnTouchListener{
	ScrollView chat_record_scrollview;
	
	EditText chat_edittext;
	
	ImageView chat_send;

	LinearLayout chat_linearlayout1;
	
	Dzpk_Event sendEvent;

	Bitmap cltv_line;
	
	float fontSize;
	public Dzpk_Chat_Layout(){
		Layout_Type = 3;
	}
	@Override
	public void Init() {
		fontSize=GlobalCfg.parseFloat(((ShowView)(gpl.current_view)).activity.getResources().getString(R.string.dzpk_Chat_font_size),-1.0f);
		Init_Inflate();
		Init_Bitmap();
		Init_Locate();
		Set_Listener();
	}

	@Override
	public void Init_Inflate() {
		// The panel is inflated with no parent, unlike the other panels, so this view hierarchy is
		// not attached to any layout here.
		View inflate_view = View.inflate(((ShowView)(gpl.current_view)).activity, R.layout.ddz_chat_layout, null);
		layout = (LinearLayout)inflate_view.findViewById(R.id.chat_layout_linearlayout);
		chat_linearlayout1 = (LinearLayout)inflate_view.findViewById(R.id.chat_layout_linearlayout1);
		chat_edittext = (EditText)inflate_view.findViewById(R.id.chat_layout_input);
		chat_send = (ImageView)inflate_view.findViewById(R.id.chat_layout_send);
		chat_record_scrollview = (ScrollView)inflate_view.findViewById(R.id.chat_layout_ScrollView_record);
	}

	public void Init_Bitmap() {
		cltv_line = BitmapManager.CreateBitmap(((ShowView)(gpl.current_view)).activity, R.raw.line);
	}

	@Override
	public void Show() {
		layout.setVisibility(View.VISIBLE);
	}
	@Override
	public void Hide() {
		layout.setVisibility(View.INVISIBLE);
	}
	@Override
	public void Init_Locate() {
	}

	@Override
	public void Set_Listener() {
		// The panel starts hidden until Show is called.
		layout.setVisibility(View.INVISIBLE);
		layout.setOnClickListener(this);
		chat_send.setOnClickListener(this);
		chat_send.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==chat_send){
			// An empty field is still appended and sent, since no length check is made.
			String text=chat_edittext.getText().toString();
			chat_edittext.setText("");
			// The text is appended locally before sendEvent runs, so the line shows even when
			// sendEvent is null.
			Add_ChatMsg(text);
			if(sendEvent!=null){
				Message msg=new Message();
				msg.what=1;
				msg.getData().putString("text", text);
				sendEvent.doMessage(msg);
			}
		}
	}

	@Override
	public void Set_Position(int x,int y){
		// Only x and y change, and the existing width and height are kept. The cast needs the
		// panel to already carry AbsoluteLayout params; otherwise it throws ClassCastException or
		// NullPointerException.
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams)layout.getLayoutParams();
		alp.x = x;
		alp.y = y;
		layout.setLayoutParams(alp);
	}
	public void Add_ChatMsg(String msg) {
		CL_TextView tv = new CL_TextView(((ShowView) (gpl.current_view)).activity);
		tv.setTextColor(0xff000000);
		if(fontSize>0){
			tv.setTextSize(fontSize);
		}else{
			// When no positive size is configured, the default size is scaled by 1.5, so 20
			// becomes 30.
			tv.setTextSize((float) (tv.getTextSize() * 1.5));
		}
		// Index -1 marks record lines as plain text rather than selectable entries.
		tv.Set_Text(msg, -1);

		chat_linearlayout1.addView(tv);
		((LinearLayout.LayoutParams) tv.getLayoutParams()).width = LinearLayout.LayoutParams.FILL_PARENT;
		((LinearLayout.LayoutParams) tv.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;

		ImageView iv = new ImageView(((ShowView) (gpl.current_view)).activity);
		iv.setImageBitmap(cltv_line);
		chat_linearlayout1.addView(iv);
		((LinearLayout.LayoutParams) iv.getLayoutParams()).width = LinearLayout.LayoutParams.FILL_PARENT;
		((LinearLayout.LayoutParams) iv.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touches on the send button unconsumed, so its click handling
		// still runs.
		return false;
	}
	
	public void release(){
		if(layout!=null){
			layout.setOnClickListener(null);
		}
		layout=null;
		
		if(chat_send!=null){
			chat_send.setOnClickListener(null);
			chat_send.setOnTouchListener(null);
		}
		chat_send=null;
		chat_record_scrollview=null;
		if(chat_linearlayout1!=null){
			// This removes every record line and divider.
			chat_linearlayout1.removeAllViews();
		}
		chat_linearlayout1=null;
		chat_edittext=null;
		chat_send=null;
		
		GlobalCfg.releaseBitmap(cltv_line);
		
		sendEvent=null;
	}
}
