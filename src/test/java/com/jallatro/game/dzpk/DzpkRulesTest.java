/*
 * Checks the hold'em model classes on a Robolectric activity. It covers how Card turns a code into
 * colour and rank, orders cards and cuts its face from the shared sheet, and how CoinGroup splits
 * an amount into chips, sizes itself and hands chips to another group. It also covers how
 * ChairsInfo seats players and finds the signed-in one. Tests that replace static state
 * (Card.cardsPic, GlobalCfg.myself) put it back in a finally block, so later tests see the
 * original.
 */
package com.jallatro.game.dzpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.jallatro.town.UserInfo;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GlobalCfg;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules under the hold'em table: card codes, chip stacks, seats. */
@RunWith(RobolectricTestRunner.class)
public class DzpkRulesTest {
	final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

	Card card(String code) {
		Card c = new Card(activity);
		c.setValue(code);
		return c;
	}

	@Test
	public void cardCodesGiveColourAndRankAndOrderByRankThenColour() {
		Card ace = card("014"), king = card("313");
		// The first digit is the colour and the rest is the rank: "014" gives colour 0, rank 14,
		// and "313" gives colour 3, rank 13.
		assertEquals(Arrays.asList(0, 14, 3, 13), Arrays.asList(ace.Color, ace.Index, king.Color, king.Index));
		// a hidden card (00), a colour out of 0-3, no rank, no code
		assertEquals(Arrays.asList(0, 0), Arrays.asList(card("00").Color, card("00").Index));
		// Colour 4 is outside 0-3 and reads as -1 while rank 5 is kept; a one-digit code keeps its
		// colour and has rank -1.
		assertEquals(Arrays.asList(-1, 5), Arrays.asList(card("45").Color, card("45").Index));
		assertEquals(Arrays.asList(2, -1), Arrays.asList(card("2").Color, card("2").Index));
		assertEquals(Arrays.asList(-1, -1), Arrays.asList(card(null).Color, card(null).Index));

		assertTrue(ace.compareTo(king) > 0 && king.compareTo(ace) < 0);
		// Equal ranks are ordered by colour, so colour 2 over colour 1 gives exactly 1, and equals
		// still tells apart two cards of one rank.
		assertEquals(1, card("212").compareTo(card("112")));
		assertEquals(0, card("110").compareTo(card("110")));
		assertFalse(card("110").equals(card("210")));
	}

	@Test
	public void aCardsFaceIsCutFromItsColoursRowAndItsRanksColumnAceFirst() {
		Bitmap sheet = Card.cardsPic;
		try {
			// a 13x5 sheet whose cell (col,row) is coloured col*16+row
			Card.cardsPic = Bitmap.createBitmap(13 * 2, 5 * 2, Bitmap.Config.ARGB_8888);
			for (int x = 0; x < 26; x++) {
				for (int y = 0; y < 10; y++) {
					Card.cardsPic.setPixel(x, y, 0xff000000 | (x / 2 * 16 + y / 2));
				}
			}
			// Colour picks the row and rank the column, with the ace first: "114" is row 1, column
			// 0, giving 0*16+1. "32" is row 3 and, with ranks 2-13 at columns 1-12, column 1,
			// giving 1*16+3, read at pixel (1,1) inside that cell.
			assertEquals(0 * 16 + 1, card("114").getBitmap().getPixel(0, 0) & 0xffffff);
			assertEquals(1 * 16 + 3, card("32").getBitmap().getPixel(1, 1) & 0xffffff);
			assertEquals(12 * 16 + 0, card("013").getBitmap().getPixel(0, 0) & 0xffffff);
			assertEquals(2, card("013").getBitmap().getWidth());
			// hidden and unreadable cards have no face
			assertNull(card("00").getBitmap());
			assertNull(card("45").getBitmap());
			assertNull(card("2").getBitmap());
		} finally {
			Card.cardsPic = sheet;
		}
	}

	CoinGroup chips() {
		AbsoluteLayout layer = new AbsoluteLayout(activity);
		layer.setId(R.id.dzpk_tmp_chouma);
		activity.setContentView(layer);
		return new CoinGroup(activity, null);
	}

	static String split(CoinGroup g) {
		return Arrays.toString(g.coinNum);
	}

	@Test
	public void aStackSplitsGreedilyIntoChipsDrawsAtMostFiveAndMovesBetweenGroups() {
		CoinGroup bet = chips(), pot = chips();
		int chip = CoinGroup.coinPic[0].getHeight();
		// Height is one chip picture plus coinheight for each drawn chip; 232 splits greedily into
		// 100+100+20+10+2, five chips, so chip + 5 * coinheight.
		bet.setCoin(232);
		// coin values 1, 2, 5, 10, 20, 50, 100
		assertEquals("[0, 1, 0, 1, 1, 0, 2]", split(bet));
		assertEquals(chip + 5 * CoinGroup.coinheight, bet.getLayoutParams().height);
		assertEquals(View.VISIBLE, bet.getVisibility());
		bet.setCoin(8);
		assertEquals("[1, 1, 1, 0, 0, 0, 0]", split(bet));
		assertEquals(chip + 3 * CoinGroup.coinheight, bet.getLayoutParams().height);
		// only what is over a multiple of 501 is drawn
		bet.setCoin(1010);
		// 1010 is 2 * 501 + 8, so the drawn split is that of 8 while allCoins keeps the full 1010.
		assertEquals("[1, 1, 1, 0, 0, 0, 0]", split(bet));
		assertEquals(1010, bet.allCoins);

		// a bet taken into the pot leaves the rest behind; an empty group hides
		bet.setPos(100, 100);
		// Moving 1000 of 1010 leaves 10 in bet; the one-argument form then moves all that is left,
		// so the pot holds 1010.
		bet.toGroup(pot, 1000);
		assertEquals(Arrays.asList(10, 1000), Arrays.asList(bet.allCoins, pot.allCoins));
		bet.toGroup(pot);
		assertEquals(Arrays.asList(0, 1010), Arrays.asList(bet.allCoins, pot.allCoins));
		assertEquals(View.INVISIBLE, bet.getVisibility());
		assertEquals(chip, bet.getLayoutParams().height);
		assertEquals(100 - bet.getLayoutParams().width / 2, ((AbsoluteLayout.LayoutParams) bet.getLayoutParams()).x);
	}

	static DzpkPlayerInfo player(int uid, int pos) {
		DzpkPlayerInfo p = new DzpkPlayerInfo();
		p.uid = uid;
		p.pos = pos;
		return p;
	}

	@Test
	public void seatsAreFoundByUidAndThePlayersOwnSeatByTheSignedInUid() {
		// GlobalCfg.myself is static and decides which seat getMyself returns, so it is swapped
		// for a user with uid 10001 and restored afterwards.
		UserInfo me = GlobalCfg.myself;
		try {
			GlobalCfg.myself = new UserInfo();
			GlobalCfg.myself.uid = 10001;
			ChairsInfo chairs = new ChairsInfo(null);
			assertNull(chairs.getMyself());
			DzpkPlayerInfo bot = player(9001, 2), self = player(10001, 7);
			chairs.sitdown(bot, 2);
			chairs.sitdown(self, 7);
			assertSame(self, chairs.getMyself());
			assertEquals(Arrays.asList(2, 7, -1), Arrays.asList(chairs.getPosByUid(9001), chairs.getPosByUid(10001),
					chairs.getPosByUid(1)));
			// Seats -1 and 8 are refused, seat 2 is refused because bot sits there, and empty seat
			// 0 is accepted.
			assertEquals(Arrays.asList(false, false, false, true), Arrays.asList(chairs.canSit(-1), chairs.canSit(8),
					chairs.canSit(2), chairs.canSit(0)));
			chairs.standup(self);
			assertNull(chairs.getMyself());
			assertSame(bot, chairs.chair[2]);
			assertTrue(chairs.canSit(7));
		} finally {
			GlobalCfg.myself = me;
		}
	}
}
