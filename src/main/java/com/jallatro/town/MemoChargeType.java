/*
 * A charge type of type TypeOfMemo that shows the given text as a padded black TextView in
 * contentLayout, with no buttons and no payment call.
 */
package com.jallatro.town;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;

class MemoChargeType extends ChargeType {
	public MemoChargeType(MainActivity context){
		super(context);
		type = TypeOfMemo;
	}
	
	@Override
	public void setContent(String msg) {
		Log.v("content",msg);
		// Keeps the raw text in contentMsg, which the parent class holds.
		contentMsg = msg;
		TextView t = new  TextView(activity);
		t.setPadding(10,10,10,10);
		t.setTextColor(activity.getResources().getColor(R.color.xoblack));
		t.setText(msg);
		contentLayout.addView(t,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		contentLayout.setVisibility(VISIBLE);
		this.addView(contentLayout);
	}
}
