/*
 * Robolectric tests that drive the lobby end to end. Host starts MainActivityNd against
 * GameServerStub, whose script maps each request action ("123 => ...") to the reply it sends back,
 * and a login with Host.LOGIN_REPLY puts the game list on screen. Each test then taps through game
 * types, areas, rooms, the signature, the face list, the update prompt or server notices. It
 * checks the request the client sent, the static GlobalCfg state that was set, and which view or
 * dialog is showing. The host field is assigned inside each test and closed after it.
 */
package com.jallatro.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatro.game.ddz.GameDdzView;
import com.jallatro.game.dzpk.GameDzpkView;
import com.jallatro.host.Host;
import com.jallatro.town.ndplatform.MainActivityNd;
import com.jallatro.u.GlobalCfg;

import gameserver.GameServerStub;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/** The lobby: game types, areas, area login, rooms, signature, face, update prompt, notices. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	/**
	 * Script line that answers 123 with one area, id 8, whose server address is the stub's own
	 * host; its count of 12 is what makes the area label end in (12人).
	 */
	static final String AREAS = "123 => 123&gameid=5&glen=1&g0=8&g0_name=新手区&g0_img=0&g0_serverip="
			+ GameServerStub.host() + "&g0_p1=85&g0_p2=84&g0_limit=0&g0_bishaiflag=0&g0_count=12";
	Host host;

	@After
	public void close() {
		host.close();
	}

	/** The game view opens, and no error dialog shows. */
	void opens(Class<? extends ShowView> view) {
		// The screen dump is the failure message, so a timeout reports what was on screen instead.
		assertTrue(host.screen(), host.waitForView(view));
		assertNull(host.screen(), host.dialog());
	}

	/** Logs in with this script and reply, then opens the areas of ddz (type 5). */
	void lobbyWithDdzAreas(String script) {
		// The caller's lines follow AREAS after a newline, so the stub answers 123 and whatever
		// the test sends next; an empty script adds only a trailing newline.
		host = new Host(MainActivityNd.class, AREAS + "\n" + script);
		host.login(Host.LOGIN_REPLY);
		host.tapText("斗地主");
		String request = host.request(123);
		assertNotNull(request);
		// pid must come first after the action and must be 5, the game type tapped.
		assertTrue(request, request.startsWith("123&pid=5&"));
		// Waits up to 5 s for the area label with its player count; the later taps on the area
		// depend on it.
		assertTrue(host.screen(), host.waitFor(() -> host.text("新手区(12人)") != null, 5000));
	}

	/**
	 * True once a dialog is showing and one of the screen's texts equals text exactly, polled for
	 * up to 5 s.
	 */
	boolean dialogSays(String text) {
		return host.waitFor(() -> host.dialog() != null && host.texts().contains(text), 5000);
	}

	@Test
	public void aGameTypeShowsItsAreasAndAnAreaLoginOpensDdz() {
		// The area login is accepted, and xo=800 is the money checked at the end.
		lobbyWithDdzAreas("27 => 27&ok=1&prior=1&xo=800&score=5&level=2&sex=0");
		host.tapText("新手区");
		String request = host.request(27);
		assertNotNull(request);
		// uid and uname come from the login, while gameid, bishaiflag and limit come from area 8
		// in AREAS, in this order.
		assertTrue(request, request.startsWith("27&uid=10001&uname=Tester&gameid=8&bishaiflag=0&limit=0&"));
		// listGameId already holds the area's id once the 27 is sent, before the game view opens.
		assertEquals(8, GlobalCfg.listGameId);
		opens(GameDdzView.class);
		assertEquals(800, GlobalCfg.myself.money);
	}

	@Test
	public void aRecentGamesAreaLogsStraightIntoHoldem() {
		// There is no AREAS here: the recent-games entry of the login reply holds the area itself,
		// so only 27 needs an answer.
		host = new Host(MainActivityNd.class, "27 => 27&ok=1&prior=1&xo=900&sex=1");
		// r_g=1 adds one recent game, 39, with a single area at the stub's host and 7 players,
		// which gives the label tapped next.
		host.login(Host.LOGIN_REPLY.replace("&r_g=0", "&r_g=1&gs0_gameid=39&gs0_gamecname=德州扑克&gs0_len=1"
				+ "&gs0_0=39&gs0_0_name=德州新手&gs0_0_serverip=" + GameServerStub.host()
				+ "&gs0_0_p1=85&gs0_0_p2=84&gs0_0_limit=0&gs0_0_bishaiflag=0&gs0_0_count=7"));
		host.tapText("德州新手(7人)");
		String request = host.request(27);
		assertNotNull(request);
		assertTrue(request, request.contains("&gameid=39&"));
		opens(GameDzpkView.class);
	}

	@Test
	public void aRefusedAreaLoginShowsTheReasonAndStays() {
		// ok=0 refuses the area login, and errinfo is the reason the dialog must show.
		lobbyWithDdzAreas("27 => 27&ok=0&errinfo=分区已满");
		host.tapText("新手区");
		assertTrue(host.screen(), dialogSays("分区已满"));
		assertTrue(host.texts().contains("失败"));
		// The refusal leaves the game list in place.
		assertTrue(host.currentView() instanceof GameListView);
	}

	/**
	 * The 27 reply carries two messages split by '|': the accepted login and a 21 listing rooms 3
	 * and 4, with startroomid 3.
	 */
	static final String ROOMS = "27 => 27&ok=1&xo=800|21&startroomid=3&glen=2&g0=3&g0_name=初级房&g0_type=0"
			+ "&g0_count=5&g1=4&g1_name=高级房&g1_type=0&g1_count=2";

	@Test
	public void theRoomListsBackButtonReturnsToTheGames() {
		lobbyWithDdzAreas(ROOMS);
		host.tapText("新手区");
		assertTrue(host.screen(), host.waitFor(() -> host.text("高级房(2人)") != null, 5000));
		// Back from the room list must bring back the game types and drop the rooms.
		host.tap("gamelistLinearLayoutBackImageView");
		assertTrue(host.screen(), host.text("斗地主") != null && host.text("高级房") == null);
	}

	@Test
	public void aRoomOfTheRoomListOpensItsTables() {
		// A 19 for room 4, with one table and one seated player, answers the 3 that tapping the
		// room sends.
		lobbyWithDdzAreas(ROOMS + "\n3 => 19&room=4&roomname=高级房&tbcount=1"
				+ "&tb0_mcount=1&tb0_upos0=0&tb0_uid0=9001&tb0_uname0=BotA&tb0_sex0=1");
		host.tapText("新手区");
		assertTrue(host.screen(), host.waitFor(() -> host.text("高级房(2人)") != null, 5000));
		host.tapText("高级房");
		// Only the first four pairs are compared: the action, the tapped room 4, the area's gameid
		// 8, then uid.
		assertEquals("3&room=4&gameid=8&uid=10001", prefix(host.request(3), 4));
		// This value is taken from startroomid in the 21, not from the room tapped.
		assertEquals(3, GlobalCfg.roomStartId);
		assertTrue(host.screen(), host.waitForView(TableView.class));
	}

	/**
	 * Cuts request at '&' and keeps the first pairs fields, e.g.
	 * "3&room=4&gameid=8&uid=10001&uiv=x" with 4 gives "3&room=4&gameid=8&uid=10001". A shorter
	 * request is padded by Arrays.copyOf with nulls, which String.join writes as "null", so the
	 * comparison fails instead of throwing.
	 */
	static String prefix(String request, int pairs) {
		assertNotNull(request);
		String[] p = request.split("&");
		return String.join("&", java.util.Arrays.copyOf(p, pairs));
	}

	@Test
	public void theSignatureIsSentAndTheServersAnswerShown() {
		host = new Host(MainActivityNd.class, "121 => 121&msg=签名修改成功");
		host.login(Host.LOGIN_REPLY);
		assertEquals("hello", ((TextView) host.view("gamelistSign")).getText().toString());
		host.tap("gamelistSign");
		((EditText) host.view("memodialogInputTextView")).setText("新签名");
		host.tap("memookImageView01");
		// sign goes first, then uid and uiv; the rest of the request is left unchecked.
		assertEquals("121&sign=新签名&uid=10001&uiv=abc123", prefix(host.request(121), 4));
		assertTrue(host.screen(), dialogSays("签名修改成功"));
		// The label takes the new text only after the server's answer.
		assertEquals("新签名", ((TextView) host.view("gamelistSign")).getText().toString());
	}

	@Test
	public void choosingAFaceSavesItAndReturnsToTheGameListAndBackLeadsToLogin() {
		// With an empty script, the stub answers nothing in this test.
		host = new Host(MainActivityNd.class, "");
		host.login(Host.LOGIN_REPLY);
		// The head image swaps the game list for the face list, and its back button brings the
		// games back.
		host.tap("gamelistImageView01");
		assertNull(host.text("斗地主"));
		host.tap("gamelistLinearLayoutBackImageView");
		assertNotNull(host.screen(), host.text("斗地主"));

		host.tap("gamelistImageView01");
		// The face grid is the first GridView met depth first under gamelistLinearLayout05.
		GridView grid = first(host.view("gamelistLinearLayout05"), GridView.class);
		assertEquals(12, grid.getAdapter().getCount());
		View cell = grid.getChildAt(2);
		assertEquals(60 + 2 * 4, cell.getHeight()); // a head and the adapter's padding
		// A tap on the third face, made as a down and an up at the cell's centre 50 ms apart.
		long t = SystemClock.uptimeMillis();
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the main looper 500 ms ahead so the click and the switch back to the game list are
		// processed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotNull(host.screen(), host.text("斗地主"));
		// The head shown must be the very bitmap of headDrawable[2], the face that was tapped.
		assertSame(((BitmapDrawable) GlobalCfg.headDrawable[2]).getBitmap(),
				((BitmapDrawable) ((ImageView) host.view("gamelistImageView01")).getDrawable()).getBitmap());
		GlobalCfg.init(host.activity); // reads the saved users back
		assertEquals(2, GlobalCfg.allUsers.get(0).headImage);

		// Back from the game list leads to the login screen.
		host.tap("gamelistLinearLayoutBackImageView");
		assertTrue(host.currentView() instanceof LoginView);
	}

	/**
	 * Depth-first, pre-order search. v itself is returned if it is a c, and a view that is not a
	 * ViewGroup ends the loop at once. Among children, the first match from left to right wins,
	 * and null comes back if nothing under v matches.
	 */
	static <T> T first(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = first(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void theUpdatePromptOpensTheUpdatePageOnlyOnOk() {
		host = new Host(MainActivityNd.class, "");
		// canupdate=1 makes the lobby ask about an update after login.
		host.login(Host.LOGIN_REPLY.replace("canupdate=0", "canupdate=1"));
		assertTrue(host.screen(), dialogSays("发现新版本是否更新？"));
		// Cancel closes the prompt, starts no activity and stays on the game list.
		host.tap("memocancelImageView01");
		assertNull(host.dialog());
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		assertTrue(host.currentView() instanceof GameListView);

		// the face list, then the game tab: the lobby is rebuilt from the saved 122, prompt included
		host.tap("gamelistImageView01");
		host.tap("gamelistGameButton01");
		assertTrue(host.screen(), dialogSays("发现新版本是否更新？"));
		host.tap("memookImageView01");
		// OK starts an ACTION_VIEW intent for the update page; only the start of its URL, with the
		// screen size and version, is checked.
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString(), intent.getDataString()
				.startsWith("http://update.example/android/index.jsp?screen=480*800&major=505&minor=5&appid="));
	}

	@Test
	public void noticesAreShownAndAnSmsOfferSendsTheSms() {
		// With an empty script, the stub answers nothing after 123 and is used here only to push
		// messages.
		lobbyWithDdzAreas("");
		// An 11 with only msg shows as a plain notice, which OK closes.
		host.server.push("11&msg=系统维护通知");
		assertTrue(host.screen(), dialogSays("系统维护通知"));
		assertTrue(host.texts().contains("公告"));
		host.tap("memookImageView01");
		assertNull(host.dialog());

		// With memo, c and n added, the dialog shows memo, and OK sends an SMS with text c to
		// number n.
		host.server.push("11&msg=充值&memo=发送短信?&c=CZ10&n=10086");
		assertTrue(host.screen(), dialogSays("发送短信?"));
		assertTrue(host.texts().contains("充值"));
		host.tap("memookImageView01");
		// Robolectric's shadow SmsManager records the last text sent instead of sending it.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull(sms);
		assertEquals("10086", sms.getDestinationAddress());
		assertEquals("CZ10", sms.getText());
	}
}
