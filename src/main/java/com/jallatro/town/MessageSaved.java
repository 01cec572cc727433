/*
 * A singleton created on first getInstance that keeps the last game-type, area and room messages,
 * each starting as a new GameMsgParser.
 */
package com.jallatro.town;

import com.jallatro.u.GameMsgParser;

/*
 * 游戏类型消息（应用层信息，用于保存指令处理消息）
 * */
public class MessageSaved {
	public GameMsgParser gameTypeMessage;//游戏类型消息
	public GameMsgParser gameAreaMessage;//游戏地区消息
	public GameMsgParser gameRoomMessage;//房间消息
	public static MessageSaved instance = null;
	private MessageSaved(){
		gameTypeMessage = new GameMsgParser("");
		gameAreaMessage = new GameMsgParser("");
		gameRoomMessage = new GameMsgParser("");
	};
	public static MessageSaved getInstance(){
		if(instance == null){
			instance = new MessageSaved();
		}
		return instance;	
	}
}
