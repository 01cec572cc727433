/*
 * Wraps the friends list in a panel that can be shown, hidden and positioned. Init inflates the
 * panel into the shared middle layout and hands its content area to a FriendsList. Show and Hide
 * toggle visibility and keep show_flag in step.
 */
package com.jallatro.game.dzpk;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.jallatro.game.Mini_Layout;
import com.jallatro.town.FriendsList;
import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;

public class Dzpk_Friend_Layout extends Mini_Layout{
	FriendsList friendList;
	
	@Override
	public void Init() {
		Init_Inflate();
		Init_Bitmap();
		Init_Locate();
		Set_Listener();
	}

	@Override
	public void Init_Inflate() {
		View inflate_view = View.inflate(((ShowView)(gpl.current_view)).activity, R.layout.dzpk_friends_layout, gpl.mid_absolutelayout);
		layout = (LinearLayout)inflate_view.findViewById(R.id.friends_layout);
		friendList=new FriendsList(((ShowView)(gpl.current_view)).activity,(LinearLayout)inflate_view.findViewById(R.id.friends_content));
	}

	public void Init_Bitmap() {
	}

	@Override
	public void Show() {
		layout.setVisibility(View.VISIBLE);
		show_flag=true;
	}
	@Override
	public void Hide() {
		layout.setVisibility(View.INVISIBLE);
		show_flag=false;
	}
	@Override
	public void Init_Locate() {
	}

	@Override
	public void Set_Listener() {
	}

	public void onClick(View v) {
	}

	/**
	 * The layout params are replaced outright, so the width and height are set together with the
	 * position.
	 */
	public void Set_Position(int x,int y,int w,int h){
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(w, h, x, y);
		layout.setLayoutParams(alp);
	}
	
	/**
	 * Only the panel reference is dropped; friendList is kept.
	 */
	public void release(){
		layout=null;
	}
}
