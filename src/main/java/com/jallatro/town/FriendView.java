/*
 * Friends screen built on AbsGameFriendChargeView. It picks the game list layout and the friend
 * show type, then in init sends the back button to the login view, marks the friend tab selected
 * and puts a FriendsList in the content area. Messages with actions 24, 124 and 127 go to that
 * list, and all others go to the base class.
 */
package com.jallatro.town;

import android.util.Log;
import android.view.View;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GameMsgParser;

public class FriendView extends AbsGameFriendChargeView {

	public FriendView() {

		layoutId = R.layout.gamelist;
		currentShowType = showTypeOfFriend;
	}

	/**
	 * friendList is created in init, so destroy expects init to have run.
	 */
	@Override
	public void destroy() {
		super.destroy();
		friendList.destroy();
	}

	FriendsList friendList;

	@Override
	public void init() {
		super.init();
		Log.v("FriendView", "init.........................");
		gamelistLinearLayoutBackImageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.showViews("com.jallatro.town.LoginView", null);
					}
				});
		gamelistFriendButton02
				.setImageBitmap(gamelistFriendButton02SelectBitmap);
		friendList = new FriendsList(activity, contentListLayout);
	}

	@Override
	public void doMessage(GameMsgParser message) {
		// Messages are dropped while this view is not the one shown.
		if (message == null || !activity.isShowView(this)) {
			return;
		}
		Log.v(getClass().getName() + "message", message.toString());

		int action = message.getMgsAction();
		switch (action) {
		case 24:
		case 124:
		case 127:
			friendList.doMessage(message);
			break;
		default:
			super.doMessage(message);
			break;
		}

	}
}
