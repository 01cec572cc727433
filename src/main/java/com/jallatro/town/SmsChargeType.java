/*
 * Parses a charge description into a phone number, message body and memo, shows the memo above the
 * shared button row, and sends an SMS once the user confirms. setContent must run before the user
 * confirms, because the phone and body fields start empty. The confirm dialog reports the pressed
 * button back through receiveInput.
 */
package com.jallatro.town;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

import java.util.Vector;

class SmsChargeType extends ChargeType implements ReceiveInputText {

	String smsphoneno = "";
	String smscontent = "";
	String smsmemo = "";

	public SmsChargeType(MainActivity context) {
		super(context);
		type = TypeOfSms;
		Log.v("SmsChargeType", "init");
	}

	@Override
	public void setContent(String msg) {
		Log.v("content", msg);
		contentMsg = msg;

		// 处理信息
		Vector v1 = GlobalCfg.SplitIntoVector(msg, ';');
		// Entries are split on ';' and each entry on '!', so "phoneno!123;memo!abc" sets
		// smsphoneno to "123" and smsmemo to "abc"; unknown titles are ignored, pieces after the
		// second are dropped, and a repeated title keeps its last value.
		for (int i = 0; i < v1.size(); i++) {
			String title = "";
			String content = "";
			Vector cv = GlobalCfg.SplitIntoVector((String) v1.elementAt(i), '!');
			for (int j = 0; j < cv.size(); j++) {
				String t = (String) cv.elementAt(j);
				if (j == 0)
					title = t;
				else if (j == 1)
					content = t;
			}
			if (title.equals("phoneno"))
				smsphoneno = content;
			else if (title.equals("content"))
				smscontent = content;
			else if (title.equals("memo"))
				smsmemo = content;
		}

		// 添加显示信息
		final TextView t = new TextView(activity);
		t.setPadding(10, 10, 10, 10);
		t.setTextColor(activity.getResources().getColor(R.color.xoblack));
		t.setText(smsmemo);
		contentLayout.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The button row is added after the memo text, so it sits after it in the layout.
		contentLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		contentLayout.setVisibility(LinearLayout.VISIBLE);
		addView(contentLayout);
	}

	@Override
	public void doCharge() {
		final XDialog aD = new XDialog(activity, this);
		aD.setTitle("是否发送短信?");
		aD.setContent(alertMsg);
		aD.setIcon(activity.getImageID(R.raw.dialogicon));
		// Cancel is tagged 1 and OK is tagged 0; receiveInput checks these codes.
		aD.setButton(activity.getImageID(R.raw.buttoncancel), activity.getImageID(R.raw.buttoncancelclick), 1);
		aD.setButton(activity.getImageID(R.raw.buttonok), activity.getImageID(R.raw.buttonokclick), 0);
		aD.show();
	}

	public void receiveInput(int bType, Object content) {
		// Only OK (0) sends the message; any other code does nothing.
		if (bType == 0) {
			GlobalCfg.sendSms(smsphoneno, smscontent, activity);
		}
	}
}
