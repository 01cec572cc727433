/*
 * Builds a vertical two-section list of games from one parsed server message: a recent-games
 * section and a hot-games section, each a tappable header over a collapsible content layout. At
 * construction, init creates the headers, then, when a message is given, getGlobalInfo copies the
 * login user's data into GlobalCfg and getGameList fills both sections with GameType entries.
 * Every entry created is also kept in gameTypeVector, which getGameType searches so that later
 * area messages passed to getGameArea attach their GameArea records to the matching entry. destroy
 * recycles the shared header bitmap, so the view must not be drawn afterwards.
 */
package com.jallatro.town;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;

import java.util.Iterator;
import java.util.Vector;

public class GameList extends LinearLayout {
	MainActivity context;
	GameListView gameList;
	
	LinearLayout playGameLinearLayoutOfTitle;
	LinearLayout playGameLinearLayout;
	TextView playGameTitleTextView;
	String playGameTitle="最近游戏";
	
	LinearLayout hotGameLinearLayout;
	LinearLayout hotGameLinearLayoutOfTitle;
	TextView hotGameTitleTextView;
	String hotGameTitle="热门游戏";
	
	/**
	 * One drawable backs both section headers and is restored by their touch listeners when a
	 * press ends; destroy recycles its bitmap.
	 */
	BitmapDrawable titleBitmapDrawable;
	
	private int titlePadding=5;
	int gameContentLeftPadding=20;
	
	GameMsgParser serverMessage;
	
	/**
	 * Cursor into gameTypeVector for getNextGameArea; -1 means no entry has been requested yet, so
	 * the first call asks entry 0.
	 */
	int getGameTypeAreaIndex=-1;
	/**
	 * Every GameType created, recent games first and then hot games in parse order; getGameType
	 * searches it for lookups and to skip games already listed.
	 */
	Vector<GameType> gameTypeVector;
	/**
	 * Hot-game entries in display order, used to find where a new entry goes; position i here
	 * matches child 2*i of hotGameLinearLayout, because each entry is followed by a separator
	 * line.
	 */
	Vector<GameType> supportGameTypeVector;
	
	public GameList(MainActivity context,GameListView gameList,GameMsgParser serverMessage){
		super(context);
		
		this.context=context;
		this.gameList=gameList;
		this.serverMessage=serverMessage;
		
		gameTypeVector=new Vector<GameType>();
		supportGameTypeVector=new Vector<GameType>();
		
		setOrientation(LinearLayout.VERTICAL);
		
		// Runs after both vectors are created because getGameList adds entries to them.
		init();
	}
	
	/**
	 * Releases the shared header bitmap and drops view and vector references; the instance must
	 * not be used again afterwards, since getGameType would then iterate a null vector.
	 */
	public void destroy(){
		titleBitmapDrawable.getBitmap().recycle();
		playGameLinearLayout=null;
		playGameLinearLayoutOfTitle=null;
		playGameTitleTextView=null;

		hotGameLinearLayout=null;
		hotGameLinearLayoutOfTitle=null;
		hotGameTitleTextView=null;

		gameTypeVector=null;
		supportGameTypeVector=null;
	}
	
	private void init(){
		getGameTypeAreaIndex=-1;
		
		playGameLinearLayout=new LinearLayout(context);
		playGameLinearLayout.setOrientation(LinearLayout.VERTICAL);
		playGameLinearLayoutOfTitle=new LinearLayout(context);
		playGameLinearLayoutOfTitle.setOrientation(LinearLayout.VERTICAL);
		// Created once and shared by both headers.
		if(titleBitmapDrawable==null){
			titleBitmapDrawable=new BitmapDrawable(BitmapManager.CreateBitmap(context, context.getImageID(R.raw.gamelistbackground0)));
		}
		playGameLinearLayoutOfTitle.setBackgroundDrawable(titleBitmapDrawable);
		playGameLinearLayoutOfTitle.setGravity(Gravity.CENTER_VERTICAL);
		playGameTitleTextView=new TextView(context);
		playGameTitleTextView.setText(playGameTitle);
		playGameTitleTextView.setPadding(titlePadding, 0, 0, 0);
		playGameTitleTextView.setTextColor(Color.BLACK);
		playGameLinearLayoutOfTitle.addView(playGameTitleTextView);
		// Tapping a header toggles its content layout between GONE and VISIBLE.
		playGameLinearLayoutOfTitle.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				playGameLinearLayout.setVisibility((playGameLinearLayout.getVisibility()==View.GONE)?View.VISIBLE:View.GONE);
			}
		});
		// Shows a highlight colour while pressed and restores the header bitmap on release or
		// cancel; returning false leaves the event unconsumed so the click listener above still
		// runs.
		playGameLinearLayoutOfTitle.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.color.gameareaselect);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundDrawable(titleBitmapDrawable);
					break;
				}
				return false;
			}
		});
		
		hotGameLinearLayout=new LinearLayout(context);
		hotGameLinearLayout.setOrientation(LinearLayout.VERTICAL);
		hotGameLinearLayoutOfTitle=new LinearLayout(context);
		hotGameLinearLayoutOfTitle.setOrientation(LinearLayout.VERTICAL);
		hotGameLinearLayoutOfTitle.setBackgroundDrawable(titleBitmapDrawable);
		hotGameLinearLayoutOfTitle.setGravity(Gravity.CENTER_VERTICAL);
		hotGameTitleTextView=new TextView(context);
		hotGameTitleTextView.setText(hotGameTitle);
		hotGameTitleTextView.setPadding(titlePadding, 0, 0, 0);
		hotGameTitleTextView.setTextColor(Color.BLACK);
		hotGameLinearLayoutOfTitle.addView(hotGameTitleTextView);
		hotGameLinearLayoutOfTitle.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				hotGameLinearLayout.setVisibility((hotGameLinearLayout.getVisibility()==View.GONE)?View.VISIBLE:View.GONE);
			}
		});
		hotGameLinearLayoutOfTitle.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.color.gameareaselect);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundDrawable(titleBitmapDrawable);
					break;
				}
				return false;
			}
		});
		
		
		// Without a message no user data is stored and both sections stay empty, but the headers
		// are still added below.
		if(serverMessage!=null){
			getGlobalInfo();//获取全局基本信息
			getGameList();//初始化游戏列表
		}
		
		addView(playGameLinearLayoutOfTitle,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		// Sets the header height to the bitmap's own height; the params object is available here
		// because addView was just given it.
		playGameLinearLayoutOfTitle.getLayoutParams().height=titleBitmapDrawable.getBitmap().getHeight();
		addView(playGameLinearLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		
		addView(hotGameLinearLayoutOfTitle,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		hotGameLinearLayoutOfTitle.getLayoutParams().height=titleBitmapDrawable.getBitmap().getHeight();
		addView(hotGameLinearLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Copies the logged-in user's fields from the message into a fresh UserInfo and makes it
	 * GlobalCfg.myself, then stores global connection and help values and saves GlobalCfg.
	 */
	private void getGlobalInfo(){
		int uid=serverMessage.getParameterInt("uid");
		Log.v("login=",""+uid);
		String upwd=serverMessage.getParameter("upwd");
		String uname=serverMessage.getParameter("uname");
		String uiv=serverMessage.getParameter("uiv");
		int vipPicIdx=serverMessage.getParameterInt("vip");
		int money=serverMessage.getParameterInt("money");
		String usign=serverMessage.getParameter("usign");
		
		// Drops any stored entry for this uid before the new one is put at the front of allUsers.
		GlobalCfg.removeUser(uid);
		UserInfo u=new UserInfo();
		u.uid=(int)uid;
		u.upwd=upwd;
		u.uName=uname;
		u.uiv=uiv;
		u.vipPicIdx=vipPicIdx;
		u.money=money;
		// An empty sign leaves u.sign unset and the displayed sign text unchanged.
		if(!usign.equals("")){
			u.sign=usign;
			gameList.setSignText(usign);
		}
		
		// Head image and SNS fields are not read from the message, so they are carried over from
		// the previous myself; this must happen before myself is replaced below.
		u.headImage=GlobalCfg.myself.headImage;
		u.usesns=GlobalCfg.myself.usesns;
		u.snsuid=GlobalCfg.myself.snsuid;
		u.snspwd=GlobalCfg.myself.snspwd;
		
		GlobalCfg.allUsers.add(0, u);
		GlobalCfg.myself=u;
		GlobalCfg.vipColor=serverMessage.getParameter("vcl");
		
		GlobalCfg.connInfo=serverMessage.getParameter("connInfo");
		GlobalCfg.helpPhone=serverMessage.getParameter("t");
		GlobalCfg.helpMobile=serverMessage.getParameter("m");
		GlobalCfg.connSocketSleep=serverMessage.getParameterInt("hst");
		
		gameList.setName();
		GlobalCfg.save(context);
	}
	
	/**
	 * Parses recent games from keys gs{r}_..., each with its areas, then hot games from keys
	 * g{r}_...; games for which GlobalCfg.hasThisGame is false are skipped.
	 */
	private void getGameList(){
		int r,c;
		int r_g;//最近游戏个数
		int g_len;//游戏个数
		r_g=serverMessage.getParameterInt("r_g");
		
		// With no recent games the recent content layout is hidden.
		if(r_g>0){
			for(r=0;r<r_g;++r){
				int GameID=serverMessage.getParameterInt("gs"+r+"_gameid");
				String GameName=serverMessage.getParameter("gs"+r+"_gamecname");
				boolean hasGame=GlobalCfg.hasThisGame(GameID);
				if(!hasGame){
					continue;
				}
				
				GameType recentGame=new GameType(context,gameContentLeftPadding);
				recentGame.setGameType(GameName,GameID);
			
				// Areas of recent game r come as gs{r}_{c} keys, c from 0 to gs{r}_len minus 1;
				// for r=1 and c=2 the name key is gs1_2_name.
				g_len=serverMessage.getParameterInt("gs"+r+"_len");
				
				int GameAreaID;
				String GameAreaName;
				int GameAreaImg;
				String GameAreaIP;
				String GameAreaHttpPort;
				String GameAreaSockPort;
				int GameAreaLimit;
				String GameAreaBiSaiFlag;
				String GameAreaCount;
				
				for(c=0;c<g_len;++c){
					GameAreaID=serverMessage.getParameterInt("gs"+r+"_"+c);
					GameAreaName=serverMessage.getParameter("gs"+r+"_"+c+"_name");
					GameAreaImg=serverMessage.getParameterInt("gs"+r+"_"+c+"_img");
					GameAreaIP=serverMessage.getParameter("gs"+r+"_"+c+"_serverip");
					GameAreaHttpPort=serverMessage.getParameter("gs"+r+"_"+c+"_p1");
					GameAreaSockPort=serverMessage.getParameter("gs"+r+"_"+c+"_p2");
					GameAreaLimit=serverMessage.getParameterInt("gs"+r+"_"+c+"_limit");
					GameAreaBiSaiFlag=serverMessage.getParameter("gs"+r+"_"+c+"_bishaiflag");
					GameAreaCount=serverMessage.getParameter("gs"+r+"_"+c+"_count");
					
					GameArea area=new GameArea();
					area.setGameAreaID(GameAreaID);
					area.setGameAreaName(GameAreaName);
					area.setGameAreaImg(GameAreaImg);
					area.setGameAreaIP(GameAreaIP);
					area.setGameAreaHttpPort(GameAreaHttpPort);
					area.setGameAreaSockPort(GameAreaSockPort);
					area.setGameAreaLimit(GameAreaLimit);
					area.setGameAreaBiSaiFlag(GameAreaBiSaiFlag);
					area.setGameAreaCount(GameAreaCount);
					
					recentGame.setGameArea(area);
				}
				
				playGameLinearLayout.addView(recentGame);
				gameTypeVector.add(recentGame);
			}
			g_len=playGameLinearLayout.getChildCount();
		}
		else{
			playGameLinearLayout.setVisibility(View.GONE);
		}
		// Both section headers are hidden after parsing, while the content layouts keep the
		// visibility set above.
		playGameLinearLayoutOfTitle.setVisibility(View.GONE);
		hotGameLinearLayoutOfTitle.setVisibility(View.GONE);
		
		Log.v("getGameList",".......................");
		g_len=serverMessage.getParameterInt("glen");
		for(r=0;r<g_len;++r){
			int GameID=serverMessage.getParameterInt("g"+r);
			
			// Skips a hot game already added as a recent game, so it is not shown a second time.
			GameType gt_=getGameType(GameID);
			if(gt_!=null){
				continue;
			}

			boolean hasGame=GlobalCfg.hasThisGame(GameID);
			if(!hasGame){
				continue;
			}
			
			String GameName=serverMessage.getParameter("g"+r+"_name");
			int GameCount=serverMessage.getParameterInt("g"+r+"_count");
			int GameIcon=serverMessage.getParameterInt("g"+r+"_img");
			
			GameType gt=new GameType(context,gameContentLeftPadding);
			gt.setGameType(GameName,GameID);
			gt.setGameTypeCount(GameCount);
			gt.setGameTypeIcon(GameIcon);
			
			if(GlobalCfg.hasThisGame(GameID)){
				// 按人数从多到少排序，每个游戏后面跟一条分隔线
				int index=supportGameTypeVector.size();
				// Finds the first listed entry, other than game 39, with a smaller count; ties
				// stay behind the existing entry and no match means append. Example: counts [39:5,
				// A:100, B:30] and a new count of 50 skip 39, pass A and stop at B, giving index
				// 2.
				for(int i=0;i<supportGameTypeVector.size();++i){
					if(supportGameTypeVector.elementAt(i).getGameTypeId()!=39 && GameCount>supportGameTypeVector.elementAt(i).getGameTypeCount()){
						index=i;
						break;
					}
				}
				// Converts the list position to a child index, since each entry occupies two
				// children; index 2 becomes 4, with its line at 5.
				index*=2;
				// 游戏39总是排在最前面
				if (GameID == 39)
					index = 0;
				hotGameLinearLayout.addView(gt,index);
				Log.v("index", index+"|"+GameName);
				LinearLayout line=new LinearLayout(context);
				line.setBackgroundResource(context.getImageID(R.raw.line));
				line.setPadding(gameContentLeftPadding, 0, 0, 0);
				// The separator goes right after its entry, keeping the entry-then-line pairing.
				hotGameLinearLayout.addView(line,index+1);
				// index/2 recovers the list position, which is 0 for game 39, keeping
				// supportGameTypeVector aligned with the view's children.
				supportGameTypeVector.add(index/2,gt);
			}
			else{
				hotGameLinearLayout.addView(gt);
				
				LinearLayout line=new LinearLayout(context);
				line.setBackgroundResource(context.getImageID(R.raw.line));
				line.setPadding(gameContentLeftPadding, 0, 0, 0);
				hotGameLinearLayout.addView(line);
			}
			
			// Kept so getGameType lets later area messages reach this entry.
			gameTypeVector.add(gt);
		}
		
	}

	/**
	 * Advances the cursor and asks the next entry to fetch its areas; past the end it only
	 * increments the cursor.
	 */
	private void getNextGameArea(){
		getGameTypeAreaIndex++;
		if(getGameTypeAreaIndex<gameTypeVector.size()){
			gameTypeVector.elementAt(getGameTypeAreaIndex).getArea();
		}
	}
	
	/**
	 * Reads the game id and appends each area described by keys g{r}_..., r from 0 to glen minus
	 * 1, to the matching entry; a message for an id not in gameTypeVector is ignored.
	 */
	public void getGameArea(GameMsgParser message){
		int gameId=message.getParameterInt("gameid");
		
		GameType gt=getGameType(gameId);
		if(gt!=null){
			int GameAreaID;
			String GameAreaName;
			int GameAreaImg;
			String GameAreaIP;
			String GameAreaHttpPort;
			String GameAreaSockPort;
			int GameAreaLimit;
			String GameAreaBiSaiFlag;
			String GameAreaCount;
			
			int g_len=message.getParameterInt("glen");
			for(int r=0;r<g_len;++r){
				GameAreaID=message.getParameterInt("g"+r);
				GameAreaName=message.getParameter("g"+r+"_name");
				GameAreaImg=message.getParameterInt("g"+r+"_img");
				GameAreaIP=message.getParameter("g"+r+"_serverip");
				GameAreaHttpPort=message.getParameter("g"+r+"_p1");
				GameAreaSockPort=message.getParameter("g"+r+"_p2");
				GameAreaLimit=message.getParameterInt("g"+r+"_limit");
				GameAreaBiSaiFlag=message.getParameter("g"+r+"_bishaiflag");
				GameAreaCount=message.getParameter("g"+r+"_count");
				
				GameArea area=new GameArea();
				area.setGameAreaID(GameAreaID);
				area.setGameAreaName(GameAreaName);
				area.setGameAreaImg(GameAreaImg);
				area.setGameAreaIP(GameAreaIP);
				area.setGameAreaHttpPort(GameAreaHttpPort);
				area.setGameAreaSockPort(GameAreaSockPort);
				area.setGameAreaLimit(GameAreaLimit);
				area.setGameAreaBiSaiFlag(GameAreaBiSaiFlag);
				area.setGameAreaCount(GameAreaCount);
				
				gt.setGameArea(area);
			}
		}
	}
	
	/**
	 * Linear search returning the first entry with this id in insertion order, or null when none
	 * matches.
	 */
	private GameType getGameType(int gameId){
		GameType gt;
		for(Iterator<GameType>  itr=gameTypeVector.iterator();itr.hasNext();){
			gt=itr.next();
			if(gt.getGameTypeId()==gameId){
				return gt;
			}
		}
		return null;
	}

}
