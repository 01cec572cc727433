package com.jallatro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatro.town.GameListView;
import com.jallatro.town.MainActivity;
import com.jallatro.town.MessageSaved;
import com.jallatro.town.ShowView;
import com.jallatro.town.ViewCtrl;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;
import com.nd.commplatform.PlatformFacade;

import gameserver.GameServerStub;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as a device does it: starts the game server stand-in on this machine with a
 * script, points the client at it, builds the activity (create, start, resume), runs its main
 * looper, taps views and reads what the screen shows. Used by the start command and the tests.
 */
public class Host {
	public final GameServerStub server;
	public final MainActivity activity;
	public final ActivityController<? extends MainActivity> controller;

	public Host(Class<? extends MainActivity> activityClass, String script) {
		server = script == null ? null : GameServerStub.start(script, 84, 85);
		System.setProperty("jallatro.server", GameServerStub.host());
		GlobalCfg.SrvAddr_IP = GlobalCfg.SrvAddr_IP_Game = GameServerStub.host();
		GlobalCfg.SrvAddr_TCP_PORT = "84";
		GlobalCfg.SrvAddr_HTTP_GAME_PORT = "85";
		// a process starts with no lobby replies cached (Robolectric keeps static fields between tests)
		MessageSaved.instance = null;
		// nor a 91 platform facade; the device's external storage (its card) is mounted
		try {
			Field facade = PlatformFacade.class.getDeclaredField("INSTANCE");
			facade.setAccessible(true);
			facade.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(activityClass).create().start().resume().visible();
		activity = controller.get();
		idle();
	}

	/** A login reply of the game server: uid 10001, games 5 (ddz) and 39 (hold'em). */
	public static final String LOGIN_REPLY = "122&ok=1&uid=10001&upwd=pw&uname=Tester&uiv=abc123"
			+ "&money=5000&usign=hello&hst=3000&canupdate=0&r_g=0&glen=2&g0=5&g0_name=斗地主&g0_count=3"
			+ "&g0_img=5&g1=39&g1_name=德州扑克&g1_count=4&g1_img=39";

	/** Logs in as the player does (91 sign-in, the submit image, 122) and waits for the lobby. */
	public void login(String reply) {
		account("123", "nick");
		server.script("122 => " + reply);
		tap("loginsubmitImageButton01");
		if (!waitForView(GameListView.class)) {
			throw new IllegalStateException("no lobby after login: " + screen());
		}
	}

	/** Signs in to the 91-platform stand-in as this account. */
	public static void account(String uin, String nickname) {
		System.setProperty("jallatro.nd.uin", uin);
		System.setProperty("jallatro.nd.nickname", nickname);
		System.setProperty("jallatro.nd.session", "session-" + uin);
	}

	long lastIdle = System.currentTimeMillis();

	/**
	 * Runs what the main looper has due. Its clock moves on by the real time since the last call,
	 * as a device's does, so the app's timers and its own time checks see time pass. When the app
	 * has asked for landscape, or no longer asks for it, the screen turns, as a device's does.
	 */
	public void idle() {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastIdle)));
		lastIdle = now;
		boolean land = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (land != (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
			controller.configurationChange();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds; false after timeoutMs. */
	public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next request of this action that reached the server (null after 5 s). */
	public String request(int action) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			String r = server.await(action, 50);
			if (r != null) {
				return r;
			}
			idle();
		}
		return null;
	}

	public ShowView currentView() {
		try {
			Field f = ViewCtrl.class.getDeclaredField("currentView");
			f.setAccessible(true);
			return (ShowView) f.get(activity.viewCtrl);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the current view is of this class. */
	public boolean waitForView(final Class<?> viewClass) {
		return waitFor(() -> viewClass.isInstance(currentView()), 8000);
	}

	public static int id(String name) {
		try {
			return R.id.class.getField(name).getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("no R.id." + name);
		}
	}

	/** The view with this id in the newest showing dialog, else in the activity. */
	public View view(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog d = dialogs.get(i);
			if (d.isShowing() && d.findViewById(id) != null) {
				return d.findViewById(id);
			}
		}
		return activity.findViewById(id);
	}

	public View view(String idName) {
		return view(id(idName));
	}

	/** A finger down and up on the shown view, then the looper runs what the tap posted. */
	public void tap(View v) {
		if (!v.isShown()) {
			throw new IllegalStateException("not shown: " + v + " on " + screen());
		}
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		idle();
	}

	public void tap(String idName) {
		View v = view(idName);
		if (v == null) {
			throw new IllegalStateException("no view " + idName + " on " + screen());
		}
		tap(v);
	}

	/** The shown TextView of the activity whose text starts so, or null. */
	public TextView text(String start) {
		return text(activity.getWindow().getDecorView(), start);
	}

	/** The first shown TextView in this tree whose text starts so, or null. */
	public static TextView text(View v, String start) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(start)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), start);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Taps the row (the parent) of the shown text that starts so, once it shows (5 s). */
	public void tapText(String start) {
		if (!waitFor(() -> text(start) != null, 5000)) {
			throw new IllegalStateException("no " + start + " on " + screen());
		}
		tap((View) text(start).getParent());
	}

	/**
	 * In the lobby, as the player taps: the game type, which asks for its areas (123), then the
	 * area once the reply lists it. Returns the area's login request (27), null if none came.
	 */
	public String enterArea(String game, String area) {
		tapText(game);
		if (request(123) == null) {
			throw new IllegalStateException("no 123 request for " + game + " on " + screen());
		}
		tapText(area);
		return request(27);
	}

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The visible texts of the newest showing dialog, else of the activity. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		Dialog d = dialog();
		collect(d != null ? d.getWindow().getDecorView() : activity.getWindow().getDecorView(), out);
		return out;
	}

	static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** What the screen shows: the current view's class, its texts, a dialog's and a toast's. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		ShowView v = currentView();
		sb.append("screen: ").append(v == null ? "none" : v.getClass().getSimpleName());
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		sb.append("\n  texts: ").append(texts);
		if (dialog() != null) {
			List<String> dt = new ArrayList<String>();
			collect(dialog().getWindow().getDecorView(), dt);
			sb.append("\n  dialog: ").append(dt);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			sb.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
		}
		return sb.toString();
	}

	public void close() {
		activity.closeConn();
		if (server != null) {
			server.close();
		}
	}
}
