/*
 * Builds a charge form from a server description and sends the filled-in values back. setContent
 * turns each item into one horizontal row holding a label and either a one-line text box or a
 * drop-down list. It then appends buttonLayout and shows the form. doCharge walks the rows of
 * contentLayout in order, collects the text of each box and the chosen entry of each list, and
 * sends them as one charge message, then shows a progress dialog.
 */
package com.jallatro.town;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;

import java.util.Vector;

class WebChargeType extends ChargeType {
	public WebChargeType(MainActivity activity) {
		super(activity);
		type=ChargeType.TypeOfWeb;
	}

	/**
	 * contentMsg is kept as given, and rows are appended to contentLayout without clearing it
	 * first.
	 */
	@Override
	public void setContent(String contentMsg) {
		Log.v("content", contentMsg);
		this.contentMsg = contentMsg;

		// items are separated by ';', each item is "title!type!options..."
		Vector items = GlobalCfg.SplitIntoVector(contentMsg, ';');
		for (int i = 0; i < items.size(); i++) {
			String item = (String) items.elementAt(i);
			Vector paras = GlobalCfg.SplitIntoVector(item, '!');
			String title = "";
			String type = "";
			String typec="";
			// Fields after the second are joined back together, each followed by '!'. So
			// "Amount!textbox!100" shows "Amount" and prefills "100" (the textbox drops the last '!').
			for (int j = 0; j < paras.size(); j++) {
				String para = (String) paras.elementAt(j);
				if (j == 0) {
					title = para;
				} else if (j == 1) {
					type = para;
				}else{
					typec+=para+"!";
				}
			}
			LinearLayout l = new LinearLayout(activity);
			l.setGravity(Gravity.CENTER_VERTICAL);
			l.setPadding(10, 10, 10, 0);
			TextView tv = new TextView(activity);
			tv.setTextColor(activity.getResources().getColor(R.color.xoblack));
			// An item with an empty title gets only a fixed notice and no input, so it adds
			// nothing to the charge string.
			if (title.equals("")) {
				tv.setText("没有相应的内容！");
				l.addView(tv);
			} else {
				tv.setText(title);
				l.addView(tv);
				if (type.equals("textbox")) {
					EditText et = new EditText(activity);
					et.setLines(1);
					// The trailing '!' is removed, so "Amount!textbox!100" prefills "100", and
					// "Amount!textbox" leaves the box empty.
					et.setText(typec.endsWith("!") ? typec.substring(0, typec.length() - 1) : typec);
					l.addView(et);
				} else if (type.equals("list")) {
					Spinner sp = new Spinner(activity);
					Vector spv = GlobalCfg.SplitIntoVector(typec, '!');
					String[] spA = new String[spv.size()];
					for (int c = 0; c < spv.size(); c++) {
						String sssss = (String) spv.elementAt(c);
						spA[c] = sssss;
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							activity, R.layout.adaptertextview, spA);
					sp.setAdapter(adapter);
					l.addView(sp);
				}
			}
			this.contentLayout.addView(l);
		}
		contentLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.contentLayout.setVisibility(View.VISIBLE);
		addView(contentLayout);
	}
	/**
	 * Every child of contentLayout is cast to LinearLayout, so anything added there must be one.
	 * Each input adds its value plus ';', empty values included, so positions match the input
	 * order: a box holding "100" and a list set to "A" give "100;A;".
	 */
	@Override
	public void doCharge() {
		String chargeS="";
		int viewCount=contentLayout.getChildCount();
		for(int i=0;i<viewCount;i++){
			LinearLayout lv=(LinearLayout)this.contentLayout.getChildAt(i);
			int linearlayoutcount=lv.getChildCount();
			
			for(int j=0;j<linearlayoutcount;j++){
				View v=lv.getChildAt(j);
				if(v instanceof EditText){
					chargeS+=((EditText)v).getText().toString()+";";
				}else if(v instanceof Spinner){
					TextView tv=(TextView)((Spinner)v).getSelectedView();
					chargeS+=tv.getText()+";";
				}
			}
			
		}
		Log.v("chargeS",chargeS);
		// Charge message 129 with type=2, the current chargeId and the collected values.
		String msg = "129&type=2&chargeid=" + this.chargeId
				+ "&content=" + chargeS;
		activity.addMessage(msg);
		activity.showProgressDialog("充值");
	}
}
