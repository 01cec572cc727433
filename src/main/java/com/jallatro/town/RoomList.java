/*
 * Builds one vertical row per room from the area reply, each showing the shared room icon and a
 * label "name(count人)". A click on a row stores startroomid in GlobalCfg and tells GameListView to
 * show tables when the reply comes. It then shows a progress dialog and sends a 3 request for that
 * room and GlobalCfg.listGameId. destroy recycles the icon that all the rows share.
 */
package com.jallatro.town;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;

/**
 * Rooms of an area from the 21 reply, in the keys of the 123 area reply: glen, then g{r},
 * g{r}_name, g{r}_type, g{r}_count, and startroomid, the first room of the list. A click asks for
 * the room's tables (3), whose 19 reply GameListView shows.
 */
public class RoomList extends LinearLayout {
	MainActivity activity;
	GameListView gameListView;
	Bitmap roomBitmap;
	/**
	 * Pixel padding used both around each row and around its icon.
	 */
	int padding = 5;

	public RoomList(MainActivity activity, GameListView gameListView, GameMsgParser message) {
		super(activity);
		this.activity = activity;
		this.gameListView = gameListView;
		setOrientation(VERTICAL);
		// One bitmap serves every row. After destroy recycles it, no row may be drawn again.
		roomBitmap = BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.gameroom));
		// Read once and captured by every row's click, so every room of this list stores the same
		// start id.
		final int startRoomId = message.getParameterInt("startroomid");
		// A glen of 0 builds no rows.
		int len = message.getParameterInt("glen");
		for (int r = 0; r < len; r++) {
			GameRoom room = new GameRoom();
			room.roomId = message.getParameterInt("g" + r);
			room.roomName = message.getParameter("g" + r + "_name");
			room.roomType = message.getParameterInt("g" + r + "_type");
			room.roomCount = message.getParameter("g" + r + "_count");
			// The id is copied into a final local so that each row's listener keeps its own room
			// and not the last one in the loop.
			final int roomId = room.roomId;
			LinearLayout rl = new LinearLayout(activity);
			rl.setPadding(padding, padding, padding, padding);
			rl.setGravity(Gravity.CENTER_VERTICAL);
			ImageView icon = new ImageView(activity);
			icon.setPadding(padding, padding, padding, padding);
			icon.setImageBitmap(roomBitmap);
			rl.addView(icon);
			TextView name = new TextView(activity);
			name.setTextColor(Color.BLACK);
			// With g0_name=新手场 and g0_count=7, the label reads "新手场(7人)".
			name.setText(room.roomName + "(" + room.roomCount + "人)");
			rl.addView(name);
			rl.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Stored before the request goes out, so it is already in place when the reply
					// arrives.
					GlobalCfg.roomStartId = startRoomId;
					RoomList.this.gameListView.setClickShowTables(true);
					RoomList.this.activity.showProgressDialog(RoomList.this.activity.getResources()
							.getString(R.string.loginprocessmsg));
					// Room 39 with listGameId 39 sends "3&room=39&gameid=39".
					RoomList.this.activity.addMessage("3&room=" + roomId + "&gameid="
							+ GlobalCfg.listGameId);
				}
			});
			// Returning false lets the click listener fire after the highlight. Up and cancel
			// clear the background entirely.
			rl.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.color.gameareaselect);
					} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
						v.setBackgroundDrawable(null);
					}
					return false;
				}
			});
			addView(rl);
		}
	}

	public void destroy() {
		roomBitmap.recycle();
	}
}
