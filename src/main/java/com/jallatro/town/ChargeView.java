/*
 * Builds the store tab: init wires the back button to the login view, clears the content list and
 * puts in a vertical layout that Charge fills, then asks the server for the charge types (129,
 * type 0). While this view is showing, doMessage passes 129 and 11 replies to Charge, and passes
 * every action but 129 on to the superclass.
 */
package com.jallatro.town;

import android.view.View;
import android.widget.LinearLayout;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GameMsgParser;

/**
 * The store tab: asks the server for the charge types (129 type 0) and lists them through Charge.
 */
public class ChargeView extends AbsGameFriendChargeView {

	public ChargeView() {
		layoutId = R.layout.gamelist;
		currentShowType = showTypeOfCharge;
	}

	Charge charge;

	@Override
	public void init() {
		super.init();
		gamelistLinearLayoutBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showViews("com.jallatro.town.LoginView", null);
			}
		});
		// Shows the store tab button as selected.
		gamelistStoreButton03.setImageBitmap(gamelistStoreButton03SelectBitmap);
		LinearLayout chargeLayout = new LinearLayout(activity);
		chargeLayout.setOrientation(LinearLayout.VERTICAL);
		contentListLayout.removeAllViews();
		contentListLayout.addView(chargeLayout);
		// Charge must exist before the 129 request below goes out, since doMessage hands its reply
		// to it.
		charge = new Charge(activity, chargeLayout);
		activity.showProgressDialog("充值");
		activity.addMessage("129&type=0");
	}

	@Override
	public void doMessage(GameMsgParser message) {
		// Replies that arrive after another view is shown are dropped.
		if (message == null || !activity.isShowView(this)) {
			return;
		}
		int action = message.getMgsAction();
		if (action == 129 || action == 11) {
			charge.doMessage(message);
		}
		// Action 11 reaches both Charge and the superclass; 129 is handled by Charge alone.
		if (action != 129) {
			super.doMessage(message);
		}
	}
}
