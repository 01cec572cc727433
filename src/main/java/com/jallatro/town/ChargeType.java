/*
 * An abstract, collapsible entry in the store list. Its title bar lights up while pressed. While
 * contentMsg is empty, a tap on the title sends a 129 type 1 request for this chargeId and shows a
 * progress dialog; once contentMsg holds text, a tap shows or hides contentLayout instead. Only
 * titleView is added to this view here, so subclasses must place contentLayout and buttonLayout
 * and fill them through setContent. The submit image in buttonLayout runs doCharge, which does
 * nothing unless a subclass overrides it.
 */
package com.jallatro.town;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;

/**
 * One charge type of the store: a title bar that asks the server for the type's content
 * (129 type 1) on the first tap and then shows or hides it. Subclasses fill contentLayout in
 * setContent; buttonLayout holds the submit image, which calls doCharge.
 */
abstract class ChargeType extends LinearLayout {
	static final int TypeOfWeb = 0;
	static final int TypeOfSms = 1;
	static final int TypeOfMemo = 2;
	static final int TypeOf91Platform = 3;

	MainActivity activity;
	int type;
	int chargeId;
	/**
	 * An empty string means the content has not arrived yet. This class only reads it, so until
	 * something sets it to non-empty text, each tap on the title sends the request again.
	 */
	String contentMsg = "";
	String alertMsg = "";
	TextView titleView;
	LinearLayout contentLayout;
	LinearLayout buttonLayout;

	public ChargeType(MainActivity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		titleView = new TextView(activity);
		titleView.setPadding(10, 10, 10, 10);
		titleView.setTextColor(activity.getResources().getColor(R.color.xoblack));
		titleView.setBackgroundResource(R.raw.gamelistbackground0);
		// Returning false leaves the event unconsumed, so the click listener below still gets the
		// tap after the highlight changes.
		titleView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.color.gameareaselect);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.raw.gamelistbackground0);
				}
				return false;
			}
		});
		titleView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With contentMsg still "", a tap on entry 7 sends "129&type=1&chargeid=7".
				if (contentMsg.equals("")) {
					activity.addMessage("129&type=1&chargeid=" + chargeId);
					activity.showProgressDialog("充值");
				} else {
					contentLayout.setVisibility(contentLayout.getVisibility() == VISIBLE ? GONE
							: VISIBLE);
				}
			}
		});
		addView(titleView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(VERTICAL);
		// The content starts hidden, so the first tap after content arrives shows it and the next
		// tap hides it again.
		contentLayout.setVisibility(GONE);
		buttonLayout = new LinearLayout(activity);
		// Both states of the submit image are decoded once per entry. This class never recycles
		// them.
		final Bitmap submit = BitmapManager.CreateBitmap(activity, R.raw.chargesubmit);
		final Bitmap submitClick = BitmapManager.CreateBitmap(activity, R.raw.chargesubmitclick);
		final ImageView submitView = new ImageView(activity);
		submitView.setImageBitmap(submit);
		submitView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN shows the pressed image; every other action, including move, up and
				// cancel, puts the normal one back.
				submitView.setImageBitmap(event.getAction() == MotionEvent.ACTION_DOWN ? submitClick
						: submit);
				return false;
			}
		});
		submitView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doCharge();
			}
		});
		buttonLayout.addView(submitView);
	}

	void setChargeId(int chargeId) {
		this.chargeId = chargeId;
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	void setAlert(String alertMsg) {
		this.alertMsg = alertMsg;
	}

	abstract void setContent(String contentMsg);

	/**
	 * The default does nothing, so tapping submit has no effect unless a subclass overrides this.
	 */
	void doCharge() {
	}
}
