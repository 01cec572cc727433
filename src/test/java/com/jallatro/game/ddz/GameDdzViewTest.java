package com.jallatro.game.ddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatro.host.Host;
import com.jallatro.town.ndplatform.MainActivityNd;

import gameserver.GameServerStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
		host = new Host(MainActivityNd.class, "");
		host.login(Host.LOGIN_REPLY);
		host.server.script("123 => 123&gameid=5&glen=1&g0=8&g0_name=新手区&g0_img=0&g0_serverip=" + GameServerStub.host()
				+ "&g0_p1=85&g0_p2=84&g0_limit=0&g0_bishaiflag=0&g0_count=3\n"
				+ "27 => 27&ok=1&xo=5000&score=100&level=1&sex=1&prior=1");
		host.tap((View) text("斗地主").getParent());
		assertNotNull(host.request(123));
		assertTrue(await(() -> text("新手区") != null));
		host.tap((View) text("新手区").getParent());
		assertTrue(host.request(27).contains("&gameid=8&"));
		assertTrue(await(() -> host.currentView() instanceof GameDdzView));
		view = (GameDdzView) host.currentView();
		assertEquals(800, host.activity.screenW);
		assertEquals(480, host.activity.screenH);
	}

	/** Seats and the deal; bidding starts with me. */
	void deal() {
		enterGame();
		host.server.push(SEATS + "|" + DEAL);
		assertTrue(await(() -> hand().size() == 17 && view.One_IV.isShown()));
	}

	/** I bid 3 points and become the landlord; play starts on my turn. */
	void landlord() {
		deal();
		host.tap(view.Three_IV);
		assertEquals("615&JiaoFenValueIdx=2", strip(host.request(615)));
		host.server.push("615&idx=0&JiaoFenValueIdx=2&JiaoFenPlayerIdx=0&FinnishJiaoFen=1&ZhuangJia_Idx=0&DiPaiList=06;17;28");
		assertTrue(await(() -> hand().size() == 20 && view.out_IV.isShown()));
	}

	/** Runs the looper and moves the game's clock on while waiting for the condition. */
	boolean await(BooleanSupplier condition) {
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
				return false;
			}
		}
	}

	/** A request without the transport's uid/uiv suffix. */
	static String strip(String request) {
		return request == null ? null : request.replaceAll("&uid=10001&uiv=abc123&asy=1$", "");
	}

	/** The visible text view whose text starts so. */
	TextView text(String start) {
		List<View> all = new ArrayList<View>();
		views(host.activity.getWindow().getDecorView(), all);
		for (View v : all) {
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(start)) {
				return (TextView) v;
			}
		}
		return null;
	}

	static void views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The cards shown in my hand, left to right by name. */
	List<CardView> hand() {
		List<View> all = new ArrayList<View>();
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
}
