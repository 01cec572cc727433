/*
 * Builds and drives a friends screen with three collapsible sections: the game's friend list, a
 * section for friends in play, and the phone's address book. The constructor inflates the layout
 * into the given root. init then wires the headers, opens section 0 and sends the first friend
 * request through the activity. Server replies come back into doMessage, which adds rows, removes
 * a deleted friend or opens a user info dialog. Address book entries are read on a background
 * task, packed into a message string, then parsed back into rows on the UI thread. Sections 0 and
 * 2 skip reloading once their stored message field is set.
 */
package com.jallatro.town;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;
import com.jallatro.u.ReceiveInputText;
import com.jallatro.u.XDialog;

import java.util.Vector;

public class FriendsList {
	MainActivity activity;
	ViewGroup root;
	/**
	 * Start offset sent in the friend list request; nothing in this class changes it from 0.
	 */
	int friendStart = 0;
	LinearLayout friendstitlebackground0;
	LinearLayout friendstitlebackground1;
	LinearLayout friendstitlebackground2;
	LinearLayout friends0Content;
	LinearLayout friends1Content;
	LinearLayout friends2Content;
	/**
	 * One drawable shared by all three section headers; Friend0T puts it back after each press, so
	 * it must live as long as the headers do, and destroy recycles its bitmap.
	 */
	BitmapDrawable titleBitmapDrawable;
	/**
	 * Default contact icon, decoded once in init and shared by every Xcontact row.
	 */
	Bitmap pBitmap;
	/**
	 * Last friend list reply; once set, reopening section 0 sends no new request.
	 */
	GameMsgParser friendsMsg;
	/**
	 * Parsed address book message, set from the background task; once set, reopening section 2
	 * starts no new contact read.
	 */
	GameMsgParser noteBookFriendsMsg;
	/**
	 * Never assigned in this class, so section 1 runs its load path on every open.
	 */
	GameMsgParser playingFriendsMsg;
	/**
	 * Friend rows added by getFriend, kept so deleteFriend can find a row by user id.
	 */
	Vector<XFriend> friends = new Vector<XFriend>();
	/**HTML图片加载器*/
	Html.ImageGetter imgGetter;
	
	
	/**
	 * Inflates the friends layout straight into root so init can look the section views up there;
	 * init must run after inflation.
	 */
	public FriendsList(MainActivity context,ViewGroup root) {
		activity = context;
		this.root = root;
		View.inflate(activity, R.layout.friends, root);
		init();
	}
	/**
	 * Call only after init, since both bitmaps are dereferenced here without null checks.
	 */
	public void destroy() {
		friendstitlebackground0 = null;
		friendstitlebackground1 = null;
		friendstitlebackground2 = null;
		friends0Content = null;
		friends1Content = null;
		friends2Content = null;
		titleBitmapDrawable.getBitmap().recycle();
		pBitmap.recycle();
		pBitmap = null;
		imgGetter = null;
	}
	private void init() {
		friendstitlebackground0 = (LinearLayout)root.findViewById(R.id.friendstitlebackground0);
		friendstitlebackground1 = (LinearLayout)root.findViewById(R.id.friendstitlebackground1);
		friendstitlebackground2 = (LinearLayout)root.findViewById(R.id.friendstitlebackground2);
		friends0Content = (LinearLayout)root.findViewById(R.id.friends0Content);
		friends1Content = (LinearLayout)root.findViewById(R.id.friends1Content);
		friends2Content = (LinearLayout)root.findViewById(R.id.friends2Content);
		// Built once per instance; the same drawable is then set on all three headers.
		if(titleBitmapDrawable == null) {
			titleBitmapDrawable = new BitmapDrawable(BitmapManager.CreateBitmap(
					activity,activity.getImageID(R.raw.gamelistbackground0)));
		}
		friendstitlebackground0.setBackgroundDrawable(titleBitmapDrawable);
		// Each header is made exactly as tall as its background image.
		friendstitlebackground0.getLayoutParams().height = titleBitmapDrawable.getBitmap().getHeight();
		// The click listener's type picks which section it toggles; the shared touch listener only
		// changes the pressed look.
		friendstitlebackground0.setOnClickListener(new Friend0L(0));
		friendstitlebackground0.setOnTouchListener(Friend0T);
		
		friendstitlebackground1.setBackgroundDrawable(titleBitmapDrawable);
		friendstitlebackground1.getLayoutParams().height = titleBitmapDrawable.getBitmap().getHeight();
		friendstitlebackground1.setOnClickListener(new Friend0L(1));
		friendstitlebackground1.setOnTouchListener(Friend0T);
		
		friendstitlebackground2.setBackgroundDrawable(titleBitmapDrawable);
		friendstitlebackground2.getLayoutParams().height = titleBitmapDrawable.getBitmap().getHeight();
		friendstitlebackground2.setOnClickListener(new Friend0L(2));
		friendstitlebackground2.setOnTouchListener(Friend0T);
		pBitmap = BitmapManager.CreateBitmap(activity, activity.getImageID(R.raw.table_boy));
		// Resolves the src of each img tag in server HTML to an app resource by name; any failure
		// yields null for that image instead of an exception.
		imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable;
				try {
					int id = BitmapManager.getResIDByName(activity, source);
					Log.v("imgGetter", id+"");
					drawable = activity.getResources().getDrawable(activity.getImageID(id));
					// An ImageGetter drawable needs bounds before it is returned; here it keeps
					// its intrinsic size.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				} catch (Exception e) {
					drawable = null;
				}
				return drawable;
			}
		};
		
		// The progress dialog stays up until getFriend closes it when the list reply arrives.
		activity.showProgressDialog("加载");
		// Section 0 starts expanded with its header hidden, and its request goes out at once.
		friendstitlebackground0.setVisibility(View.GONE);
		friends0Content.setVisibility(View.VISIBLE);
		sendFriendsMsg(0);
	}
	
	/**
	 * Dispatches a parsed server reply by its action number; a null message is ignored and unknown
	 * actions do nothing.
	 */
	public void doMessage(GameMsgParser message) {
		if(message == null)
			return;
		int action = message.getMgsAction();
		switch(action) {
		// Reply to a friend operation: when ok is 1, a non-empty msg is shown via showBbs, and
		// type 3 (delete) removes that friend's row whatever ok is.
		case 24:
			int ok = message.getParameterInt("ok");
			String msg = message.getParameter("msg");
			int type = message.getParameterInt("type");
			
			if(ok == 1) {
				if(!msg.equals(""))
					activity.showBbs(message);
			}
			if(type == 3) {
				
				int touid = message.getParameterInt("touid");
				deleteFriend(touid);
			}
			break;
			
		// Reply to a user info request: msg is HTML and is shown in a dialog built here.
		case 124:
			final String content = message.getParameter("msg");
			final XDialog xd = new XDialog(activity,null);
			xd.setLayout(R.layout.frienduserinfo);
			final Window w = xd.getDialog().getWindow();
			TextView t = (TextView)w.findViewById(R.id.frienduserinfotitle);
			float tSize = t.getTextSize();
			// Title size is doubled in pixels, e.g. 16px becomes 32px.
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize*2);
			final ImageView iv = (ImageView)w.findViewById(R.id.frienduserinfoclose);
			final Bitmap ivb0 = BitmapManager.CreateBitmap(activity, R.raw.chat_bt_back);
			final Bitmap ivb1 = BitmapManager.CreateBitmap(activity, R.raw.chat_bt_back_sel);
			iv.setImageBitmap(ivb0);
			// Shows the pressed close image while the finger is down; returning false lets the
			// click listener still close the dialog.
			iv.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if(action == MotionEvent.ACTION_DOWN) {
						iv.setImageBitmap(ivb1);
					} else if (action == MotionEvent.ACTION_UP){
						iv.setImageBitmap(ivb0);
					} else if (action == MotionEvent.ACTION_MOVE){
						iv.setImageBitmap(ivb0);
					}
					return false;
				}
			});
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					xd.close();
				}
			});
			TextView ct = (TextView)w.findViewById(R.id.frienduserinfoc);
			// img tags in the content are resolved through imgGetter.
			ct.setText(Html.fromHtml(content, imgGetter, null)); 
			xd.show();
			break;
		case 127:
			getFriend(message);
			break;
		}
	}
	
	/**
	 * Removes the first row in section 0 whose user id matches touid; with no match the layout is
	 * unchanged.
	 */
	private void deleteFriend(int touid) {
		for(XFriend xf : friends) {
			if(xf.user.uid == touid) {
				friends0Content.removeView(xf);
				break;
			}
		}
	}
	
	/**
	 * Builds one row per user from keys numbered from 1, e.g. ucount 2 reads u1_id through
	 * u2_state. Storing the message marks section 0 as loaded, and with ucount 0 a single text row
	 * is shown instead.
	 */
	private void getFriend(GameMsgParser message) {
		friendsMsg = message;
		int ucount = message.getParameterInt("ucount");
		message.getParameter("isEnd").equals("1");
		message.getParameterInt("start");
		for(int i=0;i<ucount;i++) {
			UserInfo u = new UserInfo();
			u.uid = message.getParameterInt("u"+(i+1)+"_id");
			u.uName = message.getParameter("u"+(i+1)+"_name");
			u.vipPicIdx = message.getParameterInt("u"+(i+1)+"_v");
			u.headImage = message.getParameterInt("u"+(i+1)+"_img");
			// A user counts as online only when u{n}_On is exactly 1.
			u.onLine = message.getParameterInt("u"+(i+1)+"_On")==1;
			u.sign = message.getParameter("u"+(i+1)+"_state");
			XFriend xf = new XFriend(activity,u);
			friends0Content.addView(xf);
			friends.add(xf);
		}
		if(ucount == 0) {
			TextView nameText = new TextView(activity);
			nameText.setText("您现在还没有好友！");
			nameText.setPadding(20, 0, 0, 0);
			nameText.setTextColor(activity.getResources().getColor(R.color.xoblack));
			friends0Content.addView(nameText);
		}
		// Closes the dialog opened by init or by the header click.
		activity.closeProgressDialog();
	}
	
	/**
	 * Starts loading a section. Type 0 sends the friend list request, which doMessage's case 127
	 * handles. Type 1 has nothing to load and just closes the progress dialog. Type 2 reads the
	 * address book, and any other value does nothing.
	 */
	private void sendFriendsMsg(int type) {
		if(type == 0) {
			String msg = "127&type=3&start="+friendStart;
			activity.addMessage(msg);
		} else if(type == 1) {
			activity.closeProgressDialog();
		} else if(type == 2) {
			readContacts();
		}
	}	
	
	private void readContacts() {
		Log.v("readContacts", ".............");
		// Runs the contact query off the UI thread; setContacts follows on the UI thread when it
		// ends.
		new AsyncLoader().execute();
	}
	
	/**
	 * Rebuilds rows from the message packed by AsyncLoader, reading name0/number0 up to count-1
	 * and undoing the escaping. It adds views, so it must run on the UI thread.
	 */
	private void setContacts() {
		int count = noteBookFriendsMsg.getParameterInt("count");
		for(int i=0;i<count;i++) {
			String name = GameMsgParser.unescapeValue(noteBookFriendsMsg.getParameter("name"+i));
			String phone = GameMsgParser.unescapeValue(noteBookFriendsMsg.getParameter("number"+i));
			Log.v("name"+i+"=", name);
			Xcontact xc = new Xcontact(activity, name, phone, pBitmap);
			friends2Content.addView(xc);
		}

		activity.closeProgressDialog();
	}
	
	/**
	 * Called on the background thread before onPostExecute reads the field.
	 */
	private void setContactMessage(String s) {
		noteBookFriendsMsg = new GameMsgParser(s);
		Log.v("setContacts", s);
	}
	
	/**
	 * Packs contacts into the same key=value message form the server replies use, so GameMsgParser
	 * can read them back.
	 */
	class AsyncLoader extends AsyncTask<Void, Void, Integer> {
	
        @Override
        protected Integer doInBackground(Void... params) {
			String[] persons = new String[] {BaseColumns._ID, Contacts.People.NUMBER, Contacts.People.NAME};
			ContentResolver cr = activity.getContentResolver();
			// Only contacts with a number, sorted by name ascending.
			Cursor c = cr.query(Contacts.People.CONTENT_URI, persons, Contacts.People.NUMBER + " is not null",
					null, Contacts.People.NAME + " ASC");			
			Log.v("c.count=", c.getCount()+"");

			String content = "";
			int i=0;
			while(c.moveToNext()) {

				//name
				int nameFieldColumnIndex = c.getColumnIndex(Contacts.PeopleColumns.NAME);
				String contact = c.getString(nameFieldColumnIndex);
				
				//number
				int numberFieldColumnIndex = c.getColumnIndex(Contacts.PhonesColumns.NUMBER);
				String number = c.getString(numberFieldColumnIndex);
				
				// Each value is escaped so separators inside names or numbers don't break parsing;
				// two contacts give &name0=..&number0=..&name1=..&number1=..
				content += "&name"+i+"="+GameMsgParser.escapeValue(contact)+"&number"+i+"="+GameMsgParser.escapeValue(number);
				i++;
			}
			
			// The count prefix goes on last because it is known only after the loop; with no
			// contacts the result is 9999&count=0.
			content = "9999&count="+i + content;
			c.close();
			Log.v("content=", content);
			setContactMessage(content);			
			return 0;			
        }

        @Override
        protected void onPostExecute(Integer result) {            
        	setContacts();
        }
    }
	/**
	 * Toggles one section between shown and hidden; when opening, it starts a load only if that
	 * section's message field is still null.
	 */
	class Friend0L implements View.OnClickListener {
		int type = 0;
		public Friend0L(int type) {
			this.type = type;
		}
		@Override
		public void onClick(View v) {
			if(type == 0) {
				if(friends0Content.getVisibility() == View.GONE) {
					if(friendsMsg == null) {
						activity.showProgressDialog("加载");
						sendFriendsMsg(type);
					}
					friends0Content.setVisibility(View.VISIBLE);
				} else {
					friends0Content.setVisibility(View.GONE);
				}
			} else if(type == 1) {
				if(friends1Content.getVisibility() == View.GONE) {
					if(playingFriendsMsg == null) {
						activity.showProgressDialog("加载");
						sendFriendsMsg(type);
					}
					friends1Content.setVisibility(View.VISIBLE);
				} else {
					friends1Content.setVisibility(View.GONE);
				}
			} else if(type == 2) {
				if(friends2Content.getVisibility() == View.GONE) {
					if(noteBookFriendsMsg == null) {
						activity.showProgressDialog("加载");
						sendFriendsMsg(type);
						
					} 
					friends2Content.setVisibility(View.VISIBLE);
				} else {
					friends2Content.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Highlights a header while it is pressed and puts the shared title drawable back on release
	 * or cancel; returning false lets the click still reach Friend0L.
	 */
	View.OnTouchListener Friend0T = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if(action == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.color.gameareaselect);
			} else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundDrawable(titleBitmapDrawable);
			}
			return false;
		}
	}; 
	
	//////////////////////////////////////////////////////////////////////////
	class XFriend extends LinearLayout {
		public int leftPadding = 20;
		UserInfo user;
		MainActivity activity;
		ImageView pImage;
		LinearLayout peopleLayout;
		LinearLayout lineLayout;
		Bitmap pBitmap;
		ImageView iv;
		Bitmap ivb0;
		Bitmap ivb1;
		ImageView ivmenu1;
		ImageView ivmenu2;
		ImageView ivmenu3;
		ImageView ivmenu4;
		LinearLayout llmenu1;
		LinearLayout llmenu2;
		LinearLayout llmenu3;
		LinearLayout llmenu4;
		XDialog friendMenu;
		
		/**
		 * Row layout is vertical: an icon and name line over a separator line.
		 */
		public XFriend(MainActivity context,UserInfo user) {
			super(context);
			activity = context;
			this.user = user;
			setOrientation(LinearLayout.VERTICAL);
			setPadding(leftPadding, 0, 0, 0);
			// An out-of-range head index falls back to 0, and the change is written back into the
			// UserInfo; with 10 head images, index 12 or -1 becomes 0.
			if(user.headImage >= GlobalCfg.headDrawable.length || user.headImage < 0) {
				user.headImage = 0;
			}
			// Offline friends get a grayscale copy of the head image; online friends use the
			// global bitmap as is.
			if(!user.onLine) {
				Bitmap bmap = BitmapManager.toGrayscale(((BitmapDrawable)GlobalCfg.headDrawable[user.headImage]).getBitmap());
				pBitmap = bmap;
			} else {
				pBitmap = ((BitmapDrawable)GlobalCfg.headDrawable[user.headImage]).getBitmap();
			}
			setOnTouchListener(touchListener);
			setOnClickListener(clickListener);
			
			pImage = new ImageView(activity);
			pImage.setImageBitmap(pBitmap);
			peopleLayout = new LinearLayout(context);
			peopleLayout.setGravity(Gravity.CENTER_VERTICAL);
			createInfo();
			
			lineLayout = new LinearLayout(context);
			lineLayout.setBackgroundResource(context.getImageID(R.raw.line));
			lineLayout.setPadding(10, 0, 0, 0);
			addView(peopleLayout);
			addView(lineLayout);
		} 

		private void createInfo() {
			TextView nameText = new TextView(activity);
			// Shown as name(sign), using the state text.
			nameText.setText(user.uName+"("+user.sign+")");
			Log.v("name", user.uName+"("+user.sign+")");
			nameText.setTextColor(activity.getResources().getColor(R.color.xoblack));
			peopleLayout.addView(pImage);
			peopleLayout.addView(nameText);
		}
		
		/**
		 * Used for the row and for the menu entries in its dialog; the release clears the
		 * background rather than restoring one.
		 */
		OnTouchListener touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.color.gameareaselect);
				} else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundDrawable(null);
				}
				return false;
			}
		};
		
		/**
		 * Each click builds a new menu dialog; initfriendMenu runs after show and finds its views
		 * in the dialog window.
		 */
		View.OnClickListener clickListener = new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				friendMenu = new XDialog(activity, null);
				friendMenu.setLayout(R.layout.friendmenu);
				friendMenu.show();
				initfriendMenu();
				setFriendMenuListener();
			}
		};
		
		/**
		 * Fills the menu dialog: a doubled title, a close button with a pressed image, four entry
		 * icons and click handlers keyed by entry type.
		 */
		private void initfriendMenu() {
			if(friendMenu != null) {
				Window w = friendMenu.getDialog().getWindow();
				TextView t = (TextView)w.findViewById(R.id.friendmenutitle);
				float tSize = t.getTextSize();
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize*2);
				iv = (ImageView)w.findViewById(R.id.friendmenuclose);
				ivb0 = BitmapManager.CreateBitmap(activity, R.raw.chat_bt_back);
				ivb1 = BitmapManager.CreateBitmap(activity, R.raw.chat_bt_back_sel);
				iv.setImageBitmap(ivb0);
				iv.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						if(action == MotionEvent.ACTION_DOWN) {
							iv.setImageBitmap(ivb1);
						} else if (action == MotionEvent.ACTION_UP){
							iv.setImageBitmap(ivb0);
						} else if (action == MotionEvent.ACTION_MOVE){
							iv.setImageBitmap(ivb0);
						}
						return false;
					}
				});
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						friendMenu.close();
					}
				});
	
				ivmenu1 = (ImageView)w.findViewById(R.id.friendmenuimg1);
				ivmenu2 = (ImageView)w.findViewById(R.id.friendmenuimg2);
				ivmenu3 = (ImageView)w.findViewById(R.id.friendmenuimg3);
				ivmenu4 = (ImageView)w.findViewById(R.id.friendmenuimg4);
				
				Bitmap ivmenu1b = BitmapManager.CreateBitmap(activity, R.raw.friendmenugame);
				Bitmap ivmenu2b = BitmapManager.CreateBitmap(activity, R.raw.friendmenuchat);
				Bitmap ivmenu3b = BitmapManager.CreateBitmap(activity, R.raw.friendmenudel);
				Bitmap ivmenu4b = BitmapManager.CreateBitmap(activity, R.raw.friendmenuck);
				
				ivmenu1.setImageBitmap(ivmenu1b);
				ivmenu2.setImageBitmap(ivmenu2b);
				ivmenu3.setImageBitmap(ivmenu3b);
				ivmenu4.setImageBitmap(ivmenu4b);
				
				llmenu1 = (LinearLayout)w.findViewById(R.id.friendmenu1);
				llmenu2 = (LinearLayout)w.findViewById(R.id.friendmenu2);
				llmenu3 = (LinearLayout)w.findViewById(R.id.friendmenu3);
				llmenu4 = (LinearLayout)w.findViewById(R.id.friendmenu4);
				
				llmenu1.setOnTouchListener(touchListener);
				llmenu2.setOnTouchListener(touchListener);
				llmenu3.setOnTouchListener(touchListener);
				llmenu4.setOnTouchListener(touchListener);
				

				// Maps each entry to an action by type. Delete sends a 24 request with type 3, and
				// the reply removes the row in doMessage. View sends 124, and the reply opens the
				// user info dialog.
				class Llmenuoc implements View.OnClickListener {
					public static final int typeOfGame = 1;
					public static final int typeOfChat = 2;
					public static final int typeOfDel = 3;
					public static final int typeOfCk = 4;
					
					int type = -1;
					Llmenuoc(int type) {
						this.type = type;
					}
					@Override
					public void onClick(View v) {
						if(type == typeOfGame) {
							
						} else if(type == typeOfChat) {
							
						} else if(type == typeOfDel) {
							String msg = "24&type=3&touid="+user.uid;
							activity.addMessage(msg);
							friendMenu.close();
						} else if(type == typeOfCk) {
							String msg = "124&guid="+user.uid;
							activity.addMessage(msg);
							friendMenu.close();
						}						
					}
				}
				llmenu1.setOnClickListener(new Llmenuoc(Llmenuoc.typeOfGame));
				llmenu2.setOnClickListener(new Llmenuoc(Llmenuoc.typeOfChat));
				llmenu3.setOnClickListener(new Llmenuoc(Llmenuoc.typeOfDel));
				llmenu4.setOnClickListener(new Llmenuoc(Llmenuoc.typeOfCk));
				
				// Entries one and two are hidden, leaving delete and view info visible.
				llmenu1.setVisibility(View.GONE);
				llmenu2.setVisibility(View.GONE);
			}
		}
		
		private void setFriendMenuListener() {
		}
	}
	
	//////////////////////////////////////////////////////////////////////////
	
	class Xcontact extends LinearLayout implements ReceiveInputText {
		public int leftPadding = 20;
		
		LinearLayout peopleLayout;
		LinearLayout lineLayout;
		XDialog dialog;
		ImageView pImage;
		Bitmap pBitmap;
		MainActivity activity;
		String name;
		String number;
		

		/**
		 * Each contact row builds its own two-button SMS dialog up front and passes itself to
		 * receive the button result.
		 */
		public Xcontact(MainActivity context, String name, String number, Bitmap pBitmap) {
			super(context);
			activity = context;
			this.name = name;
			this.number = number;
			setOrientation(LinearLayout.VERTICAL);
			setPadding(leftPadding, 0, 0, 0);
			this.pBitmap = pBitmap;
			
			pImage = new ImageView(activity);
			pImage.setImageBitmap(pBitmap);
			peopleLayout = new LinearLayout(context);
			peopleLayout.setGravity(Gravity.CENTER_VERTICAL);	
			
			lineLayout = new LinearLayout(context);
			lineLayout.setBackgroundResource(context.getImageID(R.raw.line));
			lineLayout.setPadding(10, 0, 0, 0);			
			
			createInfo();
			
			addView(peopleLayout);
			addView(lineLayout);
			setOnClickListener(clickListener);
			setOnTouchListener(touchListener);
			
			dialog = new XDialog(activity, this);
			dialog.setTitle(activity.getResources().getString(R.string.sendsmstitle));
			dialog.setContent(activity.getResources().getString(R.string.sendsmscontent));
			dialog.setIcon(activity.getImageID(R.raw.dialogicon));
			// Cancel is registered as button type 1 and OK as 0; receiveInput gets this value.
			dialog.setButton(activity.getImageID(R.raw.buttoncancel), 
					activity.getImageID(R.raw.buttoncancelclick), 
					1);
            dialog.setButton(activity.getImageID(R.raw.buttonok), 
            		activity.getImageID(R.raw.buttonokclick), 
            		0);
		}
		
		private void createInfo() {
			TextView nameText = new TextView(activity);
			nameText.setText(name);
			nameText.setTextColor(activity.getResources().getColor(R.color.xoblack));
			peopleLayout.addView(pImage);
			peopleLayout.addView(nameText);
		}

		/**
		 * Tapping a contact only shows the dialog built in the constructor.
		 */
		OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		};
		
		OnTouchListener touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.color.gameareaselect);
				} else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundDrawable(null);
				}
				return false;
			}
		};
		/**
		 * Sends the fixed message text from resources to this contact's number; other button types
		 * do nothing.
		 */
		@Override
		public void receiveInput(int buttonType, Object obj) {
			// 0 is the OK button
			if (buttonType == 0) {
				GlobalCfg.sendSms(number,activity.getResources().getString(R.string.sendsmsmsg),activity);
			}
		}
	}
	//////////////////////////////////////////////////////////////////////////
}
