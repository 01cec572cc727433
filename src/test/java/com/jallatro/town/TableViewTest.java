/*
 * Tests the table list of a Dou Di Zhu room, reached as a player would reach it. toTables logs in,
 * opens game type 5, area 8 and room 101, and returns the TableView that the 19 reply built.
 * Table.parent and TableView.waitFlag are statics that outlive an activity, so fresh resets them
 * before each test. strip drops the suffix the connection appends to each request. tapChair taps a
 * chair where Table draws it, using Table's static geometry, and draw renders a frame, which the
 * host never does on its own.
 */
package com.jallatro.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.game.ddz.GameDdzView;
import com.jallatro.host.Host;
import com.jallatro.town.ndplatform.MainActivityNd;

import gameserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Dou Di Zhu table list: reached from the room list; sit, quick start, player info, chat, back. */
@RunWith(RobolectricTestRunner.class)
public class TableViewTest {
	/** Room 101, 6 tables (the screen starts with 4): BotA (boy) in chair 0 and BotB (girl) in chair 2 of table 0. */
	static final String TABLES = "19&room=101&roomname=新手房&tbcount=6&tb0_mcount=2"
			+ "&tb0_upos0=0&tb0_uid0=9001&tb0_uname0=BotA&tb0_ulevel0=3&tb0_img0=2&tb0_sex0=1"
			+ "&tb0_upos1=2&tb0_uid1=9002&tb0_uname1=BotB&tb0_ulevel1=5&tb0_img1=4&tb0_sex1=0&tb2_mcount=0";
	/**
	 * Created in toTables and closed after each test.
	 */
	Host host;

	@Before
	public void fresh() {
		// the tables' shared parent, and the shared wait outlive a test's activity
		Table.parent = null;
		// The tests read -1 as no seat request waiting for an answer.
		TableView.waitFlag = -1;
	}

	@After
	public void close() {
		host.close();
	}

	/** Logs in and goes game type 5 → area 8 → room 101, as the player does; the 19 opens TableView. */
	TableView toTables(String script) {
		String h = GameServerStub.host();
		// In the script, 123 lists area 8 at the stub's host, 27 accepts the login and also
		// carries a 21 with rooms 101 and 102, and 3 gets TABLES. The caller's lines come after.
		host = new Host(MainActivityNd.class, "123 => 123&gameid=5&glen=1&g0=8&g0_name=新手区&g0_count=12"
				+ "&g0_serverip=" + h + "&g0_p1=85&g0_p2=84&g0_limit=0&g0_bishaiflag=0\n"
				+ "27 => 27&ok=1&xo=5000&score=10&level=2&sex=1|21&glen=2&g0=101&g0_name=新手房&g0_count=6"
				+ "&g1=102&g1_name=高手房&g1_count=3&startroomid=101\n" + "3 => " + TABLES + "\n" + script);
		host.login(Host.LOGIN_REPLY);
		host.enterArea("斗地主", "新手区");
		host.tapText("新手房");
		assertTrue(host.screen(), host.waitForView(TableView.class));
		// Idles so the table list is built before it is read.
		host.idle();
		return (TableView) host.currentView();
	}

	/** Draws the screen once, as the device does for a frame (the host here lays out but never draws). */
	void draw() {
		View root = host.activity.getWindow().getDecorView();
		// Needs the root already laid out, since a zero width or height makes createBitmap throw.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A finger down and up on this chair of the table, where Table draws it. */
	void tapChair(Table t, int chair) {
		// The chair offsets in chairPos are measured from the table image's centre; the width is
		// halved as an int before it is added.
		float x = Table.tablePos[0] + Table.table_1.getWidth() / 2 + Table.chairPos[chair][0];
		float y = Table.tablePos[1] + Table.table_1.getHeight() / 2 + Table.chairPos[chair][1];
		long now = SystemClock.uptimeMillis();
		t.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		t.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Lets the work posted by the touch handlers run.
		host.idle();
	}

	@Test
	public void theRoomsTablesAreListedWithThePlayersInTheirChairs() {
		TableView tv = toTables("");
		assertEquals("3&room=101&gameid=8", strip(host.request(3)));
		assertEquals("新手房", ((TextView) host.view("tableTextView01")).getText().toString());
		// All six tables exist, though only four fit at first.
		assertEquals(6, tv.tableList.length);
		LinearLayout col0 = (LinearLayout) host.view("TableListSub01");
		LinearLayout col1 = (LinearLayout) host.view("TableListSub02");
		// The six tables are split three per column, alternately: table 0 tops column 0 and table
		// 1 tops column 1.
		assertEquals(3, col0.getChildCount());
		assertEquals(3, col1.getChildCount());
		// Even the last table gets the shared tableHeight.
		assertEquals(tv.tableHeight, tv.tableList[5].getLayoutParams().height);
		assertTrue(col0.getChildAt(0) == tv.tableList[0] && col1.getChildAt(0) == tv.tableList[1]);
		Table t0 = tv.tableList[0];
		// upos picks the chair, so BotA sits in chair 0, chair 1 stays empty and BotB takes chair
		// 2.
		assertEquals("BotA", t0.user[0].uName);
		assertEquals(3, t0.user[0].level);
		assertEquals(2, t0.user[0].headImage);
		assertEquals(1, t0.user[0].sex);
		assertNull(t0.user[1]);
		assertEquals("BotB", t0.user[2].uName);
		assertEquals(0, t0.user[2].sex);
		// Tables 1 to 5 are empty: table 2 has mcount=0 and the others have no pairs at all.
		for (int i = 1; i < 6; i++) {
			assertTrue(tv.tableList[i].user[0] == null && tv.tableList[i].user[1] == null && tv.tableList[i].user[2] == null);
		}
		// Drawing the filled tables must not throw.
		draw();
	}

	@Test
	public void anEmptyChairSitsDownAndTheGameOpens() {
		// A 20 with ok=1 answers the sit request for table 0, chair 1.
		TableView tv = toTables("5 => 20&ok=1&tbid=0&pos=1");
		tapChair(tv.tableList[0], 1);
		// The tap marks the chair and starts the start wait before any answer arrives.
		assertTrue(tv.tableList[0].chairSelected[1]);
		assertEquals(tv.WAIT_FLAG_TYPE_START, TableView.waitFlag);
		assertEquals("5&tbid=0&pos=1", strip(host.request(5)));
		assertTrue(host.screen(), host.waitForView(GameDdzView.class));
		// Opening the game ends the wait.
		assertEquals(-1, TableView.waitFlag);
	}

	@Test
	public void theGamesBackButtonListsTheRoomsTablesAgain() {
		// The second 3 reply renames BotB to BotC, so the list shown on return is the fresh one.
		TableView tv = toTables("5 => 20&ok=1&tbid=0&pos=1\n3 => " + TABLES.replace("BotB", "BotC"));
		assertEquals("3&room=101&gameid=8", strip(host.request(3)));
		tapChair(tv.tableList[0], 1);
		assertTrue(host.screen(), host.waitForView(GameDdzView.class));
		GameDdzView game = (GameDdzView) host.currentView();
		// Back asks for confirmation, and OK leaves the game.
		host.tap("ddz_layout_back");
		assertTrue(host.texts().contains("确定返回大厅？"));
		host.tap("memookImageView01");
		assertTrue(host.screen(), host.waitForView(TableView.class));
		// the game's time left and its state (a static, so whatever it is here) go with the request
		assertEquals("3&room=101&lefttime=" + game.lefttime + "&state=" + GameDdzView.CurClientState, strip(host.request(3)));
		TableView back = (TableView) host.currentView();
		// Waits for the second 19 to seat someone in chair 2.
		assertTrue(host.screen(), host.waitFor(() -> back.tableList[0].user[2] != null, 5000));
		assertEquals("BotC", back.tableList[0].user[2].uName);
	}

	@Test
	public void refusedStartsShowTheServersReasonAndAnUnansweredWaitTimesOut() {
		// 40 is refused inside a 20, and 5 is refused inside a 5; both replies carry errinfo.
		TableView tv = toTables("40 => 20&ok=0&errinfo=没有空桌\n5 => 5&ok=0&errinfo=座位已有人");
		// This button sends a 40 that holds only the area's gameid.
		host.tap("tableButton01");
		assertEquals("40&gameid=8", strip(host.request(40)));
		assertTrue(host.waitFor(() -> host.dialog() != null && host.texts().contains("没有空桌"), 5000));
		assertTrue(host.texts().toString(), host.texts().contains("不能开始"));
		host.dialog().dismiss();
		tapChair(tv.tableList[1], 2);
		assertEquals("5&tbid=1&pos=2", strip(host.request(5)));
		assertTrue(host.waitFor(() -> host.dialog() != null && host.texts().contains("座位已有人"), 5000));
		// A refused seat clears the wait and leaves this TableView on screen.
		assertEquals(-1, TableView.waitFlag);
		assertTrue(host.currentView() == tv);
		host.dialog().dismiss();
		// no answer this time: the wait dialog gives up after its delay, and a chair can be tried again
		assertTrue(host.waitFor(() -> !tv.progressDialogThread.isAlive(), 3000));
		// Shortens the delay for the next wait dialog so its timeout falls inside the 3 s wait
		// below.
		tv.ProgressDialogDaleyTime = 300;
		tapChair(tv.tableList[1], 0);
		// The wait dialog is static and shared by all TableViews.
		ProgressDialog wait = TableView.mpDialog;
		assertTrue(wait.isShowing());
		assertEquals("5&tbid=1&pos=0", strip(host.request(5)));
		// The script's single 5 line was used by the earlier tap, so this request gets no reply
		// and only the timeout clears the wait.
		assertTrue(host.waitFor(() -> TableView.waitFlag == -1 && !wait.isShowing(), 3000));
	}

	@Test
	public void aSeatedPlayersInfoOffersFriendshipAndAPrivateChat() {
		// There are two identical 124 replies because the info is opened twice and each line
		// answers once; the bold tags in msg do not appear in the text shown.
		TableView tv = toTables("124 => 124&guid=9001&guname=BotA&imgIdx=2&msg=<b>BotA</b> 等级3\n"
				+ "124 => 124&guid=9001&guname=BotA&imgIdx=2&msg=<b>BotA</b> 等级3");
		tapChair(tv.tableList[0], 0);
		// Tapping a seated player asks for that player's info by uid, not by seat.
		assertEquals("124&guid=9001", strip(host.request(124)));
		assertTrue(host.waitFor(() -> host.dialog() != null && host.texts().contains("BotA 等级3"), 5000));
		// This button closes the info and sends a 24 of type 2 from the player to 9001.
		host.tap("userinfo_bottom1");
		assertNull(host.dialog());
		assertEquals("24&type=2&touid=9001&fromuid=10001", strip(host.request(24)));
		tapChair(tv.tableList[0], 0);
		assertNotNull(host.request(124));
		assertTrue(host.waitFor(() -> host.texts().contains("BotA 等级3"), 5000));
		// This button opens the chat panel addressed to BotA.
		host.tap("userinfo_bottom3");
		assertEquals(View.VISIBLE, host.view("chat_AbsoluteLayout").getVisibility());
		assertEquals("与BotA聊天中", ((TextView) host.view("chat_nameTextView")).getText().toString());
	}

	@Test
	public void chatLinesGoOutAndComeInWithTheirFaces() {
		toTables("");
		// Opens the chat panel with no addressee.
		host.tap("tableButton03");
		assertEquals(View.VISIBLE, host.view("chat_AbsoluteLayout").getVisibility());
		((EditText) host.view("chat_EditText1")).setText("你好");
		host.tap("chat_Face");
		// The face grid is the second child of the panel that is the chat layout's second child.
		GridView faces = (GridView) ((ViewGroup) ((ViewGroup) host.view("chat_AbsoluteLayout")).getChildAt(1)).getChildAt(1);
		assertEquals(View.VISIBLE, ((View) faces.getParent()).getVisibility());
		// Picking face 2 appends its marker /f2/ to the typed text.
		faces.performItemClick(null, 2, 2);
		assertEquals("你好/f2/", ((EditText) host.view("chat_EditText1")).getText().toString());
		host.tap("chat_Send");
		LinearLayout lines = (LinearLayout) host.view("chat_listLinear");
		assertEquals(1, lines.getChildCount());
		// The shown line has the sender's name prefixed and the marker turned into one image.
		assertLine(lines.getChildAt(0), "Tester 说: 你好");
		// Each sent line is also copied into the bottom bar.
		assertEquals(1, ((LinearLayout) host.view("TableLinearLayoutBottom")).getChildCount());
		// The marker goes out exactly as typed.
		assertEquals("6&fromuname=Tester&fromuid=10001&text=你好/f2/&touid=0&touname=&type=0", strip(host.request(6)));
		// A line pushed by the server, from BotA, with face 5.
		host.server.push("6&fromuid=9001&fromuname=BotA&text=来了/f5/&touid=0&touname=");
		assertTrue(host.waitFor(() -> lines.getChildCount() == 2, 5000));
		assertLine(lines.getChildAt(1), "BotA 说: 来了");
		ChatTextView in = (ChatTextView) lines.getChildAt(1);
		assertEquals("9001", in.from_uid);
		// drawn once, the line told the panel to scroll to it and let go of the listener
		assertTrue(in.onFirstDrawListener != null);
		draw();
		assertNull(in.onFirstDrawListener);
		assertEquals(2, ((LinearLayout) host.view("TableLinearLayoutBottom")).getChildCount());

		// '&' and '=' in a line stay in its text, going out, in the table list's strip and coming in
		((EditText) host.view("chat_EditText1")).setText("a&touid=9001");
		host.tap("chat_Send");
		// '&' and '=' are percent-encoded going out, so the text cannot be read as further pairs.
		assertEquals("6&fromuname=Tester&fromuid=10001&text=a%26touid%3D9001&touid=0&touname=&type=0", strip(host.request(6)));
		assertEquals("Tester 说: a&touid=9001", ((TextView) lines.getChildAt(2)).getText().toString());
		assertEquals("Tester 说: a&touid=9001", ((TextView) ((LinearLayout) host.view("TableLinearLayoutBottom")).getChildAt(2)).getText().toString());
		// The incoming %26 is decoded back to '&'.
		host.server.push("6&fromuid=9001&fromuname=BotA&text=x%26y&touid=0&touname=");
		assertTrue(host.waitFor(() -> lines.getChildCount() == 4, 5000));
		assertEquals("BotA 说: x&y", ((TextView) lines.getChildAt(3)).getText().toString());

		// on a longer screen the face grid has one row, and its panel still sits just above the bottom bar
		View chat = host.view("chat_AbsoluteLayout");
		FaceLayout panel = (FaceLayout) ((ViewGroup) chat).getChildAt(1);
		// gap is the room left under the face panel inside the chat layout, and it must survive
		// the resize.
		int gap = chat.getLayoutParams().height - panel.height - ((AbsoluteLayout.LayoutParams) panel.getLayoutParams()).y;
		int heightBefore = panel.height;
		// A taller screen qualifier plus a configuration change makes the panel lay itself out
		// again.
		RuntimeEnvironment.setQualifiers("+h1100dp");
		host.controller.configurationChange();
		host.idle();
		assertTrue(panel.height < heightBefore);
		// After the change, the panel's own height field and its layout height agree.
		assertEquals(panel.height, panel.getLayoutParams().height);
		assertEquals(gap, chat.getLayoutParams().height - panel.height - ((AbsoluteLayout.LayoutParams) panel.getLayoutParams()).y);
	}

	/** A chat line: its text, then one face image. */
	static void assertLine(View v, String text) {
		// The text must start with text, since the face follows it, and must hold exactly one
		// ImageSpan.
		Spanned s = (Spanned) ((TextView) v).getText();
		assertTrue(s.toString(), s.toString().startsWith(text));
		assertEquals(1, s.getSpans(0, s.length(), ImageSpan.class).length);
	}

	@Test
	public void backGoesToTheRoomListOrTheGameList() {
		// A second 3 reply, for the return to the room's tables.
		toTables("3 => " + TABLES);
		host.request(3);
		host.tap("tableButton02");
		// The first choice returns to the room list and sends a 21 with the room's startroomid.
		host.tap("table_back_sel_button1");
		assertTrue(host.currentView() instanceof GameListView);
		assertEquals("21&bishaiflag=0&startroomid=101&gameid=8", strip(host.request(21)));
		host.tapText("新手房");
		assertTrue(host.screen(), host.waitForView(TableView.class));
		host.tap("tableButton02");
		// The second choice goes to the area list and sends no 21, as the await with 1000 ms
		// confirms.
		host.tap("table_back_sel_button2");
		assertTrue(host.currentView() instanceof GameListView);
		assertNotNull(host.text("新手区"));
		assertNull(host.server.await(21, 1000));
	}

	/** The request as the client meant it, without what the connection appends. */
	static String strip(String request) {
		// For example, "5&tbid=0&pos=1&uid=10001&uiv=abc123&asy=1" becomes "5&tbid=0&pos=1"; a
		// request without that exact suffix is returned whole.
		assertNotNull(request);
		return request.replace("&uid=10001&uiv=abc123&asy=1", "");
	}
}
