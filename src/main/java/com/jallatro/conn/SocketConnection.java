/*
 * Sends string requests over a TCP socket and reads the replies, framing each message with
 * DataOutputStream.writeUTF and DataInputStream.readUTF. openConn must succeed before
 * setMessageToServer is used, and it closes any earlier socket first. closeConn releases the
 * streams and the socket. In asynchronous mode, which the constructor turns on, a send only reads
 * a reply if bytes are already waiting; otherwise it returns "", and the reply can be picked up by
 * a later call with an empty message. Read timeouts return "", while other failures close the
 * connection and return null.
 */
package com.jallatro.conn;

import android.util.Log;

import com.jallatro.u.GlobalCfg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketConnection extends Connection {
	private Socket internalSocket;
	DataOutputStream DOS = null;
	DataInputStream  DIS = null;
	/**
	 * Connect timeout in milliseconds; the read timeout set after connecting is eight times this,
	 * 40000 ms.
	 */
	int timeOut=5000;//5s
	
	public SocketConnection(){
		isAsyn=true;
	}
	
	public boolean openConn(){
		// isConn is set true before the attempt, so the returned boolean, not isConn, tells
		// whether the connect worked.
		closeConn();
		isConn=true;
		boolean ret=true;
		try{
			internalSocket = new Socket();
			
			InetSocketAddress add=new InetSocketAddress(dstName, dstPort);
			
			Log.v("socket:",dstName+":"+dstPort);
			
			internalSocket.connect(add,timeOut);
			internalSocket.setSoTimeout(timeOut*8);
			
			DIS = new DataInputStream(internalSocket.getInputStream());
			DOS = new DataOutputStream(internalSocket.getOutputStream());
		}catch(Exception e){
			e.printStackTrace();
			ret=false;
		}
		return ret;
	}

	@Override
	String setMessageToServer(String outStr) {
		// This only marks the connection as down; nothing here reopens it.
		if(null != internalSocket && !internalSocket.isConnected()){
			isConn=false;
		}
		
		String result=null;
		try{
			// A null or empty message sends nothing; in async mode it reads one pending reply if
			// available() is above zero, otherwise it returns "".
			if(outStr==null||outStr.equals("")){
				if(isAsyn) {
					if(DIS.available()>0){
						result=DIS.readUTF();
						Log.v("conn","isAsyn data=true");
					} else {
						Log.v("conn","isAsyn data=false");
						result = "";
					}
				}
				return result;
			}
			
			// 加uid到url中
			String sendStr;
			// Example: "a=1&url=x" becomes "a=1&uid=U&uiv=V&asy=1&url=x", so the &url= part always
			// stays last.
			if (outStr.indexOf("&url=") >= 0) {
				String url = outStr.substring(0, outStr.indexOf("&url="));
				sendStr = url+"&uid="+GlobalCfg.myself.uid+ "&uiv="+ GlobalCfg.myself.uiv;
				if(isAsyn) {
					sendStr = sendStr+"&asy=1";
				}
				sendStr = sendStr+ outStr.substring(outStr.indexOf("&url="), outStr.length());
			} else {
				// Messages beginning with "122&" or "120&" get only the async flag, with no uid or
				// uiv.
				if (outStr.indexOf("122&") != 0&&outStr.indexOf("120&") != 0) {
					sendStr = outStr+"&uid="+GlobalCfg.myself.uid+ "&uiv="+ GlobalCfg.myself.uiv;
					if(isAsyn) {
						sendStr = sendStr+"&asy=1";
					}
				} else {
					sendStr = outStr;
					if(isAsyn) {
						sendStr = sendStr+"&asy=1";
					}
				}
			}
			Log.v("sendS",sendStr);
			
			// writeUTF adds a two-byte length prefix; a string over 65535 encoded bytes throws,
			// and the generic catch then closes the connection.
			DOS.writeUTF(sendStr);
			DOS.flush();
			if(!isAsyn) {
				result = DIS.readUTF();
			} else {
				// available() only shows that some bytes have arrived; readUTF still blocks for
				// the whole frame, up to the read timeout.
				if(DIS.available()>0) {
					result = DIS.readUTF();
				} else {
					result = "";
				}
			}
			
			// The counters add character counts of the caller's outStr, without the appended
			// parameters, and of the reply.
			if(null != outStr){
				SendLength += outStr.length();
			}
			if(null != result){
				ReceiveLength += result.length();
			}
			
		}catch(EOFException e){
			Log.v("Connection","error.eofexception"+e);
			error = "error.eofexception"+e +","+e.getMessage();
			e.printStackTrace();
			closeConn();
			isConn=false;
			result = null;
		}catch(SocketTimeoutException e){
			Log.v("Connection","error.sockettimeoutException"+e);
			error = "error.sockettimeoutException"+e +","+e.getMessage();
			e.printStackTrace();
			result = "";
		}catch(Exception e){
			Log.v("Connection","error.exception"+e);
			error = "error.exception"+e +","+e.getMessage();
			e.printStackTrace();
			closeConn();
			isConn=false;
			result = null;
		}
		return result;
	}

	
	private void reOpen() {
		openConn();
	}
	
	/**
	 * Each close has its own try, so one failure does not stop the others, and the nulled
	 * references let openConn start fresh.
	 */
	void closeConn(){
		isConn=false;
		try {
			if(null!=DOS){
				DOS.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DOS = null;

		try {
			if(null!=DIS){
				DIS.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DIS = null;

		try {
			if(null!=internalSocket){
				internalSocket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		internalSocket = null;
	}
}
