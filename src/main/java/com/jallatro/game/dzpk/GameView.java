/*
 * Abstract base for game screens: it routes chat messages (action 6) to doChat and hands every
 * other message to ShowView's handling.
 */
package com.jallatro.game.dzpk;

import com.jallatro.town.MainActivity;
import com.jallatro.town.ShowView;
import com.jallatro.u.GameMsgParser;

/**
 * 游戏Views
 */
public abstract class GameView extends ShowView{

	protected abstract void doChat(GameMsgParser message);
	
	@Override
	public void setActivity(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void show() {
	}
	
	protected void postChat(String msg){
		
	}
	
	@Override
	public void init() {
	}

	@Override
	public void doMessage(GameMsgParser message) {
		// Null messages are ignored.
		if(message == null) return;
		
		// 6: 聊天消息
		if(message.getMgsAction() == 6){
			doChat(message);
		}else
			super.doMessage(message);
	}
}
