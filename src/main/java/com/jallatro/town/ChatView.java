/*
 * Runs an in-app chat panel hosted in an AbsoluteLayout: init loads the button and bar images,
 * wires the touch and key listeners, and places a FaceLayout emoticon grid just above the bottom
 * bar. Sending goes through doButtonSend, which first renders the line locally with doChat and
 * then hands it on with sendChat. doChat turns the HTML from makeChatMsg into a ChatTextView, with
 * "/fN/" tokens shown as face images through imgGetter. chatWithUid and chatWithUname hold the
 * current partner; chatWith sets them, and clicking a line can change them. init must run before
 * onChangeScreen or any button handler, because faceLayout is created there.
 */
package com.jallatro.town;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GameMsgParser;
import com.jallatro.u.GlobalCfg;

import java.util.regex.Pattern;

public class ChatView {
	/**
	 * touchListener_BG is a field initializer, so it is already set when this body runs; the
	 * button and key listeners are attached later, in init.
	 */
	public ChatView(MainActivity context, AbsoluteLayout layout) {
		activity = context;
		this.layout = layout;
		activity.findViewById(R.id.chat_Main).setOnTouchListener(
				touchListener_BG);
	}

	public void init() {
		Resources r = activity.getResources();
		Bitmap bm = BitmapManager.CreateBitmap(activity, activity
				.getImageID(R.raw.chat_bt_face));
		((ImageButton) activity.findViewById(R.id.chat_Face))
				.setImageBitmap(bm);
		activity.findViewById(R.id.chat_Face).setOnTouchListener(
				touchListener_face);
		bm = BitmapManager.CreateBitmap(activity, activity
				.getImageID(R.raw.chat_bt_send));
		((ImageButton) activity.findViewById(R.id.chat_Send))
				.setImageBitmap(bm);
		activity.findViewById(R.id.chat_Send).setOnTouchListener(
				touchListener_send);
		bm = BitmapManager.CreateBitmap(activity, activity
				.getImageID(R.raw.chat_bt_back));
		((ImageButton) activity.findViewById(R.id.chat_Back))
				.setImageBitmap(bm);
		activity.findViewById(R.id.chat_Back).setOnTouchListener(
				touchListener_back);
		Drawable drawable = r.getDrawable(activity
				.getImageID(R.raw.chat_namebg));
		activity.findViewById(R.id.chat_TitleNameLinear).setBackgroundDrawable(
				drawable);
		drawable = r.getDrawable(activity.getImageID(R.raw.chat_bg));
		activity.findViewById(R.id.chat_listScroll).setBackgroundDrawable(
				drawable);
		bm = BitmapManager.CreateBitmap(activity, activity
				.getImageID(R.raw.chat_icon));
		((ImageView) activity.findViewById(R.id.chat_icon)).setImageBitmap(bm);
		bm = BitmapManager.CreateBitmap(activity, activity
				.getImageID(R.raw.chat_head_bg));
		Drawable drawable1 = new BitmapDrawable(bm);
		activity.findViewById(R.id.chat_TitleNameLinear).setBackgroundDrawable(
				drawable1);
		// Sizing the title bar to its bitmap keeps the background at its natural height; the
		// bottom bar below is sized the same way.
		activity.findViewById(R.id.chat_TitleNameLinear).getLayoutParams().height = bm
				.getHeight();
		bm = BitmapManager.CreateBitmap(activity, activity
				.getImageID(R.raw.chat_bottom_bg));
		Drawable drawable2 = new BitmapDrawable(bm);
		activity.findViewById(R.id.chat_BottomLinear).setBackgroundDrawable(
				drawable2);
		activity.findViewById(R.id.chat_BottomLinear).getLayoutParams().height = bm
				.getHeight();
		// The face panel starts hidden and is toggled by doButtonFace; its height field is
		// computed by its own init for the current screen width.
		faceLayout = new FaceLayout(activity, onItemClickListener);
		faceLayout.setVisibility(View.INVISIBLE);
		bm = BitmapManager.CreateBitmap(activity, activity
				.getImageID(R.raw.chat_bt_face));
		// Top offset that puts the face panel above a strip as tall as the face button plus a
		// 10-pixel gap; with an 800 layout, 60 button and 174 panel, t = 800 - 60 - 10 - 174 =
		// 556. This needs the layout's params to carry a fixed pixel height.
		int t = layout.getLayoutParams().height - bm.getHeight() - 10
				- faceLayout.height;
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				faceLayout.height, 0, t);
		layout.addView(faceLayout, alp);
		((EditText) activity.findViewById(R.id.chat_EditText1))
				.setOnKeyListener(onKeyListener_EditText);
	}

	public void onChangeScreen(int screenW, int screenH) {
		// Rebuilds the grid for the current activity.screenW before reading faceLayout.height,
		// since the height depends on how many columns fit; the new params then reposition the
		// existing panel instead of adding it again.
		faceLayout.init();
		Bitmap bm = BitmapManager.CreateBitmap(activity, activity
				.getImageID(R.raw.chat_bt_face));
		int t = layout.getLayoutParams().height - bm.getHeight() - 10
				- faceLayout.height;
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				faceLayout.height, 0, t);
		faceLayout.setLayoutParams(alp);
	}

	/**
	 * Shows no pressed image; on release it restores the normal face image and toggles the panel.
	 * Returning false lets the button's own touch handling run as well.
	 */
	View.OnTouchListener touchListener_face = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				Bitmap bm = BitmapManager.CreateBitmap(activity, activity
						.getImageID(R.raw.chat_bt_face));
				((ImageButton) v).setImageBitmap(bm);
				doButtonFace();
				break;
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * Shows the selected image while pressed and the normal one on release, then leaves the chat.
	 */
	View.OnTouchListener touchListener_back = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Bitmap bm = BitmapManager.CreateBitmap(activity, activity
						.getImageID(R.raw.chat_bt_back_sel));
				((ImageButton) v).setImageBitmap(bm);
				break;
			case MotionEvent.ACTION_UP:
				bm = BitmapManager.CreateBitmap(activity, activity
						.getImageID(R.raw.chat_bt_back));
				((ImageButton) v).setImageBitmap(bm);
				doButtonBack();
				break;
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * Same pressed and released image swap as the back button, with release sending the typed
	 * text.
	 */
	View.OnTouchListener touchListener_send = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Bitmap bm = BitmapManager.CreateBitmap(activity, activity
						.getImageID(R.raw.chat_bt_send_sel));
				((ImageButton) v).setImageBitmap(bm);
				break;
			case MotionEvent.ACTION_UP:
				bm = BitmapManager.CreateBitmap(activity, activity
						.getImageID(R.raw.chat_bt_send));
				((ImageButton) v).setImageBitmap(bm);
				doButtonSend();
				break;
			}
			return false;
		}
	};

	/**
	 * Called by Html.fromHtml for each img tag; source is the number written by makeChatMsg.
	 * Anything non-numeric or outside GlobalCfg.faceDrawable falls back to face 0, so "/fx/" still
	 * shows an image. Bounds must be set or the image takes no space; the same shared Drawable is
	 * returned for every use of a face.
	 */
	public Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int idx = parseInt(source, -1);
			if (idx < 0 || idx >= GlobalCfg.faceDrawable.length) {
				idx = 0;
			}
			Drawable d = GlobalCfg.faceDrawable[idx];
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};
	MainActivity activity;
	Drawable selDrawable;
	FaceLayout faceLayout;
	int maxInfoCount = 100;// 最大保存100条消息

	public void doButtonFace() {
		if (faceLayout.getVisibility() == View.VISIBLE) {
			faceLayout.setVisibility(View.INVISIBLE);
		} else {
			faceLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the whole chat layout and closes the soft keyboard; the chat history and the current
	 * partner stay as they are.
	 */
	public void doButtonBack() {
		layout.setVisibility(View.INVISIBLE);
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((EditText) activity
				.findViewById(R.id.chat_EditText1)).getWindowToken(), 0);
	}

	/**
	 * Does nothing for an empty field. The sender's own line is shown locally by doChat before
	 * sendChat passes it on; then the field is cleared and the face panel and keyboard are closed.
	 */
	public void doButtonSend() {
		String t = ((EditText) activity.findViewById(R.id.chat_EditText1))
				.getText().toString();
		if (t != null && !t.equals("")) {
			doChat(GlobalCfg.myself.uid + "", GlobalCfg.myself.uName,
					chatWithUid, chatWithUname, t);
			sendChat(chatWithUid, chatWithUname, t);
			((EditText) activity.findViewById(R.id.chat_EditText1)).setText("");
			faceLayout.setVisibility(View.INVISIBLE);
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((EditText) activity
					.findViewById(R.id.chat_EditText1)).getWindowToken(), 0);
		}

	}

	/**
	 * One message yields two outputs. A query-style string beginning with 6, carrying both parties
	 * and the escaped text, goes to activity.addMessage. A string beginning with 1000003, carrying
	 * the escaped HTML from makeChatMsg, is put under the key receiveMsg and handed straight to
	 * viewCtrl.doMessage on the calling thread.
	 */
	public void sendChat(String touid, String touname, String msg) {
		String str = "";
		// The text is escaped, so that its '&' and '=' stay in it.
		str = "6&fromuname=" + GlobalCfg.myself.uName + "&fromuid="
				+ GlobalCfg.myself.uid + "&text=" + GameMsgParser.escapeValue(msg) + "&touid=" + touid
				+ "&touname=" + touname + "&type=0";
		activity.addMessage(str);
		Message message = new Message();
		String sss = "1000003&msg=" + GameMsgParser.escapeValue(makeChatMsg(GlobalCfg.myself.uid + "",
				GlobalCfg.myself.uName, touid, touname, msg));
		message.getData().putString("receiveMsg", sss);
		activity.viewCtrl.doMessage(message);
	}

	/**
	 * Builds the HTML line: a green header naming the sender, plus the receiver when the line is
	 * directed, followed by the text in bold black. When the local user sent it, touid "0" gives
	 * the name-only header; when the local user received it, the test is on touname; lines between
	 * two other users always get the name-only header.
	 */
	public String makeChatMsg(String uid, String uname, String touid,
			String touname, String msg) {
		String s = "";
		if (uid.equals(GlobalCfg.myself.uid + "")) {
			if (touid.equals("0")) {
				s += "<font size=\"3\" color=\"green\">" + uname
						+ "</font> 说: ";
			} else {
				s += "<font size=\"3\" color=\"green\">" + uname
						+ "</font> 对  <font size=\"3\" color=\"green\">"
						+ touname + "</font> 说：";
			}
		} else if (touid.equals(GlobalCfg.myself.uid + "")) {
			if (touname.equals("0")) {
				s += "<font size=\"3\" color=\"green\">" + uname
						+ "</font> 说: ";
			} else {
				s += "<font size=\"3\" color=\"green\">" + uname
						+ "</font> 对  <font size=\"3\" color=\"green\">"
						+ touname + "</font> 说：";
			}
		} else {
			s += "<font size=\"3\" color=\"green\">" + uname + "</font> 说: ";
		}

		// 把 "/f数字/" 替换为表情图片
		for (int k2 = 0, i = 0;;) {
			// Scanning resumes at k2, just after the last handled token, so text before it is not
			// searched again. Example: "hi/f3/" gives i = 2, k = 5, str = "3", r = 3, and the
			// token becomes <img src="3"/>.
			i = msg.indexOf("/f", k2);
			if (i < 0) {
				break;
			}
			int k = msg.indexOf("/", i + 1);
			if (k >= 0) {
				String str = msg.substring(i + "/f".length(), k);
				int r = parseInt(str, -1);
				// Both branches move past the token, and the token is replaced whatever r is; an
				// out-of-range value, such as -1 from "/fab/", is mapped to face 0 by imgGetter.
				if (r < 0 || r >= 22) {
					k2 = k + 1;

				} else {
					k2 = k + 1;
				}

				Log.v("chat", msg.substring(i, k + "/".length()));
				// Pattern.quote keeps the token's characters literal for replaceFirst.
				msg = msg.replaceFirst(
						Pattern.quote(msg.substring(i, k + "/".length())),
						"<img src=\"" + r + "\"/>");
			} else {
				// A "/f" with no closing slash ends the scan and stays as plain text.
				break;
			}
		}
		s += "<font size=\"3\" color=\"black\"><b>" + msg + "</b></font>";
		return s;
	}

	/**
	 * Renders one line and appends it; the ChatTextView keeps both parties so a click on it can
	 * reopen that conversation. Returns the HTML that was rendered.
	 */
	public String doChat(String uid, String uname, String touid,
			String touname, String msg) {
		String s = makeChatMsg(uid, uname, touid, touname, msg);

		ChatTextView textView1 = new ChatTextView(activity);
		textView1.setText(Html.fromHtml(s, imgGetter, null));
		textView1.from_uid = uid;
		textView1.from_uname = uname;
		textView1.to_uid = touid;
		textView1.to_uname = touname;
		textView1.setTextColor(Color.BLACK);
		textView1.setHighlightColor(Color.BLUE);
		textView1.setOnClickListener(textViewOnClickListener);
		textView1.setOnFirstDrawListener(onFirstDrawListener);
		((LinearLayout) activity.findViewById(R.id.chat_listLinear))
				.addView(textView1);
		// Adding and then removing index 0 keeps at most maxInfoCount lines, dropping the oldest
		// first.
		if (((LinearLayout) activity.findViewById(R.id.chat_listLinear))
				.getChildCount() > maxInfoCount) {
			((LinearLayout) activity.findViewById(R.id.chat_listLinear))
					.removeViewAt(0);
		}
		((LinearLayout) activity.findViewById(R.id.chat_listLinear))
				.invalidate();

		// Created with no Looper argument, the Handler binds to the calling thread, so doChat must
		// be called on a thread with a Looper, such as the UI thread. The 100 ms delay on a worker
		// thread gives the new line time to be laid out, and scrolling by 10000 pixels lands at
		// the bottom.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (activity.findViewById(R.id.chat_listScroll) != null) {
					((ScrollView) activity.findViewById(R.id.chat_listScroll))
							.smoothScrollBy(0, 10000);
				}
			}
		};
		Runnable r = new Runnable() {

			public void run() {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				handler.sendEmptyMessage(0);
			}
		};
		new Thread(r).start();
		return s;
	}

	AbsoluteLayout layout;
	String chatWithUid;
	String chatWithUname;

	/**
	 * A uid of "0" or an empty uid shows the fixed title; any other uid shows a title built around
	 * uname. The stored values are used by every later send.
	 */
	public void chatWith(String uid, String uname) {
		chatWithUid = uid;
		chatWithUname = uname;
		if (uid.equals("0") || uid.equals("")) {
			((TextView) activity.findViewById(R.id.chat_nameTextView))
					.setText("厅聊");
		} else {
			((TextView) activity.findViewById(R.id.chat_nameTextView))
					.setText("与" + uname + "聊天中");
		}
	}

	/**
	 * Returns def for any failure, including null or text that is not a decimal int.
	 */
	public int parseInt(String s, int def) {
		try {
			def = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return def;
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Appends the picked face as a "/fN/" token, which makeChatMsg later turns into an
			// image, and closes the panel.
			if (position >= 0 && position <= 22) {
				((EditText) activity.findViewById(R.id.chat_EditText1))
						.append("/f" + position + "/");
				faceLayout.setVisibility(View.INVISIBLE);
			}
		}
	};
	View.OnKeyListener onKeyListener_EditText = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter sends on key up; on key down the listener returns true, so the edit box does
			// not insert a newline. Other keys are left to the edit box.
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				if (event.getAction() == KeyEvent.ACTION_UP) {
					doButtonSend();
				} else {
					return true;
				}
				break;
			default:
				return false;
			}
			return false;
		}
	};
	/**
	 * Once a line first draws, its real height is known, so scrolling by it brings the new line
	 * into view, alongside the delayed scroll started in doChat.
	 */
	ChatTextView.OnFirstDrawListener onFirstDrawListener = new ChatTextView.OnFirstDrawListener() {

		@Override
		public boolean onFirstDraw(ChatTextView view) {
			((ScrollView) activity.findViewById(R.id.chat_listScroll))
					.smoothScrollBy(0, view.getHeight());
			return false;
		}
	};
	View.OnClickListener textViewOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap while the face panel is open only closes it. Otherwise the partner becomes the
			// other party: the receiver if the local user sent the line, the sender if the local
			// user got it. For lines between others it becomes the sender, unless the sender uid
			// is empty or "0", in which case nothing changes.
			if (faceLayout.getVisibility() == View.VISIBLE) {
				faceLayout.setVisibility(View.INVISIBLE);
			} else {
				String fromuid = "";
				String fromuname = "";
				String touid = "";
				String touname = "";
				fromuid = ((ChatTextView) v).from_uid;
				fromuname = ((ChatTextView) v).from_uname;
				touid = ((ChatTextView) v).to_uid;
				touname = ((ChatTextView) v).to_uname;
				if (fromuid.equals(GlobalCfg.myself.uid + "")) {
					chatWith(touid, touname);
				} else if (touid.equals(GlobalCfg.myself.uid + "")) {
					chatWith(fromuid, fromuname);
				} else {
					if (fromuid.equals("") || fromuid.equals("0")) {

					} else {
						chatWith(fromuid, fromuname);
					}
				}
			}
		}
	};

	int get_TextView_Lines(TextView tv, int width) {
		int lines = 1;
		int t = Get_TextView_Width(tv);
		// Ceiling division of the measured one-line width by width; for text 250 wide and width
		// 100, (250 + 99) / 100 = 3 lines. width must be above zero.
		lines = (t + width - 1) / width;
		return lines;
	}

	int Get_TextView_Width(TextView tv) {
		int width = 0;
		if (tv == null) {
			width = 0;
		} else {
			Paint pp = tv.getPaint();
			// Measures the whole text as a single run with the view's own paint; a null view gives
			// 0.
			width = (int) pp.measureText(tv.getText().toString());
		}
		return width;
	}

	int Get_TextView_Height(TextView tv) {
		int height = 0;
		if (tv == null) {
			height = 0;
		} else {
			Paint pp = tv.getPaint();
			height = getFontHeight(pp);
		}
		return height;
	}

	public int getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// fm.top is negative, so descent - top is the full glyph span; with top -20.5 and descent
		// 5.2 the result is ceil(25.7) + 2 = 28.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * Returning true consumes every touch that reaches the chat_Main background, so it does not
	 * pass to views behind the panel.
	 */
	View.OnTouchListener touchListener_BG = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	private final int showRecordCount = 80;

}
