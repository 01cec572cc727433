/*
 * Sends incoming server text to one active screen and swaps screens by class name. showView first
 * calls beforeDestroy on the views it holds, then builds the new ShowView by reflection and sets
 * its layout on the activity. addView then destroys the old views, and the new view becomes
 * current before init runs and it gets its first message. doMessage forwards each received message
 * to currentView, so a showView call must succeed before any message arrives.
 */
package com.jallatro.town;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;

import java.util.Enumeration;
import java.util.Vector;

public class ViewCtrl {
	
	public static final String loginViewName = "com.jallatro.town.LoginView";
	
	public static final String regViewName = "com.jallatro.town.RegView";
	
	public static final String friendsViewName = "com.jallatro.town.FriendView";
	
	public static final String gameListViewName = "com.jallatro.town.GameListView";
	
	public static final String chatViewName = "com.jallatro.town.ChatView";
	
	public static final String chargeViewName = "com.jallatro.town.ChargeView";
	
	public static final String dzpkViewName = "com.jallatro.game.dzpk.GameDzpkView";
	
	public static final String ddzViewName = "com.jallatro.game.ddz.GameDdzView";
	
	public static final String ddzTableViewName = "com.jallatro.town.TableView";
	
	public static final String dzpkTableViewName = "com.jallatro.game.dzpk.DzpkTableView";
	
	
	public MainActivity activity;
	Vector<ShowView> allViews;
	
	ShowView currentView;
	public ViewCtrl(MainActivity activity){
		// exit_flag is static, so this resets it for every ShowView, not only for views made here.
		ShowView.exit_flag=false;
		this.activity=activity;
		allViews=new Vector<ShowView>();
		
	}
	
	public void setMainActivity(MainActivity activity){
		this.activity=activity;
	}
	
	public void doMessage(Message msg){
		Bundle b = msg.getData();
		String receiveMsg =b.getString("receiveMsg");
		// A missing or empty "receiveMsg" entry in the bundle is ignored.
		if(receiveMsg==null||receiveMsg.equals("")){
			return;
		}else{
			Log.v("ViewCtrlreceiveMsg",receiveMsg);
			Vector<String> ms=new Vector<String>();
			// the received text may carry several messages separated by '|'
			GlobalCfg.split(ms, receiveMsg, "|");
			Enumeration<String> e=ms.elements();
			
			while(e.hasMoreElements()){
				String tmsg=e.nextElement();
				// Every piece goes to whichever view is current at the time, so a screen switch
				// made while handling one piece sends the later pieces to the new view.
				currentView.doMessage(new GameMsgParser(tmsg));
			}
		}
		
		
	}
	/**
	 * Returns 1 on success and -1 if any step throws. The old views get beforeDestroy before the
	 * new class is loaded, but they are destroyed only in addView. If an earlier step throws, the
	 * old views stay in allViews.
	 */
	public int  showView(String view_name, GameMsgParser message){
		
		Log.v("ViewCtrlshowView",view_name+":"+message);
		try{
			beforeAddView();
			ShowView view=(ShowView)Class.forName(view_name).newInstance();
			
			view.Stop_Music(); 
			activity.setContentView(view.layoutId);
			activity.closeProgressDialog();
			addView(view);
			// Set before init and doMessage, so isShowView(view) is already true while they run.
			currentView=view;
			
			view.init();
			view.doMessage(message);
			return 1;
		}catch(Exception e){
			e.printStackTrace();
			String exception;
			
			exception=e.getClass().getName() + ":" + e.getMessage();
			StackTraceElement[] stack=e.getStackTrace();
			
			int k, scnt=stack.length;
			for(k=0;k<scnt;k++)	{
				exception = exception + "\n " + stack[k];
			}
			// Sends the exception class, message and full stack trace to the activity handler
			// under the key "exception".
			Message msg=new Message();
			
			Bundle b=new Bundle();
			b.putString("exception", exception);
			msg.setData(b);
			activity.handler.sendMessage(msg);
			
			e.printStackTrace();
			return -1;
		}
	
	}
	public boolean isShowView(ShowView view){
		return currentView==view;
	}
	
	
	/**
	 * Destroys every view held and clears the list, so afterwards allViews holds only the new
	 * view.
	 */
	private void addView(ShowView view){
		for(int i=0;i<allViews.size();i++){
			ShowView sv=(ShowView)allViews.elementAt(i);
			sv.destroy();
			Log.v("destroy",sv.getClass().getName());
		}
		allViews.removeAllElements();
		System.gc();
		view.setActivity(activity);
		allViews.add(view);
		Runtime rt = Runtime.getRuntime();
		rt.gc();
		
	}
	
	private void beforeAddView(){
		for(int i=0;i<allViews.size();i++){
			ShowView sv=(ShowView)allViews.elementAt(i);
			sv.beforeDestroy();
		}
	}
	/**
	 * Needs a current view, like doMessage.
	 */
	public void onChangeScreen(int w,int h){
		currentView.onChangeScreen(w, h);
	}
}
