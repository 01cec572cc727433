/*
 * Routes server messages by action code to handlers that swap the content area between a GameList
 * of games and a RoomList of rooms, with currentShowType recording which one is shown. The latest
 * game-type, game-area and room messages are cached in MessageSaved before use, so the game list
 * or room list can be rebuilt from cache when the back button or the cache action codes ask for
 * it. Handlers for some codes act only while this view is the one the activity shows.
 */
package com.jallatro.town;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

public class GameListView extends AbsGameFriendChargeView{

	/**
	 * Rebuilt on every showGameListView and getGameRoom; destroy releases whichever ones exist.
	 */
	GameList gamelist;
	RoomList roomlist;
	public GameListView() {
		layoutId=R.layout.gamelist;
	}
	@Override
	public void destroy() {
		super.destroy();
		if(gamelist!=null){
			gamelist.destroy();
		}
		if(roomlist!=null){
			roomlist.destroy();
		}
	}
	/**
	 * Set from outside; table-list replies (action 19) are acted on only while it is true.
	 */
	boolean clickShowTables = false;
	public void setClickShowTables(boolean b) {
		clickShowTables = b;
	}
	@Override
	public void doMessage(GameMsgParser message) {
		if (message != null) {
			Log.v("clickShowTables=", "" + clickShowTables);
			int action = message.getMgsAction();
			switch (action) {
			case 27:
			{
				if (activity.isShowView(this)) {
					loginSubGameServer(message);
				}
			}
				break;
			case 122:
				loginGameServer(message);
				// The connection is closed after the game list is built from the reply.
				activity.closeConn();
				break;
			case 123:
				getGameArea(message);
				break;
			case 19:
				if (clickShowTables) {

					getTables(message);

				}
				break;
			case 20:
				doStartGame(message);
				break;
			case 21:
				if (showDialog != null) {
					showDialog.close();
					showDialog = null;

				}
				// Any open dialog is closed before the room list replaces the content.
				getGameRoom(message);
				break;
			case 1000000:// 伺服器列表缓存
			{
				// Replays the cached type message to rebuild the game list, then the cached area
				// message; the order matters because getGameArea only fills a GameList that
				// already exists.
				loginGameServer(MessageSaved.getInstance().gameTypeMessage);// 存储的消息信息
				getGameArea(MessageSaved.getInstance().gameAreaMessage);// 存储的消息信息
			}
				break;
			case 1000001: // 房间伺服器列表缓存
				getGameRoom(MessageSaved.getInstance().gameRoomMessage);
				break;
			default:
				if (activity.isShowView(this)) {
					super.doMessage(message);
				}
				break;
			}
		}
	}
	private void doStartGame(GameMsgParser GMP) {
		String ok = GMP.getParameter("ok");
		if("0".equals(ok)){
			showErrorDialog(GMP);
		}else{ /** 成功了才进入  **/
			String gameViewName=GlobalCfg.getGameInstanceView(GlobalCfg.listGameId);
			activity.showViews(gameViewName, null);
		}
	}
	private void getTables(GameMsgParser message) {
		activity.closeProgressDialog();
		int roomid = message.getParameterInt("room");
		int tableCount = message.getParameterInt("tbcount");
		// Tables are shown only for a room id above -1 with at least one table; otherwise one
		// reusable dialog reports the failure.
		if (roomid > -1 && tableCount > 0) {
			if (activity.isShowView(GameListView.this)) {
				String tableViewName=GlobalCfg.getGameTableView(GlobalCfg.listGameId);
				activity.showViews(tableViewName, message);
			}
		}else{ /** 失败了  **/
			if (showDialog == null) {
				showDialog = new XDialog(activity, null);
				showDialog.setIcon(activity.getImageID(R.raw.dialogicon));
			}
			showDialog.setTitle(activity.getResources().getString(R.string.regfail0));
			showDialog.setContent(activity.getResources().getString(R.string.listtableerror));
			showDialog.setDialogType(XDialog.DialogTypeMemo);
			showDialog.setButton(activity.getImageID(R.raw.buttonok),activity.getImageID(R.raw.buttonokclick), 0);
			showDialog.show();
		}
	}
	private void getGameRoom(GameMsgParser message) {
		// Cached so action 1000001 can rebuild the room list later.
		MessageSaved.getInstance().gameRoomMessage = message;
		roomlist = new RoomList(activity, this, message);

		showGameRoomView();
		activity.closeProgressDialog();
	}
	
	private void showGameRoomView(){
		gameListLayoutBottom.removeAllViews();
		changeContentView(roomlist);
	}

	private void loginSubGameServer(GameMsgParser message) {
		activity.closeProgressDialog();
		String ok = message.getParameter("ok");
		// On success the user's money, score, level and sex are refreshed; the game view opens
		// only when prior is "1".
		if (ok.equals("1")) {
			GlobalCfg.myself.money=message.getParameterInt("xo");
			GlobalCfg.myself.score=message.getParameterInt("score");
			GlobalCfg.myself.level=message.getParameterInt("level");
			GlobalCfg.myself.sex=message.getParameterInt("sex");
			
			String prior = message.getParameter("prior");
			if (prior.equals("1")) {
				String gameViewName=GlobalCfg.getGameInstanceView(GlobalCfg.listGameId);
				activity.showViews(gameViewName, null);
			}
		} else {
			// While the room list is shown, a failed login queues GlobalCfg.loginMsg again;
			// elsewhere the error text is shown and the connection closed.
			if (showTypeOfRoomList == currentShowType) {
				activity.addMessage(GlobalCfg.loginMsg);
			} else {

				String error = message.getParameter("errinfo");
				if (showDialog == null) {
					showDialog = new XDialog(activity, null);
					showDialog.setIcon(activity.getImageID(R.raw.dialogicon));
				}
				showDialog.setTitle(activity.getResources().getString(R.string.regfail0));
				showDialog.setContent(error);
				showDialog.setDialogType(XDialog.DialogTypeMemo);
				showDialog.setButton(activity.getImageID(R.raw.buttonok),activity.getImageID(R.raw.buttonokclick), 0);
				showDialog.show();
				activity.closeConn();
			}
		}
	}
	private void getGameArea(GameMsgParser message) {
		// Cached even when no GameList exists yet, so showGameListView can apply it once the list
		// is built.
		MessageSaved.getInstance().gameAreaMessage = message;
		if(gamelist!=null){
			gamelist.getGameArea(message);
		}
		activity.closeProgressDialog();
	}

	

	private void loginGameServer(GameMsgParser message) {
		// Must be cached first, since showGameListView builds the list from the cached message.
		MessageSaved.getInstance().gameTypeMessage = message;
		// 拿到游戏列表之后就初始化出游戏列表的页面
		showGameListView();
		int canupdate = message.getParameterInt("canupdate");
		// A positive canupdate offers an update; choosing button 0 opens a browser page whose
		// query carries screen size, version numbers and app id.
		if (canupdate > 0) {
			XDialog dialog = new XDialog(activity, new ReceiveInputText() {
				@Override
				public void receiveInput(int type, Object obj) {
					if (type == 0) {
						Uri uri = Uri.parse("http://update.example/android/index.jsp?screen="+ activity.screenW + "*" + activity.screenH + "&major="+ GlobalCfg.version+ "&minor="+GlobalCfg.minor_version + "&appid="+ activity.getResources().getString(R.string.appID));
						Intent android = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(android);
					}
				}
			});
			dialog.setIcon(activity.getImageID(R.raw.dialogicon));
			dialog.setTitle("提示");
			dialog.setContent("发现新版本是否更新？");
			dialog.setButton(activity.getImageID(R.raw.buttonok),activity.getImageID(R.raw.buttonokclick), 0);
			dialog.setButton(activity.getImageID(R.raw.buttoncancel),activity.getImageID(R.raw.buttoncancelclick), 1);
			dialog.show();
		}
	}

	@Override
	public void init() {
		super.init();
		
		Log.v("GameListView","init.........................");
		
		
		gamelistGameButton01.setImageBitmap(gamelistGameButton01SelectBitmap);
		
		gamelistLinearLayoutBackImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The back button leads from the game list to the login view and from the room or
				// face list back to the game list.
				if (currentShowType==showTypeOfGameList) {
					activity.showViews("com.jallatro.town.LoginView",null);
				}else if(currentShowType==showTypeOfRoomList){
					showGameListView();
				}else if(currentShowType==showTypeOfFaceList){
					showGameListView();
				}
			}
		});
	}

	/**
	 * Builds a new GameList from the cached type message, which when null gives empty sections,
	 * then applies the cached area message to it.
	 */
	void showGameListView(){
		gameListLayoutBottom.removeAllViews();
		
		gamelist=new GameList(activity, this, MessageSaved.getInstance().gameTypeMessage);
		
		getGameArea(MessageSaved.getInstance().gameAreaMessage);
		activity.closeProgressDialog();
		
		changeContentView(gamelist);
	}
	/**
	 * Only gamelist and roomlist update currentShowType; any other view leaves it as it was.
	 */
	private void changeContentView(View v){
		contentListLayout.removeAllViews();
		contentListLayout.addView(v);
		if(v==gamelist){
			currentShowType=showTypeOfGameList;
		}
		else if(v==roomlist){
			currentShowType=showTypeOfRoomList;
		}
	}
	

}
