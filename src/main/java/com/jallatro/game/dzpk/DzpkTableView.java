/*
 * Shows a room's table list and turns the user's touches into text requests queued with
 * activity.addMessage, then reacts to the replies that reach doMessage. A list reply (action 19)
 * fills one inflated row per table. Touching a row sends an enter request with the row's position
 * as table id, and an enter reply (action 15) with ok=1 switches to GameDzpkView. waitFlag records
 * which reply the progress dialog is waiting for, and only the matching reply closes it. The back
 * button opens a three-choice dialog, built once, that returns to GameListView in one of two modes
 * or just closes.
 */
package com.jallatro.game.dzpk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

public class DzpkTableView extends ShowView implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Values stored in waitFlag by showWaitCancel; -1 means nothing is awaited, and doMessage
	 * compares against these to decide which reply closes the progress dialog.
	 */
	final int WAIT_FLAG_TYPE_BACK = 1;
	final int WAIT_FLAG_TYPE_START = 2;
	final int WAIT_FLAG_TYPE_TABLELIST = 3;
	final int WAIT_FLAG_TYPE_OTHER = 4;

	int tableCount;
	/**
	 * Static, so the last room id survives destroy and new instances; sendMsg_listTable and the
	 * refresh request both use it.
	 */
	static int curRoomId;
	static String curRoomName;

	Bitmap tp_bg, tp_fg, lr_bg_bmp, mid_vl;
	LinearLayout listlayout;
	ProgressDialog mpDialog;
	// 判断是否进入游戏等待用
	int waitFlag = -1;
	/**
	 * Back-choice dialog, built on the first doButtonEvent_Back call and reused afterwards;
	 * touchListener_back looks its buttons up through it.
	 */
	XDialog dialog;
	float fontSize;

	/**
	 * Row index is the match position in this array, or its length when no row matches.
	 */
	TableRow[] tablelist;

	private final int WC = -2;
	private final int FP = -1;

	public DzpkTableView() {
		layoutId = R.layout.dzpk_table_layout;
	}

	private int Get_TR_Index(TableRow table) {
		int i = 0;
		for (i = 0; i < tablelist.length && !table.equals(tablelist[i]); i++) {
		}
		return i;
	}

	int ProgressDialogDaleyTime = 50000;

	/**
	 * Handles the three back-dialog buttons: press shows the selected image, and release restores
	 * the normal image, closes the dialog, then runs backRoom, backGame or nothing.
	 */
	View.OnTouchListener touchListener_back = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// 0 down 1 up 2 move
			int actionId = event.getAction();
			Log.v("onTouch", "" + actionId);

			// Raw codes follow MotionEvent: 0 is ACTION_DOWN, 1 is ACTION_UP; other actions fall
			// through and return false.
			if (actionId == 0) {
				// down
				if (v == dialog.getDialog().findViewById(
						R.id.table_back_sel_button1)) {

					// 设置退出按钮
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt1_sel));
					((ImageButton) v).setImageBitmap(bm);
				} else if (v == dialog.getDialog().findViewById(
						R.id.table_back_sel_button2)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt2_sel));
					((ImageButton) v).setImageBitmap(bm);
				} else if (v == dialog.getDialog().findViewById(
						R.id.table_back_sel_button3)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt3_sel));
					((ImageButton) v).setImageBitmap(bm);
				}

			} else if (actionId == 1) {
				// up
				if (v == dialog.getDialog().findViewById(
						R.id.table_back_sel_button1)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt1));
					((ImageButton) v).setImageBitmap(bm);
					// Cancel comes before the navigation call so the dialog is gone before the
					// next view is shown.
					dialog.getDialog().cancel();
					backRoom();
				} else if (v == dialog.getDialog().findViewById(
						R.id.table_back_sel_button2)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt2));
					((ImageButton) v).setImageBitmap(bm);
					dialog.getDialog().cancel();
					backGame();
				} else if (v == dialog.getDialog().findViewById(
						R.id.table_back_sel_button3)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt3));
					((ImageButton) v).setImageBitmap(bm);
					dialog.getDialog().cancel();
				}

			}
			return false;
		}

	};

	/**
	 * Loads the bitmaps, forces landscape, hides the quick-start button, wires the back button to
	 * this view's onTouch, and sizes the list margins from the side-bar bitmap.
	 */
	@Override
	public void init() {
		tp_bg = BitmapManager.CreateBitmap(activity, R.raw.dzpk_tpc_bg);
		tp_fg = BitmapManager.CreateBitmap(activity, R.raw.dzpk_tpc_fg);

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
		// Swaps the stored size so screenW is always the longer side; a 480x800 reading becomes
		// 800x480.
		int w = Math.max(activity.screenW, activity.screenH);
		int h = Math.min(activity.screenW, activity.screenH);
		activity.screenW = w;
		activity.screenH = h;

		lr_bg_bmp = BitmapManager.CreateBitmap(activity,
				R.raw.dzpk_table_lrbar);
		mid_vl = BitmapManager.CreateBitmap(activity, R.raw.dzpk_table_vl);

		// 设置左上角按钮
		BitmapManager.CreateBitmap(activity,
				activity.getImageID(R.raw.table_button1));

		ImageButton img = (ImageButton) activity
				.findViewById(R.id.dzpk_tableButton01);
		img.setVisibility(View.GONE);

		// 设置返回按钮
		Bitmap bm = BitmapManager.CreateBitmap(activity,
				activity.getImageID(R.raw.table_button2));
		img = (ImageButton) activity.findViewById(R.id.dzpk_tableButton02);
		img.setImageBitmap(bm);
		activity.findViewById(R.id.dzpk_tableButton02).setOnTouchListener(this);

		// 桌子列表顶部/底部空出, 利出底部按钮
		LinearLayout ll = (LinearLayout) activity
				.findViewById(R.id.dzpk_table_layout_down_linerlayout);
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ll
				.getLayoutParams();
		// Margins are twice the side-bar bitmap's size, e.g. a 20x30 bitmap gives 40 left and
		// right and 60 at the bottom, leaving room for the bottom buttons.
		llp.leftMargin = lr_bg_bmp.getWidth() * 2;
		llp.rightMargin = lr_bg_bmp.getWidth() * 2;
		llp.bottomMargin = lr_bg_bmp.getHeight() * 2;

		listlayout = (LinearLayout) activity
				.findViewById(R.id.dzpk_table_tablelist_tablelayout);
		// Falls back to -1 when the resource string is not a number.
		fontSize = GlobalCfg.parseFloat(activity.getResources().getString(
				R.string.dzpk_font_size), -1);
	}

	@Override
	public void onChangeScreen(int w, int h) {
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TableRow) {
			enterTable(Get_TR_Index((TableRow) v));
		}

	}

	// 进入牌桌 table 牌桌ID
	private void enterTable(int table) {
		// The wait dialog opens before the request is queued, so a fast enter or start reply finds
		// waitFlag already set to START and closes it.
		showWaitCancel(WAIT_FLAG_TYPE_START);
		String msgContent = "15&tbid=" + table
				+ "&pos=0&type=2";
		activity.addMessage(msgContent);
	}

	/**
	 * Handles two kinds of view: list rows (LinearLayout) get highlight and enter-table handling,
	 * and the two corner image buttons swap images and act on release.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (v instanceof LinearLayout) {
			switch (action) {
			// Returning true on ACTION_DOWN keeps the row receiving the rest of the gesture, so
			// the up and cancel cases are reached.
			case 0:
				v.setBackgroundColor(activity.getResources().getColor(
						R.color.gameareaselect));
				return true;
			case 1:
				// Color.alpha(0xffffff) is 0, so the background becomes fully transparent.
				v.setBackgroundColor(Color.alpha(0xffffff));
				// 进入牌桌
				int idx = 0;
				try {
					// The row's position in listlayout is the same i used for the tb<i> keys in
					// doListTable, so it is sent as the table id; if the lookup throws, table 0 is
					// used.
					idx = listlayout.indexOfChild(v);
				} catch (Exception e) {
				}
				enterTable(idx);
				break;
			// Code 3 is ACTION_CANCEL: clear the highlight without entering.
			case 3:
				v.setBackgroundColor(Color.alpha(0xffffff));
				break;
			default:

			}
			return true;
		} else {
			// Only down and up on the two known buttons are handled; anything else returns false
			// so the event is not consumed.
			if (action == 0) {
				// down 左/右下角的按钮
				activity.getResources();
				if (v == activity.findViewById(R.id.dzpk_tableButton01)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_button1_sel));
					((ImageButton) activity
							.findViewById(R.id.dzpk_tableButton01))
							.setImageBitmap(bm);

				} else if (v == activity
						.findViewById(R.id.dzpk_tableButton02)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_button2_sel));
					((ImageButton) activity
							.findViewById(R.id.dzpk_tableButton02))
							.setImageBitmap(bm);

				} else {
					return false;
				}
			} else if (action == 1) {
				// up
				activity.getResources();
				if (v == activity.findViewById(R.id.dzpk_tableButton01)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_button1));
					((ImageButton) activity
							.findViewById(R.id.dzpk_tableButton01))
							.setImageBitmap(bm);
					doButtonEvent_QuickStart();
				} else if (v == activity
						.findViewById(R.id.dzpk_tableButton02)) {
					Bitmap bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_button2));
					((ImageButton) activity
							.findViewById(R.id.dzpk_tableButton02))
							.setImageBitmap(bm);
					doButtonEvent_Back();
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		return false;
	}

	// 返回按钮事件
	public void doButtonEvent_Back() {
		// The dialog is built and sized only once; later calls just show it again.
		if (dialog == null) {
			dialog = new XDialog(activity, null);
			dialog.setLayout(R.layout.table_back_sel);
			Dialog d = dialog.getDialog();
			activity.getResources();

			((ImageButton) d.findViewById(R.id.table_back_sel_button1))
					.setOnTouchListener(touchListener_back);

			Bitmap bm = BitmapManager.CreateBitmap(activity, activity
					.getImageID(R.raw.table_back_bt1));
			((ImageButton) d.findViewById(R.id.table_back_sel_button1))
					.setImageBitmap(bm);

			((ImageButton) d.findViewById(R.id.table_back_sel_button2))
					.setOnTouchListener(touchListener_back);
			bm = BitmapManager.CreateBitmap(activity, activity
					.getImageID(R.raw.table_back_bt2));
			((ImageButton) d.findViewById(R.id.table_back_sel_button2))
					.setImageBitmap(bm);

			((ImageButton) d.findViewById(R.id.table_back_sel_button3))
					.setOnTouchListener(touchListener_back);
			bm = BitmapManager.CreateBitmap(activity, activity
					.getImageID(R.raw.table_back_bt3));
			((ImageButton) d.findViewById(R.id.table_back_sel_button3))
					.setImageBitmap(bm);

			// Box size is derived from the third button's bitmap. For 100x40: boxw=120, boxh=200;
			// 160<200 so boxw=150, giving 150x200. For 200x40: boxw=240, boxh=200; 320>=200 so
			// boxh=266, giving 240x266.
			int boxw = bm.getWidth() * 6 / 5;
			int boxh = bm.getHeight() * 5;

			if ((boxw * 4 / 3) < boxh) {
				boxw = boxh * 3 / 4;
			} else {
				boxh = boxh * 4 / 3;
			}

			// 整个对话框进行缩放
			d.findViewById(R.id.table_back_sel).getLayoutParams().width = (int) (boxw);
			d.findViewById(R.id.table_back_sel).getLayoutParams().height = (int) (boxh);

		}
		dialog.show();
	}

	// 返回到群组
	public void backRoom() {
		// Shows GameListView with a parser built from a fixed code, then queues a request carrying
		// the saved contest flag, start room and game id; backGame differs only in both leading
		// codes.
		GameMsgParser GMP = new GameMsgParser("1000001");
		activity.viewCtrl.showView("com.jallatro.town.GameListView", GMP);
		activity.addMessage("21&bishaiflag="
				+ GlobalCfg.bishaiflag + "&startroomid="
				+ GlobalCfg.roomStartId + "&gameid=" + GlobalCfg.listGameId);
	}

	// 返回到游戏大厅
	public void backGame() {
		GameMsgParser GMP = new GameMsgParser("1000000");
		activity.viewCtrl.showView("com.jallatro.town.GameListView", GMP);
		activity.addMessage("2&bishaiflag="
				+ GlobalCfg.bishaiflag + "&startroomid="
				+ GlobalCfg.roomStartId + "&gameid=" + GlobalCfg.listGameId);
	}

	// 快速开始事件
	public void doButtonEvent_QuickStart() {
		// Quick start sends only the game id; the reply (action 20) is handled by doStartGame.
		String msgContent = "40&gameid="
				+ GlobalCfg.listGameId;
		activity.addMessage(msgContent);
		showWaitCancel(WAIT_FLAG_TYPE_START);
	}

	/**
	 * 牌桌消息
	 * */

	// 消息处理
	public void doMessage(GameMsgParser GMP) {

		// Dispatches on the parsed action number; unlisted actions go to ShowView, and 6 and 9 are
		// ignored.
		if (GMP == null)
			return;

		Log.v("dzpkTM", GMP.toString());

		// 处理消息号
		int msgAction = GMP.getMgsAction();
		switch (msgAction) {
		case 3:
			doLeaveTable(GMP);
			break;
		case 15:
			// Both the enter (15) and start (20) replies close the wait only if it was opened with
			// the START flag.
			if (waitFlag == WAIT_FLAG_TYPE_START) {
				closeWait();
			}
			doEnterTable(GMP);
			break;
		case 20:
			if (waitFlag == WAIT_FLAG_TYPE_START) {
				closeWait();
			}
			doStartGame(GMP);
			break;
		case 19:
			doListTable(GMP);
			// The wait closes after the rows are filled, and only if it was opened for a
			// table-list refresh.
			if (waitFlag == WAIT_FLAG_TYPE_TABLELIST) {
				closeWait();
			}
			break;
		case 6:
		case 9:
			break;
		// Opens a wait marked TABLELIST and asks for the current room's list again, passing on the
		// lefttime and state values; the answer arrives as action 19.
		case 1000002:
			showWaitCancel(WAIT_FLAG_TYPE_TABLELIST);

			String LeftTime = GMP.getParameter("lefttime");
			String GroupState = GMP.getParameter("state");

			activity.addMessage("3&room="
					+ curRoomId + "&lefttime=" + LeftTime + "&state="
					+ GroupState);
			break;
		default:
			super.doMessage(GMP);
			break;
		}
	}

	// 进入牌桌
	private void doEnterTable(GameMsgParser GMP) {
		// Replies are ignored unless this view is the one showing; ok=1 hands the same parser to
		// GameDzpkView, and any other value shows the error dialog.
		if (activity.isShowView(this)) {
			if (GMP.getParameter("ok").equals("1")) {
				System.out.println("Sit Down");
				activity.showViews("com.jallatro.game.dzpk.GameDzpkView", GMP);
			} else {
				showErrorDialog(GMP);
			}
		}
	}

	/**
	 * 进入指定组牌桌列表 function
	 * 
	 * void
	 * 
	 * @note 组列表方法
	 * 
	 */
	// 已知桌子列表显示
	// 桌子ID,排数,列数,桌子名字
	private void doListTable(GameMsgParser GMP) {
		// Keeps the previous room id if the room value is missing or not a number.
		curRoomId = parseInt(GMP.getParameter("room"), curRoomId);
		curRoomName = GMP.getParameter("roomname");
		((TextView) activity.findViewById(R.id.dzpk_tablename))
				.setText(curRoomName);
		// This local count shadows the field; rows are rebuilt only when it differs from the
		// field's value, and a missing count gives 0 rows.
		int tableCount = parseInt(GMP.getParameter("tbcount"), 0);
		int blv = GMP.getParameterInt("tb_blindslv",300);
		int i = 0;
		if (this.tableCount != tableCount) {
			listlayout.removeAllViews();
			// 加载1列列表
			for (i = 0; i < tableCount; i++) {

				View v = View
						.inflate(activity, R.layout.dzpk_tablelist_layout, null);
				v.setOnTouchListener(this);
				listlayout.addView(v);

			}
		}

		// Fills the five child TextViews of each row: name, blinds, players, viewers, and blv
		// times the small blind.
		for (i = 0; i < tableCount; i++) {

			String tableName = GMP.getParameter("tb" + i + "_name");
			LinearLayout l = (LinearLayout) listlayout.getChildAt(i)
					.findViewById(R.id.dzpk_tablelist_linearlayout11);
			TextView tv = (TextView) l.getChildAt(0);
			// An empty name becomes a numbered label built from i+1, so row 0 shows table 1.
			tv.setText(tableName.equals("") ? ("第" + (i + 1) + "桌") : tableName);

			tv = (TextView) l.getChildAt(1);
			// The big blind is always twice the small one; a small blind of 5 shows "5/10".
			int smallBlinds = GMP.getParameterInt("tb"+i+"_blinds",1);
			int bigBlinds   = smallBlinds * 2;
			tv.setText( "" + smallBlinds + "/" + bigBlinds);

			int playCount = GMP.getParameterInt("tb" + i + "_mcount");
			tv = (TextView) l.getChildAt(2);
			tv.setText("" + playCount);

			tv = (TextView) l.getChildAt(3);
			int viewCount = GMP.getParameterInt("tb" + i + "_vcount");
			tv.setText("" + viewCount);

			tv = (TextView) l.getChildAt(4);
			// With the default blv of 300 and a small blind of 5 this shows 1500.
			tv.setText("" + blv * smallBlinds); // 保底
		}
	}

	// 快速开始
	private void doStartGame(GameMsgParser GMP) {
		// Only an explicit ok of "0" shows the error; a success reply does nothing here.
		if ("0".equals(GMP.getParameter("ok"))) {
			showDialog("不能开始", GMP.getParameter("errinfo"));
		}
	}

	// 退出场景
	private void doLeaveTable(GameMsgParser GMP) {
	}

	/**
	 * 发送消息 发送牌桌列表请求方法
	 */
	public void sendMsg_listTable() {
		// Asks for the list of the current room; the reply goes through doMessage action 19.
		String msgContent = "3&room="
				+ curRoomId + "&gameid=" + GlobalCfg.listGameId;
		activity.addMessage(msgContent);
	}

	/**
	 * Returns the parsed value, or defaultValue when parsing throws, including for null or "abc".
	 */
	public int parseInt(String str, int defaultValue) {
		try {
			defaultValue = Integer.parseInt(str);
		} catch (Exception e) {

		}
		return defaultValue;
	}

	public void showDialog(String title, String str) {
		ReceiveInputText rit = new ReceiveInputText() {

			public void receiveInput(int id, Object obj) {
				Log.v("receiveInput", "" + obj.toString() + id);
			}
		};

		XDialog dialog = new XDialog(activity, rit);
		dialog.setTitle(title);
		dialog.setContent(str);
		dialog.setButton(R.raw.chair_1, activity
				.getImageID(R.raw.buttonbackclick), 0);
		dialog.show();

	}

	// 正在等待的Dialog
	public void showWaitCancel(int typeflag) {
		// The flag is set before the dialog shows; the cancel button goes through closeWait, which
		// clears it.
		waitFlag = typeflag;
		if (mpDialog == null)
			mpDialog = new ProgressDialog(activity);
		mpDialog.setMessage("请稍等......");
		mpDialog.setCancelable(true);
		mpDialog.setTitle("等待");
		mpDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				closeWait();
			}
		});
		mpDialog.show();

	}

	// 正在等待
	public void showWait(int typeflag) {
		waitFlag = typeflag;
		if (mpDialog == null)
			mpDialog = new ProgressDialog(activity);
		mpDialog.setMessage("请稍等......");
		mpDialog.setCancelable(true);
		mpDialog.setTitle("等待");
		mpDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				closeWait();
			}
		});
		mpDialog.show();

	}

	/**
	 * Drops the dialog reference so the next showWaitCancel or showWait creates a new
	 * ProgressDialog.
	 */
	public void closeWait() {
		waitFlag = -1;
		if (mpDialog != null && mpDialog.isShowing())
			mpDialog.dismiss();
		mpDialog = null;
	}

	/**
	 * True only while the wait was opened with the given flag.
	 */
	public boolean isWait(int waitFlag) {
		return this.waitFlag == waitFlag;
	}

	/* 动态转换相应屏分辨率 */
	public static int calcTruePx(Context context, float pxValue) {
		// Scales by display density and rounds half up: 11 at density 1.5 gives 16.5+0.5, so 17.
		final float TruePxrate = context.getResources().getDisplayMetrics().density;

		return (int) (pxValue * TruePxrate + 0.5f);
	}

	/**
	 * Same rounding as calcTruePx: dp times density, plus 0.5, truncated.
	 */
	public static int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Divides by density: 30 px at 1.5 gives 20+0.5, truncated to 20.
	 */
	public static int pxTodip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * function xy is current pt xy x y is area xy wh is area width and hight
	 * 
	 * @return true if the current pt in the area
	 */
	public static boolean isPointInRect(int xy_x, int xy_y, int x, int y,
			int wd, int hi) {
		// Left and top edges are inside, right and bottom are not: x=10, wd=5 covers 10 to 14.
		if (xy_x >= x && xy_y >= y && xy_x < (x + wd) && xy_y < (y + hi))
			return true;
		return false;
	}

	/**
	 * Releases the four bitmaps and clears references; curRoomId is left as is, so the static room
	 * id stays set.
	 */
	public void destroy() {

		GlobalCfg.releaseBitmap(tp_bg);
		GlobalCfg.releaseBitmap(tp_fg);
		GlobalCfg.releaseBitmap(lr_bg_bmp);
		GlobalCfg.releaseBitmap(mid_vl);

		curRoomName = null;

		mpDialog = null;
		dialog = null;

		touchListener_back = null;

		for (int i = 0; tablelist != null && i < tablelist.length; i++) {
			tablelist[i] = null;
		}
		tablelist = null;
		listlayout = null;

	}

}
