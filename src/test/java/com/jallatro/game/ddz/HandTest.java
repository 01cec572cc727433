package com.jallatro.game.ddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card rules the play check and the hint rest on: hand types, which hand beats which, hints. */
@RunWith(RobolectricTestRunner.class)
public class HandTest {
	final Context context = RuntimeEnvironment.getApplication();

	/** A hand from card names ("05" is suit 0, rank 5; 40/41 are the jokers), ";" between them. */
	Hand hand(String names) {
		return new Hand(context, new Vector<String>(names.isEmpty() ? Arrays.<String>asList() : Arrays.asList(names.split(";"))), true);
	}

	/** Cards held as the table holds them: sorted, each knowing its place. */
	Vector<CardView> held(String names) {
		Vector<CardView> cards = new Vector<CardView>();
		for (String n : names.split(";")) {
			CardView c = new CardView(context);
			c.Set_Name(n);
			Card_PlayOut_Operate.insertCard(cards, c);
		}
		for (int i = 0; i < cards.size(); i++) {
			cards.elementAt(i).set_index(i);
		}
		return cards;
	}

	Vector<Vector<CardView>> hints(String held, String table) {
		Vector<Hand> tricks = new Vector<Hand>();
		if (table != null) {
			tricks.add(hand(table));
		}
		return Card_PlayOut_Operate.Auto_Operate_MyChuPai(context, held(held), tricks);
	}

	@Test
	public void eachHandTypeIsRecognisedAndOtherShapesAreNot() {
		String[][] cases = {
				{ "05", "0" }, { "05;15", "1" }, { "05;15;25", "2" }, { "05;15;25;09", "3" }, { "05;15;25;09;19", "4" },
				{ "03;14;25;36;07", "5" }, { "03;13;04;14;05;15", "6" }, { "03;13;23;04;14;24", "7" },
				{ "03;13;23;04;14;24;09;011", "8" }, { "03;13;23;04;14;24;09;19;011;111", "8" },
				{ "07;17;27;37;03;09", "9" }, { "07;17;27;37;03;13;09;19", "10" }, { "07;17;27;37", "200" },
				{ "40;41", "400" }, { "", "100" },
				// not hands: two ranks, a straight through the 2, four with one, a joker with a card
				{ "03;04", "-1" }, { "011;012;013;014;015", "-1" }, { "05;15;25;35;09", "-1" }, { "40;05", "-1" },
				{ "03;13;23;05;15;25", "-1" } };
		for (String[] c : cases) {
			Hand h = hand(c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), h.value);
			assertEquals(c[0], h.value >= 0, h.isRegular());
		}
	}

	@Test
	public void aHandBeatsOnlyTheSameShapeHigherOrWithABombOrTheRocket() {
		assertTrue(hand("04;14").compareTo(hand("03;13")) > 0);
		assertTrue(hand("03;13").compareTo(hand("04;14")) < 0);
		assertEquals(0, hand("03;13").compareTo(hand("23;33")));
		assertTrue(hand("015").compareTo(hand("014")) > 0);
		assertTrue(hand("41").compareTo(hand("40")) > 0);
		assertTrue(hand("40").compareTo(hand("015")) > 0);
		// a triple with its kicker counts by the triple
		assertTrue(hand("09;19;29;03").compareTo(hand("08;18;28;014")) > 0);
		assertTrue(hand("04;15;26;37;08").compareTo(hand("03;14;25;36;07")) > 0);
		// straights of other lengths and other shapes do not beat
		assertEquals(0, hand("04;15;26;37;08;09").compareTo(hand("03;14;25;36;07")));
		assertTrue(hand("04;14").compareTo(hand("03")) < 0);
		assertTrue(hand("03;13;23;33").compareTo(hand("010;111;212;313;014")) > 0);
		assertTrue(hand("04;14;24;34").compareTo(hand("03;13;23;33")) > 0);
		assertTrue(hand("03;13;23;33").compareTo(hand("04;14;24;34")) < 0);
		assertTrue(hand("40;41").compareTo(hand("015;115;215;315")) > 0);
		assertTrue(hand("015;115;215;315").compareTo(hand("40;41")) < 0);
		// passing beats nothing
		assertTrue(hand("").compareTo(hand("03")) < 0);
	}

	@Test
	public void leadingTheHintOffersEachGroupOfTheHand() {
		Vector<Vector<CardView>> options = hints("03;13;05;09;19;29;07;17;27;37;40;41", null);
		int[] sizes = new int[options.size()];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = options.elementAt(i).size();
			assertTrue(new Hand(context, options.elementAt(i), false).isRegular());
		}
		assertEquals("[1, 2, 3, 4, 2]", Arrays.toString(sizes));
	}

	/** There is at least one hint, and each beats the table. */
	void everyHintBeats(String held, String table) {
		Vector<Vector<CardView>> options = hints(held, table);
		assertTrue(table, options.size() > 0);
		for (Vector<CardView> o : options) {
			assertTrue(table + " " + new Hand(context, o, false).cardsStr,
					new Hand(context, o, false).compareTo(hand(table)) > 0);
		}
	}

	@Test
	public void followingEveryHintBeatsTheTableAndWithoutOneThereIsNone() {
		String held = "03;13;05;09;19;29;07;17;27;37";
		// (with the jokers held, a triple with a pair is also offered with the two jokers as its "pair")
		for (String table : new String[] { "09", "08;18", "06;16;26;011", "06;16;26;34;14" }) {
			everyHintBeats(table.length() < 12 ? held + ";40;41" : held, table);
		}
		// a run of triples with two singles or two pairs, four with two singles or two pairs
		String run = "05;15;25;06;16;26;08;011;012;112;013;113";
		String[][] kickers = { { run, "03;13;23;04;14;24;09;010" }, { run, "03;13;23;04;14;24;09;19;010;110" },
				{ "08;18;28;38;04;010;011", "07;17;27;37;03;09" }, { "08;18;28;38;04;14;010;110", "07;17;27;37;03;13;09;19" } };
		for (String[] k : kickers) {
			everyHintBeats(k[0], k[1]);
		}
		Vector<Vector<CardView>> straights = hints("04;15;06;17;08;09;013", "03;14;25;36;07");
		assertEquals(2, straights.size());
		for (Vector<CardView> o : straights) {
			assertEquals(Hand.LINK, new Hand(context, o, false).value);
		}
		assertEquals(0, hints("03;14;25", "40;41").size());
		assertEquals(0, hints("03;14;25", "015").size());
	}
}
