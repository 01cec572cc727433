/*
 * Opens the game connection off the caller's thread. It first tries a socket on the TCP port and,
 * if openConn fails, tries HTTP on the HTTP game port. The first transport that opens gets its
 * type set and its polling thread started, and is then handed to the activity. If neither opens, a
 * Bundle with connection set to "0" goes to activity.handler instead.
 */
package com.jallatro.conn;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.jallatro.town.MainActivity;
import com.jallatro.u.GlobalCfg;

class ConnectionThread implements Runnable
{
	Connection instance = null;
	MainActivity activity;
	public ConnectionThread(MainActivity activity)
	{
		this.activity = activity;
	}
	public void run()
	{
		Log.v("connThread", "Run...................");
		// try a socket first, fall back to HTTP
		SocketConnection Sc = new SocketConnection();
		Sc.setDstName(GlobalCfg.SrvAddr_IP_Game);
		Sc.setDstPort(GlobalCfg.parseInt(GlobalCfg.SrvAddr_TCP_PORT));
		if(Sc.openConn())
		{
			instance = Sc;
			instance.setConnType(Connection.CONNTYPE_SOCKET);
		}
		else
		{
			HttpConn Hc = new HttpConn();
			Hc.setDstName(GlobalCfg.SrvAddr_IP_Game);
			Hc.setDstPort(GlobalCfg.parseInt(GlobalCfg.SrvAddr_HTTP_GAME_PORT));
			if(Hc.openConn())
			{
				instance = Hc;
				instance.setConnType(Connection.CONNTYPE_HTTP);
			}
		}
		if(instance!=null)
		{
			instance.startTread();
			activity.setConn(instance);
		}
		else
		{
			Message msg = new Message();
			Bundle b=new Bundle();
		   	b.putString("connection", String.valueOf("0"));
		   	msg.setData(b);
		   	activity.handler.sendMessage(msg);
		}
	}
}
