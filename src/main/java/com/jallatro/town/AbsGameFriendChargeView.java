/*
 * Screen built from R.layout.gamelist that shows the player's name, signature and head image,
 * three tab buttons for the game list, friends and charge screens, and a button into the
 * NdCommplatform SDK. init looks up the views, loads the button bitmaps and attaches the
 * listeners, and destroy recycles most of those bitmaps. Tapping the signature opens an input
 * dialog that sends a 121 message, and doMessage shows the server's 121 reply. Tapping the head
 * image swaps the ScrollView content for a ChangeFace grid, whose pick is stored in GlobalCfg and
 * saved. init has to run before destroy, onChangeScreen or changeFace, since they use the views
 * and bitmaps it sets up.
 */
package com.jallatro.town;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.commplatform.NdCommplatform;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ImageAdapter;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

public class AbsGameFriendChargeView extends ShowView {
	LinearLayout gameListLayout01;
	LinearLayout gameListLayoutBottom;
	
	TextView myNameTextView;
	ImageView myFaceImageView;
	TextView signTextView;
	
	ImageView gamelistGameButton01;
	Bitmap gamelistGameButton01Bitmap;
	Bitmap gamelistGameButton01SelectBitmap;
	
	ImageView gamelistFriendButton02;
	Bitmap gamelistFriendButton02Bitmap;
	Bitmap gamelistFriendButton02SelectBitmap;
	
	ImageView gamelistStoreButton03;
	Bitmap gamelistStoreButton03Bitmap;
	Bitmap gamelistStoreButton03SelectBitmap;
	//change view
	ChangeFace changeFace;
	/**
	 * Shared by the signature input dialog and the 121 reply dialog. Whichever method shows first
	 * creates it, and later calls only reset the title, content, dialog type and button.
	 */
	XDialog showDialog;
	//current show table index
	int currentShowType=0;
	/**
	 * currentShowType holds one of these showTypeOf values, and the tab click handlers compare
	 * against it so the screen already shown is not reopened.
	 */
	int showTypeOfGameList=0;
	int showTypeOfRoomList=1;
	int showTypeOfFaceList=2;
	int showTypeOfFriend=3;
	int showTypeOfCharge=4;
	ImageAdapter faceAdapter;
	ScrollView contentListLayout;

	ImageView cameraImageView;
	ImageView changeFaceBackView;
	RelativeLayout gamelistRelativeLayout01;
	
	ImageView gamelistLinearLayoutBackImageView;
	Bitmap gamelistLinearLayoutBackImageViewBitMap;
	Bitmap gamelistLinearLayoutBackImageViewSelectBitMap;
	
	ImageView ndEnterPlatformImageView;
	Bitmap ndEnterPlatformImageViewBitmap;
	Bitmap ndEnterPlatformImageViewSelectBitmap;
	public AbsGameFriendChargeView(){
		super();
		// layoutId selects R.layout.gamelist as the layout for this screen.
		layoutId = R.layout.gamelist;
	}


	/**
	 * Every bitmap here is dereferenced without a null check, so init must have run first. The
	 * fields are set to null so that a later initImage or init loads fresh copies.
	 */
	public void destroy(){
		Log.v(this.getClass().getName(), "destroy");
		gamelistGameButton01Bitmap.recycle();
		gamelistGameButton01Bitmap=null;
		gamelistGameButton01SelectBitmap.recycle();
		gamelistGameButton01SelectBitmap=null;
		
		gamelistFriendButton02Bitmap.recycle();
		gamelistFriendButton02Bitmap=null;
		gamelistFriendButton02SelectBitmap.recycle();
		gamelistFriendButton02SelectBitmap=null;

		gamelistStoreButton03Bitmap.recycle();
		gamelistStoreButton03Bitmap=null;
		gamelistStoreButton03SelectBitmap.recycle();
		gamelistStoreButton03SelectBitmap=null;

		gamelistLinearLayoutBackImageViewBitMap.recycle();
		gamelistLinearLayoutBackImageViewBitMap = null;

		gamelistLinearLayoutBackImageViewSelectBitMap.recycle();
		gamelistLinearLayoutBackImageViewSelectBitMap=null;
	}
	
	@Override
	public void doMessage(GameMsgParser message) {
		// A null message is ignored.
		if(message!=null){
			int action=message.getMgsAction();
			switch (action) {
			// Action 121 is the reply to the signature update sent from showSignDialog. The reply
			// is shown, then the connection is closed.
			case 121:
				showSignDialogInfo(message);
				activity.closeConn();
				break;
			default:
				//继续向各个Table广播消息
				if(activity.isShowView(this)){
					super.doMessage(message);
				}
				break;
			}
		}
	}

	private void showSignDialogInfo(GameMsgParser message) {
		String msg=message.getParameter("msg");
		//如果信息不为空则显示,否则什么也不做
		if(!msg.equals("")){
			// Created here with no input receiver, because this dialog only displays text.
			if(showDialog==null){
				showDialog=new XDialog(activity, null);
				showDialog.setIcon(activity.getImageID(R.raw.dialogicon));
			}
			showDialog.setTitle(activity.getResources().getString(R.string.singInputTtitle));
			showDialog.setContent(msg);
			showDialog.setDialogType(XDialog.DialogTypeMemo);
			showDialog.setButton(activity.getImageID(R.raw.buttonok), activity.getImageID(R.raw.buttonokclick), 0);
			showDialog.show();
		}

	}


	/**
	 * 设置签名输入框
	 */
	private void showSignDialog(){
		// On confirm with non-empty text, the label and GlobalCfg.myself.sign change at once,
		// before any server reply arrives. The text is sent as "121&sign=<text>", and the reply
		// comes back through doMessage as action 121.
		if(showDialog==null){
			showDialog=new XDialog(activity, new ReceiveInputText() {
				
				@Override
				public void receiveInput(int buttonType, Object str) {
					// 只有签名不为空才向服务器发出请求
					if (!str.toString().equals("")) {
						setSignText(str.toString());
						GlobalCfg.myself.sign = str.toString();
						// 构建消息
						String msg = "121&sign=" + str.toString();
						// 添加消息
						activity.addMessage(msg);
					}
				}
			});
			showDialog.setIcon(activity.getImageID(R.raw.dialogicon));
		}
		showDialog.setTitle(activity.getResources().getString(R.string.singInputTtitle));
		showDialog.setContent(activity.getResources().getString(R.string.signInputContent));
		showDialog.setDialogType(XDialog.DialogTypeInput);
		showDialog.setButton(activity.getImageID(R.raw.buttonok), activity.getImageID(R.raw.buttonokclick), 0);
		showDialog.show();
	}

	private void initImage(){
		// Each pair of bitmaps loads only while its checked field is null, so calling init again
		// after destroy reloads them, and a repeated init without destroy reuses them. For the
		// game button the checked field is the selected bitmap.
		if(gamelistGameButton01SelectBitmap==null){
			gamelistGameButton01SelectBitmap=BitmapManager.CreateBitmap(activity,activity.getImageID(R.raw.gamelist_game_select));
			gamelistGameButton01Bitmap=BitmapManager.CreateBitmap(activity,activity.getImageID(R.raw.gamelist_game));
		}
		if(gamelistFriendButton02Bitmap==null){
			gamelistFriendButton02Bitmap=BitmapManager.CreateBitmap(activity,activity.getImageID(R.raw.gamelist_friend));
			gamelistFriendButton02SelectBitmap=BitmapManager.CreateBitmap(activity,activity.getImageID(R.raw.gamelist_friend_select));
		}
		if(gamelistStoreButton03Bitmap==null){
			gamelistStoreButton03Bitmap=BitmapManager.CreateBitmap(activity,activity.getImageID(R.raw.gamelist_store));
			gamelistStoreButton03SelectBitmap=BitmapManager.CreateBitmap(activity,activity.getImageID(R.raw.gamelist_store_select));
		}
	}
	
	@Override
	public void init() {
		Log.v("AbsGameFrindChargeView", "init.........................");
		// The tab bitmaps must exist before the setImageBitmap calls below.
		initImage();
		//获取当前游戏视图
		gameListLayout01=(LinearLayout)activity.findViewById(R.id.gamelistLinearLayout0);
		//获取显示房间列长表的视图
		contentListLayout = (ScrollView)activity.findViewById(R.id.gamelistLinearLayout05);
		myFaceImageView=(ImageView)activity.findViewById(R.id.gamelistImageView01);
		gameListLayoutBottom=(LinearLayout)activity.findViewById(R.id.gamelistLinearLayoutBottom);

		//设置名字
		myNameTextView=(TextView)activity.findViewById(R.id.gamelistName);
		setName();
		//设置签名
		signTextView=(TextView)activity.findViewById(R.id.gamelistSign);
		setSignText(GlobalCfg.myself.sign);
		signTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showSignDialog();
			}
		});
		
		//获取并设置头像
		if(GlobalCfg.myself.headImage>-1){
			setFace();
		}
		
		//点击头像显示换头像视图
		myFaceImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showChangeFaceView();
			}
		});
		
		//显示游戏按钮
		gamelistGameButton01 = (ImageView)activity.findViewById(R.id.gamelistGameButton01);
		gamelistGameButton01.setImageBitmap(gamelistGameButton01Bitmap);

		gamelistGameButton01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing when the game list is already current. Otherwise it switches to
				// GameListView with a GameMsgParser built from "1000000".
				if(currentShowType==showTypeOfGameList||currentShowType==showTypeOfGameList){
					return;
				}
				GameMsgParser GMP=new GameMsgParser("1000000");
				activity.showViews("com.jallatro.town.GameListView", GMP);
			}
		});
		
		//显示好友按钮
		gamelistFriendButton02=(ImageView)activity.findViewById(R.id.gamelistFriendButton02);
		gamelistFriendButton02.setImageBitmap(gamelistFriendButton02Bitmap);
		gamelistFriendButton02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The friend and charge buttons also do nothing when their screen is current.
				// Otherwise activity.showViews switches by class name with no message.
				if(currentShowType==showTypeOfFriend){
					return;
				}
				activity.showViews("com.jallatro.town.FriendView",null);
			}
		});

		//显示好充值模块
		gamelistStoreButton03=(ImageView)activity.findViewById(R.id.gamelistStoreButton03);
		gamelistStoreButton03.setImageBitmap(gamelistStoreButton03Bitmap);
		gamelistStoreButton03.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentShowType==showTypeOfCharge){
					return;
				}
				activity.showViews("com.jallatro.town.ChargeView", null);
			}
		});
		
		//ndplatform的位置
		gamelistRelativeLayout01 = (RelativeLayout)activity.findViewById(R.id.gamelistRelativeLayout01);
		gamelistLinearLayoutBackImageView = (ImageView)activity.findViewById(R.id.gamelistLinearLayoutBackImageView);
		
		ndEnterPlatformImageView = (ImageView)activity.findViewById(R.id.ndEnterPlatformImageView);
		if(ndEnterPlatformImageViewBitmap == null)
		{
			ndEnterPlatformImageViewBitmap = BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.ndplatform));
			ndEnterPlatformImageViewSelectBitmap = BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.ndplatform_sel));
		}
		ndEnterPlatformImageView.setImageBitmap(ndEnterPlatformImageViewBitmap);
		// Shows the selected bitmap while pressed and restores the normal one on up or cancel.
		// Returning false leaves the event unconsumed, so the click listener below still fires.
		ndEnterPlatformImageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				if(action==MotionEvent.ACTION_DOWN){
					ndEnterPlatformImageView.setImageBitmap(ndEnterPlatformImageViewSelectBitmap);
				}else if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
					ndEnterPlatformImageView.setImageBitmap(ndEnterPlatformImageViewBitmap);
				}
				return false;
			}
		});
		ndEnterPlatformImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hands control to the NdCommplatform SDK's ndEnterPlatform with argument 0 and
				// this activity.
				NdCommplatform.getInstance().ndEnterPlatform(0, activity);
			}
		});
				
		if(gamelistLinearLayoutBackImageViewBitMap == null)
		{
			gamelistLinearLayoutBackImageViewBitMap = BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.table_button2));
			gamelistLinearLayoutBackImageViewSelectBitMap = BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.table_button2_sel));
		}
		// Must come after both the nd and the back-button bitmaps are loaded, because
		// changeSignWidth reads their widths.
		changeSignWidth();
		gamelistLinearLayoutBackImageView.setImageBitmap(gamelistLinearLayoutBackImageViewBitMap);
		// Same press highlighting as the platform button. No click listener is attached to this
		// image in this class.
		gamelistLinearLayoutBackImageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				if(action==MotionEvent.ACTION_DOWN){
					gamelistLinearLayoutBackImageView.setImageBitmap(gamelistLinearLayoutBackImageViewSelectBitMap);
				}else if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
					gamelistLinearLayoutBackImageView.setImageBitmap(gamelistLinearLayoutBackImageViewBitMap);
				}				
				return false;
			}
		});
	}
	
	public void setName(){
		// The uid goes in parentheses before the name, so uid 1001 and name "abc" show
		// "(1001)abc".
		myNameTextView.setText("("+GlobalCfg.myself.uid+")"+GlobalCfg.myself.uName);
	}
	
	private void setFace(){
		// The entry at headImage must be a BitmapDrawable and the index must lie within
		// GlobalCfg.headDrawable.
		myFaceImageView.setImageBitmap(((BitmapDrawable)GlobalCfg.headDrawable[GlobalCfg.myself.headImage]).getBitmap());
	}
	
	/**
	 * Called by ChangeFace with the clicked grid position. It stores the index, updates the image,
	 * saves the config, then calls showGameListView.
	 */
	public void changeFace(int faceIndex){
		//设置头像索引
		GlobalCfg.myself.headImage=faceIndex;
		//设置头像
		setFace();
		
		//保存设置
		GlobalCfg.save(activity);
		showGameListView();
	}
	
	/**
	 * Does nothing in this class.
	 */
	void showGameListView(){
	}
	
	
	private void showChangeFaceView(){
		// The ChangeFace grid is built once and reused on later taps.
		if(changeFace==null){
			changeFace=new ChangeFace(activity,this);
		}
		changeContentView(changeFace);
		
	}
	
	private void changeContentView(View v){
		
		// Replaces everything in the ScrollView. Only ChangeFace sets currentShowType here; any
		// other view leaves it unchanged.
		contentListLayout.removeAllViews();
		contentListLayout.addView(v);
		if(v==changeFace){
			currentShowType=showTypeOfFaceList;
		}
	}
	
	public void setSignText(String contentText){
		signTextView.setText(contentText);
	}
	
	@Override
	public void onChangeScreen(int w, int h) {
		// Recomputes the face grid's column count if the grid exists, then resizes the signature
		// area for the new width.
		if(changeFace!=null){
			changeFace.setColumns();
		}
		changeSignWidth();
	}
	
	private void changeSignWidth()
	{
		// Does nothing until init has found the layout. The width is screenW minus the head image
		// width, both button bitmap widths and 40. For example, 480 - 60 - 50 - 50 - 40 = 280.
		// Both bitmaps must still be loaded.
		if(gamelistRelativeLayout01 != null)
		{
			gamelistRelativeLayout01.getLayoutParams().width = activity.screenW - GlobalCfg.headPicWidth - gamelistLinearLayoutBackImageViewBitMap.getWidth() - ndEnterPlatformImageViewBitmap.getWidth() - 40;
		}
	}
}
