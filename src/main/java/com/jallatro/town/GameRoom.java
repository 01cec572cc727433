/*
 * Plain holder for one room's id, name, type and user count.
 */
package com.jallatro.town;

/**
 * 房间信息
 */
class GameRoom {
	public int roomId = 0;
	public String roomName = "";
	public int roomType = 0;// 房间类型
	public String roomCount = "";// 用户数量
}
