/*
 * Holds process-wide client settings and shared state as static fields. It also has helpers that
 * load and save stored accounts, build server addresses, parse numbers, split strings and wrap
 * platform calls. init must run first with the main activity. It reads every stored account record
 * into allUsers, takes a clone of the first as myself and sets the two login flags from it. It
 * then cuts the face and head sprite sheets into the shared drawable arrays. save writes allUsers
 * back in the same field order init reads, so the two must change together.
 */
package com.jallatro.u;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jallatro.sms.MySmsManager;
import com.jallatro.sms.SmsManagerFactory;
import com.jallatro.town.DataBase;
import com.jallatro.town.MainActivity;
import com.jallatro.town.UserInfo;
import com.jallatro.town.ndplatform.R;

import java.util.Calendar;
import java.util.Vector;

public class GlobalCfg{
	
	public static final String MULTI_MSG_SPLIT_STRING="|";
	public static final String faceStr="/f";
	public static final String faceEndStr="/";
	public static final int minChatBoxHeight=250;
	public static final int facePicCountW=11;
	public static final int facePicCountH=2;
	public static final int headPicCountX=6;
	public static final int headPicCountY=2;
	public static float Game_Volum;
	public static int sendWeiBoDay=0;
	private static String Volum_File="volum.inf";
	public static int NeedPlayerCount=3; 
	
    //协议参数
	public static  int presentLv = 1;  
	public static  String version = "505";
	public static  String minor_version = "5";
	public static  String supportSMS = "1";
	public static  String isPhone= "1";
	public static  String phoneType= "xoddz_forandroid";
	public static  long connSocketSleep = 3*1000;
	public static  String connInfo = "欢迎加入小奥游戏";
	public static  String vipColor= "255000000";
	public static  String helpPhone = "01000000000";
	public static  String helpMobile="13000000000";
	public static  boolean savePwd=true;
	public static  boolean useSinaWeiboLogin=false;
	public static  int[] supportGame =new int[]{39,5};


	/**服务器地址; the Java system property jallatro.server points the client at another host*/
	public static  String SrvAddr_IP = System.getProperty("jallatro.server", "203.0.113.10");
	
	/**
	 * Copied once when the class loads, so a later change to SrvAddr_IP does not reach this field
	 * or the address getters that read it.
	 */
	public static  String SrvAddr_IP_Game =SrvAddr_IP;
	
	public static  String SrvAddr_HTTP_GAME_PORT = "85";
	public static  String SrvAddr_TCP_PORT = "84";
	public static  String SvrAddr_Http_URL="/servlet/server.ServerServlet";
	
    public static String loginMsg="";
    
    /**
     * Joins host and port with a colon, giving "host:84" with the default port.
     */
    public static String getSrvAddr_TCP(){
    	return SrvAddr_IP_Game+":"+SrvAddr_TCP_PORT;
    }
    /**
     * Puts the servlet path straight after the port, giving "host:85/servlet/server.ServerServlet"
     * by default.
     */
    public static String getSrvAddr_HTTP(){
    	return SrvAddr_IP_Game+":"+SrvAddr_HTTP_GAME_PORT+SvrAddr_Http_URL;
    }
    
 
	public static final int[][] chairPos320={{-36,16,49,51},{34,16,50,51},{0,-36,50,49}};
	public	final static int[][] chairPos480={{-48,23,64,67},{46,23,64,67},{0,-50,64,67}};
	public	final static int[][] chairPos1280={{-73,26,100,100},{70,26,100,100},{0,-86,100,100}};
	public static Drawable[] headDrawable = new Drawable[12]; 
	public static int headPicWidth=0,headPicHeight=0;
	public static Drawable[] faceDrawable = new Drawable[22];
	public final static int MinTableHeight=115;
	public final static int MinTableWidth=115;
	public final static int MinTableHeight320=115;
	public final static int MinTableWidth320=115;
	public static int roomStartId = 0;
	/**
	 * Every account loaded from storage, in stored order; init fills it, removeUser prunes it and
	 * save writes it back.
	 */
	public static Vector<UserInfo>allUsers=new Vector<UserInfo>();
	/**
	 * The active account: a clone of the first stored record after init, or a fresh UserInfo when
	 * none are stored; save compares uids against it.
	 */
	public static UserInfo myself;
	public static  boolean isPause;
	public static  String bishaiflag;
	public static  int listGameId;
	public static String packageName="";
	
    public static void init(MainActivity mainActivity){
    	 GlobalCfg.packageName = mainActivity.getPackageName();
         Log.v("packageName",GlobalCfg.packageName);
 	    // Volume is set before accounts load; Get_Volum ignores storage and always sets 100.
 	    GlobalCfg.Get_Volum(mainActivity);
 	    
	      DataBase da = new DataBase(mainActivity);
	      Vector users = da.getMyInfoS();
	      int userSize =0;
	      // A null result from the database is treated as zero records.
	      if(users!=null)
	    	userSize=users.size();
	      // Cleared so a second init call does not duplicate accounts.
	      allUsers.clear();
	      for(int i=0;i<userSize;i++){
	      	String dataString =users.elementAt(i).toString();
		  // Each record holds newline-separated fields in the order save writes them; empty fields
		  // are kept so positions stay aligned, and missing trailing fields leave UserInfo
		  // defaults.
		  Vector op = SplitIntoVector(dataString, '\n');
	      UserInfo u=new UserInfo();
		  for(int j=0;j<op.size();j++){
			    String tempUser=op.elementAt(j).toString();
				if (j == 0) {
					// parseInt yields 0 for a non-numeric uid, sex, sound or head image.
					u.uid = parseInt(tempUser);
				} else if (j == 1) {
					u.upwd = tempUser;
				} else if (j == 2) {
					u.sex = parseInt(tempUser);
				} else if (j == 3) {
					u.sound = parseInt(tempUser);
				} else if (j == 4) {
					u.headImage = parseInt(tempUser);
				} else if (j == 5) {
					u.headImageName = tempUser;
				} else if (j == 6) {
					u.usesns = tempUser;
					Log.v("u.usesns",tempUser);
				} else if (j == 7) {
					u.snsuid = tempUser;
				} else if (j == 8) {
					u.snspwd = tempUser;
				}else if (j == 9) {
					// sendWeiBoDay is one static value, so with several records the last record's
					// value wins.
					sendWeiBoDay = parseInt(tempUser);
				}
		   }
		   allUsers.add(u);
		}
	      if(allUsers.size()>0){
	    	  // The clone keeps myself separate from the list entry, so edits to myself do not
	    	  // change allUsers.
	    	  myself=allUsers.firstElement().clone();
	    	  // A single space is the placeholder save writes for the active user's passwords when
	    	  // savePwd is false, so finding it in both restores savePwd=false for the next save.
	    	  if(myself.upwd.equals(" ")&&myself.snspwd.equals(" ")){
	    		  savePwd=false;
	    	  }
	    	  // The literal "null" is what StringBuffer.append writes for a null usesns, so it
	    	  // marks an account with no social login.
	    	  if(!myself.usesns.equals("null")){
	    		  useSinaWeiboLogin=true;
	    	  }
	    	  Log.v("myself=", myself.toString()+":|"+myself.headImage+'|'+myself.usesns+'|'+myself.snsuid);
	      }else{
	      	myself=new UserInfo();
	      }
		//初始化头像
		
		int facesid = mainActivity.getImageID(R.raw.faces);
		Bitmap faces = BitmapManager.createImage(facesid, mainActivity);
		
		for(int i=0;i<faceDrawable.length;i++){
			// Tiles are read row by row across an 11 by 2 sheet: i=13 gives x=2, y=1, and the 22
			// slots fill both rows exactly.
			int x = i%facePicCountW;
			int y = i/facePicCountW;
			Bitmap tempface=BitmapManager.Get_SmallBitmap(faces, facePicCountW,
					facePicCountH, x, y);
			faceDrawable[i] = new BitmapDrawable(tempface);
		}
		
		int idid = mainActivity.getImageID(R.raw.heads);
		Bitmap head=BitmapManager.createImage(idid, mainActivity);
				
		
		for(int i=0;i<headDrawable.length;i++){
			// Same row-major walk over a 6 by 2 sheet, filling 12 heads.
			int x = i%headPicCountX;
			int y = i/headPicCountX;
			Bitmap tempheadd=BitmapManager.Get_SmallBitmap(head, headPicCountX,
					headPicCountY, x, y);
			headDrawable[i] = new BitmapDrawable(tempheadd);
			// Overwritten on each pass, so the shared size comes from the last tile cut.
			headPicWidth = tempheadd.getWidth();
			headPicHeight = tempheadd.getHeight();
		}
    }
	public static void Get_Volum(MainActivity mainActivity) {
	    GlobalCfg.Game_Volum = 100;
	}
	
	public static void Save_Volue(MainActivity mainActivity)
	{
	}
	
	/**
	 * 设置音量值
	 * @param f
	 */
	public static void Set_Volum(float f)
	{
		GlobalCfg.Game_Volum = f;
	}
	
	/**
	 * Removes every account with the given uid; after each removal i becomes -1, so the loop
	 * restarts at index 0 and later duplicates are still found.
	 */
	public static void removeUser(int uid){
       for(int i=0;i<allUsers.size();i++){
    	   UserInfo uu = allUsers.elementAt(i);
    	   if(uu.uid==uid){
    		   allUsers.remove(uu);
    		   i=-1;
    	   }
       }
	}
	public static int parseInt(String tmp){
		return parseInt(tmp, 0);
	}
	/**
	 * Returns def when parsing fails for any reason, including null, blank or overflowing text:
	 * parseInt("12x", 7) gives 7.
	 */
	public static int parseInt(String tmp,int def){
		try {
			def=Integer.parseInt(tmp);
		} catch (Exception e) {
			
		}
		return def;
	}
	
	/**
	 * Same fallback scheme as parseInt, for floats.
	 */
	public static float parseFloat(String tmp,float def){
		float ret;
		try {
			ret=Float.parseFloat(tmp);
		} catch (Exception e) {
			ret=def;
		}
		return ret;
	}
	/**
	 * Builds one text blob of all accounts, with ten newline-separated fields per account and a
	 * carriage return after each, then hands it to the database.
	 */
	public static void save(MainActivity mainActivity){
		 StringBuffer allSb=new  StringBuffer() ;  
		 Log.v("allUsers.size=", allUsers.size()+"");
      for(int i=0;i<allUsers.size();i++){
    	  UserInfo u = allUsers.elementAt(i);
    	  allSb.append(u.uid);
    	  allSb.append('\n');
    	  // When savePwd is false, the active account's passwords are replaced by a single space
    	  // while other accounts keep theirs; this relies on myself being non-null, which init
    	  // guarantees.
    	  if(GlobalCfg.savePwd||u.uid!=GlobalCfg.myself.uid){
    		  allSb.append(u.upwd);
    	  }else {
			allSb.append(" ");
		}
    	  allSb.append('\n');
    	  allSb.append(u.sex);
    	  allSb.append('\n');
    	  allSb.append(u.sound);
    	  allSb.append('\n');
    	  allSb.append(u.headImage);
    	  allSb.append('\n');
    	  allSb.append(u.headImageName);
    	  allSb.append('\n');
    	  allSb.append(u.usesns);
    	  allSb.append('\n');
    	  allSb.append(u.snsuid);
    	  allSb.append('\n');
    	  if(GlobalCfg.savePwd || u.uid!=GlobalCfg.myself.uid){
    		  allSb.append(u.snspwd);
    	  }else{
    		  allSb.append(" ");
    	  }
    	  allSb.append('\n');
    	  // The same static day value is written into every record.
    	  allSb.append(sendWeiBoDay);
    	  allSb.append('\r');
      }
	  DataBase da = new DataBase(mainActivity);
Log.v("allUsers.",allSb.length()+"");
	  da.saveMyInfo(allSb.toString());
  }
  /**
   * Clears vec, then fills it with the non-empty pieces of source between occurrences of sign:
   * "a||b" split on "|" gives [a, b]. A null or empty source leaves vec empty.
   */
  public static void split(Vector vec, String source, String sign) {
      vec.removeAllElements();
      if (source == null || source.length() == 0) return;
      int splitlen = sign.length();
      int beginidx = 0;
      int endidx = 0;
      while (beginidx < source.length()) {
          endidx = source.indexOf(sign, beginidx);
          if (endidx == -1) {
              String s = source.substring(beginidx);
              if (s.length() > 0)
                  vec.addElement(s);
              return;
          }
          // Empty pieces are never added, whether at the start or between adjacent separators.
          if (endidx > 0) {
              String s = source.substring(beginidx, endidx);
              if (s.length() > 0)
                  vec.addElement(s);
          }
          beginidx = endidx + splitlen;
      }
  }
  
  /**
   * Unlike split, this keeps empty pieces between separators and returns a new Vector: "a\n\nb"
   * gives [a, "", b]. A trailing separator adds nothing, so "a\n" gives [a]. Null, empty or a lone
   * separator give an empty vector.
   */
  public static Vector SplitIntoVector(String allStr,char split){
		Vector aVec = new Vector(); 
		if(allStr==null||allStr.equals("")||allStr.equals(split+"")){
			return aVec;
		}
		int pos = allStr.indexOf(split);
		if(pos==-1){
			aVec.addElement(allStr);
			return aVec;
		}
		int len = allStr.length();
		int oldpos=0;
		while(oldpos<len){
			aVec.addElement(allStr.substring(oldpos,pos));
			oldpos=pos+1;
			pos = allStr.indexOf(split,oldpos);
			// Once no separator remains, the end of the string closes the final piece.
			if(pos==-1)pos=len;
		}
		return aVec;
	}
  
	  /**
	   * Linear search of supportGame for the id.
	   */
	  public static boolean hasThisGame(int gid){
		  for(int i=0;i<supportGame.length;i++){
			  if(supportGame[i]==gid){
				  return true;
			  }
		  }
		  return false;
	  }
	  /**
	   * Maps a game id to a fully qualified view class name; ids other than 39 and 8 get an empty
	   * string.
	   */
	  public static String getGameTableView(int gid){
			 String retStr="";
			 switch(gid){
			 case 39:
				 retStr="com.jallatro.game.dzpk.DzpkTableView";
				 break;
			 case 8:
				 retStr="com.jallatro.town.TableView";
				 break;
			 }
			 return retStr;
		 }
		  public static String getGameInstanceView(int gid){
				 String retStr="";
				 switch(gid){
				 case 39:
					 retStr="com.jallatro.game.dzpk.GameDzpkView";
					 break;
				 case 8:
					 retStr="com.jallatro.game.ddz.GameDdzView";
					 break;
				 }
				 return retStr;
			 }
		  /**
		   * Recycles only a non-null bitmap that is not yet recycled; the result is false in every
		   * case.
		   */
		  public static boolean releaseBitmap(Bitmap bm){
			  if(bm!=null){
				  if(!bm.isRecycled()){
					  bm.recycle();
				  }
			  }
			  return false;
			}
		  /**
		   * Interruptions are caught and logged, so the call returns early without rethrowing.
		   */
		  public static void sleep(long millis){
				try {
					Thread.sleep(millis);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		 /* 短信功能 */
		  //=============================================
		  /**
		   * 发送短信
		   * @param destadd
		   * @param smstext
		   */
		  public static boolean sendSms(String destadd, String smstext,Context ctx) { 
				// A null number or text returns false without sending. One PendingIntent, wrapping
				// an empty Intent, serves as both sent and delivery callback. True means only that
				// the send call did not throw.
				if(destadd!=null&&smstext!=null){
					Log.v("sendSms", destadd+":"+smstext);
					Intent intent = new Intent();   
			        PendingIntent   pi= PendingIntent.getBroadcast(ctx, 0, intent, 0);   
					MySmsManager sms = SmsManagerFactory.getSmsManager(); 
					try{
						sms.sendTextMessage(destadd, null, smstext, pi, pi); 
					}catch(Exception e){
						e.printStackTrace();
						return false;
					}
					return true;
				}
				return false;
				
			}
		  /**取sdk版本*/
		  public static int getSdkVer(){
			  // Parses the legacy string field; an unparsable value gives 0.
			  String sdkS = Build.VERSION.SDK;
			  return GlobalCfg.parseInt(sdkS);
		  }
		  public static String getPhoneno(Activity act){
			  TelephonyManager tm 
			  = (TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
			  // getLine1Number can return null, which becomes an empty string.
			  String tel =  tm.getLine1Number();
			  if(tel==null)return "";
			  return tel;
		  }
		  public static int getNowDay(){
			// Day of month, 1 to 31, in the device's default time zone.
			int day =   Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			return day;
		  }

}
