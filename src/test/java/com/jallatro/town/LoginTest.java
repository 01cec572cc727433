/*
 * Covers the start screen and the login. It tests the volume keys on the login view and the
 * sign-in with the account set by Host.account. It also checks the 122 request and the game list
 * built from its reply, plus a refused login and a sign-in with no account.
 */
package com.jallatro.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;

import com.jallatro.host.Host;
import com.jallatro.town.ndplatform.MainActivityNd;
import com.jallatro.u.GlobalCfg;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, and the login job: 91 sign-in, then 122 to the game server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Script line that answers 122 with user 10001 and three game types, 5, 7 and 39; the lobby is
	 * expected to list only 5 and 39.
	 */
	static final String LOGIN_OK = "122 => 122&ok=1&uid=10001&upwd=pw&uname=Tester&uiv=abc123&money=5000"
			+ "&usign=hello&hst=3000&canupdate=0&r_g=0&glen=3&g0=5&g0_name=斗地主&g0_count=3&g0_img=5"
			+ "&g1=7&g1_name=象棋&g1_count=1&g1_img=7&g2=39&g2_name=德州扑克&g2_count=4&g2_img=39";
	Host host;

	@After
	public void close() {
		host.close();
	}

	@Test
	public void startShowsTheLoginScreenAndTheVolumeKeysSetTheVolume() {
		host = new Host(MainActivityNd.class, null);
		assertTrue(host.currentView() instanceof LoginView);
		assertTrue(host.view("loginsubmitImageButton01").isShown());

		// One volume-down from the start sets 90 and shows the volume popup.
		host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertTrue(host.activity.setVolumeView.isShowing());
		assertEquals(90f, GlobalCfg.Game_Volum, 0f);
		host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		// Two ups after the down end at 100.
		host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(100f, GlobalCfg.Game_Volum, 0f);
	}

	@Test
	public void loginOpensTheGameListWithTheSupportedGames() throws Exception {
		// the start records the app in the 91 platform's file: its old line replaced, another app's kept
		File record = new File(Environment.getExternalStorageDirectory(), "ndcommplatform/ndsoft.txt");
		record.getParentFile().mkdirs();
		// The lines end in CRLF; the first is this app's package with an old name, which the start
		// must rewrite.
		Files.write(record.toPath(), "com.jallatro.town.ndplatform,old,0\r\ncom.other.game,Other,7\r\n".getBytes("UTF-8"));
		// The sign-in account: its id and name appear as snsuid and snsname in the 122, with
		// session-123 as snspwd.
		Host.account("123", "nick");
		host = new Host(MainActivityNd.class, LOGIN_OK);
		host.tap("loginsubmitImageButton01");
		String request = host.request(122);
		assertNotNull(request);
		assertTrue(request, request.contains("&usesns=91platform&snsuid=123&snsname=nick&snspwd=session-123"));
		assertTrue(host.waitForView(GameListView.class));
		assertTrue(host.screen(), host.waitFor(() -> host.texts().contains("(10001)Tester"), 3000));
		String texts = host.texts().toString();
		// only the supported games are listed, hold'em first
		assertTrue(texts, texts.indexOf("德州扑克") >= 0 && texts.indexOf("德州扑克") < texts.indexOf("斗地主"));
		assertTrue(texts, !texts.contains("象棋"));
		// This app's line now carries its lobby name and 1, and the other app's line is kept after
		// it.
		assertEquals(Arrays.asList("com.jallatro.town.ndplatform,游戏大厅,1", "com.other.game,Other,7"),
				Files.readAllLines(record.toPath()));
	}

	@Test
	public void aRefusedLoginShowsTheServersReason() {
		Host.account("123", "nick");
		// ok=0 refuses the login, and errinfo is the reason shown.
		host = new Host(MainActivityNd.class, "122 => 122&ok=0&errinfo=密码错误");
		host.tap("loginsubmitImageButton01");
		assertTrue(host.waitFor(() -> host.dialog() != null && host.texts().contains("密码错误"), 5000));
		assertTrue(host.texts().contains("登录失败"));
		// The refusal keeps the login screen.
		assertTrue(host.currentView() instanceof LoginView);
	}

	@Test
	public void withNoAccountTheSignInFailsAndNothingIsSent() {
		// With the account property cleared, the sign-in fails with code -1, as the toast shows.
		System.clearProperty("jallatro.nd.uin");
		host = new Host(MainActivityNd.class, LOGIN_OK);
		host.tap("loginsubmitImageButton01");
		assertEquals("91平台登录失败，错误码：-1", ShadowToast.getTextOfLatestToast());
		// await gives null when no 122 arrives within 1000 ms, which proves nothing was sent.
		assertNull(host.server.await(122, 1000));
	}
}
