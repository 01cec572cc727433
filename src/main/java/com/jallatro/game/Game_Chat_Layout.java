/*
 * Builds and runs an in-game chat panel: a bordered window with a text box, a send button and two
 * switchable lists, one of preset phrases and one of received messages. Init inflates the views,
 * sets their images, sizes them from GameConfig, fills the phrase list, and then makes this object
 * the click and touch listener. Incoming messages enter through Add_ChatMsg and are kept in
 * cltv_v. They are copied into the record list only while the panel is shown: Show rebuilds that
 * list from the vector and Hide empties it. Sending goes through gpl.current_view.Send_Chat, and
 * gpl.Set_MidVisitity(false) is called first.
 */
package com.jallatro.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.BitmapManager;
import com.jallatro.u.GlobalCfg;

import java.util.Vector;

public class Game_Chat_Layout extends Mini_Layout implements View.OnClickListener,
		View.OnTouchListener {

	LinearLayout chat_bglinearlayout;
	ImageView chat_ub, chat_db; // 聊天窗口的上下边框
	EditText chat_edittext; // 聊天输入框
	LinearLayout chat_linearlayout1;
	ImageView chat_send; // 发送按钮
	ImageView chat_cl, chat_record; // 常用语和聊天记录切换按键

	LinearLayout chat_linearlayout31;
	LinearLayout chat_cl_linearlayout, chat_record_linearlayout;// 常用语和聊天记录列表的布局
	ScrollView chat_cl_scrollview, chat_record_scrollview; // 常用语和聊天记录列表
	int chat_index; // 0:常用语，1:聊天记录

	/**
	 * Holds each received message as a CL_TextView followed by its divider ImageView, so its size
	 * is twice the message count; Hide leaves it intact, so history survives between showings.
	 */
	Vector<View> cltv_v = new Vector<View>();
	Bitmap cr_line;

	int x, y, h;
	public int w;

	public Game_Chat_Layout() {
		cltv_v.removeAllElements();
		Layout_Type = 3;
		x = y = w = h = -1;
	}

	@Override
	public void Set_Position(int x, int y) {
		// Relies on Init_Locate having added layout to gpl.mid_absolutelayout, which is what gives
		// it the AbsoluteLayout params cast here.
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout
				.getLayoutParams();
		alp.x = x;
		alp.y = y;
		layout.setLayoutParams(alp);
	}

	@Override
	public void Init() {
		// Order matters: inflating fills the view fields the later steps use, and Init_Locate
		// creates the phrase views before Set_Listener walks them to attach listeners.
		Init_Inflate();
		Set_Bitmap_Resource();
		Init_Locate();
		Set_Listener();
	}

	@Override
	public void Init_Inflate() {
		View inflate_view = View
				.inflate(((ShowView) gpl.current_view).activity, R.layout.ddz_chat_layout,
						null);
		layout = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_chat_layout_linearlayout);
		chat_bglinearlayout = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_chat_layout_bglinearlayout);

		chat_linearlayout1 = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_chat_layout_linearlayout1);

		chat_ub = (ImageView) inflate_view
				.findViewById(R.id.ddz_chat_layout_upborder);
		chat_db = (ImageView) inflate_view
				.findViewById(R.id.ddz_chat_layout_downborder);

		chat_edittext = (EditText) inflate_view
				.findViewById(R.id.ddz_chat_layout_input);
		chat_edittext.setImeOptions(0x10000000);

		chat_send = (ImageView) inflate_view
				.findViewById(R.id.ddz_chat_layout_send);

		chat_cl = (ImageView) inflate_view.findViewById(R.id.ddz_chat_layout_cl);
		chat_record = (ImageView) inflate_view
				.findViewById(R.id.ddz_chat_layout_record);

		chat_linearlayout31 = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_chat_layout_linearlayout31);

		chat_cl_scrollview = (ScrollView) inflate_view
				.findViewById(R.id.ddz_chat_layout_ScrollView_cl);

		chat_record_scrollview = (ScrollView) inflate_view
				.findViewById(R.id.ddz_chat_layout_ScrollView_record);

		chat_cl_linearlayout = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_chat_layout_ScrollView_cl_linearlayout);
		chat_record_linearlayout = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_chat_layout_ScrollView_record_linearlayout);
	}

	@Override
	public void Set_Bitmap_Resource() {
		chat_ub.setImageResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.minilayout_bg1));
		chat_db.setImageResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.minilayout_bg3));
		chat_bglinearlayout.setBackgroundResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.minilayout_bg2));
		chat_linearlayout1.setBackgroundResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.minilayout_bg2));
		chat_send.setImageResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.chat_send1));
		chat_cl.setImageResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.cl1));
		chat_record.setImageResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.chat_record1));
		// White backing for the column that holds the two list-switch buttons.
		chat_linearlayout31.setBackgroundColor(0xffffffff);
	}

	// 显示聊天窗口
	@Override
	public void Show() {
		layout.setVisibility(View.VISIBLE);
		show_flag = true;
		// Rebuilds the record list from cltv_v on every show; inserting each element at index 0
		// reverses the stored order, so the newest message ends up on top, preceded by its
		// divider.
		if (chat_record_linearlayout != null) {
			chat_record_linearlayout.removeAllViews();
			for (int i = 0; i < cltv_v.size(); i++) {
				chat_record_linearlayout.addView(cltv_v.elementAt(i), 0);
			}
		}
	}

	// 隐藏聊天窗口
	@Override
	public void Hide() {
		// Closes the soft keyboard before hiding, so it does not stay over the game once the panel
		// is gone.
		Hide_EditBox();
		layout.setVisibility(View.INVISIBLE);
		show_flag = false;
		if (chat_record_linearlayout != null) {
			chat_record_linearlayout.removeAllViews();
		}
	}

	public void Hide_EditBox() {
		// 收起输入框
		InputMethodManager imm = (InputMethodManager) ((ShowView) gpl.current_view).activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(chat_edittext.getWindowToken(), 0);
		}
	}

	@Override
	public void Init_Locate() {
		gpl.mid_absolutelayout.addView(layout);
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout
				.getLayoutParams();
		// Total height is the sum of the three background strips: top border, middle body and
		// bottom border.
		alp.width = GameConfig.MiniLayout_Bg_W;
		alp.height = GameConfig.MiniLayout_Bg_H[0]
				+ GameConfig.MiniLayout_Bg_H[1]
				+ GameConfig.MiniLayout_Bg_H[2];

		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) chat_ub
				.getLayoutParams();
		llp.height = GameConfig.MiniLayout_Bg_H[0];

		llp = (LinearLayout.LayoutParams) chat_bglinearlayout.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;
		llp.height = GameConfig.MiniLayout_Bg_H[1];

		llp = (LinearLayout.LayoutParams) chat_db.getLayoutParams();
		llp.height = GameConfig.MiniLayout_Bg_H[2];

		llp = (LinearLayout.LayoutParams) chat_linearlayout1.getLayoutParams();
		// The side margins reuse the top-border height, so the inner content lines up with the
		// border art.
		llp.leftMargin = GameConfig.MiniLayout_Bg_H[0];
		llp.rightMargin = llp.leftMargin;

		llp = (LinearLayout.LayoutParams) chat_send.getLayoutParams();
		llp.width = GameConfig.Chat_Send_WH[0];
		llp.height = GameConfig.Chat_Send_WH[1];

		llp = (LinearLayout.LayoutParams) chat_cl.getLayoutParams();
		llp.width = GameConfig.Chat_Cr_WH[0];
		llp.height = GameConfig.Chat_Cr_WH[1];

		llp = (LinearLayout.LayoutParams) chat_record.getLayoutParams();
		llp.width = GameConfig.Chat_Cr_WH[0];
		llp.height = GameConfig.Chat_Cr_WH[1];
		llp = (LinearLayout.LayoutParams) chat_linearlayout31.getLayoutParams();
		// The list area is two tabs wide and gets whatever height the middle strip has left, e.g.
		// a middle of 300 with a 60-high send button and 50-high tabs leaves 190.
		llp.width = GameConfig.Chat_Cr_WH[0] * 2;
		llp.height = GameConfig.MiniLayout_Bg_H[1] - GameConfig.Chat_Send_WH[1]
				- GameConfig.Chat_Cr_WH[1];

		// One divider bitmap is decoded once and shared by every divider view, including those
		// made in Add_ChatMsg.
		if (cr_line == null)
			cr_line = BitmapManager.CreateBitmap(((ShowView) gpl.current_view).activity,
					R.raw.line);

		// Adds one phrase per entry in the player's row of Common_Language (chosen by sex); the
		// index i passed to Set_Text is what onClick later uses to pick the matching CL_Music
		// sound.
		for (int i = 0; i < GameConfig.Common_Language[GlobalCfg.myself.sex].length; i++) {
			CL_TextView cltv = new CL_TextView(((ShowView) gpl.current_view).activity);
			cltv.setTextColor(0xff000000);
			// Phrases are enlarged 1.5 times on screens at least 800 high, while Add_ChatMsg uses
			// a threshold of more than 480.
			if (((ShowView) gpl.current_view).activity.screenH >= 800)
				cltv.setTextSize((float) (cltv.getTextSize() * 1.5));
			cltv.Set_Text(
					GameConfig.Common_Language[GlobalCfg.myself.sex][i], i);
			ImageView iv = new ImageView(((ShowView) gpl.current_view).activity);
			iv.setImageBitmap(cr_line);
			chat_cl_linearlayout.addView(cltv);
			chat_cl_linearlayout.addView(iv);
		}

		// chat_index is still 0 here, so the panel starts on the phrase list.
		Set_CrLayout_Visity();
	}

	@Override
	public void Set_Listener() {
		layout.setVisibility(View.INVISIBLE);
		layout.setOnClickListener(this);

		chat_send.setOnClickListener(this);
		chat_send.setOnTouchListener(this);

		chat_cl.setOnClickListener(this);
		chat_cl.setOnTouchListener(this);

		chat_record.setOnClickListener(this);
		chat_record.setOnTouchListener(this);

		// Only the phrase text views get listeners; the divider images between them stay inert.
		for (int i = 0; i < chat_cl_linearlayout.getChildCount(); i++) {
			View v = chat_cl_linearlayout.getChildAt(i);
			if (v instanceof CL_TextView) {
				((CL_TextView) v).setOnClickListener(this);
				((CL_TextView) v).setOnTouchListener(this);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v instanceof CL_TextView) {
			// Received messages carry index -1, so tapping a history entry gives only the touch
			// highlight and sends nothing.
			if (((CL_TextView) v).index != -1) {
				// Tapping a phrase calls Set_MidVisitity(false), clears any typed text, plays the
				// phrase's sound and sends the phrase view with a null string.
				gpl.Set_MidVisitity(false);
				chat_edittext.setText("");
				gpl.current_view
						.Play_Sound(GameConfig.CL_Music[GlobalCfg.myself.sex][((CL_TextView) v).index]);
				gpl.current_view.Send_Chat(((CL_TextView) v), null);
			}
		} else if (v == chat_send) {
			// The typed text is passed as the string with a null view; it is sent as is, even when
			// empty.
			String str = chat_edittext.getText().toString();
			gpl.Set_MidVisitity(false);
			gpl.current_view.Send_Chat(null, str);
			chat_edittext.setText("");
		} else if (v == chat_cl) {
			chat_index = 0;
			Set_CrLayout_Visity();
		} else if (v == chat_record) {
			chat_index = 1;
			Set_CrLayout_Visity();
		}
	}

	/**
	 * Shows one list and sets the other to GONE so it takes no space, and swaps the tab images so
	 * the active tab shows its pressed image.
	 */
	private void Set_CrLayout_Visity() {
		if (chat_index == 0) {
			Hide_EditBox();
			chat_cl.setImageResource(((ShowView) gpl.current_view).activity
					.getImageID(R.raw.cl2));
			chat_record.setImageResource(((ShowView) gpl.current_view).activity
					.getImageID(R.raw.chat_record1));
			chat_cl_scrollview.setVisibility(View.VISIBLE);
			chat_record_scrollview.setVisibility(View.GONE);

			chat_cl_linearlayout.setVisibility(View.VISIBLE);
		} else {
			Hide_EditBox();
			chat_cl.setImageResource(((ShowView) gpl.current_view).activity
					.getImageID(R.raw.cl1));
			chat_record.setImageResource(((ShowView) gpl.current_view).activity
					.getImageID(R.raw.chat_record2));
			chat_cl_scrollview.setVisibility(View.GONE);
			chat_record_scrollview.setVisibility(View.VISIBLE);

			chat_record_linearlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives pressed-state feedback only; returning false leaves the event unconsumed, so onClick
	 * still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (v instanceof CL_TextView) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				((CL_TextView) v).setBackgroundColor(Color.rgb(1, 163, 225));
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				((CL_TextView) v).setBackgroundColor(Color.alpha(0xffffff));
				break;
			}
			}

		} else if (v == chat_send) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				chat_send.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.chat_send2));
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				chat_send.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.chat_send1));
				break;
			}
			}
		} else if (v == chat_cl) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				chat_cl.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.cl2));
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				chat_cl.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.cl1));
				break;
			}
			}
		} else if (v == chat_record) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				chat_record.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.chat_record2));
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				chat_record.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.chat_record1));
				break;
			}
			}
		}
		return false;
	}

	/**
	 * Wraps an incoming message in a non-clickable (index -1) text view plus a divider and stores
	 * both in cltv_v.
	 */
	public void Add_ChatMsg(String str) {
		CL_TextView cltv = new CL_TextView(((ShowView) gpl.current_view).activity);

		cltv.setTextColor(0xff000000);
		if (((ShowView) gpl.current_view).activity.screenH > 480)
			cltv.setTextSize((float) (cltv.getTextSize() * 1.5));
		cltv.Set_Text(str, -1);

		cltv_v.addElement(cltv);

		ImageView iv = new ImageView(((ShowView) gpl.current_view).activity);
		if (cr_line == null) {
			cr_line = BitmapManager.CreateBitmap(((ShowView) gpl.current_view).activity,
					R.raw.line);
		}
		iv.setImageBitmap(cr_line);
		cltv_v.addElement(iv);

		cltv.setOnClickListener(this);
		cltv.setOnTouchListener(this);

		// While hidden, the views are only stored; the next Show inserts them into the list.
		if (show_flag) {
			chat_record_linearlayout.addView(cltv);
			chat_record_linearlayout.addView(iv);
		}

		// A message arriving while the panel is hidden switches it to the record tab, so the next
		// Show opens on the history.
		if (chat_index != 1 && !show_flag) {
			chat_index = 1;
			Set_CrLayout_Visity();
		}
	}
}
