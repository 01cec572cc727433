package com.jallatro.host;

import com.jallatro.town.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's run in its host: starts the chosen launcher activity (with the game server
 * stand-in when a script is given), taps the views named in jallatro.taps in order and prints
 * what each screen shows. Started by Start; asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		String script = System.getProperty("jallatro.script", "");
		Class<? extends MainActivity> activityClass = (Class<? extends MainActivity>) Class
				.forName(System.getProperty("jallatro.activity", "com.jallatro.town.ndplatform.MainActivityNd"));
		Host host = new Host(activityClass,
				script.isEmpty() ? null : new String(Files.readAllBytes(Paths.get(script)), "UTF-8"));
		host.waitFor(() -> false, 1000);
		System.out.println(host.screen());
		for (String tap : System.getProperty("jallatro.taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			System.out.println("tap " + tap);
			host.tap(tap);
			host.waitFor(() -> false, 3000);
			System.out.println(host.screen());
		}
		host.close();
	}
}
