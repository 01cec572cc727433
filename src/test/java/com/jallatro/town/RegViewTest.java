/*
 * Registration: the stub answers the login's 122 with a 120 carrying a name and sex, which opens
 * RegView filled from it. OK then sends a 120, and the scripted reply to it either opens the game
 * list or shows a failure dialog.
 */
package com.jallatro.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.jallatro.host.Host;
import com.jallatro.town.ndplatform.MainActivityNd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration: the server answers the login with 120, the form opens, OK sends 120. */
@RunWith(RobolectricTestRunner.class)
public class RegViewTest {
	Host host;

	@After
	public void close() {
		host.close();
	}

	/** Logs in and gets a 120 for an answer; returns once the form is shown. */
	void openForm(String regReply) {
		Host.account("123", "nick");
		// Two script lines: 122 gets the 120 that opens the form, and the form's own 120 gets
		// regReply.
		host = new Host(MainActivityNd.class, "122 => 120&uname=Newbie&sex=0\n120 => " + regReply);
		host.tap("loginsubmitImageButton01");
		assertTrue(host.screen(), host.waitForView(RegView.class));
	}

	@Test
	public void a120OpensTheFilledFormAndRegisteringGoesOnToTheGameList() {
		// The login reply, relabelled as 120 and renamed Newbie, counts as a successful
		// registration.
		openForm(Host.LOGIN_REPLY.replace("122&", "120&").replace("Tester", "Newbie"));
		assertEquals("Newbie", ((EditText) host.view("regEditTextName")).getText().toString());
		// sex=0 selects the woman button.
		assertTrue(((RadioButton) host.view("regRadioButtonWoman")).isChecked());
		((EditText) host.view("regEditTextPwd")).setText("secret");
		host.tap("regImageViewOK");
		String request = host.request(120);
		assertNotNull(request);
		// The request holds the name from the form, the typed password and sex 0, then v and mv.
		assertTrue(request, request.startsWith("120&uname=Newbie&pwd=secret&sex=0&v=505&mv=5"));
		assertTrue(host.screen(), host.waitForView(GameListView.class));
		assertTrue(host.screen(), host.waitFor(() -> host.texts().contains("(10001)Newbie"), 3000));
	}

	@Test
	public void aRefusedRegistrationShowsErrinfoAndBackReturnsToLogin() {
		openForm("120&ok=0&errinfo=用户名已存在");
		host.tap("regImageViewOK");
		assertTrue(host.screen(), host.waitFor(() -> host.dialog() != null && host.texts().contains("用户名已存在"), 5000));
		assertTrue(host.texts().contains("失败"));
		host.dialog().dismiss();
		// Dismissing the error leaves the form open, and regback returns to login.
		assertTrue(host.currentView() instanceof RegView);
		host.tap("regback");
		assertTrue(host.currentView() instanceof LoginView);
	}
}
