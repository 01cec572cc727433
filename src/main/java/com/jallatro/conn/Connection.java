/*
 * Base class for a polling connection. The thread started by startTread loops: it sends at most
 * one queued message per pass through setMessageToServer, or else a keep-alive or an empty poll,
 * and then sleeps threadSleep ms. Each reply is put in a Bundle and copied to every registered
 * ConnHandler, so listeners get it on their own looper threads. Subclasses supply the transport by
 * overriding setMessageToServer. addMessage fills messageVector and the loop drains it.
 */
package com.jallatro.conn;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.jallatro.town.MainActivity;
import com.jallatro.u.GlobalCfg;

import java.util.Vector;

public class Connection implements Runnable
{
	String error="";
	Vector<ConnHandler> connHandlerVector=new Vector<ConnHandler>();
	int ReceiveLength,SendLength;
	int runTime = 0;
	public  String dstName;
	public int dstPort,connType = CONNTYPE_SOCKET;
	/**
	 * The loop runs while stopThread is true, and stopThread() clears it. A null reply while
	 * isConn is false makes the loop send the failure notice.
	 */
	public boolean isConn = true,stopThread = true;
	Thread  connThread;
	Vector<String> messageVector = new Vector<String>();
	public long PriorSuccessSendOutTime = 0;
	public long threadSleep = 500;
	public boolean isAsyn = false;
	
	public static final int CONNTYPE_HTTP			= 0;
	public static final int CONNTYPE_HTTP_PRO		= 1;
	public static final int CONNTYPE_SOCKET			= 2;
	
	public void startTread()
	{
		connThread = new Thread(this);
		connThread.start();
	}
	
	public void stopThread()
	{
		stopThread = false;
		closeConn();
	}
	
	void closeConn()
	{
		
	}
	
	public static void getInstance(MainActivity activity)
	{
			Thread t = new Thread(new ConnectionThread(activity));
			t.start();
	}
	
	public void run()
	{
		while(stopThread)
		{
			try
			{
				Message m=new Message();
				Bundle bd=new Bundle();
				
				String receiveMsg = "";
				// Only the head of the queue goes out per pass, so a backlog of n messages takes
				// at least n sleeps to drain.
				if(!messageVector.isEmpty())
				{
					StringBuffer sbf = new StringBuffer();
					if(!messageVector.isEmpty())
					{
						String msg = messageVector.elementAt(0);
						sbf.append(msg);
						messageVector.remove(0);
					}
					receiveMsg = setMessageToServer(sbf.toString());
					// This timestamp drives the keep-alive branch below. It stays 0 until the
					// first queued send, so no keep-alive goes out before then.
					PriorSuccessSendOutTime = System.currentTimeMillis();
				}
				else if(PriorSuccessSendOutTime != 0 && !GlobalCfg.myself.uiv.equals("") && (System.currentTimeMillis()-PriorSuccessSendOutTime > GlobalCfg.connSocketSleep))
				{
					// keep-alive message
					receiveMsg = setMessageToServer("8");
					PriorSuccessSendOutTime = System.currentTimeMillis();
				}
				else if(isAsyn)
				{
					// When isAsyn is set and nothing is queued, an empty payload polls the server
					// on every pass.
					receiveMsg = setMessageToServer("");
				}
				
				if(receiveMsg==null && !isConn)
				{	
					bd.putString("connection", String.valueOf(0));
					bd.putString("connection_content", "网络连接失败，请检查后重新登录!");
					m.setData(bd);
					sendAllMessageToHandler(m);
				}
				
				else if(receiveMsg!=null)
				{
					// A reply of "4", one starting with "4&", or one holding "|4&" after its first
					// character ends the session. The loop is stopped before listeners are told.
					if(receiveMsg.equals(String.valueOf(4)) || receiveMsg.startsWith(String.valueOf(4)+"&") || receiveMsg.indexOf("|4&")>0)
					{
						bd.putString("connection", String.valueOf(0));
						bd.putString("connection_content", "可能由于您的帐号在其他地方登录，您已被服务器关闭!");
						this.stopThread();
						m.setData(bd);
						sendAllMessageToHandler(m);
					}
					else
					{
						if(!receiveMsg.equals(""))
						{
							
							bd.putString("receiveMsg", receiveMsg);
							m.setData(bd);
							sendAllMessageToHandler(m);
						}
					}
				}
				Thread.sleep(threadSleep);
				runTime++;
                Log.v("Connection",  GlobalCfg.connSocketSleep + "|" + connType + "|"+ runTime + "|"+"receiveMsg=" + receiveMsg);
			}
			catch (Exception e)
			{
				// Exceptions are printed and the loop carries on, so one failed pass does not end
				// the thread.
				e.printStackTrace();
			}
		}
	}
	
	public int getDstPort() {
		return dstPort;
	}
	public void setDstPort(int dstPort) {
		this.dstPort = dstPort;
	}
	public String getDstName() {
		return dstName;
	}
	public void setDstName(String dstName) {
		this.dstName = dstName;
	}
	
	String setMessageToServer(String sendMessage)
	{
		return "";
	}
	
	void sendAllMessageToHandler(Message msg)
	{
		for(ConnHandler ch:connHandlerVector)
		{
			// Message.obtain makes a separate copy for each handler, because one Message instance
			// cannot be queued twice.
			ch.sendMessage(Message.obtain(msg));
		}
	}
	
	public void addListener(ConnHandler s)
	{
		connHandlerVector.add(s);
	}
	
	public void removeListener(ConnHandler s)
	{
		for(ConnHandler ch:connHandlerVector)
		{
			if(ch == s)
			{
				// Only the first entry identical to s is removed. The break stops the Vector
				// iterator from being used after the change.
				connHandlerVector.remove(s);
				break;
			}
		}
	}
	
	public void addMessage(String msg)
	{
		messageVector.add(msg);
	}

	public String sendMessage(){
		return "";
	}

	public void setConnType(int type)
	{
		connType = type;
	}
}
