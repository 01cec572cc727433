/*
 * Robolectric tests that play a Dou Di Zhu table through MainActivityNd, with scripted and pushed
 * server messages. The setup helpers build on each other: enterGame opens the table, seated pushes
 * the seats, deal adds the cards, landlord wins the bid, leadAThree plays a card and facingANine
 * answers it. Each helper asserts the state it reaches before the next one starts. await drives
 * the main looper and its clock, sent reads the next request of an action without the transport
 * suffix, and hand scans the table's view tree for the visible cards.
 */
package com.jallatro.game.ddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallatro.game.FaceView;
import com.jallatro.host.Host;
import com.jallatro.town.TableView;
import com.jallatro.town.ndplatform.MainActivityNd;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;

import gameserver.GameServerStub;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Dou Di Zhu table, reached from the lobby as the player does, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameDdzViewTest {
	/** Me at seat 0, bots at 1 and 2. */
	static final String SEATS = "7&idx=0&icount=3&uid0=10001&uname0=Tester&img0=0&usex0=1&v0=0&start0=1"
			+ "&uid1=9001&uname1=BotA&img1=2&usex1=0&v1=0&start1=1&uid2=9002&uname2=BotB&img2=3&usex2=1&v2=0&start2=1";
	/**
	 * Bidding starts at seat 0, which is me. PaiList holds the 17 cards of my hand and DiPaiList
	 * the 3 bottom cards, so the landlord ends up with 20. The large delays keep the countdowns
	 * from running out during a test.
	 */
	static final String DEAL = "12&myTurn=0&ChuPaiMaxDelay=99&JiaoPaiMaxDelay=99&JiaoFenPlayerIdx=0"
			+ "&PaiList=03;13;24;34;05;16;27;38;09;110;211;312;013;114;215;40;35&DiPaiList=06;17;28";
	Host host;
	GameDdzView view;

	@After
	public void close() {
		host.close();
	}

	/** Login, the ddz game type (123), its area (27), and the table opens. */
	void enterGame() {
		// An empty script is given at first; the 123 and 27 replies are scripted after the login.
		host = new Host(MainActivityNd.class, "");
		host.login(Host.LOGIN_REPLY);
		host.server.script("123 => 123&gameid=5&glen=1&g0=8&g0_name=新手区&g0_img=0&g0_serverip=" + GameServerStub.host()
				+ "&g0_p1=85&g0_p2=84&g0_limit=0&g0_bishaiflag=0&g0_count=3\n"
				+ "27 => 27&ok=1&xo=5000&score=100&level=1&sex=1&prior=1");
		// The area's g0=8 comes back as the gameid of the request that enterArea returns.
		assertTrue(host.enterArea("斗地主", "新手区").contains("&gameid=8&"));
		assertTrue(await(() -> host.currentView() instanceof GameDdzView));
		view = (GameDdzView) host.currentView();
		// Checks the screen size the table is laid out for before any test touches it.
		assertEquals(800, host.activity.screenW);
		assertEquals(480, host.activity.screenH);
	}

	/** The seats only, before any deal. */
	void seated() {
		enterGame();
		host.server.push(SEATS);
		// With me at seat 0, seat 1 (BotA) is shown on my right.
		assertTrue(await(() -> view.right_name.isShown() && "BotA".equals(view.right_name.getText().toString())));
	}

	/** Taps a head and answers the info request; the head pop-up shows the player's info. */
	void headOf(View head, String uid) {
		host.tap(head);
		// Tapping a head first asks the server for that player's info with a 124.
		assertEquals("124&guid=" + uid, sent(124));
		host.server.push("124&guid=" + uid + "&guname=Bot&msg=<b>Bot</b><br>等级:1");
		TextView info = (TextView) host.view("ddz_presshead_linearlayout12_ScrollView_LinearLayout_TextView");
		// The <b> tags are dropped and <br> becomes a newline, so the markup reads "Bot\n等级:1".
		assertTrue(await(() -> info.isShown() && info.getText().toString().equals("Bot\n等级:1")));
	}

	/** Seats and the deal; bidding starts with me. */
	void deal() {
		enterGame();
		// Messages joined by "|" arrive as one push and are handled in order.
		host.server.push(SEATS + "|" + DEAL);
		assertTrue(await(() -> hand().size() == 17 && view.One_IV.isShown()));
	}

	/** I bid 3 points and become the landlord; play starts on my turn. */
	void landlord() {
		deal();
		host.tap(view.Three_IV);
		// The bid is sent as an index: Three_IV sends 2, and One_IV sends 0 (see the test that
		// bids 1).
		assertEquals("615&JiaoFenValueIdx=2", sent(615));
		// The echo closes the bidding with seat 0 as landlord, and the three bottom cards join my
		// hand: 17 + 3 = 20.
		host.server.push("615&idx=0&JiaoFenValueIdx=2&JiaoFenPlayerIdx=0&FinnishJiaoFen=1&ZhuangJia_Idx=0&DiPaiList=06;17;28");
		assertTrue(await(() -> hand().size() == 20 && view.out_IV.isShown()));
	}

	/** As landlord I lead a single 3. */
	void leadAThree() {
		landlord();
		host.tap(card("03"));
		host.tap(view.out_IV);
		// mycount is the hand size before the play, and every card in the list ends with ';'.
		assertEquals("616&mycount=20&count=1&cards=03;", sent(616));
	}

	/** I lead a single 3; bot 1 answers the single 9 and bot 2 passes: my turn again. */
	void facingANine() {
		leadAThree();
		// Three echoes: my 03, bot 1's 19, and bot 2's empty card list, which is a pass.
		host.server.push("616&idx=0&cards=03;&isTrackEnd=0&isStageEnd=0|616&idx=1&cards=19;&isTrackEnd=0&isStageEnd=0"
				+ "|616&idx=2&cards=&isTrackEnd=0&isStageEnd=0");
		// Passing is allowed now because there is a play on the table to beat.
		assertTrue(await(() -> view.CurwhosTurn == 0 && view.pass_IV.isShown() && view.pass_IV.isEnabled()));
		assertTrue(view.right_pc.isShown());
	}

	/** Runs the looper and moves the game's clock on while waiting for the condition. */
	boolean await(BooleanSupplier condition) {
		// A 10-second wall-clock limit. Each round idles the host, moves the main looper 50 ms on
		// and sleeps 20 ms, so the game's timers advance while the connection threads get to run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			host.idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt counts as the condition not being met.
				return false;
			}
		}
	}

	/** The next request of this action, without the transport's suffix; the game's clock runs meanwhile. */
	String sent(int action) {
		String[] got = new String[1];
		// Polling with a timeout of 0 inside await lets the game's clock run between polls. The
		// one-element array carries the result out of the lambda. If nothing arrives, strip
		// receives null and returns null.
		await(() -> (got[0] = host.server.await(action, 0)) != null);
		return strip(got[0]);
	}

	/** A request without the transport's uid/uiv suffix. */
	static String strip(String request) {
		// The suffix is removed only when it is at the very end, so a request without asy=1 keeps
		// its uid and uiv.
		return request == null ? null : request.replaceAll("&uid=10001&uiv=abc123&asy=1$", "");
	}

	/**
	 * Collects the views depth-first, the root first and then each child's subtree in order.
	 */
	static void views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	CardView card(String name) {
		for (CardView c : hand()) {
			if (c.getName().equals(name)) {
				return c;
			}
		}
		throw new AssertionError("no card " + name + " in hand");
	}

	List<String> selected() {
		List<String> names = new ArrayList<String>();
		for (CardView c : hand()) {
			// Cards tapped for the next play carry this flag.
			if (c.isPrePareToPassOut) {
				names.add(c.getName());
			}
		}
		return names;
	}

	/** The cards shown in my hand. */
	List<CardView> hand() {
		List<View> all = new ArrayList<View>();
		// Only cards that are shown count, so hidden CardViews in the layout are ignored.
		views(host.activity.findViewById(Host.id("AbsoluteLayout_ddz")), all);
		List<CardView> cards = new ArrayList<CardView>();
		for (View v : all) {
			if (v instanceof CardView && v.isShown()) {
				cards.add((CardView) v);
			}
		}
		return cards;
	}

	@Test
	public void theDealShowsMySeventeenCardsAndTheSeats() {
		deal();
		assertEquals("BotA", view.right_name.getText().toString());
		assertEquals("BotB", view.left_name.getText().toString());
		assertTrue(view.left_head.isShown() && view.right_head.isShown());
		// bidding is mine: the bid buttons and my countdown show, no play buttons
		assertTrue(view.Nc_IV.isShown() && view.my_cd0.isShown());
		assertTrue(!view.out_IV.isShown());
	}

	@Test
	public void biddingThreePointsMakesMeTheLandlordWithTheBottomCards() {
		landlord();
		// The bottom cards join the hand without being selected.
		assertTrue(selected().isEmpty());
		card("06");
		card("17");
		card("28");
		// I lead: the play buttons show and passing is not allowed
		assertTrue(view.rs_IV.isShown() && view.tips_IV.isShown() && !view.pass_IV.isEnabled());
		assertTrue(!view.One_IV.isShown());
	}

	@Test
	public void aBidClosedInOneHandIsOpenAgainInTheNext() {
		enterGame();
		// bot 2 bids first and takes 1 point: my 1 is closed
		host.server.push(SEATS + "|" + DEAL.replace("JiaoFenPlayerIdx=0", "JiaoFenPlayerIdx=2")
				+ "|615&idx=2&JiaoFenValueIdx=0&JiaoFenPlayerIdx=2&FinnishJiaoFen=0");
		// Bot 2 has taken 1 point, so the turn comes to me with the 1-point bid disabled.
		assertTrue(await(() -> view.JiaoFenPlayerIdx == 0 && view.One_IV.isShown() && !view.One_IV.isEnabled()));
		// the next hand opens every bid again
		host.server.push(DEAL);
		// The new deal resets the bidding, and the 1-point button is enabled again.
		assertTrue(await(() -> view.JiaoFen_FromIdx == 0 && view.One_IV.isShown() && view.One_IV.isEnabled()));
		host.tap(view.One_IV);
		assertEquals("615&JiaoFenValueIdx=0", sent(615));
	}

	@Test
	public void aValidPlayIsSentAndAnInvalidOneIsRefused() {
		landlord();
		// 03 and 24 together are refused. The error image appears, no 616 arrives within 1.5
		// seconds and the hand keeps all 20 cards.
		host.tap(card("03"));
		host.tap(card("24"));
		host.tap(view.out_IV);
		assertTrue(view.error_iv.isShown());
		assertEquals(R.raw.ddz_error_bmp4, shadowOf(view.error_iv.getDrawable()).getCreatedFromResId());
		assertNull(host.server.await(616, 1500));
		assertEquals(20, hand().size());

		// Tapping 24 again deselects it, leaving 03 and 13 selected. Either order of the two cards
		// is accepted.
		host.tap(card("24"));
		host.tap(card("13"));
		host.tap(view.out_IV);
		String play = sent(616);
		assertTrue(play, play.equals("616&mycount=20&count=2&cards=13;03;") || play.equals("616&mycount=20&count=2&cards=03;13;"));
		// Two cards leave the hand: 20 - 2 = 18.
		assertEquals(18, hand().size());
		assertTrue(view.OutCard_V.isShown() && !view.out_IV.isShown());
	}

	@Test
	public void passingSendsAnEmptyPlay() {
		facingANine();
		host.tap(view.pass_IV);
		// A pass sends count=0 with no cards key. The hand is 19, since 03 was played.
		assertEquals("616&mycount=19&count=0", sent(616));
		assertTrue(!view.out_IV.isShown() && view.my_jfoc_result.isShown());
	}

	@Test
	public void theHintSelectsAPlayThatBeatsTheTableAndReselectClearsIt() {
		facingANine();
		host.tap(view.tips_IV);
		List<String> hint = selected();
		assertEquals(1, hint.size());
		Vector<String> names = new Vector<String>(hint);
		// A positive compareTo against the table's biggest hand means the hint beats it.
		assertTrue(hint.toString(), new Hand(host.activity, names, true).compareTo(view.getBigHand()) > 0);
		host.tap(view.rs_IV);
		assertTrue(selected().isEmpty());
	}

	@Test
	public void onTimeoutTheHintIsPlayedForMe() {
		landlord();
		// Cutting the countdown to 2 lets await's clock run it out, and the hint is then played.
		view.lefttime = 2;
		String play = sent(616);
		// leading, the hint offers the lowest single first
		assertEquals("616&mycount=20&count=1&cards=09;", play);
	}

	@Test
	public void trusteeshipPlaysForMe() {
		landlord();
		// Trusteeship shows its label and plays the same hint on my behalf.
		host.tap(view.managed_IV);
		assertTrue(host.view("ddz_layout_tg_TV").isShown());
		assertEquals("616&mycount=20&count=1&cards=09;", sent(616));
	}

	@Test
	public void aFullHandEndsInTheResultPanelAndContinueAsksForTheNext() {
		leadAThree();
		// isStageEnd=1 ends the hand and carries each seat's score change, money and remaining
		// cards.
		host.server.push("616&idx=0&cards=03;&isTrackEnd=0&isStageEnd=0|616&idx=1&cards=36;&isTrackEnd=0&isStageEnd=1"
				+ "&addsub0=-6&addsub1=3&addsub2=3&money0=-20600&money1=10300&money2=100010000&ts0=94&ts1=103&ts2=103"
				+ "&cardlist0=13,24&cardlist1=&cardlist2=07,18");
		assertTrue(await(() -> view.ddz_jieshu_continue != null && view.ddz_jieshu_continue.isShown()));
		assertTrue(view.ddz_jieshu.isShown() && view.ddz_jieshu_return.isShown());
		// The tests also trace the money format: -20600 gives -2.0600W, and 100010000 divided by
		// 10^8 gives 1.0001E.
		assertEquals("-6", view.addsubscore[0]);
		// amounts from 10000 on in units of 10^4 (W) and 10^8 (E), four digits after the point
		assertEquals("-2.0600W", view.addsubaoyuan[0]);
		assertEquals("1.0300W", view.addsubaoyuan[1]);
		assertEquals("1.0001E", view.addsubaoyuan[2]);
		assertTrue(hand().isEmpty());
		host.tap(view.ddz_jieshu_continue);
		// Continue sends a bare "14" and puts the client back into WaitStart.
		assertEquals("14", sent(14));
		assertTrue(!view.ddz_jieshu.isShown() && view.CurClientState == GameDdzView.WaitStart);
	}

	@Test
	public void aCardCountMismatchAsksForTheTableAndTheSnapshotRebuildsIt() {
		leadAThree();
		// the echo takes two cards from my hand of 19: the client asks for the table
		host.server.push("616&idx=0&cards=03;13;&isTrackEnd=0&isStageEnd=0");
		// The table request is "25&", trailing '&' included.
		assertEquals("25&", sent(25));
		// The snapshot's 18 cards in myCards replace the hand, and CardsCountInHand0 sets my
		// count.
		host.server.push("25&FirstSite=0&ZhuangJia_Idx=0&CurClientState=102&CurwhosTurn=0&CurwhosTurnUseTime=0"
				+ "&ChuPaiMaxDelay=99&DiPaiList=06;17;28&BeiShu=1&JiaoFenPlayerIdx=0&JiaoFenValueIdx=2&myTurn=0"
				+ "&myCardsCount=18&myCards=24;34;05;35;06;16;17;27;28;38;09;110;211;312;013;114;215;40"
				+ "&currTricksCount=0&currTricks=&CardsCountInHand0=18&CardsCountInHand1=17&CardsCountInHand2=17");
		assertTrue(await(() -> hand().size() == 18 && view.out_IV.isShown()));
		assertEquals(18, view.CardsCountInHand[0]);
	}

	@Test
	public void aFaceIsSentAndShownAndOthersFacesShowAtTheirSeat() {
		seated();
		host.tap(view.face_IV);
		ViewGroup grid = (ViewGroup) host.view("ddz_face_layout_absolutelayout");
		assertTrue(grid.isShown());
		// Child 3 of the grid is face index 3. The request names me as both sender and receiver.
		host.tap(grid.getChildAt(3));
		assertEquals("125&touid=10001&fromuid=10001&faceindex=3", sent(125));
		assertTrue(!grid.isShown());
		host.server.push("125&fromuid=9001&faceindex=5");
		assertTrue(await(() -> shownFace(5) != null));
		// My own face stays on show alongside the one BotA sent.
		assertNotNull(shownFace(3));
	}

	FaceView shownFace(int index) {
		ViewGroup table = view.absolutelayout;
		for (int i = 0; i < table.getChildCount(); i++) {
			View v = table.getChildAt(i);
			// A face counts only if it is shown and has the asked index.
			if (v instanceof FaceView && v.isShown() && ((FaceView) v).index == index) {
				return (FaceView) v;
			}
		}
		return null;
	}

	@Test
	public void chatIsSentAndOthersLinesShowAtTheirSeatAndInTheLog() {
		seated();
		host.tap(view.chat_IV);
		((EditText) host.view("ddz_chat_layout_input")).setText("hi");
		host.tap("ddz_chat_layout_send");
		assertEquals("6&uname=Tester&text=hi&fromuid=10001&type=0", sent(6));
		// My own line also appears at once in the seat's info text.
		assertEquals("hi", view.inf_tv.getText().toString());
		host.server.push("6&fromuid=9001&fromuname=BotA&text=快点");
		assertTrue(await(() -> "快点".equals(view.inf_tv.getText().toString())));
		host.tap(view.chat_IV);
		// The chat log shows others' lines as "name说 ：text".
		assertNotNull(host.text("BotA说 ：快点"));
		// '&' and '=' stay in the text, going out and coming in
		((EditText) host.view("ddz_chat_layout_input")).setText("a&b=c");
		host.tap("ddz_chat_layout_send");
		assertEquals("6&uname=Tester&text=a%26b%3Dc&fromuid=10001&type=0", sent(6));
		host.server.push("6&fromuid=9001&fromuname=BotA&text=x%26y");
		assertTrue(await(() -> "x&y".equals(view.inf_tv.getText().toString())));
	}

	@Test
	public void aPhraseSendsItsSoundAndTextAndOthersPhrasesPlay() {
		seated();
		host.tap(view.chat_IV);
		host.tap(host.text("快点吧,我都困了"));
		// A set phrase sends two requests: its sound as 605 first, then its text as a normal chat
		// 6.
		assertEquals("605&fromuid=10001&file=meidian1", sent(605));
		assertEquals("6&uname=Tester&text=快点吧,我都困了&fromuid=10001&type=0", sent(6));
		host.server.push("605&fromuid=9001&file=zaijian0");
		assertTrue(await(() -> lastSound() == R.raw.zaijian0));
	}

	int lastSound() {
		try {
			// Reads the player's private resId field to learn which sound it last loaded.
			Field f = view.sound_mp.getClass().getDeclaredField("resId");
			f.setAccessible(true);
			return f.getInt(view.sound_mp);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aHeadShowsThePlayersInfoAndItsMenuAddsAFriendOrBlacklists() {
		enterGame();
		// my seat is the one with my uid: 1 here, so seat 2 sits on my right
		host.server.push("7&icount=3&uid0=9001&uname0=BotA&img0=2&usex0=0&start0=1&uid1=10001&uname1=Tester&img1=0&usex1=1"
				+ "&start1=1&uid2=9002&uname2=BotB&img2=3&usex2=1&start2=1");
		assertTrue(await(() -> view.right_name.isShown() && view.left_name.isShown()));
		assertEquals("BotB", view.right_name.getText().toString());
		headOf(view.right_head, "9002");
		host.tap("ddz_presshead_linearlayout122_af");
		// The head menu's af item sends a 24 with type=2, and its tlz item (below) one with
		// type=7.
		assertEquals("24&type=2&touid=9002&fromuid=10001", sent(24));
		headOf(view.left_head, "9001");
		host.tap("ddz_presshead_linearlayout122_tlz");
		assertEquals("24&type=7&touid=9001&fromuid=10001", sent(24));
	}

	@Test
	public void aGiftIsSentThroughThePresentPanelAndFliesToItsReceiver() {
		seated();
		headOf(view.right_head, "9001");
		host.tap("ddz_presshead_linearlayout122_gift");
		assertTrue(host.view("present_layout").isShown());
		host.tap("present_send");
		TextView info = (TextView) host.view("present_info");
		// Sending with no gift chosen only sets the info text; no 128 goes out.
		assertTrue(await(() -> "您还没有选择礼物.".equals(info.getText().toString())));
		assertNull(host.server.await(128, 0));
		ViewGroup cell = (ViewGroup) ((ViewGroup) host.view("dzpk_selector_present_abs")).getChildAt(2);
		// Cell 2 is labelled 鲜花3. Its first child, the image, selects the gift.
		assertEquals("鲜花3", ((TextView) cell.getChildAt(1)).getText().toString());
		host.tap(cell.getChildAt(0));
		host.tap("present_send");
		assertEquals("128&fromuid=10001&touid=9001&money=30&animfile=dzpk_present_0_2&picfile=dzpk_present_0_2_0", sent(128));
		// The 128 echo makes the gift fly, and the 16 that follows updates money and
		// GlobalCfg.presentLv.
		host.server.push("128&fromuid=10001&touid=9001&animfile=dzpk_present_0_2&picfile=dzpk_present_0_2_0|16&xomoney=4950&presentlv=2");
		assertTrue(await(() -> view.right_present.isShown() && GlobalCfg.presentLv == 2));
		// The receiver's present shows the animation named by animfile.
		assertEquals(R.anim.dzpk_present_0_2, shadowOf(view.right_present.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void moneyIsGivenThroughTheHeadMenu() {
		seated();
		headOf(view.right_head, "9001");
		host.tap("ddz_presshead_linearlayout122_zay");
		assertTrue(host.view("game_zay_linearlayout").isShown());
		((EditText) host.view("game_zay_count_input")).setText("100");
		host.tap("game_zay_send");
		assertEquals("58&type=2&tuid=9001&m=100", sent(58));
		host.server.push("58&ok=1&type=2");
		assertTrue(await(() -> host.dialog() != null && host.texts().contains("赠送成功！")));
		host.server.push("58&ok=0&type=2&msg=余额不足");
		// Both a success and a failure reply open a dialog, the failure one with the server's msg.
		assertTrue(await(() -> host.dialog() != null && host.texts().contains("余额不足")));
		// the head menu opens again afterwards
		host.dialog().dismiss();
		headOf(view.left_head, "9002");
	}

	@Test
	public void theSettingsSliderSetsTheVolume() {
		seated();
		host.tap(view.setting_IV);
		View knob = host.view("ddz_setting_layout_yy_flag3");
		assertTrue(knob.isShown());
		// Dragging 400 px either way pushes the knob past its end, so the volume clamps to 0 and
		// then to 100.
		drag(knob, -400);
		assertEquals(0f, GlobalCfg.Game_Volum, 0f);
		drag(knob, 400);
		assertEquals(100f, GlobalCfg.Game_Volum, 0f);
	}

	void drag(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up, 20 ms apart, all dispatched straight to the knob.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
		host.idle();
	}

	@Test
	public void theKickFromTheTableNoticeIsShown() {
		seated();
		host.server.push("11&msg=您长时间未开始,从桌中剔除!请重新选位!");
		assertTrue(await(() -> host.dialog() != null && host.texts().contains("您长时间未开始,从桌中剔除!请重新选位!")));
		assertTrue(host.texts().contains("公告"));
		// OK goes to the table list, whose wait for the tables ends with the 19 (no wait outlives the test)
		host.server.script("3 => 19&room=101&roomname=新手房&tbcount=0");
		host.tap("memookImageView01");
		// The table list counts as settled only when TableView is current and no dialog is left
		// open.
		assertTrue(host.screen(), host.waitFor(() -> host.currentView() instanceof TableView && host.dialog() == null, 8000));
	}
}
