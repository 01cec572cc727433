/*
 * Builds one collapsible entry in the game list: a header row with the game-type icon and title,
 * followed by a vertical list of area rows for that type. setGameType must run first, because it
 * creates the title view that setGameTypeCount writes to and the area container that setGameArea
 * fills. Clicking the header shows or hides the area list once areas exist, and otherwise queues
 * an area request through getArea. Clicking an area row points the GlobalCfg game server address
 * at that area, closes the current connection and queues a login message. If GlobalCfg reports the
 * type as unavailable, the icons are grayed and both clicks show a dialog instead.
 */
package com.jallatro.town;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.XDialog;

import java.util.Vector;

public class GameType extends LinearLayout{
	/**
	 * Numeric game-type ids. They are not in name order (TypeChinaXq2 is 23, TypeWq19_2 is 24), so
	 * code must compare against the constants and never infer an id from a neighbouring one.
	 */
	public static final int TypeFiveChess=1;
	public static final int TypeTlj=2;
	public static final int TypeChinaXq=3;
	public static final int TypeChinaXq2=23;
	public static final int TypeGdmj13_2=4;
	public static final int TypeStandmj13_2=5;
	public static final int TypeGdmj13_4=6;
	public static final int TypeStandmj13_4=7;
	public static final int TypeDdz=8;
	public static final int TypeCdd=9;
	public static final int TypePdk=10;
	public static final int TypeWq9=11;
	public static final int TypeLlk2=12;
	public static final int TypeDdp2=13;
	public static final int TypePpl=14;
	public static final int TypeEls=15;
	public static final int TypeGz=16;
	public static final int TypeWq13=17;
	public static final int TypeWq19=18;
	public static final int TypeWq19_2=24;
	public static final int TypeLlk4=19;
	public static final int TypeDdp4=20;
	public static final int TypeZjh=28;
	public static final int TypeSh=29;
	public static final int TypeMT=30;
	public static final int TypePool=31;
	public static final int TypeMjQhy_2=38;
	
	public static final int TypeGdmjCmccBox_4=35; //广东麻将
	public static final int TypeStandmjCmccBox_4=34; //国标麻将
	public static final int TypeGdmjCmccBox_2=37; //广东麻将
	public static final int TypeStandmjCmccBox_2=36; //国标麻将
	
	public static final int TypeChat=33; //公共聊天
	public static final int TypeTexasPoker=39; //德州扑克
	
	/**
	 * Parent-type ids form a separate numbering that groups related game types, and some values
	 * coincide with type ids (for example 39).
	 */
	public static final int ParentTypeFiveChess=1;
	public static final int ParentTypeTlj=2;
	public static final int ParentTypeChinaXq=3;
	public static final int ParentTypeMj=4;
	public static final int ParentTypeDdz=5;
	public static final int ParentTypeCdd=6;
	public static final int ParentTypePdk=7;
	public static final int ParentTypeWq=8;
	public static final int ParentTypeLlk=9;
	public static final int ParentTypeDdp=10;
	public static final int ParentTypePpl=11;
	public static final int ParentTypeEls=12;
	public static final int ParentTypeGz=13;
	public static final int ParentTypeZjh=18;
	public static final int ParentTypeSh=19;
	public static final int ParentTypeMT=30;
	public static final int ParentTypePool=31;
	public static final int ParentTypeMjCmccBox=34;
	public static final int ParentTypeMjQhy=35;
	
	public static final int ParentTypeChat=23; //公共聊天
	
	public static final int ParentTypeTexasPoker=39; //德州扑克
	
	MainActivity context;
	/**
	 * Filled by setGameType and reused by setGameTypeCount to rebuild the header text.
	 */
	String gameTypeTitle="";
	public int gameTypeId=0;
	int gameTypeIcon=0;
	int gameTypeCount=0;
	private int padding=5;
	
	public int leftPadding=20;
	/**
	 * Created once on the first setGameType call and kept afterwards, so area rows already added
	 * survive a later setGameType.
	 */
	LinearLayout gameAreaLayout;
	
	ImageView gIcon;
	
	Bitmap gameIconBitmap,gameAreaBitmap;
	TextView gameTypeTitleT;
	LinearLayout gameInfoLayout;
	
	/**
	 * Starts true and is replaced in setGameType by GlobalCfg.hasThisGame. Both click handlers and
	 * the area-icon graying read it.
	 */
	boolean hasGame=true;
	
	/**
	 * Areas already shown. Its size also tells the header click whether to toggle the list or
	 * request areas.
	 */
	Vector<GameArea> gameAreaVector;
	
	public GameType(MainActivity context,int leftPadding) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		this.leftPadding=leftPadding;
		
		gameAreaVector=new Vector<GameArea>();
	}
	public int getGameTypeId() {
		return gameTypeId;
	}
	public void setGameTypeId(int gameTypeId) {
		this.gameTypeId = gameTypeId;
	}
	public void setGameType(String title,int gametypeId) {
		this.gameTypeTitle = title;
		gameTypeId=gametypeId;
		this.gameTypeIcon = gametypeId;
		gameInfoLayout= new LinearLayout(this.context);
		// The header view's id is the game-type id itself.
		gameInfoLayout.setId(gametypeId);
		gameInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
		gameInfoLayout.setPadding(leftPadding, 0, 0, 0);
		gIcon = new ImageView(this.context);
		// The icon file name comes from the type id (type 8 loads "gameicon8_.png"). If that load
		// returns null, the default raw icon is used.
		gameIconBitmap=BitmapManager.CreateBitmap(this.context , gameIconBitmap, "gameicon"+gametypeId+"_.png");
		if(gameIconBitmap==null)
			gameIconBitmap=BitmapManager.CreateBitmap(this.context, this.context.getImageID(R.raw.gameicondefault_));
		hasGame=GlobalCfg.hasThisGame(gametypeId);
		// An unavailable game still gets an icon, but in grayscale.
		if(!hasGame)
			gameIconBitmap=BitmapManager.toGrayscale(gameIconBitmap);
		gIcon.setImageBitmap(gameIconBitmap);
		gIcon.setPadding(padding, padding, padding, padding);
		gameInfoLayout.addView(gIcon);
		gameTypeTitleT = new TextView(this.context);
		gameTypeTitleT.setText(gameTypeTitle);
		gameTypeTitleT.setTextColor(Color.BLACK);
		gameInfoLayout.addView(gameTypeTitleT);
		gameInfoLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hasGame){
					// A non-empty list means areas were already received, so a click only flips
					// the container between VISIBLE and GONE; an empty list queues a new request
					// each time.
					if(gameAreaVector.size()>0){
						gameAreaLayout.setVisibility(gameAreaLayout.getVisibility()==VISIBLE?GONE:VISIBLE);
					}else{
						getArea();
					}
				}else{
					XDialog d=new XDialog(context,null);
					d.setIcon(context.getImageID(R.raw.dialogicon));
					d.setTitle(context.getResources().getString(R.string.noGameTitle));
					d.setContent(context.getResources().getString(R.string.noGameContent));
					d.setButton(context.getImageID(R.raw.buttonok),context.getImageID(R.raw.buttonokclick), 0);
					d.show();
				}
			}
		});
		gameInfoLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				if(action==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.color.gameareaselect);
				}else if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
					v.setBackgroundDrawable(null);
				}
				// Returning false lets the view go on handling the touch, so the click listener
				// still fires after the highlight is drawn.
				return false;
			}
		});
		// Clears the previous header, so calling setGameType again replaces the header instead of
		// stacking a second one. The kept area container is then added back below it.
		removeAllViews();
		addView(gameInfoLayout);
		if(gameAreaLayout==null){
			gameAreaLayout= new LinearLayout(this.context);
			gameAreaLayout.setOrientation(VERTICAL);
			gameAreaLayout.setPadding(50, 0, 0, 0);
		}
		addView(gameAreaLayout);
	}
	public void getArea(){
		context.showProgressDialog("分区信息读取");
		// The request carries the game-type id as pid plus the version fields; with gameTypeId 8
		// it starts "123&pid=8&v=".
		String msg = "123&pid="+gameTypeId+"&v="+GlobalCfg.version+"&mv="+
		GlobalCfg.minor_version+"&appID="+context.getResources().getString(R.string.appID);
		context.addMessage(msg);
	}
	public int getGameTypeCount() {
		return gameTypeCount;
	}
	public void setGameTypeCount(int gameTypeCount) {
		this.gameTypeCount = gameTypeCount;
		// Rewrites the header as title plus count, so "X" with 12 gives "X(12人)". It requires
		// setGameType to have created gameTypeTitleT.
		gameTypeTitleT.setText(gameTypeTitle+"("+gameTypeCount+"人)");
	}
	public int getGameTypeIcon() {
		return gameTypeIcon;
	}
	public void setGameTypeIcon(int gameTypeIcon) {
		this.gameTypeIcon = gameTypeIcon;
	}
	
	public void setGameArea(GameArea gameArea){
		// Duplicates are dropped, so the same area arriving twice adds only one row.
		if(!hasGameArea(gameArea)){
			gameAreaVector.add(gameArea);
			// The area bitmap is loaded once and shared by every row of this type.
			if(gameAreaBitmap==null)
				gameAreaBitmap=BitmapManager.CreateBitmap(context, context.getImageID(R.raw.gamearea));
			if(!hasGame)
				gameAreaBitmap=BitmapManager.toGrayscale(gameAreaBitmap);
			LinearLayout gl=new LinearLayout(context);
			gl.setPadding(padding, padding, padding, padding);
			gl.setGravity(Gravity.CENTER_VERTICAL);
			ImageView gAreaIcon = new ImageView(context);
			gAreaIcon.setPadding(padding, padding, padding, padding);
			gAreaIcon.setImageBitmap(gameAreaBitmap);
			gl.addView(gAreaIcon);
			TextView gAreatName = new TextView(context);
			gAreatName.setTextColor(Color.BLACK);
			gAreatName.setText(gameArea.getGameAreaName()+"("+gameArea.getGameAreaCount()+"人)");
			// Copied into finals so each row's listener keeps the values of its own area.
			final	String ip=gameArea.getGameAreaIP();
			final	String socketPort=gameArea.getGameAreaSockPort();
			final	String httpPort=gameArea.getGameAreaHttpPort();
			final	int gameid=gameArea.getGameAreaID();
			final	String bisaiflag=gameArea.getGameAreaBiSaiFlag();
			final int limit = gameArea.getGameAreaLimit();
			gl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(hasGame){
						int thisConnType=context.getConnType();
						String thisConnIp=context.getConnIP();
						// The port is turned into a String so it can be compared with the area's
						// String ports.
						String thisConnPort=context.getConnPort()+"";
						// socket connection: switch to the area's socket port
						if (thisConnType==2) {
							// GlobalCfg is overwritten only when the current connection's IP or
							// port differs from this area's. Connection types other than 0, 1 and
							// 2 leave the address unchanged.
							if(!thisConnIp.equals(ip)||!thisConnPort.equals(socketPort)){
								GlobalCfg.SrvAddr_IP_Game=ip;
								GlobalCfg.SrvAddr_TCP_PORT=socketPort;
							}
						// http or proxy connection: switch to the area's http port
						}else if (thisConnType==0||thisConnType==1) {
							if(!thisConnIp.equals(ip)||!thisConnPort.equals(httpPort)){
								GlobalCfg.SrvAddr_IP_Game=ip;
								GlobalCfg.SrvAddr_HTTP_GAME_PORT=httpPort;
							}
						}
						
						Log.v("closeConn","....................................");
						// The old connection is closed before the login message is queued.
						context.closeConn();
						context.showProgressDialog(context.getResources().getString(R.string.loginsubgame));
						// The chosen area id and flag are kept in GlobalCfg as well as being sent
						// in the message.
						GlobalCfg.listGameId=gameid;
						GlobalCfg.bishaiflag=bisaiflag;
						String msg="27&uid="+GlobalCfg.myself.uid+"&uname="+GlobalCfg.myself.uName+"&gameid="+gameid+"&bishaiflag="+bisaiflag+"&limit="+limit+"&v="+GlobalCfg.version+"&mv="+
						GlobalCfg.minor_version+"&appID="+context.getResources().getString(R.string.appID)+"&pt="+GlobalCfg.phoneType+"&m="+GlobalCfg.supportSMS+"&V_PHONENO="+GlobalCfg.myself.phoneno+"&imgidx="+GlobalCfg.myself.headImage;	
						// The full login string is also stored in GlobalCfg.loginMsg before it is
						// queued.
						GlobalCfg.loginMsg=msg;
						context.addMessage(msg);
					}else{
						XDialog d=new XDialog(context,null);
						d.setIcon(context.getImageID(R.raw.dialogicon));
						d.setTitle(context.getResources().getString(R.string.noGameTitle));
						d.setContent(context.getResources().getString(R.string.noGameContent));
						d.setButton(context.getImageID(R.raw.buttonok),context.getImageID(R.raw.buttonokclick), 0);
						d.show();
					}
				}
			});
			gl.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action=event.getAction();
					if(action==MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(R.color.gameareaselect);
					}else if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
						v.setBackgroundDrawable(null);
					}
					return false;
				}
			});
			gl.addView(gAreatName);
			gameAreaLayout.addView(gl);
		}
	}
	/**
	 * A linear scan that treats two areas as equal when their toString values match, and stops at
	 * the first match.
	 */
	private boolean hasGameArea(GameArea gameArea) {
		boolean b=false;
		for(GameArea ga:gameAreaVector){
			if(gameArea.toString().equals(ga.toString())){
				b=true;
				break;
			}
		}
		return b;
	}
}
