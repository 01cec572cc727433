/*
 * Drives a room's table-selection screen. It lays out a grid of Table views sized to the screen
 * and fills their seats from table-list messages. Taps on chairs, seated players and title buttons
 * become request strings queued through activity.addMessage, and replies come back through
 * doMessage, which dispatches on the action code to the list, start, chat, user-info and error
 * handlers. A static waitFlag and a static ProgressDialog track the pending request:
 * showWaitCancel sets the flag, shows the dialog and starts a watchdog thread, and closeWait
 * clears the flag and the dialog and stops the watchdog. The back dialog and the user-info dialog
 * are built on first use and then reused, and the chat overlay is built in init.
 */
package com.jallatro.town;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

/**
 * Title buttons use this object as their touch listener, which only swaps pressed and normal
 * images, and as their click listener, which runs their actions. The chat button and the chat
 * strip use touchListener_chat instead.
 */
public class TableView extends ShowView implements View.OnTouchListener,
		View.OnClickListener {
	/**
	 * Screen-mode codes returned by getScreenMode. 854x480 shares code 4 with 800x480, and 480x854
	 * shares code 3 with 480x800, so callers cannot tell those pairs apart.
	 */
	public static final int SCREEN_MODE_320X480 = 1;
	public static final int SCREEN_MODE_480X320 = 2;
	public static final int SCREEN_MODE_480X800 = 3;
	public static final int SCREEN_MODE_800X480 = 4;
	public static final int SCREEN_MODE_854X480 = 4;
	public static final int SCREEN_MODE_800X1280 = 5;
	public static final int SCREEN_MODE_1280X800 = 6;
	public static final int SCREEN_MODE_480X854 = 3;
	/**
	 * Tables placed in the column layouts. After init or a count change in doListTable, its length
	 * equals tableCount.
	 */
	Table[] tableList;
	/**
	 * Table last touched. changeTable clears its highlights before another table or chair is
	 * marked.
	 */
	Table currentSelTable;
	ChatView chatView;
	int tableWidth;
	int tableHeight;
	int tableCount;
	/**
	 * Static, so the room id and name outlive any one TableView. doListTable keeps the previous id
	 * when the incoming room value does not parse.
	 */
	static int curRoomId;
	static String curRoomName;

	static UserInfo myself = new UserInfo();

	/**
	 * Static, so every instance shares one wait dialog until closeWait or destroy drops it.
	 */
	static ProgressDialog mpDialog;

	/**
	 * Request now awaiting a reply, shared by all instances. -1 means none; otherwise it holds a
	 * WAIT_FLAG_TYPE value or COMMAND_USERINFO_HTML.
	 */
	static int waitFlag = -1;
	final int WAIT_FLAG_TYPE_BACK = 1;
	final int WAIT_FLAG_TYPE_START = 2;
	final int WAIT_FLAG_TYPE_TABLELIST = 3;
	final int WAIT_FLAG_TYPE_OTHER = 4;

	XDialog dialog;
	/**
	 * Also used as a wait flag while a user-info request is pending.
	 */
	final int COMMAND_USERINFO_HTML = 5;
	XDialog userInfo_dialog;
	/**
	 * Uid of the player last tapped, as a string. doUserInfoHtml compares each reply's guid with
	 * it, and the friend, block and chat buttons act on it.
	 */
	String seluid = "";
	String seluname = "";
	String seluheadIdx = "";

	public TableView() {
		Log.v(this.getClass().getName(), "create");
		layoutId = R.layout.table;
	}

	@Override
	public void destroy() {
		// Destroys each table before the array is dropped, then clears references to the chat view
		// and dialogs. The static ProgressDialog reference is cleared as well, so a later
		// closeWait finds no dialog to dismiss.
		if (tableList != null) {
			for (int i = 0; i < tableList.length; i++) {
				tableList[i].destroy();
			}
		}
		tableList = null;
		if (currentSelTable != null) {
			currentSelTable.destroy();
		}
		currentSelTable = null;

		chatView = null;

		mpDialog = null;
		dialog = null;
		userInfo_dialog = null;
	}

	@Override
	public void init() {

		Resources r = activity.getResources();
		Drawable drawable = r.getDrawable(activity.getImageID(R.raw.background));
		activity.findViewById(R.id.TableLayout).setBackgroundDrawable(drawable);

		ScrollView Layout_main = (ScrollView) activity
				.findViewById(R.id.TableScrollViewMain);
		LinearLayout Layout_title = (LinearLayout) activity
				.findViewById(R.id.TableLinearLayoutTitle);
		LinearLayout Layout_bottom_old = (LinearLayout) activity
				.findViewById(R.id.TableLinearLayoutBottom1);

		// Each title button gets its normal image, plus this object as touch listener (pressed
		// image) and as click listener (action).
		Bitmap bm;
		bm = BitmapManager.CreateBitmap(activity,
				activity.getImageID(R.raw.table_button1));
		((ImageButton) activity.findViewById(R.id.tableButton01))
				.setImageBitmap(bm);
		activity.findViewById(R.id.tableButton01).setOnTouchListener(this);
		activity.findViewById(R.id.tableButton01).setOnClickListener(this);

		bm = BitmapManager.CreateBitmap(activity,
				activity.getImageID(R.raw.table_button2));
		((ImageButton) activity.findViewById(R.id.tableButton02))
				.setImageBitmap(bm);
		activity.findViewById(R.id.tableButton02).setOnTouchListener(this);
		activity.findViewById(R.id.tableButton02).setOnClickListener(this);

		// Title bar height comes from the second button's bitmap plus its vertical padding, not
		// from the title background image. Example: a 50 px bitmap with 5 px of padding above and
		// below gives 60 px.
		int titleTrueHeightPX = bm.getHeight()
				+ ((ImageButton) activity.findViewById(R.id.tableButton02))
						.getPaddingTop()
				+ ((ImageButton) activity.findViewById(R.id.tableButton02))
						.getPaddingBottom();

		drawable = r.getDrawable(activity.getImageID(R.raw.table_titlebg));
		Layout_title.setBackgroundDrawable(drawable);
		Layout_title.getLayoutParams().height = titleTrueHeightPX;

		bm = BitmapManager.CreateBitmap(activity,
				activity.getImageID(R.raw.table_button3));
		((ImageButton) activity.findViewById(R.id.tableButton03))
				.setImageBitmap(bm);
		activity.findViewById(R.id.tableButton03)
				.setOnTouchListener(touchListener_chat);

		drawable = r.getDrawable(activity.getImageID(R.raw.table_chatbg));
		activity.findViewById(R.id.TableScrollViewBottom)
				.setOnTouchListener(touchListener_chat);
		activity.findViewById(R.id.TableScrollViewBottom)
				.setBackgroundDrawable(drawable);

		// The bottom strip reuses the title background image, and that bitmap's height sets the
		// strip's height.
		bm = BitmapManager.CreateBitmap(activity,
				activity.getImageID(R.raw.table_titlebg));
		Drawable drawable1 = new BitmapDrawable(bm);
		Layout_bottom_old.setBackgroundDrawable(drawable1);
		Layout_bottom_old.setOnTouchListener(touchListener_chat);
		int bottomTrueHeightPX = bm.getHeight();
		Layout_bottom_old.getLayoutParams().height = bottomTrueHeightPX;

		// The table scroll area gets the height left over. Example: screenH 480, title 60 and
		// bottom 40 leave 380.
		Layout_main.getLayoutParams().height = activity.screenH
				- titleTrueHeightPX - bottomTrueHeightPX;

		// 初始化桌子

		int screenMode = getScreenMode(activity.screenW, activity.screenH);

		LinearLayout TableList01 = (LinearLayout) activity
				.findViewById(R.id.TableListSub01);
		LinearLayout TableList02 = (LinearLayout) activity
				.findViewById(R.id.TableListSub02);
		LinearLayout TableList03 = (LinearLayout) activity
				.findViewById(R.id.TableListSub03);
		TableList01.removeAllViews();
		TableList02.removeAllViews();
		TableList03.removeAllViews();

		int tableCountX;
		int tableCountY;
		// Landscape uses three columns of two rows. Portrait uses two columns but divides the
		// height by three, while still making only four tables. Example: 800x480 with 380 px left
		// gives 263x190 tables; 320x480 gives a width of 155.
		if (activity.screenW > activity.screenH) {
			tableCountX = 3;
			tableCountY = 2;
			tableWidth = (activity.screenW - 10) / tableCountX;
			tableHeight = (Layout_main.getLayoutParams().height) / tableCountY;
		} else {
			tableCountX = 2;
			tableCountY = 2;
			tableWidth = (activity.screenW - 10) / tableCountX;
			tableHeight = (Layout_main.getLayoutParams().height) / 3;
		}
		tableCount = tableCountX * tableCountY;

		// Both branches apply the same 115 px floor, and to only one dimension. If the width is
		// raised, the height is not checked, so a 100x90 cell becomes 115x90.
		if (screenMode == SCREEN_MODE_320X480
				|| screenMode == SCREEN_MODE_480X320) {
			if (tableWidth < 115) {
				tableWidth = 115;
			} else if (tableHeight < 115) {
				tableHeight = 115;
			}
		} else {
			if (tableWidth < 115) {
				tableWidth = 115;
			} else if (tableHeight < 115) {
				tableHeight = 115;
			}
		}

		// Tables are dealt round-robin into the column layouts. In landscape, i % 3 picks the
		// column: tables 0 and 3 go to the first, 1 and 4 to the second, 2 and 5 to the third. In
		// portrait, i % 2 uses only the first two columns and the third stays empty.
		tableList = new Table[tableCountX * tableCountY];

		for (int i = 0; i < tableCount; i++) {
			tableList[i] = new Table(activity, i, this);

			if (activity.screenW > activity.screenH) {
				if (i % 3 == 0) {
					TableList01.addView(tableList[i], tableWidth, tableHeight);
				} else if (i % 3 == 1) {
					TableList02.addView(tableList[i], tableWidth, tableHeight);
				} else {
					TableList03.addView(tableList[i], tableWidth, tableHeight);
				}
			} else {
				if (i % 2 == 0) {
					TableList01.addView(tableList[i], tableWidth, tableHeight);
				} else {
					TableList02.addView(tableList[i], tableWidth, tableHeight);
				}
			}
			tableList[i].invalidate();

		}

		// The chat overlay takes the bottom half of the screen but never less than 250 px. At
		// screenH 480, half is 240, which is raised to 250 and placed at y = 230.
		int chatHeight = activity.screenH / 2;
		if (chatHeight < 250)
			chatHeight = 250;
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				activity.screenW, chatHeight, 0, activity.screenH - chatHeight);
		((AbsoluteLayout) activity.findViewById(R.id.chat_AbsoluteLayout))
				.setLayoutParams(params);

		drawable1 = r.getDrawable(activity.getImageID(R.raw.background));
		((AbsoluteLayout) activity.findViewById(R.id.chat_AbsoluteLayout))
				.setBackgroundDrawable(drawable1);

		// The chat layout is inflated into the absolute layout and kept invisible until the chat
		// button, the chat strip or a chat line is tapped. ChatView is then handed that same
		// container.
		View vv = View.inflate(activity, R.layout.chat, null);
		((AbsoluteLayout) activity.findViewById(R.id.chat_AbsoluteLayout))
				.addView(vv, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

		/**
		 * 聊天输入区域
		 */
		activity.findViewById(R.id.chat_AbsoluteLayout).setVisibility(View.INVISIBLE);
		chatView = new ChatView(activity,
				(AbsoluteLayout) activity.findViewById(R.id.chat_AbsoluteLayout));
		chatView.init();
	}

	@Override
	public void onChangeScreen(int screenW, int screenH) {
		// Reuses the current title and bottom heights and the existing tableList, so init or
		// doListTable must have run first. Every table is detached from its column and re-added at
		// the new size.
		ScrollView Layout_main = (ScrollView) activity
				.findViewById(R.id.TableScrollViewMain);
		LinearLayout Layout_title = (LinearLayout) activity
				.findViewById(R.id.TableLinearLayoutTitle);
		LinearLayout Layout_bottom_old = (LinearLayout) activity
				.findViewById(R.id.TableLinearLayoutBottom1);

		Layout_main.getLayoutParams().height = activity.screenH
				- Layout_title.getLayoutParams().height
				- Layout_bottom_old.getLayoutParams().height;

		int screenMode = getScreenMode(screenW, screenH);

		// 初始化桌子
		LinearLayout TableList01 = (LinearLayout) activity
				.findViewById(R.id.TableListSub01);
		LinearLayout TableList02 = (LinearLayout) activity
				.findViewById(R.id.TableListSub02);
		LinearLayout TableList03 = (LinearLayout) activity
				.findViewById(R.id.TableListSub03);
		TableList01.removeAllViews();
		TableList02.removeAllViews();
		TableList03.removeAllViews();

		// Orientation is read from activity.screenW and screenH, while the mode comes from the
		// arguments, so both must describe the same screen.
		if (activity.screenW > activity.screenH) {
			tableWidth = (int) ((activity.screenW - 10) / 3);
			tableHeight = (int) ((Layout_main.getLayoutParams().height) / 2);
		} else {
			tableWidth = (int) ((activity.screenW - 10) / 2);
			tableHeight = (int) ((Layout_main.getLayoutParams().height) / 3);
		}

		if (screenMode == SCREEN_MODE_320X480
				|| screenMode == SCREEN_MODE_480X320) {
			if (tableWidth < 115) {
				tableWidth = 115;
			} else if (tableHeight < 115) {
				tableHeight = 115;
			}
		} else {
			if (tableWidth < 115) {
				tableWidth = 115;
			} else if (tableHeight < 115) {
				tableHeight = 115;
			}
		}

		// Same column dealing as init. tableCount must not exceed tableList.length here.
		for (int i = 0; i < tableCount; i++) {
			if (activity.screenW > activity.screenH) {
				if (i % 3 == 0) {
					TableList01.addView(tableList[i], tableWidth, tableHeight);
				} else if (i % 3 == 1) {
					TableList02.addView(tableList[i], tableWidth, tableHeight);
				} else {
					TableList03.addView(tableList[i], tableWidth, tableHeight);
				}
			} else {
				if (i % 2 == 0) {
					TableList01.addView(tableList[i], tableWidth, tableHeight);
				} else {
					TableList02.addView(tableList[i], tableWidth, tableHeight);
				}
			}
			tableList[i].invalidate();
		}

		// 重新设置聊天框大小

		int chatHeight = activity.screenH / 2;
		if (chatHeight < 250)
			chatHeight = 250;
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				activity.screenW, chatHeight, 0, activity.screenH - chatHeight);
		((AbsoluteLayout) activity.findViewById(R.id.chat_AbsoluteLayout))
				.setLayoutParams(params);

		// ChatView adjusts its own contents after its container has been given the new size.
		chatView.onChangeScreen(screenW, screenH);

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only swaps between the normal and _sel images on press and release. Returning false lets
		// the button continue its own handling and raise the click that onClick turns into the
		// action.
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			Bitmap bm;
			Resources r = activity.getResources();

			if (view == activity.findViewById(R.id.tableButton01)) {
				bm = BitmapManager.CreateBitmap(activity,
						activity.getImageID(R.raw.table_button1_sel));
				((ImageButton) activity.findViewById(R.id.tableButton01))
						.setImageBitmap(bm);
			} else if (view == activity.findViewById(R.id.tableButton02)) {
				bm = BitmapManager.CreateBitmap(activity,
						activity.getImageID(R.raw.table_button2_sel));
				((ImageButton) activity.findViewById(R.id.tableButton02))
						.setImageBitmap(bm);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			Bitmap bm;
			Resources r = activity.getResources();
			if (view == activity.findViewById(R.id.tableButton01)) {
				bm = BitmapManager.CreateBitmap(activity,
						activity.getImageID(R.raw.table_button1));
				((ImageButton) activity.findViewById(R.id.tableButton01))
						.setImageBitmap(bm);
			} else if (view == activity.findViewById(R.id.tableButton02)) {
				bm = BitmapManager.CreateBitmap(activity,
						activity.getImageID(R.raw.table_button2));
				((ImageButton) activity.findViewById(R.id.tableButton02))
						.setImageBitmap(bm);
			}
		}

		return false;
	}

	/**
	 * 点击返回
	 */
	
	public void doButtonEvent_Back() {
		// The back dialog is built once, on the first call; later calls only show it again.
		if (dialog == null) {
			dialog = new XDialog(activity, null);
			dialog.setLayout(R.layout.table_back_sel);

			Dialog d = dialog.getDialog();

			Resources r = activity.getResources();
			((ImageButton) d.findViewById(R.id.table_back_sel_button1))
					.setOnTouchListener(touchListener_back);
			Bitmap bm = BitmapManager.CreateBitmap(activity,
					activity.getImageID(R.raw.table_back_bt1));
			((ImageButton) d.findViewById(R.id.table_back_sel_button1))
					.setImageBitmap(bm);

			((ImageButton) d.findViewById(R.id.table_back_sel_button2))
					.setOnTouchListener(touchListener_back);
			bm = BitmapManager.CreateBitmap(activity,
					activity.getImageID(R.raw.table_back_bt2));
			((ImageButton) d.findViewById(R.id.table_back_sel_button2))
					.setImageBitmap(bm);

			((ImageButton) d.findViewById(R.id.table_back_sel_button3))
					.setOnTouchListener(touchListener_back);
			bm = BitmapManager.CreateBitmap(activity,
					activity.getImageID(R.raw.table_back_bt3));
			((ImageButton) d.findViewById(R.id.table_back_sel_button3))
					.setImageBitmap(bm);

			// Box size comes from the third button's image: the width is 6/5 of the image width
			// and the height is five image heights, then one side is adjusted toward a 3:4 ratio.
			// Example: a 100x40 image gives 120x200; since 120*4/3 = 160 is below 200, the width
			// becomes 150.
			int boxw = bm.getWidth() * 6 / 5;
			int boxh = bm.getHeight() * 5;

			// Otherwise the height is multiplied by 4/3. Example: a 200x20 image gives 240x100;
			// 320 is not below 100, so the height becomes 133.
			if ((boxw * 4 / 3) < boxh) {
				boxw = (boxh * 3 / 4);
			} else {
				boxh = (boxh * 4 / 3);
			}
			d.findViewById(R.id.table_back_sel).getLayoutParams().width =boxw;
			d.findViewById(R.id.table_back_sel).getLayoutParams().height = boxh;
		}
		dialog.show();

	}

	/**
	 * 返回至房间列表
	 */
	public void backRoom() {
		// Switches to the game list using a parser built from a local code string, then queues
		// message 21 with the global bishaiflag, roomStartId and listGameId.
		GameMsgParser GMP = new GameMsgParser("1000001");
		activity.viewCtrl.showView("com.jallatro.town.GameListView", GMP);

		String msg = "21&bishaiflag=" + GlobalCfg.bishaiflag
				+ "&startroomid=" + GlobalCfg.roomStartId
				+ "&gameid=" + GlobalCfg.listGameId;
		activity.addMessage(msg);
	}
	/**
	 * 返回游戏列表
	 */
	public void backGame() {

		// Unlike backRoom, queues nothing; it only switches view, with a different local code
		// string.
		GameMsgParser GMP = new GameMsgParser("1000000");
		activity.viewCtrl.showView("com.jallatro.town.GameListView", GMP);
	}

	/**
	 * On press, each of the three back-dialog buttons shows its _sel image. On release it restores
	 * the normal image, cancels the dialog, then runs backRoom (first button) or backGame
	 * (second); the third only closes the dialog. Buttons are identified by comparing against
	 * views inside dialog, which exists by the time this listener is attached.
	 */
	View.OnTouchListener touchListener_back = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			int action = event.getAction();

			Log.v("onTouch", "" + action);

			if (action == MotionEvent.ACTION_DOWN) {
				Bitmap bm;

				if (view == dialog.getDialog().findViewById(
						R.id.table_back_sel_button1)) {
					bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt1_sel));
					((ImageButton) view).setImageBitmap(bm);
				} else if (view == dialog.getDialog().findViewById(
						R.id.table_back_sel_button2)) {
					bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt2_sel));
					((ImageButton) view).setImageBitmap(bm);
				} else if (view == dialog.getDialog().findViewById(
						R.id.table_back_sel_button3)) {
					bm = BitmapManager.CreateBitmap(activity, activity
							.getImageID(R.raw.table_back_bt3_sel));
					((ImageButton) view).setImageBitmap(bm);
				}
			} else if (action == MotionEvent.ACTION_UP) {
				Bitmap bm;

				if (view == dialog.getDialog().findViewById(
						R.id.table_back_sel_button1)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.table_back_bt1));
					((ImageButton) view).setImageBitmap(bm);
					dialog.getDialog().cancel();
					backRoom();

				} else if (view == dialog.getDialog().findViewById(
						R.id.table_back_sel_button2)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.table_back_bt2));
					((ImageButton) view).setImageBitmap(bm);
					dialog.getDialog().cancel();
					backGame();

				} else if (view == dialog.getDialog().findViewById(
						R.id.table_back_sel_button3)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.table_back_bt3));
					((ImageButton) view).setImageBitmap(bm);
					dialog.getDialog().cancel();
				}
			}
			return false;
		}
	};
	
	/** 
	 * 点击聊天
	 */
	public void doButtonEvent_Chat() {

		// Opens chat with uid "0" and an empty name, whereas the player chat button passes seluid
		// and seluname.
		chatView.chatWith("0", "");
		
		activity.findViewById(R.id.chat_AbsoluteLayout).setVisibility(
				View.VISIBLE);

	}

	/**
	 * 点击开始游戏
	 */
	public void doButtonEvent_QuickStart() {

		// Skipped while a start request is pending, so repeated taps queue message 40 only once
		// until closeWait resets waitFlag. The wait dialog is shown before the message is queued.
		if (waitFlag != WAIT_FLAG_TYPE_START) {
			showWaitCancel(WAIT_FLAG_TYPE_START);
			String msg = "40&gameid=" + GlobalCfg.listGameId;
			activity.addMessage(msg);
		}

	}

	/**
	 * 选桌子
	 */
	public void doTouchEvent_SelectTable(Table curTable) {
		// Only updates highlight state; no message is sent when a table alone is selected.
		changeTable(curTable);
		if (curTable != null) {
			curTable.isSelected = true;
			currentSelTable = curTable;
		}
	}

	/**
	 * 选择椅子，进入
	 */
	public void doTouchEvent_SelectChair(Table curTable, int chairIdx) {
		// Guarded the same way as quick start. The chair is highlighted and the wait is shown
		// before enterTable queues the request.
		if (waitFlag != WAIT_FLAG_TYPE_START) {

			changeTable(curTable);
			currentSelTable = curTable;
			curTable.chairSelected[chairIdx] = true;
			curTable.invalidate();

			showWaitCancel(WAIT_FLAG_TYPE_START);

			enterTable(curTable.idx, chairIdx);
		}
	}

	/**
	 * 点击选择位置玩家
	 */
	public void doTouchEvent_SelectUser(Table curTable, int chairIdx) {
		changeTable(curTable);
		curTable.chairSelected[chairIdx] = true;
		// seluid is captured before the request is sent, because doUserInfoHtml fills the dialog
		// only when the reply's guid matches it.
		seluid = curTable.user[chairIdx].uid + "";
		Log.v("str","sel"+curTable.user[chairIdx].uid);
		Log.v("str",seluid);
		curTable.invalidate();
		currentSelTable = curTable;

		showWaitCancel(COMMAND_USERINFO_HTML);

		// The dialog is built here on first use, but it is shown only by doUserInfoHtml once a 124
		// reply arrives.
		if (userInfo_dialog == null) {
			userInfo_dialog = new XDialog(activity, null);
			userInfo_dialog.setLayout(R.layout.userinfo);

			Dialog d = userInfo_dialog.getDialog();

			int screenMode = getScreenMode(activity.screenW, activity.screenH);

			// Fixed box sizes: 240x290 for the two 320x480 modes, 360x450 for every other mode,
			// including unrecognized screens that return -1.
			if (screenMode == SCREEN_MODE_320X480
					|| screenMode == SCREEN_MODE_480X320) {
				int boxw = 240;
				int boxh = 290;
				d.findViewById(R.id.userinfo).getLayoutParams().width = boxw;
				d.findViewById(R.id.userinfo).getLayoutParams().height = boxh;
			} else {
				int boxw = 360;
				int boxh = 450;
				d.findViewById(R.id.userinfo).getLayoutParams().width = boxw;
				d.findViewById(R.id.userinfo).getLayoutParams().height = boxh;
			}

			Resources r = activity.getResources();
			((ImageButton) d.findViewById(R.id.userinfo_bottom1))
					.setOnTouchListener(touchListener_useinfo);
			Bitmap bm = BitmapManager.CreateBitmap(activity,
					activity.getImageID(R.raw.userinfo_addfriend));
			((ImageButton) d.findViewById(R.id.userinfo_bottom1))
					.setImageBitmap(bm);

			((ImageButton) d.findViewById(R.id.userinfo_bottom2))
					.setOnTouchListener(touchListener_useinfo);
			bm = BitmapManager.CreateBitmap(activity,
					activity.getImageID(R.raw.userinfo_addblack));
			((ImageButton) d.findViewById(R.id.userinfo_bottom2))
					.setImageBitmap(bm);

			((ImageButton) d.findViewById(R.id.userinfo_bottom3))
					.setOnTouchListener(touchListener_useinfo);
			bm = BitmapManager.CreateBitmap(activity,
					activity.getImageID(R.raw.userinfo_chat));
			((ImageButton) d.findViewById(R.id.userinfo_bottom3))
					.setImageBitmap(bm);

			((ImageButton) d.findViewById(R.id.userinfo_bottom4))
					.setOnTouchListener(touchListener_useinfo);
			bm = BitmapManager.CreateBitmap(activity,
					activity.getImageID(R.raw.userinfo_back));
			((ImageButton) d.findViewById(R.id.userinfo_bottom4))
					.setImageBitmap(bm);
		}

		sendMsg_userInfoHtml(seluid);

	}

	/**
	 * Same press and release image swap for the four user-info buttons. On release the first two
	 * cancel the dialog and call sendMsg_addFriend or sendMsg_addBlack for seluid, the third opens
	 * the chat overlay with seluid and seluname, and the fourth only closes the dialog.
	 */
	View.OnTouchListener touchListener_useinfo = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			Bitmap bm;

			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				Bitmap bmp = null;
				if (v == userInfo_dialog.getDialog().findViewById(
						R.id.userinfo_bottom1)) {
					bmp = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.userinfo_addfriend_sel));
					((ImageButton) v).setImageBitmap(bmp);
				} else if (v == userInfo_dialog.getDialog().findViewById(
						R.id.userinfo_bottom2)) {
					bmp = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.userinfo_addblack_sel));
					((ImageButton) v).setImageBitmap(bmp);
				} else if (v == userInfo_dialog.getDialog().findViewById(
						R.id.userinfo_bottom3)) {
					bmp = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.userinfo_chat_sel));
					((ImageButton) v).setImageBitmap(bmp);
				} else if (v == userInfo_dialog.getDialog().findViewById(
						R.id.userinfo_bottom4)) {
					bmp = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.userinfo_back_sel));
					((ImageButton) v).setImageBitmap(bmp);
				}
			} else if (action == MotionEvent.ACTION_UP) {
				if (v == userInfo_dialog.getDialog().findViewById(
						R.id.userinfo_bottom1)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.userinfo_addfriend));
					((ImageButton) v).setImageBitmap(bm);
					userInfo_dialog.getDialog().cancel();
					sendMsg_addFriend(seluid);

				} else if (v == userInfo_dialog.getDialog().findViewById(
						R.id.userinfo_bottom2)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.userinfo_addblack));
					((ImageButton) v).setImageBitmap(bm);
					userInfo_dialog.getDialog().cancel();
					sendMsg_addBlack(seluid);

				} else if (v == userInfo_dialog.getDialog().findViewById(
						R.id.userinfo_bottom3)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.userinfo_chat));
					((ImageButton) v).setImageBitmap(bm);
					v.invalidate();
					userInfo_dialog.getDialog().cancel();
					chatView.chatWith(seluid, seluname);

					activity.findViewById(R.id.chat_AbsoluteLayout)
							.setVisibility(View.VISIBLE);

				} else if (v == userInfo_dialog.getDialog().findViewById(
						R.id.userinfo_bottom4)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.userinfo_back));
					((ImageButton) v).setImageBitmap(bm);
					userInfo_dialog.getDialog().cancel();

				}
			}
			return false;

		}
	};

	

	/**
	 * 界面状态改变
	 */
	private void changeTable(Table curTable) {

		// 把原来的选中状态去掉
		if (currentSelTable != null) {

			// 换桌，取消选中椅子状态
			if (curTable.idx != currentSelTable.idx) {
				// Touching the same table again keeps its highlight; only a different table loses
				// isSelected.
				currentSelTable.isSelected = false;
			}

			// Three chair flags are cleared per table, matching the three seats filled in
			// doListTable.
			for (int i = 0; i < 3; i++) {
				currentSelTable.chairSelected[i] = false;
			}
			currentSelTable.invalidate();
		}
		// 取消椅子状态
		for (int i = 0; i < 3; i++) {
			// The new table's chairs are cleared as well, so callers can then mark a single chair;
			// callers that mark one also repaint the table.
			curTable.chairSelected[i] = false;
		}
	}

	private void enterTable(int tableIdx, int chairIdx) {

		// The table index and chair are sent as tbid and pos.
		String msg = "5&tbid=" + tableIdx + "&pos=" + chairIdx;
		activity.addMessage(msg);
	}

	@Override
	public void doMessage(GameMsgParser GMP) {
		if (GMP != null) {
			// Dispatches on the action code. Actions 19, 6 and the default branch act only while
			// this view is shown; the others act whether or not it is shown.
			int msgAction = GMP.getMgsAction();
			switch (msgAction) {
			// Closes the wait only when it was for the table list, so a pending start wait
			// survives a list refresh.
			case 19:
				if (activity.isShowView(this)) {
					doListTable(GMP);
					if (waitFlag == WAIT_FLAG_TYPE_TABLELIST) {
						closeWait();
					}
				}
				break;
			// Any wait is closed before doStartGame, whether the start succeeded or failed.
			case 20:
				Log.v("waitFlag=", waitFlag + "|" + GMP);
				closeWait();
				doStartGame(GMP);
				break;
			// Only ok = "0" is acted on: the wait is closed and an error dialog is shown.
			case 5:
				String resultFlag = GMP.getParameter("ok");
				if (resultFlag.equals("0")) {
					String info = GMP.getParameter("errinfo");
					closeWait();
					showErrorDialog(GMP);
				}
				break;
			case 6:
				if (activity.isShowView(this)) {
					doChat(GMP);
				}
				break;
			// Closes any pending wait; the message's parameters are not read.
			case 3:
				doLeaveTable(GMP);
				break;

			case 124:
				doUserInfoHtml(GMP);
				break;

			// Consumed without action, so it never reaches the default branch.
			case 9:
				break;

			// 自己发出的等待信息
			case 1000002:
				// Shows a table-list wait, then sends the state and lefttime carried by this
				// message in a message 3 for the current room. A later action 19 ends this wait.
				showWaitCancel(WAIT_FLAG_TYPE_TABLELIST);
				String state = GMP.getParameter("state");
				String lefttime = GMP.getParameter("lefttime");
				String waitMsg = "3&room=" + curRoomId + "&lefttime=" + lefttime
						+ "&state=" + state;
				activity.addMessage(waitMsg);
				break;

			case 1000003: {
				// Appends locally produced text to the chat strip after unescaping it, without
				// passing it through ChatView.doChat.
				String msg = GameMsgParser.unescapeValue(GMP.getParameter("msg"));
				addMsgToChatList(msg);
				break;
			}

			default:
				// While this view is on screen, unhandled codes go to ShowView; otherwise they are
				// dropped.
				if (activity.isShowView(this)) {
					super.doMessage(GMP);
					Log.println(1, "桌内未处理消息", GMP.toString());
				}

				break;
			}

		}
	}

	private void doListTable(GameMsgParser GMP) {

		// Keeps the previous room id if "room" is missing or not numeric.
		curRoomId = parseInt(GMP.getParameter("room"),curRoomId);
		
		curRoomName = GMP.getParameter("roomname");
		// On 800x1280 screens, in either orientation, the room title is enlarged to 1.5 times a
		// default Paint's text size.
		if ((activity.screenH == 1280 && activity.screenW == 800) || (activity.screenW == 1280 && activity.screenH == 800)) {
			((TextView) activity.findViewById(R.id.tableTextView01))
					.setTextSize((new Paint().getTextSize()) * 1.5F);
		}
		
		((TextView) activity.findViewById(R.id.tableTextView01))
				.setText(curRoomName);

		// A missing or bad tbcount gives 0, which removes every table whenever the current count
		// is nonzero.
		int tableCount = parseInt(GMP.getParameter("tbcount"),0);
		int tbstart = GMP.getParameterInt("tbstart", 0);

		// 初始化桌子
		if (tableCount != this.tableCount) {
			// Table views are rebuilt only when the count changes; otherwise the existing views
			// are refilled in place. Heights here subtract a further 10 px from the scroll area,
			// unlike init.
			this.tableCount = tableCount;
			ScrollView Layout_main = (ScrollView) activity
					.findViewById(R.id.TableScrollViewMain);
			if (activity.screenW > activity.screenH) {
				tableWidth = (int) ((activity.screenW - 10) / 3);
				tableHeight = (int) ((Layout_main.getLayoutParams().height - 10) / 2);
			} else {
				tableWidth = (int) ((activity.screenW - 10) / 2);
				tableHeight = (int) ((Layout_main.getLayoutParams().height - 10) / 3);
			}

			int screenMode = getScreenMode(activity.screenW, activity.screenH);

			if (screenMode == SCREEN_MODE_320X480
					|| screenMode == SCREEN_MODE_480X320) {
				if (tableWidth < 115) {
					tableWidth = 115;
				} else if (tableHeight < 115) {
					tableHeight = 115;
				}
			} else {
				if (tableWidth < 115) {
					tableWidth = 115;
				} else if (tableHeight < 115) {
					tableHeight = 115;
				}
			}

			LinearLayout TableList01 = (LinearLayout) activity
					.findViewById(R.id.TableListSub01);
			LinearLayout TableList02 = (LinearLayout) activity
					.findViewById(R.id.TableListSub02);
			LinearLayout TableList03 = (LinearLayout) activity
					.findViewById(R.id.TableListSub03);
			TableList01.removeAllViews();
			TableList02.removeAllViews();
			TableList03.removeAllViews();

			tableList = new Table[tableCount];
			for (int i = 0; i < tableCount; i++) {
				tableList[i] = new Table(activity, i, this);
				if (activity.screenW > activity.screenH) {
					if (i % 3 == 0) {
						TableList01.addView(tableList[i]);
					} else if (i % 3 == 1) {
						TableList02.addView(tableList[i]);
					} else {
						TableList03.addView(tableList[i]);
					}
				} else {
					if (i % 2 == 0) {
						TableList01.addView(tableList[i]);
					} else {
						TableList02.addView(tableList[i]);
					}
				}

				// Here the size is set through the layout params after addView, instead of being
				// passed to addView as in init.
				tableList[i].getLayoutParams().width = tableWidth;
				tableList[i].getLayoutParams().height = tableHeight;

			}

		}

		// Every seat is cleared first, so a player absent from this message disappears from the
		// table.
		for (int i = 0; i < tableCount; i++) {

			for (int j = 0; j < 3; j++) {
				tableList[i].user[j] = null;
			}

			// Per-table keys start with tb<i>_, and per-player keys end with the player's index j;
			// upos gives that player's seat. Example: tb2_upos0=1 puts player 0 of table 2 into
			// seat 1, filled from tb2_uid0, tb2_uname0 and the other keys.
			String blockHead = "tb" + i + "_";

			String str_userCount = GMP.getParameter(blockHead
					+ "mcount");
			int userCount = parseInt(str_userCount,0);

			if (userCount != 0) {
				for (int j = 0; j < userCount; j++) {

					String str_y = GMP.getParameter(blockHead
							+ "upos" + j);
					int y = parseInt(str_y,-1);

					// Seats outside 0..2 are skipped, including the -1 from a missing upos. If two
					// players name the same seat, the later one stays.
					if (y < 3 && y >= 0) {
						tableList[i].user[y] = new UserInfo();

						String str = GMP.getParameter(blockHead
								+ "uid" + j);
						Log.v("str","strrrrrrrrrrrrrrrrrrrrrrrrr"+str);
						// Numeric fields default to -1 when absent or malformed; sex defaults to
						// 0.
						tableList[i].user[y].uid = parseInt(str,-1);
						Log.v("uid",tableList[i].user[y].uid+"");
						tableList[i].user[y].uName = GMP.getParameter(blockHead
								+ "uname" + j);

						String str_lv = GMP.getParameter(blockHead
								+ "ulevel" + j);
						tableList[i].user[y].level = parseInt(str_lv,-1);

						String str_img = GMP.getParameter(blockHead + "img"
								+ j);
						tableList[i].user[y].headImage = parseInt(str_img,-1);

						String str_vip = GMP.getParameter(blockHead + "v"
								+ j);
						tableList[i].user[y].vipPicIdx = parseInt(str_vip,-1);

						String str_sex = GMP.getParameter(blockHead + "sex"
								+ j);
						tableList[i].user[y].sex = parseInt(str_sex,0);

						tableList[i].invalidate();
					}
				}
			}
		}

	}

	/**
	 * 进入游戏
	 */
	private void doStartGame(GameMsgParser GMP) {
		// Only ok equal to "0" counts as failure. A missing ok, or any other value, opens the game
		// view with the same parser.
		String str = GMP.getParameter("ok");
		if ("0".equals(str)) {
			//进入房间失败
			showDialog("不能开始", GMP.getParameter("errinfo"));
		} else {
			
			activity.viewCtrl.showView("com.jallatro.game.ddz.GameDdzView", GMP);
		}
	}

	private void doChat(GameMsgParser GMP) {
		String fromuname = GMP.getParameter("fromuname");
		String fromuid = GMP.getParameter("fromuid");
		String touname = GMP.getParameter("touname");
		String touid = GMP.getParameter("touid");
		String msg = GameMsgParser.unescapeValue(GMP.getParameter("text"));
		// ChatView turns the sender, recipient and unescaped text into the HTML line appended to
		// the chat strip.
		String str = chatView.doChat(fromuid, fromuname, touid, touname, msg);
		addMsgToChatList(str);

	}

	private void doLeaveTable(GameMsgParser GMP) {
		closeWait();
	}

	private void doUserInfoHtml(GameMsgParser GMP) {
		String uid = GMP.getParameter("guid");
		
		Log.v("doUserInfoHtml", uid);
		Log.v("doUserInfoHtml", "aaaaaaaaaaa"+seluid);
		
		// A reply for a different uid leaves the dialog text unchanged, but the wait is still
		// closed and the dialog still shown.
		if (uid.equals(seluid)) {
			String msg = GMP.getParameter("msg");
			TextView t = (TextView) userInfo_dialog.getDialog().findViewById(
					R.id.userinfo_text);
			// The HTML is rendered with imgGetter, so inline images resolve to app resources by
			// name. guname and imgIdx are stored for the chat button.
			t.setText(Html.fromHtml(msg, imgGetter, null));
			seluname = GMP.getParameter("guname");
			seluheadIdx = GMP.getParameter("imgIdx");
		}
		closeWait();

		if(userInfo_dialog != null){
			userInfo_dialog.show();
		}
	}

	//常见屏幕
	public static int getScreenMode(int screenW, int screenH) {
		// Matches exact sizes only; any other size returns -1, which callers handle in the same
		// branch as the larger screens.
		if (screenW == 320 && screenH == 480) {
			return SCREEN_MODE_320X480;
		} else if (screenW == 480 && screenH == 320) {
			return SCREEN_MODE_480X320;
		} else if (screenW == 480 && screenH == 800) {
			return SCREEN_MODE_480X800;
		} else if (screenW == 480 && screenH == 854) {
			return SCREEN_MODE_480X854;
		} else if (screenW == 800 && screenH == 480) {
			return SCREEN_MODE_800X480;
		} else if (screenW == 854 && screenH == 480) {
			return SCREEN_MODE_854X480;
		} else if (screenW == 800 && screenH == 1280) {
			return SCREEN_MODE_800X1280;
		} else if (screenW == 1280 && screenH == 800) {
			return SCREEN_MODE_1280X800;
		}
		return -1;

	}

	public void sendMsg_listTable() {
		// Requests the table list for the static current room id and the global game id.
		String msg = "3&room=" + curRoomId + "&gameid=" + GlobalCfg.listGameId;
		activity.addMessage(msg);
	}

	public void sendMsg_addFriend(String touid) {

		// Differs from sendMsg_addBlack only in the type field; both carry the target uid and the
		// global user's uid.
		String msg = "24" + "&type=2&" + "touid=" + touid + "&fromuid="
				+ GlobalCfg.myself.uid;
		activity.addMessage(msg);

	}

	public void sendMsg_addBlack(String touid) {

		String msg = "24" + "&type=7&" + "touid=" + touid + "&fromuid="
				+ GlobalCfg.myself.uid;
		activity.addMessage(msg);

	}

	public void sendMsg_userInfoHtml(String touid) {
		// Action 124 replies are routed to doUserInfoHtml, which matches them to this request by
		// guid.
		String msg = "124&guid=" + touid;
		activity.addMessage(msg);
	}

	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// Looks up a resource id from the img source name and returns the drawable at its
			// intrinsic size. Any exception, such as an unknown name, returns null for that image.
			Drawable drawable = null;
			try {
				int id = BitmapManager.getResIDByName(activity, source);
				Log.v("imgGetter", id + "");
				drawable = activity.getResources().getDrawable(
						activity.getImageID(id));
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			} catch (Exception e) {
				return null;
			}
			return drawable;
		}
	};

	/**
	 * Appended to each synthetic test chat line so that successive lines differ.
	 */
	int chatTestCount = 0;

	android.os.Handler handler = new android.os.Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// what 1 builds a fixed chat-format message with the counter appended and feeds it
			// through doChat as if it had been received.
			switch (msg.what) {
			// 测试聊天图片
			case 1: {
				String str = "6&uname=我的名字&text=我想/f8//f2/，我要测试图片，是聊天中出现的图片"
						+ chatTestCount;
				GameMsgParser GMP = new GameMsgParser(str);
				chatTestCount++;
				doChat(GMP);
				break;
			}
			}
		}
	};

	public void addMsgToChatList(String msg) {
		// Each line becomes its own TextView carrying touchListener_chat, so tapping any line
		// opens the chat overlay.
		TextView textView1 = new TextView(activity);
		textView1.setTextColor(Color.BLACK);
		textView1.setText(Html.fromHtml(msg, chatView.imgGetter, null));
		textView1.setOnTouchListener(touchListener_chat);
		((LinearLayout) activity.findViewById(R.id.TableLinearLayoutBottom))
				.addView(textView1);
		// The strip keeps at most five lines: adding a sixth removes the oldest one at index 0.
		// The following scroll to screenH + 1000 is past any content, and ScrollView clamps it to
		// the bottom.
		if (((LinearLayout) activity
				.findViewById(R.id.TableLinearLayoutBottom)).getChildCount() > 5) {
			((LinearLayout) activity
					.findViewById(R.id.TableLinearLayoutBottom)).removeViewAt(0);
		}

		((ScrollView) activity.findViewById(R.id.TableScrollViewBottom))
				.smoothScrollTo(0, activity.screenH + 1000);
	}

	/**
	 * Watchdog timeout in milliseconds. The runnable counts in 30 ms sleeps, so it fires after
	 * 1667 sleeps (50010 ms), about 50 s.
	 */
	int ProgressDialogDaleyTime = 50000;
	/**
	 * Set false when a wait starts and true by closeWait. It is volatile so the watchdog thread
	 * sees the change.
	 */
	volatile boolean progressDialogStoped;

	/**
	 * Returns def when s is null or not a decimal integer, because Integer.parseInt throws and the
	 * catch keeps def. Example: parseInt("x", -1) gives -1, and parseInt("7", -1) gives 7.
	 */
	public int parseInt(String s,int def){
		try{
			def=Integer.parseInt(s);
			
		}catch(Exception e){
			
		}
		return def;
	}
	
	/**
	 * Watchdog thread that currently owns the wait. A new showWaitCancel replaces it, and an older
	 * thread sees it is no longer current and exits without closing the newer wait.
	 */
	volatile Thread progressDialogThread;
	Runnable progressDialogRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				int k = 0;
				// The loop ends when closeWait stops it or a newer watchdog takes over. The second
				// identity check, right before closeWait, keeps a superseded thread from ending a
				// newer wait.
				while (progressDialogStoped == false
						&& progressDialogThread == Thread.currentThread()) {
					Thread.sleep(30);
					k += 30;
					if (k >= ProgressDialogDaleyTime
							&& progressDialogThread == Thread.currentThread()) {
						closeWait();
						break;
					}
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Builds a fresh XDialog on each call, separate from the cached back dialog, with one
	 * back-styled button; its callback only logs the flag and the object.
	 */
	public void showDialog(String title, String msg) {

		ReceiveInputText rit = new ReceiveInputText() {

			@Override
			public void receiveInput(int flag, Object obj) {
				Log.v("receiveInput", obj.toString() + flag);

			}
		};
		XDialog dialog = new XDialog(activity, rit);
		dialog.setTitle(title);
		dialog.setContent(msg);
		dialog.setButton(activity.getImageID(R.raw.buttonback),
				activity.getImageID(R.raw.buttonbackclick), 0);
		dialog.show();
	}

	public void showWaitCancel(int waitFlag) {
		Log.v("showWaitCancel", "" + waitFlag);

		// The flag is set before the dialog appears, so guards such as doButtonEvent_QuickStart
		// see the pending wait at once.
		TableView.waitFlag = waitFlag;
		// A dialog still on screen is dismissed before it is replaced, so only one wait dialog
		// shows.
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
		}
		mpDialog = new ProgressDialog(activity);
		mpDialog.setMessage("请稍等......");
		// overrideback后直接关闭对话框
		mpDialog.setCancelable(true);

		mpDialog.setTitle("等待");
		// Both this button and the timeout end in closeWait, which resets waitFlag so the user can
		// retry.
		mpDialog.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeWait();
			}
		});

		mpDialog.setTitle("等待");
		mpDialog.show();
		progressDialogStoped = false;
		// The thread is stored before it starts, so its identity check passes from the first
		// iteration, and any older watchdog stops at its next check.
		progressDialogThread = new Thread(progressDialogRunnable);
		progressDialogThread.start();
	}

	/**
	 * Like showWaitCancel, but it neither dismisses an earlier dialog nor starts the watchdog, so
	 * this wait lasts until closeWait. Exceptions from building or showing the dialog are printed
	 * and ignored.
	 */
	public void showWait(int waitFlag) {
		Log.v("showWait", "" + waitFlag);
		try {
			TableView.waitFlag = waitFlag;
			mpDialog = null;
			mpDialog = new ProgressDialog(activity);
			mpDialog.setMessage("请稍等......");
			// overrideback后直接关闭对话框
			mpDialog.setCancelable(true);

			mpDialog.setButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeWait();
				}
			});
			mpDialog.setTitle("等待");

			mpDialog.show();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	//结束等待状态

	public void closeWait() {
		// Resets the flag, dismisses and drops the dialog, and signals the watchdog. With no wait
		// pending, it only resets the flag again.
		Log.v("closeWait", "" + waitFlag);
		try {
			TableView.waitFlag = -1;
			if (mpDialog != null) {
				if (mpDialog.isShowing()) {
					mpDialog.dismiss();
				}

			}
			mpDialog = null;
			progressDialogStoped = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前等待的类型
	 */
	public boolean isWait(int waitFlag) {
		// Compares against the static flag, so it reflects waits started by any TableView.
		return TableView.waitFlag == waitFlag;
	}

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, the same arithmetic as
	 * dipTopx. Example: density 1.5 turns 10 into 15.
	 */
	public static int calcTruePx(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue * scale + 0.5f);

	}

	public static int dipTopx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);

	}

	/**
	 * Divides by the density with the same rounding. Example: 100 px at density 1.5 gives 66.67 +
	 * 0.5, truncated to 67.
	 */
	public static int pxTodip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static boolean isPointInRect(int x, int y, int clipX, int clipY,
			int clipWidth, int clipHeight) {
		// Half-open on the right and bottom, so a point at clipX + clipWidth is outside. Example:
		// a rect at 0,0 of size 10 contains 9 but not 10.
		if (x >= clipX && y >= clipY && x < clipX + clipWidth
				&& y < clipY + clipHeight) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true and so consumes every event; views using it never raise clicks. Chat opens on
	 * any release over the chat button, the bottom strip or a chat line, and only the chat button
	 * swaps images.
	 */
	View.OnTouchListener touchListener_chat = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			int action = event.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				Bitmap bm;

				if (view == activity.findViewById(R.id.tableButton03)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.table_button3_sel));
					((ImageButton) activity.findViewById(R.id.tableButton03))
							.setImageBitmap(bm);
				}
			} else if (action == MotionEvent.ACTION_UP) {
				Bitmap bm;
				if (view == activity.findViewById(R.id.tableButton03)) {
					bm = BitmapManager.CreateBitmap(activity,
							activity.getImageID(R.raw.table_button3));
					((ImageButton) activity.findViewById(R.id.tableButton03))
							.setImageBitmap(bm);
				}
				doButtonEvent_Chat();
			}
			return true;
		}
	};

	@Override
	public void onClick(View v) {
		// Only the two title buttons reach here; each is told apart by looking it up again by id.
		if(v==activity.findViewById(R.id.tableButton01)){
			doButtonEvent_QuickStart();
		}else if(v==activity.findViewById(R.id.tableButton02)){
			doButtonEvent_Back();
		}
		
	}

}
