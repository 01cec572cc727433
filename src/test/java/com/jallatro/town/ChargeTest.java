package com.jallatro.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.jallatro.host.Host;
import com.jallatro.town.ndplatform.MainActivityNd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The store tab (ChargeView, Charge) and each kind of charge. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
	/**
	 * Five types with chargeids 1 to 5; open waits for four panels, and the first test checks that
	 * the fifth title, of type wap, is not on screen.
	 */
	static final String TYPES = "129 => 129&type=0&chargecount=5&title0=网银&chargetype0=web&chargeid0=1"
			+ "&title1=短信&chargetype1=sms&chargeid1=2&title2=说明&chargetype2=memo&chargeid2=3"
			+ "&title3=91充值&chargetype3=91platform&chargeid3=4&title4=未知&chargetype4=wap&chargeid4=5\n";
	Host host;

	@After
	public void close() {
		host.close();
	}

	/** Logs in, opens the store and waits for its types; then taps the panel's title. */
	ChargeType open(String content, String title) {
		// The content reply is appended after TYPES with its own "129 => " prefix, so each test's
		// script holds two 129 replies (three for the web charge).
		host = new Host(MainActivityNd.class, TYPES + "129 => " + content);
		host.login(Host.LOGIN_REPLY);
		host.tap("gamelistStoreButton03");
		assertTrue(host.waitForView(ChargeView.class));
		// Cutting at "&uid=" keeps only the action and its own fields, so "129&type=0&uid=…"
		// compares as "129&type=0".
		assertEquals("129&type=0", host.request(129).split("&uid=")[0]);
		Charge charge = ((ChargeView) host.currentView()).charge;
		assertTrue(host.screen(), host.waitFor(() -> charge.charges.size() == 4, 5000));
		// Matches the title text exactly; it must be one of the four listed titles.
		ChargeType panel = null;
		for (ChargeType ct : charge.charges) {
			if (ct.titleView.getText().toString().equals(title)) {
				panel = ct;
			}
		}
		host.tap(panel.titleView);
		assertEquals("129&type=1&chargeid=" + panel.chargeId, host.request(129).split("&uid=")[0]);
		final ChargeType p = panel;
		// The content counts as loaded once contentLayout is shown.
		assertTrue(host.waitFor(() -> p.contentLayout.isShown(), 5000));
		return panel;
	}

	void submit(ChargeType panel) {
		// The first child of buttonLayout is the control the tests tap to submit.
		host.tap(panel.buttonLayout.getChildAt(0));
	}

	@Test
	public void theStoreListsTheChargeTypes() {
		open("129&type=1&chargeid=3&content=说明文字", "说明");
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("网银", "短信", "说明", "91充值")));
		assertTrue(!host.texts().contains("未知"));
		assertTrue(host.dialog() == null);
	}

	@Test
	public void theWebChargeSubmitsTheForm() {
		// Fields are separated by ';' and each is name!kind!options: a list becomes a Spinner of
		// 10, 30 and 50, a textbox an EditText, each in a row as its second child. The next
		// scripted 129 reply answers the submit.
		ChargeType web = open("129&type=1&chargeid=1&content=金额!list!10!30!50;手机号!textbox!&memo=提示"
				+ "\n129 => 11&msg=充值已提交", "网银");
		LinearLayout amount = (LinearLayout) web.contentLayout.getChildAt(0);
		LinearLayout phone = (LinearLayout) web.contentLayout.getChildAt(1);
		((Spinner) amount.getChildAt(1)).setSelection(1);
		((EditText) phone.getChildAt(1)).setText("13800000000");
		// Runs what the selection and text changes posted before the submit reads them.
		host.idle();
		submit(web);
		// Selection 1 picks "30" and the phone field gives its text, each value followed by ';':
		// "30;13800000000;".
		assertEquals("129&type=2&chargeid=1&content=30;13800000000;", host.request(129).split("&uid=")[0]);
		assertTrue(host.waitFor(() -> host.texts().contains("充值已提交"), 5000));
	}

	@Test
	public void theSmsChargeConfirmsWithTheAlertAndSendsTheSms() {
		// Here each field is key!value: the number to send to, the message and the text the panel
		// shows; the reply's memo is the confirmation text.
		ChargeType sms = open("129&type=1&chargeid=2&content=phoneno!10086;content!CZ100;memo!发送短信充值10元"
				+ "&memo=确认发送?", "短信");
		assertTrue(host.texts().contains("发送短信充值10元"));
		submit(sms);
		assertTrue(host.texts().contains("确认发送?"));
		host.tap("memookImageView01");
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals("CZ100", sent.getText());
	}

	@Test
	public void theMemoShowsItsTextOnlyAndTheTitleTogglesIt() {
		ChargeType memo = open("129&type=1&chargeid=3&content=每充值1元得100金币", "说明");
		assertTrue(host.texts().contains("每充值1元得100金币"));
		assertEquals(1, memo.contentLayout.getChildCount());
		assertNull(memo.buttonLayout.getParent());
		// once loaded, the title only hides and shows the content
		host.tap(memo.titleView);
		assertEquals(View.GONE, memo.contentLayout.getVisibility());
		host.tap(memo.titleView);
		assertTrue(memo.contentLayout.isShown());
		// No further 129 request in a second shows that the toggles fetched nothing.
		assertNull(host.server.await(129, 1000));
	}

	@Test
	public void the91ChargeIsRefusedAsUnpaid() {
		// Six fields separated by ';'; the panel shows the last one, and the test expects the
		// toast after submitting.
		ChargeType nd = open("129&type=1&chargeid=4&content=p100;金币100;1.00;1.00;100金币;购买100金币", "91充值");
		assertTrue(host.texts().contains("购买100金币"));
		submit(nd);
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
	}
}
