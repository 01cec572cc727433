package com.jallatro.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs Launch in Robolectric, the Android host here, then ends the process.
 * Arguments: [--activity nd|main|ddz|ophone|texas] [--account UIN NICKNAME] [--script FILE]
 * [ID ...] where each ID names a view (its R.id name) to tap, in order. --account is the sign-in
 * of the 91-platform stand-in; --script starts the game server stand-in with that script.
 */
public class Start {
	public static void main(String[] args) {
		String activity = "com.jallatro.town.ndplatform.MainActivityNd";
		StringBuilder taps = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--activity")) {
				String a = args[++i];
				activity = a.equals("nd") ? activity : a.equals("main") ? "com.jallatro.town.MainActivity"
						: "com.jallatro.town." + a + ".MainActivity"
								+ Character.toUpperCase(a.charAt(0)) + a.substring(1);
			} else if (args[i].equals("--account")) {
				System.setProperty("jallatro.nd.uin", args[++i]);
				System.setProperty("jallatro.nd.nickname", args[++i]);
				System.setProperty("jallatro.nd.session", "session-" + args[i - 1]);
			} else if (args[i].equals("--script")) {
				System.setProperty("jallatro.script", args[++i]);
			} else {
				taps.append(args[i]).append(',');
			}
		}
		System.setProperty("jallatro.activity", activity);
		System.setProperty("jallatro.taps", taps.toString());
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Launch.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
