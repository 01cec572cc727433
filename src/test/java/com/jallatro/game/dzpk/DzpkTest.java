package com.jallatro.game.dzpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
	static final String AREAS = "123&gameid=39&glen=1&g0=39&g0_name=德州新手区&g0_img=0&g0_serverip=%s&g0_p1=85"
			+ "&g0_p2=84&g0_limit=0&g0_bishaiflag=0&g0_count=3";
	static final String TABLES = "19&room=1&roomname=德州新手&tbcount=2&tb_blindslv=300&tb0_name=&tb0_blinds=5"
			+ "&tb0_mcount=2&tb0_vcount=3&tb1_name=高手桌&tb1_blinds=50&tb1_mcount=0&tb1_vcount=0";
	static final String SEATS = "7&uid1=9001&img1=2&uname1=BotA&ts1=0&v1=0&usex1=0&uid2=9002&img2=3&uname2=BotB"
			+ "&ts2=0&v2=0&usex2=1";
	static final String ENTER = "15&ok=1&type=2&tbid=0&ZhuangJia_Idx=1&CurwhosTurn=-1&beilv=1&poolcoin=0&state=0"
			+ "&CanUse1=2000&CoinUse1=0&playerS1=100&CanUse2=2000&CoinUse2=0&playerS2=100&DiPaiList=&mainPot=0"
			+ "&sidePot=0|" + SEATS;
	static final String SIT = "15&type=1&tbid=0&ok=1&myTurn=3&coin=1000|" + SEATS
			+ "&uid3=10001&img3=0&uname3=Tester&ts3=0&v3=0&usex3=1";
	Host host;

	@After
	public void close() {
		host.close();
	}

	/** Login, then the lobby's hold'em game type and its area, as the player taps them; 27 answers. */
	void lobby(String reply27) {
		host = new Host(MainActivityNd.class, "");
		host.login(Host.LOGIN_REPLY);
		host.server.script("123 => " + String.format(AREAS, GameServerStub.host()) + "\n27 => " + reply27);
		tapText("德州扑克");
		assertNotNull(host.request(123));
		assertTrue(host.screen(), host.waitFor(() -> find(root(), "德州新手区") != null, 5000));
		tapText("德州新手区");
		assertTrue(host.request(27).startsWith("27&uid=10001&uname=Tester&gameid=39"));
	}

	/** Straight to the table (27 with prior=1, then the table's state), optionally seated at 3. */
	void table(boolean sit) {
		lobby("27&ok=1&xo=5000&score=100&level=1&sex=1&prior=1 || " + ENTER);
		assertTrue(host.screen(), host.waitFor(() -> texts().contains("BotB"), 8000));
		if (sit) {
			host.server.script("15 => " + SIT);
			host.tap("chairbg3");
			assertEquals("15&pos=3&type=1&tbid=0", strip(host.request(15)));
			assertTrue(host.screen(), host.waitFor(() -> texts().contains("Tester"), 5000));
		}
	}

	View root() {
		return host.activity.getWindow().getDecorView();
	}

	String texts() {
		return host.texts().toString();
	}

	static View find(View v, String prefix) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(prefix)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), prefix);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Taps the row (the text's parent) that shows this text. */
	void tapText(String prefix) {
		View v = find(root(), prefix);
		assertNotNull(prefix + " not on " + host.screen(), v);
		host.tap((View) v.getParent());
	}

	static String strip(String request) {
		return request == null ? null : request.substring(0, request.indexOf("&uid=10001&uiv="));
	}

	@Test
	public void theTableListShowsTheRoomsTablesAndARowOpensTheTable() {
		lobby("27&ok=1&xo=5000&score=100&level=1&sex=1 || 21&glen=1&g0=1&g0_name=德州新手&g0_count=2&startroomid=0");
		host.server.script("3 => " + TABLES + "\n3 => " + TABLES + "\n15 => " + ENTER);
		assertTrue(host.screen(), host.waitFor(() -> find(root(), "德州新手(2人)") != null, 5000));
		tapText("德州新手(2人)");
		assertEquals("3&room=1&gameid=39", strip(host.request(3)));
		assertTrue(host.screen(), host.waitForView(DzpkTableView.class));
		assertTrue(host.waitFor(() -> texts().contains("第1桌"), 3000));
		ViewGroup rows = (ViewGroup) host.view("dzpk_table_tablelist_tablelayout");
		assertEquals(2, rows.getChildCount());
		assertEquals("[德州新手, 第1桌, 5/10, 2, 3, 1500, 高手桌, 50/100, 0, 0, 15000]",
				texts().replaceAll("^.*?德州新手", "[德州新手").replaceAll(", 桌名.*?保底", ""));

		// back: the room list again (and 21 to the server)
		host.tap("dzpk_tableButton02");
		host.tap("table_back_sel_button1");
		assertTrue(host.waitForView(GameListView.class));
		assertTrue(strip(host.request(21)).startsWith("21&bishaiflag=0&startroomid=0&gameid=39"));
		tapText("德州新手(2人)");
		assertTrue(host.waitForView(DzpkTableView.class));
		assertTrue(host.waitFor(() -> texts().contains("高手桌"), 3000));

		// a row asks to watch that table; the reply opens it with its seats
		host.tap(((ViewGroup) host.view("dzpk_table_tablelist_tablelayout")).getChildAt(0));
		assertEquals("15&tbid=0&pos=0&type=2", strip(host.request(15)));
		assertTrue(host.waitForView(GameDzpkView.class));
		assertTrue(host.screen(), host.waitFor(() -> texts().contains("BotB"), 5000));
		assertTrue(texts(), texts().contains("BotA"));
		assertEquals(View.VISIBLE, host.view("chairbg3").getVisibility());
		assertEquals(View.INVISIBLE, host.view("chairbg1").getVisibility());
	}
}
