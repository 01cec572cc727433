package com.jallatro.u;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** How a frame from the server is cut into messages (ViewCtrl.doMessage) and each one parsed. */
public class GameMsgParserTest {

	static final String LOGIN_REPLY = "122&ok=1&uid=10001&upwd=pw&uname=Tester&uiv=abc123&money=5000"
			+ "&HST=3000&canupdate=0&r_g=0&glen=2&g0=5&g0_name=斗地主&g1=39&g1_name=德州扑克";

	@Test
	public void splitsAFrameIntoMessagesAndParsesTheLoginReply() {
		Vector<String> messages = new Vector<String>();
		GlobalCfg.split(messages, "|" + LOGIN_REPLY + "||7&idx=0|", "|");
		assertEquals(2, messages.size());
		assertEquals("7&idx=0", messages.get(1));

		GameMsgParser login = new GameMsgParser(messages.get(0));
		assertEquals(122, login.getMgsAction());
		assertEquals("1", login.getParameter("ok"));
		assertEquals(10001, login.getParameterInt("uid"));
		assertEquals("Tester", login.getParameter("UNAME"));
		// names are matched without regard to case
		assertEquals(3000, login.getParameterInt("hst"));
		assertEquals("德州扑克", login.getParameter("g1_name"));
		assertEquals(2, login.getParameterInt("glen"));
	}

	@Test
	public void missingAndMalformedValuesFallBack() {
		GameMsgParser m = new GameMsgParser("19&tbcount=x&a=b=c");
		assertEquals(19, m.getMgsAction());
		assertEquals("", m.getParameter("absent"));
		assertEquals(0, m.getParameterInt("tbcount"));
		assertEquals(7, m.getParameterInt("tbcount", 7));
		// a value runs to the next '&' and may hold '='
		assertEquals("b=c", m.getParameter("a"));
		assertEquals(8, new GameMsgParser("8").getMgsAction());
		assertEquals(-1, new GameMsgParser("x&ok=1").getMgsAction());
	}
}
