package com.jallatro.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.ImageView;

import com.jallatro.host.Host;
import com.jallatro.town.ndplatform.MainActivityNd;
import com.jallatro.u.GlobalCfg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/** The friends tab (FriendView, FriendsList) and a friend request from another player. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	/**
	 * Two friends: 9001 online (On=1) with head 2, 9002 offline (On=0) with head 3; each row shows
	 * as name(state).
	 */
	static final String FRIENDS = "127 => 127&ucount=2&isEnd=1&start=0&u1_id=9001&u1_name=BotA&u1_v=0"
			+ "&u1_img=2&u1_On=1&u1_state=在线&u2_id=9002&u2_name=BotB&u2_v=0&u2_img=3&u2_On=0&u2_state=离线";
	Host host;

	@After
	public void close() {
		host.close();
	}

	/** Logs in, taps the friends tab and waits until the 127 reply has been shown. */
	FriendsList openFriends(String script) {
		host = new Host(MainActivityNd.class, script);
		host.login(Host.LOGIN_REPLY);
		host.tap("gamelistFriendButton02");
		assertTrue(host.waitForView(FriendView.class));
		assertEquals("127&type=3&start=0", host.request(127).split("&uid=")[0]);
		FriendsList list = ((FriendView) host.currentView()).friendList;
		// Waiting for friendsMsg instead of for rows also works for the empty list.
		assertTrue(host.screen(), host.waitFor(() -> list.friendsMsg != null, 5000));
		return list;
	}

	/** Taps a friend's row, then the menu item (3 delete, 4 view). */
	void menu(FriendsList list, int friend, int item) {
		// Tapping the row opens its menu, whose items carry the ids friendmenu3 and friendmenu4.
		host.tap(list.friends.get(friend));
		host.tap("friendmenu" + item);
	}

	@Test
	public void theFriendsTabListsTheFriendsOfThe127Reply() {
		FriendsList list = openFriends(FRIENDS);
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("BotA(在线)", "BotB(离线)")));
		assertEquals(2, list.friends0Content.getChildCount());
		// the online friend shows the head itself, the offline one a greyed copy
		assertSame(head(2), bitmap(list.friends.get(0).pImage));
		assertNotSame(head(3), bitmap(list.friends.get(1).pImage));
		// mpDialog may be null, which counts as not showing.
		assertFalse(host.activity.mpDialog != null && host.activity.mpDialog.isShowing());
		// the playing friends' section asks for nothing and leaves no loading dialog
		host.tap("friendstitlebackground1");
		assertFalse(host.activity.mpDialog != null && host.activity.mpDialog.isShowing());
	}

	static Bitmap head(int i) {
		// The cast needs each headDrawable entry to be a BitmapDrawable.
		return ((BitmapDrawable) GlobalCfg.headDrawable[i]).getBitmap();
	}

	static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void anEmptyListShowsTheNoFriendsText() {
		openFriends("127 => 127&ucount=0&isEnd=1&start=0");
		assertTrue(host.texts().contains("您现在还没有好友！"));
	}

	@Test
	public void deleteSends24AndTheReplyRemovesTheRow() {
		// The newline starts a second script entry, the reply to the 24 request.
		FriendsList list = openFriends(FRIENDS + "\n24 => 24&ok=1&type=3&touid=9001&msg=已删除好友");
		menu(list, 0, 3);
		assertEquals("24&type=3&touid=9001", host.request(24).split("&uid=")[0]);
		assertTrue(host.waitFor(() -> list.friends0Content.getChildCount() == 1, 5000));
		// BotB's row moves to index 0 of the layout while it stays at index 1 of friends.
		assertSame(list.friends.get(1), list.friends0Content.getChildAt(0));
		assertTrue(host.waitFor(() -> host.texts().contains("已删除好友"), 3000));
	}

	@Test
	public void viewSends124AndShowsTheHtmlInTheUserInfoDialog() {
		FriendsList list = openFriends(FRIENDS + "\n124 => 124&guid=9002&msg=<b>BotB</b><br>金币:300");
		menu(list, 1, 4);
		assertEquals("124&guid=9002", host.request(124).split("&uid=")[0]);
		// host.view looks in showing dialogs first, so this finds the user info dialog's text
		// view.
		assertTrue(host.waitFor(() -> host.view("frienduserinfoc") != null
				&& host.view("frienduserinfoc").isShown(), 5000));
		// The msg is shown as HTML: "<b>BotB</b><br>金币:300" reads back as "BotB\n金币:300" once the
		// markup is dropped and the break becomes a newline.
		assertEquals("BotB\n金币:300", ((android.widget.TextView) host.view("frienduserinfoc")).getText().toString());
		host.tap("frienduserinfoclose");
		assertTrue(host.dialog() == null);
	}

	/** The phone's contacts, as the old Contacts.People provider gives them. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The rows are built for the caller's columns, so a query must ask for exactly three
			// columns (id, number, name), or MatrixCursor.addRow throws IllegalArgumentException.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] {1, "13800000001", "Alice"});
			c.addRow(new Object[] {2, "13800000002", "Bob"});
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String w, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
	}

	@Test
	public void aContactsClickSendsTheInvitationSms() {
		// Registered under the authority "contacts", where the contacts section looks.
		Robolectric.setupContentProvider(Contacts.class, "contacts");
		FriendsList list = openFriends(FRIENDS);
		host.tap("friendstitlebackground2");
		assertTrue(host.waitFor(() -> list.friends2Content.getChildCount() == 2, 5000));
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("Alice", "Bob")));
		// The second row is Bob, so the SMS goes to 13800000002.
		host.tap(list.friends2Content.getChildAt(1));
		assertTrue(host.texts().contains(host.activity.getString(com.jallatro.town.ndplatform.R.string.sendsmscontent)));
		host.tap("memookImageView01");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000002", sms.getDestinationAddress());
		assertEquals(host.activity.getString(com.jallatro.town.ndplatform.R.string.sendsmsmsg), sms.getText());
	}

	@Test
	public void aFriendRequestIsAcceptedWithOkAndRefusedWithCancel() {
		// The only scripted reply is an empty type list for the store.
		host = new Host(MainActivityNd.class, "129 => 129&type=0&chargecount=0");
		host.login(Host.LOGIN_REPLY);
		// the request comes while another screen (here the store) holds a connection
		host.tap("gamelistStoreButton03");
		// Waiting for the store's 129 request makes sure that screen is up before the push
		// arrives.
		host.request(129);
		host.server.push("24&type=2&fromuid=9001&msg=BotA 请求加您为好友");
		assertTrue(host.waitFor(() -> host.texts().contains("BotA 请求加您为好友"), 5000));
		host.tap("memookImageView01");
		// OK answers with type=9 and touid set to the fromuid of the pushed request.
		assertEquals("24&type=9&touid=9001", host.request(24).split("&uid=")[0]);
		host.server.push("24&type=2&fromuid=9002&msg=BotB 请求加您为好友");
		assertTrue(host.waitFor(() -> host.texts().contains("BotB 请求加您为好友"), 5000));
		host.tap("memocancelImageView01");
		// Cancel answers with type=10 for the second request's fromuid.
		assertEquals("24&type=10&touid=9002", host.request(24).split("&uid=")[0]);
	}
}
