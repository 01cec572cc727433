/*
 * HTTP transport for Connection. Each setMessageToServer call adds uid and uiv, escapes characters
 * above 255 as numeric entities, opens a new POST connection and writes the text. It reads the
 * reply only on status 200. getFromWmlString cuts the reply to its <p> element and unescapes it.
 * Any failure releases everything through FreeStream and returns null. HC, DOS and DIS are shared
 * fields, so calls must not overlap.
 */
package com.jallatro.conn;

import android.util.Log;

import com.jallatro.u.GlobalCfg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConn extends Connection
{
	HttpURLConnection HC;
	OutputStream DOS=null;
	InputStream DIS=null;
	
	public boolean openConn()
	{
		// openConn only shows that a connection can be opened. The connection left in HC is closed
		// by FreeStream at the start of the next send.
		isConn = true;
		HC = null;
		try
		{
			HC = GetHttpConnection();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	String setMessageToServer(String message)
	{
		String sendString=message+"&uid="+GlobalCfg.myself.uid+"&uiv="+GlobalCfg.myself.uiv;
		String tempS;
		String temp;
		// For example, "5&a=1&url=x" becomes "5&a=1&uid=U&uiv=V&url=x", so the url part stays
		// last. Payloads starting "122&" or "120&" are sent without uid or uiv.
		if(message.indexOf("&url=")>=0){
			tempS=message.substring(0,message.indexOf("&url="));
			tempS=tempS+"&uid="+GlobalCfg.myself.uid+"&uiv="+GlobalCfg.myself.uiv;
			temp=tempS+message.substring(sendString.indexOf("&url="),message.length());
			temp=toXHtmlChinaStr(temp);
		}
		else if(sendString.indexOf("122&")==0||sendString.indexOf("120&")==0)
		{
			temp=toXHtmlChinaStr(message);
		}
		else
		{
			temp=toXHtmlChinaStr(sendString);
		}
		Log.v("sendS",temp);
		FreeStream();
		try
		{
			HC = GetHttpConnection();
		}
		catch (Exception e)
		{	
			e.printStackTrace();
			FreeStream();
			return null;
		}
		DOS=null;
		try{
			DOS = writeHttpData(temp);
		}
		catch (Exception e)
		{	
			e.printStackTrace();
			FreeStream();
			return null;
		}
		DIS=null;
		try{
			// On any status other than 200, DIS stays null. The read below then throws, and the
			// method returns null.
			if(HC.getResponseCode()==200)
			DIS=HC.getInputStream();
		}
		catch(Exception es)
		{
			DIS=null;
			es.printStackTrace();
			FreeStream();
			return null;
		}
		String ReadOutStr;
		try{
		ReadOutStr = readHttpData(DIS,-1);
		}
		catch (Exception e)
		{	
			e.printStackTrace();
			FreeStream();
			return null;
		}
		// A page that links to the servlet is not data, so the request is made again and that
		// call's result is returned. Only the other branch adds to the length counters.
		if(ReadOutStr.indexOf("href=\"/servlet/server.ServerServlet")>=0)
		{
			// got a redirect page instead of data, send again
			FreeStream();
			ReadOutStr = setMessageToServer(temp);
		}
		else
		{
			if(temp!=null)
			SendLength+=temp.length();
			if(ReadOutStr!=null)
			ReceiveLength+=ReadOutStr.length();
			FreeStream();
		}
		return ReadOutStr;
	}

	private void FreeStream()
	{
		if(DOS != null)
			try
			{
				DOS.close();
			}
			catch(Exception e) {}
		DOS=null;
		if(DIS != null)
			try
			{
				DIS.close();
			}
			catch(Exception e) {}
		DIS=null;
		if(HC != null)
			try
			{
				HC.disconnect();
			}
			catch(Exception e) {}
		HC=null;
	}

	private String readHttpData(InputStream din,long content_length) throws IOException
	{
		int len;
		StringBuffer sb = new StringBuffer(500);
		byte[] b = new byte[1024];
	    // Reading stops at end of stream. Each chunk of up to 1024 bytes is decoded with the
	    // platform default charset.
	    while((len=din.read(b))>0)
	    {
	        sb.append(new String(b,0,len));
	    }
		return getFromWmlString( sb.toString());
	}
	
	private OutputStream writeHttpData(String ostr)throws IOException
	{
		OutputStream DOS=null;
		try
		{
			int len = ostr.length();
			DOS = HC.getOutputStream();
				for (int i=0; i<len; i++)
					DOS.write(ostr.charAt(i));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IOException("2"+e+e.getMessage());
		}
		return DOS;
	}

	private HttpURLConnection GetHttpConnection() throws Exception
	{
		URL OpenUrl;
		// CONNTYPE_HTTP_PRO sends the request to a fixed host and port. X-Online-Host below still
		// names dstName:dstPort.
		if(connType == Connection.CONNTYPE_HTTP_PRO)
			OpenUrl = new URL("http://" + "10.0.0.172:80" + GlobalCfg.SvrAddr_Http_URL);
		else
			OpenUrl = new URL("http://" + dstName + ":" + dstPort + GlobalCfg.SvrAddr_Http_URL);
		Log.v("httpurl",OpenUrl.toString());
		HttpURLConnection h=(HttpURLConnection)(OpenUrl.openConnection());
		h.setConnectTimeout(4000);
		h.setDoOutput(true);
		h.setRequestMethod("POST");
		h.setRequestProperty("X-Online-Host", dstName + ":" + dstPort);
		h.setRequestProperty("Connection", "close");
		if(connType == Connection.CONNTYPE_HTTP_PRO)
			h.setRequestProperty("accept", "text/vnd.wap.wml");
		else
			h.setRequestProperty("accept", "text/plain");
		h.setRequestProperty("Content-Type", "application/octet-stream");

		h.connect();

		return h;
	}

	// Extracts the text inside <p>...</p> and decodes numeric and basic character entities
	public static String getFromWmlString(String wml)
	{
		if( wml != null)
		{
			StringBuffer out=new StringBuffer(50);

			int pos=wml.indexOf("<p>");
			int pos2=wml.indexOf("</p>");
			// For example, "<p>a&#65;&amp;b</p>" gives "aA&b". If the two tags are missing or out
			// of order, the whole string is decoded.
			if( pos > -1 && pos2 > pos) wml = wml.substring(pos+3, pos2);

			pos=0;
			int len=wml.length();
			while( pos<wml.length())
			{
				if( wml.startsWith("&#",pos))
				{
					pos2=wml.indexOf(";",pos);
					if(pos2<pos+2) pos2=len+1;
					String cur="";
					try
					{
						cur=wml.substring(pos+2, pos2);
						out.append( (char)Integer.parseInt(cur));
					}
					catch(Exception e)
					{
						// A non-numeric "&#...;" keeps its inner text but loses the "&#" and the
						// ";".
						out.append(cur);
					}
					if( pos2 <1) pos=len;
					else pos = pos2 + 1;
				}
				else
				if( wml.startsWith("&",pos))
				{
					pos2=wml.indexOf(";",pos);
					if(pos2<pos+2) pos2=len;
					try
					{
						String cur=wml.substring(pos+1,pos2);
						// Only amp, lt and gt are decoded. Any other entity, such as "&nbsp;",
						// comes out as "&nbsp" without its semicolon.
						if(cur.equals("amp")) out.append('&');
						else
						if(cur.equals("lt")) out.append('<');
						else
						if(cur.equals("gt")) out.append('>');
						else out.append('&'+cur);

						if( pos2 <1) pos=len;
						else pos = pos2 + 1;
					}
					catch (Exception e)
					{
						return wml;
					}

				}
				else
				{
					out.append(wml.charAt(pos));
					pos++;
				}
			}

			return out.toString();
		}
		else
		return "";
	}
	
	public static String toXHtmlChinaStr(String s)
	{
		if( s != null)
		{
			StringBuffer out=new StringBuffer(50);
			char c = 0;
			for (int i = 0; i < s.length(); i++)
			{
				c = s.charAt(i);
				// characters above Latin-1 become numeric entities
				if (c > 255)
				{
					// For example, char 20013 becomes "&#20013;". A null input gives an empty
					// string.
					out.append ("&#");
					out.append (String.valueOf ((int) c));
					out.append (";");
				}
				else 
					out.append(c);
			}
			return out.toString ();
		}
		else
			return "";
	}
}
