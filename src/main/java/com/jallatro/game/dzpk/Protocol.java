/*
 * Builds outgoing game requests as command&key=value strings and queues them through
 * MainActivity.addMessage. Seat requests use command 15 with a type code: sendSitDown 1,
 * sendSitDownView 2, newStage 3, sendStandUp 0, leaveTable 4. Bets use command 601 with a type and
 * a coin amount.
 */
package com.jallatro.game.dzpk;

import com.jallatro.town.MainActivity;

/**
 * 协议转换器
 */

public class Protocol {
	GameDzpkView mainView;
	MainActivity main;
	public static final int COMMAND_ChuPai = 601;
	public static final int COMMAND_FaPai = 602;
	public static final int COMMAND_StageEnd = 603;
	

	public Protocol(MainActivity main, GameDzpkView mainView) {
		this.main = main;
		this.mainView = mainView;
	}

	public void sendSitDownView(int pos) {
		String outstr = "";
		outstr += 15;
		outstr += "&pos=" + pos;
		outstr += "&type=2";
		outstr += "&tbid=" + mainView.gameInfo.tbid;
		send(outstr);
	}

	public void sendSitDown(int pos) {
		String outstr = "";
		outstr += 15;
		outstr += "&pos=" + pos;
		outstr += "&type=1";
		// Example: pos 3 at table 12 yields 15&pos=3&type=1&tbid=12; mainView.gameInfo must be
		// set.
		outstr += "&tbid=" + mainView.gameInfo.tbid;
		send(outstr);
	}

	public void sendStandUp(int state) {
		String outstr = "";
		outstr += 15;
		outstr += "&type=0";
		outstr += "&tbid=" + mainView.gameInfo.tbid;
		outstr += "&state="+state;
		send(outstr);
	}

	public void newStage(int pos) {
		String outstr = "";
		outstr += 15;
		outstr += "&pos=" + pos;
		outstr += "&type=3";
		outstr += "&tbid=" + mainView.gameInfo.tbid;
		send(outstr);
	}

	public void leaveTable() {
		String outstr = "";
		outstr += 15;
		outstr += "&type=4";
		outstr += "&tbid=" + mainView.gameInfo.tbid;
		send(outstr);
	}
	
	public void sendBet(int type, int coin){
		String outstr = "";
		outstr += COMMAND_ChuPai;
		// No table id is added here, unlike in the command 15 requests.
		outstr += "&t="+type;
		outstr += "&v="+coin;
		send(outstr);
	}
	
	private void send(String outstr){
		main.addMessage(outstr);
	}
	
	public void sendSound(){
		
	}

	/**
	 * After this call, every send method fails on the nulled references.
	 */
	public void release() {
		main = null;
		mainView = null;
	}

}
