/*
 * Shows a scrollable list of canned chat lines the player can pick from. Init reads an optional
 * font size from a string resource, inflates the panel into the shared middle layout and loads a
 * divider bitmap. Add_ChatGen then appends each line as a CL_TextView followed by a divider image.
 * Tapping a line whose index isn't -1 sends selectEvent message 2 with that index under "idx", and
 * onTouch tints the line during the press. release drops the listeners, empties the list and frees
 * the divider bitmap.
 */
package com.jallatro.game.dzpk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jallatro.game.CL_TextView;
import com.jallatro.game.Mini_Layout;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

public class Dzpk_ChatGen_Layout extends Mini_Layout implements View.OnClickListener,View.OnTouchListener{
	ScrollView chat_cl_scrollview;

	LinearLayout chat_linearlayout1;
	
	Dzpk_Event selectEvent;

	Bitmap cltv_line;
	/**
	 * 所有聊天项目计数
	 */
	int chat_index;
	
	float fontSize;
	@Override
	public void Init() {
		// A missing or unparsable value falls back to -1, which Add_ChatGen treats as no
		// configured size.
		fontSize=GlobalCfg.parseFloat(((ShowView)(gpl.current_view)).activity.getResources().getString(R.string.dzpk_ChatGen_font_size),-1.0f);
		Init_Inflate();
		Init_Bitmap();
		Init_Locate();
		Set_Listener();
	}

	@Override
	public void Init_Inflate() {
		View inflate_view = View.inflate(((ShowView)(gpl.current_view)).activity, R.layout.dzpk_chatgen_layout, gpl.mid_absolutelayout);
		layout = (LinearLayout)inflate_view.findViewById(R.id.chatgen_layout_linearlayout);
		chat_linearlayout1 = (LinearLayout)inflate_view.findViewById(R.id.chatgen_layout_linearlayout1);
		chat_cl_scrollview = (ScrollView)inflate_view.findViewById(R.id.chatgen_layout_ScrollView_record);
	}

	public void Init_Bitmap() {
		// Every separator added by Add_ChatGen shows this one bitmap, and release frees it after
		// removing those views.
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
		// The click listener makes the panel clickable, so taps on its background are absorbed;
		// onClick does nothing for them.
		layout.setOnClickListener(this);

		for(int i=0;i<chat_linearlayout1.getChildCount();i++){
			View v=chat_linearlayout1.getChildAt(i);
			// Only CL_TextView children are wired, so dividers and other views are skipped.
			if(v instanceof CL_TextView){
				((CL_TextView)v).setOnClickListener(this);
				((CL_TextView)v).setOnTouchListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v instanceof CL_TextView){
			// An index of -1 marks a line that can't be selected, so tapping it sends nothing.
			if(((CL_TextView) v).index==-1)return;
			if(selectEvent!=null){
				Message msg=new Message();
				msg.what=2;
				msg.getData().putInt("idx", ((CL_TextView)v).index);
				selectEvent.doMessage(msg);
			}
			return;
		}
	}

	public void Set_Position(int x,int y,int w,int h){
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(w, h, x, y);
		layout.setLayoutParams(alp);
	}
	public void Add_ChatGen(String msg,int idx) {

		CL_TextView tv = new CL_TextView(((ShowView) (gpl.current_view)).activity);
		tv.setTextColor(0xff000000);
		// When no positive size is configured, the default size is scaled by 1.1, so 20 becomes
		// 22.
		if(fontSize>0){
			tv.setTextSize(fontSize);
		}else{
			tv.setTextSize((float) (tv.getTextSize() * 1.1));
		}

		tv.Set_Text(msg, idx);

		// The layout params are adjusted only after addView, because addView is what gives the new
		// view LinearLayout params; before it, getLayoutParams would return null.
		chat_linearlayout1.addView(tv);
		((LinearLayout.LayoutParams) tv.getLayoutParams()).width = LinearLayout.LayoutParams.FILL_PARENT;
		((LinearLayout.LayoutParams) tv.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;

		// A divider follows every line, so the list alternates text and divider.
		ImageView iv = new ImageView(((ShowView) (gpl.current_view)).activity);
		iv.setImageBitmap(cltv_line);
		chat_linearlayout1.addView(iv);
		((LinearLayout.LayoutParams) iv.getLayoutParams()).width = LinearLayout.LayoutParams.FILL_PARENT;
		((LinearLayout.LayoutParams) iv.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
	
		
		
		tv.setOnClickListener(this);
		tv.setOnTouchListener(this);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action=event.getAction();
		if(v instanceof CL_TextView){
			switch(action){
			case MotionEvent.ACTION_DOWN:
				((CL_TextView)v).setBackgroundColor(Color.rgb(0x01, 0xa3, 0xe1));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				((CL_TextView)v).setBackgroundColor(Color.alpha(0xffffff));
				break;
			}
		}
		// Returning false lets the view's own handling run, so the click still reaches onClick.
		return false;
	}
	
	public void release(){
		if(layout!=null){
			layout.setOnClickListener(null);
		}
		layout=null;
		
		if(chat_linearlayout1!=null){
			for(int i=0;i<chat_linearlayout1.getChildCount();i++){
				if(chat_linearlayout1.getChildAt(i) instanceof CL_TextView){
					((CL_TextView)chat_linearlayout1.getChildAt(i)).setOnClickListener(null);
					((CL_TextView)chat_linearlayout1.getChildAt(i)).setOnTouchListener(null);
				}
			}
			// This removes both the text lines and the dividers.
			chat_linearlayout1.removeAllViews();
		}
		chat_linearlayout1=null;
		chat_cl_scrollview=null;
		
		GlobalCfg.releaseBitmap(cltv_line);
		
		selectEvent=null;
	}
}
