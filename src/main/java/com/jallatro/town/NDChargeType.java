/*
 * Sells through the 91 platform. setContent fills a reusable NdBuyInfo order from a
 * semicolon-separated product string and shows the display text above the parent's buttons.
 * doCharge gives the order a new serial and starts the platform's async payment, so setContent
 * must run first for the order to carry product data.
 */
package com.jallatro.town;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdBuyInfo;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

/*
 * 91平台充值方式，显示计费信息
 */
class NDChargeType extends ChargeType {
	public NDChargeType(MainActivity context){
		super(context);
		type = TypeOf91Platform;
	}

	NdBuyInfo order = new NdBuyInfo();

	String productld = "";
	String productName = "";
	String productDes = "";
	String productShowDes = "";
	float pricesD;
	float pricesOD;

	/*
	 * 内容的形式为 产品id;产品名称;价格;原价; 产品描述（91支付系统用的）;游戏内显示的内容
	 */
	@Override
	public void setContent(String msg) {
		Log.v("content", msg);
		contentMsg = msg;
		// Fields are read by position; fields after the sixth are ignored, and missing ones leave
		// the earlier values of the matching fields unchanged.
		Vector infos = GlobalCfg.SplitIntoVector(msg, ';');
		for (int i = 0; i < infos.size(); i++) {
			String s1 = (String) infos.elementAt(i);
			if (i == 0) {
				productld = s1;
			} else if (i == 1) {
				productName = s1;
			} else if (i == 2) {
				pricesD = GlobalCfg.parseFloat(s1, 100);
			} else if (i == 3) {
				pricesOD = GlobalCfg.parseFloat(s1, 100);
			} else if (i == 4) {
				productDes = s1;
			} else if (i == 5) {
				productShowDes = s1;
			}
		}

		order.setProductId(productld);
		order.setProductName(productName);
		order.setProductPrice(pricesD);
		order.setProductOrginalPrice(pricesOD);
		// Each order is for exactly one unit of the product.
		order.setCount(1);
		order.setDesription(productDes);
		
		TextView t = new TextView(activity);
		t.setPadding(10, 10, 10, 10);
		t.setTextColor(activity.getResources().getColor(R.color.xoblack));
		t.setText(productShowDes);
		contentLayout.addView(t, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Unlike the memo type, the parent's buttonLayout is added under the text, presumably to
		// start doCharge.
		contentLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setVisibility(VISIBLE);
		this.addView(contentLayout);
	}

	@Override
	public void doCharge() {
		// -------------------充值------------------------
		order.setSerial(getOutTradeNo());
		Log.v("getOutTradeNo()", order.getSerial());
		int aError = NdCommplatform.getInstance().ndUniPayAsyn(order, activity);

		// A non-zero return from ndUniPayAsyn is shown to the user as a parameter error.
		if (aError != 0) {
			Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
		}
	}
	String getOutTradeNo() {
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		final Date date = new Date();
		String strKey = dateFormat.format(date);
		Random r = new Random();
		// The serial is a 14-digit yyyyMMddHHmmss timestamp, then a random 0–999 written without
		// padding (1 to 3 digits), then "_" and the user's uid, so its length varies.
		strKey = strKey + r.nextInt(1000) + "_"+GlobalCfg.myself.uid;
		return strKey;
	}

	
}
