/*
 * Drives the hold'em screens end to end through a Host that signs in, scripts replies by request
 * number and pushes server frames. Each test reaches the lobby or a table, taps views by id or
 * text, then checks the request the client sent and what the screen shows after the next frames.
 * Frames and requests are '&'-separated key=value strings led by a message number, with several
 * frames joined by '|'. The constants hold replies shared by several tests: the area, the room's
 * tables, two bots at seats 1 and 2, and the table state on entering or sitting.
 */
package com.jallatro.game.dzpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jallatro.host.Host;
import com.jallatro.town.GameListView;
import com.jallatro.town.ndplatform.MainActivityNd;

import gameserver.GameServerStub;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hold'em: the table list, a table, a hand and the table's panels, through the lobby and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DzpkTest {
	/**
	 * The %s is filled with GameServerStub.host() when the reply is scripted in lobby.
	 */
	static final String AREAS = "123&gameid=39&glen=1&g0=39&g0_name=德州新手区&g0_img=0&g0_serverip=%s&g0_p1=85"
			+ "&g0_p2=84&g0_limit=0&g0_bishaiflag=0&g0_count=3";
	/**
	 * tb_blindslv gives the list's last column: blinds 5 shows as 5/10 and 5 * 300 = 1500, and
	 * blinds 50 as 50/100 and 15000.
	 */
	static final String TABLES = "19&room=1&roomname=德州新手&tbcount=2&tb_blindslv=300&tb0_name=&tb0_blinds=5"
			+ "&tb0_mcount=2&tb0_vcount=3&tb1_name=高手桌&tb1_blinds=50&tb1_mcount=0&tb1_vcount=0";
	/**
	 * Two bots, uid 9001 at seat 1 and 9002 at seat 2, numbered by the key suffix.
	 */
	static final String SEATS = "7&uid1=9001&img1=2&uname1=BotA&ts1=0&v1=0&usex1=0&uid2=9002&img2=3&uname2=BotB"
			+ "&ts2=0&v2=0&usex2=1";
	/**
	 * The table state on entering (type=2), then after '|' the seat list; both bots start with
	 * 2000 usable chips, which their seats later show.
	 */
	static final String ENTER = "15&ok=1&type=2&tbid=0&ZhuangJia_Idx=1&CurwhosTurn=-1&beilv=1&poolcoin=0&state=0"
			+ "&CanUse1=2000&CoinUse1=0&playerS1=100&CanUse2=2000&CoinUse2=0&playerS2=100&DiPaiList=&mainPot=0"
			+ "&sidePot=0|" + SEATS;
	/**
	 * The sit reply places the signed-in user, uid 10001, at seat 3 with 1000 chips beside the two
	 * bots.
	 */
	static final String SIT = "15&type=1&tbid=0&ok=1&myTurn=3&coin=1000|" + SEATS
			+ "&uid3=10001&img3=0&uname3=Tester&ts3=0&v3=0&usex3=1";
	Host host;

	@After
	public void close() {
		// Every test creates host through lobby, so there is one to close after each.
		host.close();
	}

	/** Login, then the lobby's hold'em game type and its area, as the player taps them; 27 answers. */
	void lobby(String reply27) {
		host = new Host(MainActivityNd.class, "");
		host.login(Host.LOGIN_REPLY);
		// Both replies are scripted before the taps, so they are ready when the client sends 123
		// and 27.
		host.server.script("123 => " + String.format(AREAS, GameServerStub.host()) + "\n27 => " + reply27);
		assertTrue(host.enterArea("德州扑克", "德州新手区").startsWith("27&uid=10001&uname=Tester&gameid=39"));
	}

	/** Straight to the table (27 with prior=1, then the table's state), optionally seated at 3. */
	void table(boolean sit) {
		lobby("27&ok=1&xo=5000&score=100&level=1&sex=1&prior=1 || " + ENTER);
		// BotB appearing shows that the ENTER state and its seat list were applied.
		assertTrue(host.screen(), host.waitFor(() -> texts().contains("BotB"), 8000));
		if (sit) {
			host.server.script("15 => " + SIT);
			// Tapping the empty chair at seat 3 sends 15 with type=1; the scripted SIT reply then
			// adds Tester, which the wait looks for.
			host.tap("chairbg3");
			assertEquals("15&pos=3&type=1&tbid=0", strip(host.request(15)));
			assertTrue(host.screen(), host.waitFor(() -> texts().contains("Tester"), 5000));
		}
	}

	String texts() {
		return host.texts().toString();
	}

	static String strip(String request) {
		// Cuts each request before the "&uid=10001&uiv=" suffix so the asserts compare only the
		// action's own fields; a null request stays null, and one without that suffix makes
		// substring throw and fail the test.
		return request == null ? null : request.substring(0, request.indexOf("&uid=10001&uiv="));
	}

	@Test
	public void theTableListShowsTheRoomsTablesAndARowOpensTheTable() {
		lobby("27&ok=1&xo=5000&score=100&level=1&sex=1 || 21&glen=1&g0=1&g0_name=德州新手&g0_count=2&startroomid=0");
		// Two 3 replies because the room is opened twice, before and after going back; the 15
		// reply answers the later tap on a table row.
		host.server.script("3 => " + TABLES + "\n3 => " + TABLES + "\n15 => " + ENTER);
		host.tapText("德州新手(2人)");
		assertEquals("3&room=1&gameid=39", strip(host.request(3)));
		assertTrue(host.screen(), host.waitForView(DzpkTableView.class));
		assertTrue(host.waitFor(() -> texts().contains("第1桌"), 3000));
		ViewGroup rows = (ViewGroup) host.view("dzpk_table_tablelist_tablelayout");
		assertEquals(2, rows.getChildCount());
		// The unnamed tb0 gets a numbered default name. Each row reads name, blinds/big blind,
		// mcount, vcount and blinds * tb_blindslv, and the regexes drop the text before the room
		// name and the column headers.
		assertEquals("[德州新手, 第1桌, 5/10, 2, 3, 1500, 高手桌, 50/100, 0, 0, 15000]",
				texts().replaceAll("^.*?德州新手", "[德州新手").replaceAll(", 桌名.*?保底", ""));

		// back: the room list again (and 21 to the server)
		host.tap("dzpk_tableButton02");
		// Leaving the table list sends 21 and shows the room list; tapping the room again uses the
		// second scripted 3 reply.
		host.tap("table_back_sel_button1");
		assertTrue(host.waitForView(GameListView.class));
		assertTrue(strip(host.request(21)).startsWith("21&bishaiflag=0&startroomid=0&gameid=39"));
		host.tapText("德州新手(2人)");
		assertTrue(host.waitForView(DzpkTableView.class));
		assertTrue(host.waitFor(() -> texts().contains("高手桌"), 3000));

		// a row asks to watch that table; the reply opens it with its seats
		host.tap(((ViewGroup) host.view("dzpk_table_tablelist_tablelayout")).getChildAt(0));
		// A row tap asks to watch (type=2) table 0 with pos=0.
		assertEquals("15&tbid=0&pos=0&type=2", strip(host.request(15)));
		assertTrue(host.waitForView(GameDzpkView.class));
		assertTrue(host.screen(), host.waitFor(() -> texts().contains("BotB"), 5000));
		assertTrue(texts(), texts().contains("BotA"));
		// the seats keep the chips the table's state gave them
		assertTrue(texts(), texts().contains("BotA, 2000") && texts().contains("BotB, 2000"));
		// Seat 3 is free, so its chair background shows; seat 1 is BotA's, so its background is
		// hidden.
		assertEquals(View.VISIBLE, host.view("chairbg3").getVisibility());
		assertEquals(View.INVISIBLE, host.view("chairbg1").getVisibility());
	}

	static String seat(int i, int canUse, int coinUse, int state) {
		// For example seat(1, 1995, 5, 102) gives "&CanUse1=1995&CoinUse1=5&playerS1=102".
		return "&CanUse" + i + "=" + canUse + "&CoinUse" + i + "=" + coinUse + "&playerS" + i + "=" + state;
	}

	/**
	 * A new hand with the dealer at seat 3 and blinds 5 and 10 at seats 1 and 2, hence CanUse 1995
	 * and 1990 out of 2000. It holds the player's cards 014;113, and format fills in the turn seat
	 * and the action delay.
	 */
	static final String HAND = "12&ZhuangJia_Idx=3&CurwhosTurn=%d&ChuPaiMaxDelay=%d&smallBlindsIndex=1&smallBlinds=5"
			+ "&bigBlindsIndex=2&bigBlinds=10&canCheck=0&canAdd=1&genValue=10&addMinValue=20&addMaxValue=1000"
			+ "&adddefaultValue=20&allInValue=1000&CanUse1=1995&CanUse2=1990&CanUse3=1000&PaiList=014;113";

	Card card(int k, int seat) {
		// dzpk_user_card0 and dzpk_user_card1 hold each seat's first and second card, indexed by
		// seat number.
		return (Card) ((ViewGroup) host.view("dzpk_user_card" + k)).getChildAt(seat);
	}

	boolean shown(String id) {
		return host.view(id).getVisibility() == View.VISIBLE;
	}

	void tapWhenShown(String id) {
		assertTrue(host.screen(), host.waitFor(() -> shown(id) && host.view(id).isEnabled(), 5000));
		host.tap(id);
	}

	/** The next request of this action, waiting while the main looper's clock runs on. */
	String next(int action, long ms) {
		// A one-element array lets the lambda pass out the request it found, since a captured
		// local must be effectively final.
		String[] r = new String[1];
		host.waitFor(() -> {
			// Each poll moves the main looper's clock on by 50 ms so delayed work such as timers
			// can run; if nothing arrives within ms, strip(null) returns null.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return (r[0] = host.server.await(action, 10)) != null;
		}, ms);
		return strip(r[0]);
	}

	@Test
	public void aHandRunsFromTheBlindsThroughEachBetToTheShowdown() {
		table(true);
		assertTrue(texts(), texts().contains("1000"));
		assertEquals(View.INVISIBLE, host.view("chairbg3").getVisibility());
		assertTrue(shown("dzpk_bt_standup"));

		// blinds, my two cards, and the buttons: it is my turn
		host.server.push(String.format(HAND, 3, 20));
		// HAND gives seat 3 the turn, and its two slots must get the ace 014 and the rank-13 card
		// of colour 1.
		assertTrue(host.waitFor(() -> card(0, 3).Index == 14 && card(1, 3).Index == 13, 8000));
		assertEquals(1, card(1, 3).Color);
		CoinGroup sb = (CoinGroup) ((ViewGroup) host.view("dzpk_user_zhu")).getChildAt(1);
		CoinGroup bb = (CoinGroup) ((ViewGroup) host.view("dzpk_user_zhu")).getChildAt(2);
		// Seat 1's and seat 2's bet groups, children 1 and 2, must show the blinds 5 and 10.
		assertTrue(host.waitFor(() -> sb.allCoins == 5 && bb.allCoins == 10, 5000));
		assertTrue(!host.view("dzpk_bt_look").isEnabled());
		tapWhenShown("dzpk_bt_gen");
		// Calling sends t=0 with genValue 10, and the call button hides once the player has acted.
		assertEquals("601&t=0&v=10", strip(host.request(601)));
		assertTrue(!shown("dzpk_bt_gen"));

		// the others' actions; the flop, then I check
		host.server.push("601&idx=3&t=0&v=10&CurwhosTurn=1&poolcoin=25" + seat(1, 1995, 5, 102) + seat(2, 1990, 10, 101)
				+ seat(3, 990, 10, 101) + "|601&idx=1&t=0&v=5&CurwhosTurn=2&poolcoin=30" + seat(1, 1990, 10, 101)
				+ seat(2, 1990, 10, 102) + seat(3, 990, 10, 101) + "|601&idx=2&t=5&v=0&CurwhosTurn=-1&poolcoin=30"
				+ seat(1, 1990, 10, 101) + seat(2, 1990, 10, 101) + seat(3, 990, 10, 101));
		// Three frames: seat 3's call, seat 1 making up its small blind, then seat 2's check (t=5)
		// handing the turn to no seat (-1).
		assertTrue(host.waitFor(() -> texts().contains("1990, 等待压注"), 5000));
		host.server.push("602&lun=2&PaiList=210;311;05&CurwhosTurn=3&poolcoin=30&mainPot=30&sidePot=0"
				+ seat(1, 1990, 0, 101) + seat(2, 1990, 0, 101) + seat(3, 990, 0, 102)
				+ "&canCheck=1&canAdd=1&genValue=0&addMinValue=10&addMaxValue=990&adddefaultValue=10&allInValue=990");
		ViewGroup common = (ViewGroup) host.view("commoncards");
		// lun=2 brings three board cards; the first, 210, has rank 10.
		assertTrue(host.waitFor(() -> common.getChildCount() == 3, 5000));
		assertEquals(10, ((Card) common.getChildAt(0)).Index);
		CoinGroup pot = (CoinGroup) ((ViewGroup) host.view("dzpk_lun_zhu")).getChildAt(0);
		assertTrue(host.waitFor(() -> pot.allCoins == 30, 5000));
		tapWhenShown("dzpk_bt_look");
		// With canCheck=1 the check button sends t=5 and no amount.
		assertEquals("601&t=5&v=0", strip(host.request(601)));

		// a raise and a fold by the others; I raise with the slider
		host.server.push("601&idx=3&t=5&v=0&CurwhosTurn=1&poolcoin=30" + seat(3, 990, 0, 101)
				+ "|601&idx=1&t=1&v=20&CurwhosTurn=2&poolcoin=50" + seat(1, 1970, 20, 101) + seat(2, 1990, 0, 102)
				+ "|601&idx=2&t=3&v=0&CurwhosTurn=3&poolcoin=50" + seat(2, 1990, 0, 105) + seat(3, 990, 0, 102)
				+ "&canCheck=0&canAdd=1&genValue=20&addMinValue=40&addMaxValue=990&adddefaultValue=40&allInValue=990");
		assertTrue(host.waitFor(() -> texts().contains("弃牌"), 5000));
		tapWhenShown("dzpk_bt_add");
		// The raise sends t=1 with the frame's adddefaultValue, 40, because the slider is not
		// moved.
		assertEquals("601&t=1&v=40", strip(host.request(601)));

		// the turn, and I go all in; the river
		host.server.push("601&idx=3&t=1&v=40&CurwhosTurn=1&poolcoin=90" + seat(3, 950, 40, 101)
				+ "|601&idx=1&t=0&v=20&CurwhosTurn=-1&poolcoin=110" + seat(1, 1950, 40, 101));
		host.server.push("602&lun=3&PaiList=07&CurwhosTurn=3&poolcoin=110&mainPot=110&sidePot=0" + seat(1, 1950, 0, 101)
				+ seat(3, 950, 0, 102) + "&canCheck=1&canAdd=1&genValue=0&addMinValue=10&addMaxValue=950"
				+ "&adddefaultValue=10&allInValue=950");
		assertTrue(host.waitFor(() -> common.getChildCount() == 4, 5000));
		tapWhenShown("dzpk_bt_allin");
		// All in sends t=2 with allInValue 950, the player's whole CanUse.
		assertEquals("601&t=2&v=950", strip(host.request(601)));
		host.server.push("601&idx=3&t=2&v=950&CurwhosTurn=1&poolcoin=1060" + seat(3, 0, 950, 103)
				+ "|601&idx=1&t=0&v=950&CurwhosTurn=-1&poolcoin=2010" + seat(1, 1000, 950, 101));
		host.server.push("602&lun=4&PaiList=08&CurwhosTurn=-1&poolcoin=2010&mainPot=2010&sidePot=0"
				+ seat(1, 1000, 0, 101) + seat(3, 0, 0, 103));
		assertTrue(host.waitFor(() -> common.getChildCount() == 5, 5000));

		// showdown: my two pair wins; the winner's hand type shows, then I ask for the next hand
		host.server.push("603&mainPot=2010&sidePot=0&dipai=210;311;05;07;08&pailist1=02;13&xcoin1=960&wcoin1=0"
				+ "&cardtype1=1&pailist3=014;113&xcoin3=960&wcoin3=2010&cardtype3=2");
		// After 603 the client asks by itself, with type=3, to play on at seat 3; next runs the
		// looper clock until that request arrives.
		assertEquals("15&pos=3&type=3&tbid=0", next(15, 15000));
		// Only the winner, seat 3, has the view with id 10000001 plus its seat, and its
		// cardtype3=2 is kept in chairs.cardType.
		assertNotNull(host.activity.findViewById(10000001 + 3));
		assertTrue(host.activity.findViewById(10000001 + 1) == null);
		assertEquals(2, ((GameDzpkView) host.currentView()).chairs.cardType[3]);

		// the next hand hides the shown cards; the view framework compares a card with other views
		host.server.push(String.format(HAND, 3, 20));
		// Seat 1's shown cards are hidden again once the next HAND frame comes.
		assertTrue(host.waitFor(() -> card(0, 1).getVisibility() == View.INVISIBLE, 8000));
		assertTrue(!card(0, 1).equals(common));
	}

	@Test
	public void theAutoBoxesActForThePlayerAndTheTimerFoldsAtZero() {
		table(true);
		// Seat 1 has the turn, and the action delay is 2, the 2 s that the timer later lets run
		// out.
		host.server.push(String.format(HAND, 1, 2));
		// the deal runs on its own thread and ends by showing the buttons again and starting the
		// timer (seat 1's): wait for that end, or it may come after the fold below and show them
		assertTrue(host.waitFor(() -> shown("dzpk_timer") && shown("dzpk_bt_autogen"), 20000));
		assertTrue(!shown("dzpk_bt_gen"));
		host.tap("dzpk_bt_autogen");
		// one frame: the box calls on the player's turn, then the turn comes round again. The timer
		// counts wall-clock time and runs on after the call until the next 601 restarts it, so a
		// second frame sent only after the call could come 2 s late on a busy machine and find
		// that the first turn had been folded.
		host.server.push("601&idx=1&t=0&v=5&CurwhosTurn=3&poolcoin=20" + seat(1, 1990, 10, 101) + seat(3, 1000, 0, 102)
				+ "&canCheck=0&canAdd=1&genValue=10&addMinValue=20&addMaxValue=1000&adddefaultValue=20&allInValue=1000"
				+ "|601&idx=3&t=0&v=10&CurwhosTurn=2&poolcoin=30" + seat(3, 990, 10, 101)
				+ "|601&idx=2&t=1&v=20&CurwhosTurn=3&poolcoin=50" + seat(2, 1970, 30, 101) + seat(3, 990, 10, 102)
				+ "&canCheck=0&canAdd=1&genValue=20&addMinValue=40&addMaxValue=990&adddefaultValue=40&allInValue=990");
		DzpkInfo info = ((GameDzpkView) host.currentView()).gameInfo;
		// Waits until all three frames are applied: pot 50 and the player's turn with the fold
		// button showing.
		assertTrue(host.waitFor(() -> info.pot == 50 && shown("dzpk_bt_giveup"), 20000));
		// The call box answers the first turn with that frame's genValue, 10.
		assertEquals("601&t=0&v=10", next(601, 20000));

		// the box acted once; this time the player lets the 2 s run out
		assertEquals("601&t=3&v=0", next(601, 20000));
		assertTrue(!shown("dzpk_bt_giveup"));
	}

	@Test
	public void standingUpIsRefusedWhileActingAndConfirmedInAHand() {
		table(true);
		host.tap("dzpk_homebt");
		assertTrue(host.texts().contains("您已坐下,不允许离开."));
		host.dialog().dismiss();
		host.server.push(String.format(HAND, 3, 20));
		assertTrue(host.waitFor(() -> shown("dzpk_bt_giveup"), 5000));
		// while I act, the stand-up button is hidden
		assertTrue(!shown("dzpk_bt_standup"));
		host.tap("dzpk_bt_giveup");
		// Folding sends t=3 with no amount.
		assertEquals("601&t=3&v=0", strip(host.request(601)));
		host.tap("dzpk_bt_standup");
		assertTrue(host.texts().toString(), host.texts().contains("您正在游戏过程中,现在离开将扣除本局压注筹码.确定要离开？"));
		host.tap("memookImageView01");
		// Confirming stands up with 15 type=0 and the seat state 101.
		assertEquals("15&type=0&tbid=0&state=101", strip(host.request(15)));
		host.server.push("15&type=0&tbid=0|" + SEATS);
		// The reply's seat list lacks seat 3, so its chair shows as free again and Tester is gone.
		assertTrue(host.waitFor(() -> host.view("chairbg3").getVisibility() == View.VISIBLE, 5000));
		assertTrue(!texts().contains("Tester"));
	}

	@Test
	public void leavingTheTableWhenNotSeatedListsTheTablesAgain() {
		table(false);
		host.server.script("3 => " + TABLES);
		host.tap("dzpk_homebt");
		// When not seated, the home button leaves with type=4, and the table list then asks for
		// room 0's tables.
		assertEquals("15&type=4&tbid=0", strip(host.request(15)));
		assertTrue(host.waitForView(DzpkTableView.class));
		assertEquals("3&room=0&lefttime=&state=", strip(host.request(3)));
		assertTrue(host.screen(), host.waitFor(() -> texts().contains("高手桌"), 5000));
	}

	@Test
	public void aSnapshotBetweenHandsRefreshesTheSeatsWithNoDealingError() {
		table(true);
		// Frame 25 carries the table state between hands; the seats must take the new chips
		// (Tester 900) and no dialog may appear.
		host.server.push("25&ZhuangJia_Idx=1&CurwhosTurn=-1&beilv=1&poolcoin=0&state=0" + seat(1, 2000, 0, 100)
				+ seat(3, 900, 0, 100) + "&DiPaiList=&mainPot=0&sidePot=0");
		assertTrue(host.screen(), host.waitFor(() -> texts().contains("Tester, 900"), 5000));
		assertTrue(host.screen(), host.dialog() == null);
	}

	ViewGroup layer(String id) {
		return (ViewGroup) host.view(id);
	}

	@Test
	public void chatLinesAndPresetPhrasesGoToTheTableWithTheirSound() {
		table(true);
		host.tap("chat_layout_chatbt");
		assertTrue(shown("dzpk_chat_AbsoluteLayout"));
		((TextView) host.view("chat_layout_input")).setText("hi");
		host.tap("chat_layout_send");
		assertEquals("6&fromuname=Tester&fromuid=10001&text=hi&touid=&touname=&type=0", strip(host.request(6)));
		host.server.push("6&fromuid=9001&fromuname=BotA&text=跟了吧");
		assertTrue(host.waitFor(() -> Host.text(layer("chat_layout_linearlayout1"), "BotA 说：跟了吧") != null, 5000));
		assertNotNull(Host.text(layer("chat_layout_linearlayout1"), "我   说：hi"));
		assertNotNull(Host.text(layer("dzpk_tmp_chat"), "跟了吧"));
		// '&' and '=' stay in the text, going out and coming in
		((TextView) host.view("chat_layout_input")).setText("a&b=c");
		host.tap("chat_layout_send");
		// '&' and '=' are percent-encoded going out, and %26 is decoded coming in.
		assertEquals("6&fromuname=Tester&fromuid=10001&text=a%26b%3Dc&touid=&touname=&type=0", strip(host.request(6)));
		host.server.push("6&fromuid=9001&fromuname=BotA&text=x%26y");
		assertTrue(host.waitFor(() -> Host.text(layer("chat_layout_linearlayout1"), "BotA 说：x&y") != null, 5000));

		host.tap("dzpk_bt_chatgen");
		host.tap(host.text("跟了吧爽快点"));
		assertEquals("6&fromuname=Tester&fromuid=10001&text=跟了吧爽快点&touid=&touname=&type=0", strip(host.request(6)));
		// A preset phrase goes out as a chat line and then as a 605 naming its sound.
		assertEquals("605&fromuid=10001&file=snd_gen_1", strip(host.request(605)));
	}

	@Test
	public void aFaceShowsAtTheSendersSeatOnceEvenWhenTheServerEchoesIt() {
		table(true);
		host.tap("dzpk_bt_face");
		ViewGroup faces = layer("face_layout_absolutelayout");
		assertEquals(12, faces.getChildCount());
		host.tap(faces.getChildAt(2));
		// Tapping the third face sends faceindex=2 and shows the face at once, before any reply.
		assertEquals("125&fromuid=10001&faceindex=2", strip(host.request(125)));
		assertEquals(1, layer("dzpk_tmp_chat").getChildCount());
		// The echo of the player's own face is not shown again, while BotA's face is, giving two.
		host.server.push("125&fromuid=10001&faceindex=2");
		host.server.push("125&fromuid=9001&faceindex=4");
		assertTrue(host.waitFor(() -> layer("dzpk_tmp_chat").getChildCount() == 2, 5000));
		// A condition that never holds just lets 1200 ms pass, so a late extra copy would still be
		// caught.
		host.waitFor(() -> false, 1200);
		assertEquals(2, layer("dzpk_tmp_chat").getChildCount());
	}

	/** Taps BotA's head (seat 1): the pop-up asks for the player's info. */
	void pressBotA() {
		// Child 1 of dzpk_user1 is seat 1's head.
		host.tap(((ViewGroup) host.view("dzpk_user1")).getChildAt(1));
		assertEquals("124&guid=9001", strip(host.request(124)));
		host.server.push("124&guid=9001&msg=<b>BotA</b> 等级:3");
		// The <b> markup in msg is rendered, so the plain text lacks the tags.
		assertTrue(host.waitFor(() -> texts().contains("BotA 等级:3"), 5000));
	}

	@Test
	public void moneyGivenThroughTheHeadPopupMovesAndAFailureIsShown() {
		table(true);
		pressBotA();
		// the pop-up's third button opens the amount panel
		host.tap("ddz_presshead_linearlayout122_zay");
		((TextView) host.view("game_zay_count_input")).setText("100");
		host.tap("game_zay_send");
		assertEquals("58&type=2&tuid=9001&m=100", strip(host.request(58)));
		// One gift, three frames: the grant, the transfer to animate, then the balance, 5000 from
		// login minus 100 = 4900.
		host.server.push("58&ok=1&type=2|126&fromuid=10001&touid=9001&money=100|16&xomoney=4900");
		assertTrue(host.waitFor(() -> texts().contains("4900"), 5000));
		assertEquals(1, layer("dzpk_tmp_present").getChildCount());
		host.server.push("58&ok=0&msg=余额不足");
		// ok=0 shows msg in a dialog.
		assertTrue(host.waitFor(() -> host.dialog() != null && host.texts().contains("余额不足"), 5000));
	}

	@Test
	public void aGiftChosenOnTheHeadPopupIsSentAndItsReplyPlaysThePresent() {
		table(true);
		pressBotA();
		host.tap("ddz_presshead_linearlayout122_gift");
		TabWidget tabs = (TabWidget) host.view(android.R.id.tabs);
		assertEquals(5, tabs.getChildCount());
		assertTrue(texts(), texts().contains("鲜花10"));
		host.tap(tabs.getChildAt(1));
		// Only the chosen tab's items are shown, so choosing tab 1 hides the first tab's items.
		assertTrue(texts(), texts().contains("饮品9") && !texts().contains("鲜花10"));
		host.tap(host.text("饮品3"));
		host.tap("present_send");
		// The chosen item sends 128 with its price 60 and its animation and picture names; the
		// echoed frame then plays one present.
		assertEquals("128&fromuid=10001&touid=9001&money=60&animfile=dzpk_present_1_2&picfile=dzpk_present_1_2_0",
				strip(host.request(128)));
		host.server.push("128&fromuid=10001&touid=9001&money=60&animfile=dzpk_present_1_2&picfile=dzpk_present_1_2_0");
		assertTrue(host.waitFor(() -> layer("dzpk_tmp_present").getChildCount() == 1, 5000));
	}

	@Test
	public void theLeaderboardAsksForTheRichestAndListsTheReplysRows() {
		table(false);
		host.tap("dzpk_msgbt");
		assertEquals("79&type=0", strip(host.request(79)));
		assertTrue(shown("phb_layout1_ProgressBar"));
		host.server.push("79&type=0&msg=top;1,Ann,8000;2,Bob,123456");
		assertTrue(host.waitFor(() -> host.text("第2名:") != null, 5000));
		// Rows come from the ';'-separated msg after its first field, each rank,name,coins; 123456
		// shows as 12.3456W, divided by 10000, while 8000 stays as it is.
		assertTrue(texts(), texts().matches(".*第1名:　　, Ann　+, 8000, 第2名:　　, Bob　+, 12.3456W.*"));
		assertTrue(!shown("phb_layout1_ProgressBar"));
	}

	String page(int k) {
		// The pages go in through loadDataWithBaseURL, and the WebView shadow returns the last
		// data loaded.
		return shadowOf((WebView) host.view("ddzpk_help" + k + "_webview")).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void theHelpPanelLoadsEachTabsPageWhenItIsChosen() {
		table(false);
		host.tap("dzpk_helpbt");
		TabWidget tabs = (TabWidget) host.view(android.R.id.tabs);
		assertEquals(7, tabs.getChildCount());
		assertTrue(page(0).contains("玩法"));
		assertTrue(host.view("ddzpk_help0_webview").isShown());
		// Page 0 loads on opening; page 2 loads only once its tab is chosen, which also hides page
		// 0.
		host.tap(tabs.getChildAt(2));
		assertTrue(page(2).contains("盲注"));
		assertTrue(host.view("ddzpk_help2_webview").isShown() && !host.view("ddzpk_help0_webview").isShown());
	}

	@Test
	public void theFriendsPanelListsDeletesAndShowsAFriend() {
		table(false);
		host.tap("dzpk_friendbt");
		assertEquals("127&type=3&start=0", strip(host.request(127)));
		host.server.push("127&ucount=2&isEnd=1&start=0&u1_id=9001&u1_name=BotA&u1_v=0&u1_img=2&u1_On=1&u1_state=在线"
				+ "&u2_id=9002&u2_name=BotC&u2_v=0&u2_img=3&u2_On=0&u2_state=离线");
		assertTrue(host.waitFor(() -> host.text("BotC(离线)") != null, 5000));
		// The friend menu acts on the row tapped, reached as the label's grandparent.
		host.tap((View) host.text("BotA(在线)").getParent().getParent());
		host.tap("friendmenu3");
		// friendmenu3 sends 24 with type=3 for that uid, and the ok reply removes the row.
		assertEquals("24&type=3&touid=9001", strip(host.request(24)));
		host.server.push("24&ok=1&type=3&touid=9001&msg=");
		assertTrue(host.waitFor(() -> host.text("BotA(在线)") == null, 5000));
		host.tap((View) host.text("BotC(离线)").getParent().getParent());
		host.tap("friendmenu4");
		// friendmenu4 asks for the friend's info with 124, as the seat head pop-up does.
		assertEquals("124&guid=9002", strip(host.request(124)));
		host.server.push("124&guid=9002&msg=<b>BotC</b> 等级:7");
		assertTrue(host.waitFor(() -> host.texts().contains("BotC 等级:7"), 5000));
	}

}
