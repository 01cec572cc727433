/*
 * Robolectric tests of the connection layer and MainActivity. Each test builds a Host around
 * MainActivityNd, with a script of "action => reply" rules for its GameServerStub, and drives the
 * app by taps and pushed messages. The lobby helper logs in, opens hold'em and waits for the room
 * list, and errorThenLogin checks the error dialog and its way back to LoginView. The @After
 * method closes the host, and the separate HTTP server when one was started.
 */
package com.jallatro.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatro.host.Host;
import com.jallatro.town.LoginView;
import com.jallatro.town.ndplatform.MainActivityNd;
import com.jallatro.u.GlobalCfg;

import gameserver.GameServerStub;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connection layer and MainActivity's jobs, through the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	/**
	 * A scripted reply to 123 with one area, whose row RoomList labels "新手场(7人)".
	 */
	static final String AREAS = "123 => 123&gameid=39&glen=1&g0=39&g0_name=新手场&g0_count=7";
	Host host;
	/**
	 * Set only by the HTTP test, which is why close checks it for null.
	 */
	GameServerStub httpOnly;

	@After
	public void close() {
		host.close();
		if (httpOnly != null) {
			httpOnly.close();
		}
	}

	/** Clicks the game type whose title starts with this text (its row), as a lobby step. */
	void tapGame(View v, String title) {
		// Recurses through the whole tree and clicks the parent row of every TextView whose text
		// starts with the title. The host idles after each click.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(title)) {
			((View) v.getParent()).performClick();
			host.idle();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tapGame(((ViewGroup) v).getChildAt(i), title);
			}
		}
	}

	/** Logs in (hst as given) and opens hold'em's areas on a new connection that stays open. */
	void lobby(String hst) {
		host = new Host(MainActivityNd.class, AREAS);
		// Only the hst value of the login reply changes. The keep-alive test passes 1500 and the
		// closed-connection test passes 500.
		host.login(Host.LOGIN_REPLY.replace("hst=3000", "hst=" + hst));
		tapGame(host.activity.getWindow().getDecorView(), "德州扑克");
		// The area request has to reach the server before the room list can appear.
		assertNotNull(host.request(123));
		assertTrue(host.screen(), host.waitFor(() -> host.texts().contains("新手场(7人)"), 5000));
	}

	/** The error dialog shows this text; its OK leads back to the login screen. */
	void errorThenLogin(String text) {
		// Waits up to 8 seconds for a dialog carrying the exact text. OK on that dialog must then
		// bring up LoginView.
		assertTrue(host.screen(), host.waitFor(() -> host.dialog() != null && host.texts().contains(text), 8000));
		host.tap("memookImageView01");
		assertTrue(host.screen(), host.waitForView(LoginView.class));
	}

	@Test
	public void whenTheSocketPortRefusesLoginAndTheLobbyGoOverHttp() {
		// TCP on a free port of its own: the client's socket port 84 refuses
		httpOnly = GameServerStub.start("122 => " + Host.LOGIN_REPLY + "\n" + AREAS, 0, 85);
		host = new Host(MainActivityNd.class, null);
		Host.account("123", "nick");
		host.tap("loginsubmitImageButton01");
		String login = httpOnly.await(122, 8000);
		// The login reaches the HTTP server because the socket port refuses the connection.
		assertNotNull(login);
		assertTrue(login, !login.contains("asy=1")); // the socket would append asy=1
		assertTrue(host.screen(), host.waitFor(() -> host.texts().contains("(10001)Tester"), 8000));
		tapGame(host.activity.getWindow().getDecorView(), "德州扑克");
		String areas = httpOnly.await(123, 8000);
		assertNotNull(areas);
		// Later requests carry the uid and uiv from the login reply, with no asy=1.
		assertTrue(areas, areas.endsWith("&uid=10001&uiv=abc123"));
		assertTrue(host.screen(), host.waitFor(() -> host.texts().contains("新手场(7人)"), 5000));
	}

	@Test
	public void keepAliveGoesAfterTheHstIntervalOfTheLoginReply() {
		lobby("1500");
		assertNull(host.server.await(8, 700)); // not at every pass of the loop
		// After the hst interval passes, the keep-alive request carries the socket suffix.
		assertEquals("8&uid=10001&uiv=abc123&asy=1", host.request(8));
	}

	@Test
	public void aKickShowsItsDialogAndReturnsToLogin() {
		lobby("3000");
		// The server sends action 4 unasked, in the middle of the session.
		host.server.push("4");
		errorThenLogin("可能由于您的帐号在其他地方登录，您已被服务器关闭!");
	}

	@Test
	public void aConnectionTheServerClosesShowsTheNetworkFailure() {
		lobby("500");
		// Closing the server side while logged in has to end in the network-failure dialog.
		host.server.close();
		errorThenLogin("网络连接失败，请检查后重新登录!");
	}

	@Test
	public void withNoServerBothTransportsFailAndTheLoginSaysSo() {
		host = new Host(MainActivityNd.class, null);
		Host.account("123", "nick");
		host.tap("loginsubmitImageButton01");
		errorThenLogin("联网失败，请检查!");
	}

	@Test
	public void aViewThatFailsToOpenShowsTheExceptionAndOkReturnsToLogin() {
		host = new Host(MainActivityNd.class, "");
		host.login(Host.LOGIN_REPLY);
		// A class name that does not exist makes showViews fail, and that failure shows the
		// exception dialog.
		host.activity.showViews("com.jallatro.town.NoSuchView", null);
		errorThenLogin("程序异常！");
	}

	@Test
	public void backAsksToQuitAndOkClosesTheConnectionAndFinishes() {
		host = new Host(MainActivityNd.class, "");
		Host.account("123", "nick");
		host.tap("loginsubmitImageButton01"); // no reply: the connection stays
		assertNotNull(host.request(122));
		// While the app waits for the login reply, the connection is a socket one. After quitting
		// it reads -1.
		assertEquals(Connection.CONNTYPE_SOCKET, host.activity.getConnType());
		host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(host.texts().contains("确定要退出游戏吗？"));
		host.tap("memookImageView01");
		assertTrue(host.activity.isFinishing());
		assertEquals(-1, host.activity.getConnType());
	}

	@Test
	public void closingASocketConnectionClosesItsSocket() throws Exception {
		host = new Host(MainActivityNd.class, null);
		// Port 0 takes any free port, with a backlog of 1, on the host the client uses.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(GameServerStub.host()))) {
			SocketConnection c = new SocketConnection();
			c.setDstName(GameServerStub.host());
			c.setDstPort(server.getLocalPort());
			assertTrue(c.openConn());
			Socket s = server.accept();
			s.setSoTimeout(3000);
			c.stopThread();
			// stopThread has to close the client socket, so that the accepted side reads end of
			// stream (-1). If it does not, the read times out after 3 seconds and the test fails.
			assertEquals(-1, s.getInputStream().read());
		}
	}

	@Test
	public void pauseAndResumePutBackTheScreenTimeout() {
		// Setting 30000 first makes the restore visible: while the app runs the timeout is -1, and
		// pausing puts 30000 back.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		host = new Host(MainActivityNd.class, null);
		assertEquals(-1, Settings.System.getInt(host.activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		Instrumentation device = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		device.callActivityOnPause(host.activity);
		assertEquals(30000, Settings.System.getInt(host.activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertTrue(GlobalCfg.isPause);
		device.callActivityOnResume(host.activity);
		assertTrue(!GlobalCfg.isPause);
	}

	@Test
	public void withNoNetworkTheStartCheckTriesWifi() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network and Wi-Fi off, the start-up check has to show its network
		// settings dialog and turn Wi-Fi back on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		host = new Host(MainActivityNd.class, null);
		assertTrue(host.screen(), host.waitFor(() -> host.dialog() != null && host.texts().contains("网络设置..."), 5000));
		assertTrue(host.waitFor(() -> wifi.isWifiEnabled(), 5000));
	}
}
