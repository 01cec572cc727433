/*
 * Base for game screens: it stores the activity and leaves setup and drawing empty. doMessage
 * ignores null and passes messages with action 6 (chat) to the subclass's doChat, and it drops
 * every other action.
 */
package com.jallatro.game.ddz;

import com.jallatro.town.MainActivity;
import com.jallatro.town.ShowView;
import com.jallatro.u.GameMsgParser;

public abstract class GameView extends ShowView
{
	public MainActivity activity;
	public int layoutId;
	
	@Override
	public void show() 
	{
	
	}
	
	@Override
	public void init() 
	{
		
		
	}
	
	@Override
	public void doMessage(GameMsgParser parser) 
	{
		if(null == parser) return;
		//聊天
		if(parser.getMgsAction() == 6)
		{
			doChat(parser);
		}
	}
	
	@Override
	public void setActivity(MainActivity activity) 
	{
		this.activity = activity;
	}
	
	protected abstract void doChat(GameMsgParser parser);
	
	/**
	 * Does nothing here, and subclasses may override it.
	 */
	protected void postChat(String message)
	{
		
	}
	
}
