/*
 * Builds and drives the pop-up panel shown beside a player's avatar: a corner image on one side, a
 * framed body with a title, a loading bar that is later replaced by HTML user info, and four
 * action buttons. Init finds the views, loads their images, sizes them and attaches the panel to
 * the owner's overlay, and then registers listeners, so Set_Position and Show can only follow
 * Init. Set_Position places the panel and picks which corner shows. Show resets it to the loading
 * state, and Show_UserInfo fills in the text. Button clicks go to the current view as codes 1 to
 * 4, and touches swap in the pressed images.
 */
package com.jallatro.game;

import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;
import com.jallatro.u.GameMsgParser;

public class Game_PressHead_Layout extends Mini_Layout implements
		View.OnClickListener, View.OnTouchListener {

	/** 标志方向：1-3 显示左侧角标(上/中/下)，4-6 显示右侧角标(上/中/下)，7、8 不显示角标 */
	int direct_flag = 0;
	/**
	 * Read only by Show, so a value set through Set_PressHide takes effect at the next Show.
	 */
	boolean hide_flag;

	LinearLayout presshead_linearlayout1, presshead_linearlayout11;
	/**
	 * lb and rb are the left and right corner images, of which Set_Position shows at most one; ub
	 * and db are the top and bottom strips of the body frame.
	 */
	ImageView presshead_lb, presshead_rb, presshead_ub, presshead_db;
	TextView presshead_nameinfo;
	/** 加载进度条 */
	ProgressBar presshead_pb;

	TextView presshead_inftv;
	/** 按钮 */
	ImageView presshead_af, presshead_gift, presshead_say, presshead_addback;

	public int x = -1;
	public int y = -1;
	public int w = -1;
	public int h = -1;

	public Game_PressHead_Layout() {
		// Open_PressHead in Game_Public_Layout looks up type 5; if another registered layout also
		// used 5, the one added first would be found instead.
		Layout_Type = 5;
	}

	public void Set_PressHide(boolean b) {
		hide_flag = b;
	}

	/**
	 * Needs Init first, because layout only has AbsoluteLayout params after Init_Locate adds it to
	 * the overlay. For example Set_Position(100, 50, 4) places the panel at (100, 50), hides the
	 * left corner, and shows the right one pinned to the top with a 20-pixel top margin.
	 */
	public void Set_Position(int l, int t, int whichSide) {
		direct_flag = whichSide;
		// The overlay params are edited in place, and each handled case passes them back with
		// setLayoutParams so the new x and y are laid out.
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();
		alp.x = l;
		alp.y = t;
        LinearLayout.LayoutParams llp = null;
		switch (direct_flag) {
		case 7:
		case 8:
			layout.setLayoutParams(alp);
			presshead_rb.setVisibility(View.GONE);
			presshead_lb.setVisibility(View.GONE);
			break;
		case 1:
			layout.setLayoutParams(alp);
			presshead_lb.setVisibility(View.VISIBLE);
			presshead_rb.setVisibility(View.GONE);
			// Margins set in cases 1, 3, 4 and 6 stay on the shared params across later calls;
			// cases 2 and 5 clear the top and bottom margins.
			llp = (LinearLayout.LayoutParams) presshead_lb
					.getLayoutParams();
			llp.gravity = Gravity.TOP;
			llp.topMargin = 20;
			presshead_lb.setLayoutParams(llp);
			break;
		case 2:
			layout.setLayoutParams(alp);
			presshead_lb.setVisibility(View.VISIBLE);
			presshead_rb.setVisibility(View.GONE);
			llp = (LinearLayout.LayoutParams) presshead_lb
					.getLayoutParams();
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.topMargin = 0;
			llp.bottomMargin = 0;
			presshead_lb.setLayoutParams(llp);
			break;
		case 3:
			layout.setLayoutParams(alp);
			presshead_lb.setVisibility(View.VISIBLE);
			presshead_rb.setVisibility(View.GONE);
			llp = (LinearLayout.LayoutParams) presshead_lb
					.getLayoutParams();
			llp.gravity = Gravity.BOTTOM;
			llp.bottomMargin = 20;
			presshead_lb.setLayoutParams(llp);
			break;
		case 4:
			layout.setLayoutParams(alp);
			presshead_rb.setVisibility(View.VISIBLE);
			presshead_lb.setVisibility(View.GONE);
			llp = (LinearLayout.LayoutParams) presshead_rb
					.getLayoutParams();
			llp.gravity = Gravity.TOP;
			llp.topMargin = 20;
			presshead_rb.setLayoutParams(llp);
			break;
		case 5:
			layout.setLayoutParams(alp);
			presshead_rb.setVisibility(View.VISIBLE);
			presshead_lb.setVisibility(View.GONE);
			llp = (LinearLayout.LayoutParams) presshead_rb
					.getLayoutParams();
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.topMargin = 0;
			llp.bottomMargin = 0;
			presshead_rb.setLayoutParams(llp);
			break;
		case 6:
			layout.setLayoutParams(alp);
			presshead_rb.setVisibility(View.VISIBLE);
			presshead_lb.setVisibility(View.GONE);
			llp = (LinearLayout.LayoutParams) presshead_rb
					.getLayoutParams();
			llp.gravity = Gravity.BOTTOM;
			llp.bottomMargin = 20;
			presshead_rb.setLayoutParams(llp);
			break;
		// Any other code, including the initial 0, changes neither corner nor margins, though x
		// and y were already written into the shared params above.
		default:
			break;
		}
	}

	@Override
	public void Init() {
		// Set_Bitmap_Resource and Init_Locate dereference the views found by Init_Inflate, so
		// running them earlier throws a NullPointerException.
		Init_Inflate();
		Set_Bitmap_Resource();
		Init_Locate();
		Set_Listener();
	}

	@Override
	public void Init_Inflate() {
		// Inflated with no root; each child is looked up on this one tree and kept for the later
		// methods.
		View inflate_view = View.inflate(gpl.current_view.activity,
				R.layout.ddz_presshead, null);
		layout = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout);
		presshead_linearlayout1 = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout1);
		presshead_linearlayout11 = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout11);
		presshead_lb = (ImageView) inflate_view
				.findViewById(R.id.ddz_presshead_leftborder);
		presshead_rb = (ImageView) inflate_view
				.findViewById(R.id.ddz_presshead_rightborder);
		presshead_ub = (ImageView) inflate_view
				.findViewById(R.id.ddz_presshead_upborder);
		presshead_db = (ImageView) inflate_view
				.findViewById(R.id.ddz_presshead_downborder);

		presshead_nameinfo = (TextView) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout11_title);

		presshead_pb = (ProgressBar) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout12_ScrollView_LinearLayout_ProgressBar);
		presshead_inftv = (TextView) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout12_ScrollView_LinearLayout_TextView);

		presshead_af = (ImageView) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout122_af);
		presshead_gift = (ImageView) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout122_gift);
		presshead_say = (ImageView) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout122_zay);
		presshead_addback = (ImageView) inflate_view
				.findViewById(R.id.ddz_presshead_linearlayout122_tlz);
	}

	@Override
	public void Set_Bitmap_Resource() {
		// Image ids pass through the activity's getImageID mapping, and the buttons start with
		// their unpressed images, which onTouch swaps.
		presshead_lb.setImageResource(gpl.current_view.activity
				.getImageID(R.raw.presshead_lc));
		presshead_rb.setImageResource(gpl.current_view.activity
				.getImageID(R.raw.presshead_rc));
		presshead_linearlayout11
				.setBackgroundResource(gpl.current_view.activity
						.getImageID(R.raw.minilayout_bg2));
		presshead_ub.setImageResource(gpl.current_view.activity
				.getImageID(R.raw.minilayout_bg1));
		presshead_db.setImageResource(gpl.current_view.activity
				.getImageID(R.raw.minilayout_bg3));

		presshead_af.setImageResource(gpl.current_view.activity
				.getImageID(R.raw.presshead_afd1));
		presshead_gift.setImageResource(gpl.current_view.activity
				.getImageID(R.raw.presshead_gift1));
		presshead_say.setImageResource(gpl.current_view.activity
				.getImageID(R.raw.presshead_zay1));
		presshead_addback.setImageResource(gpl.current_view.activity
				.getImageID(R.raw.presshead_aback1));
	}

	@Override
	public void Show() {
		// Each Show resets the panel to the loading state, with the bar at 0 and the info text
		// gone, until Show_UserInfo replaces them.
		layout.setVisibility(View.VISIBLE);
		presshead_inftv.setVisibility(View.GONE);
		presshead_pb.setVisibility(View.VISIBLE);
		presshead_pb.setProgress(0);
		show_flag = true;
		// INVISIBLE rather than GONE keeps the buttons' space, so the panel size doesn't change.
		if (hide_flag) {
			presshead_af.setVisibility(View.INVISIBLE);
			presshead_gift.setVisibility(View.INVISIBLE);
			presshead_say.setVisibility(View.INVISIBLE);
			presshead_addback.setVisibility(View.INVISIBLE);
		} else {
			presshead_af.setVisibility(View.VISIBLE);
			presshead_gift.setVisibility(View.VISIBLE);
			presshead_say.setVisibility(View.VISIBLE);
			presshead_addback.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void Hide() {
		// Only the panel is hidden; Set_MidVisitity in Game_Public_Layout calls this for each
		// visible mini layout when it closes the overlay.
		layout.setVisibility(View.INVISIBLE);
		show_flag = false;
	}

	@Override
	public void Init_Locate() {
		// Adding without params gives layout AbsoluteLayout params, which this method and
		// Set_Position cast to.
		gpl.mid_absolutelayout.addView(layout);
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();

		// The outer row holds one corner beside the body, so its width is the body width plus one
		// corner width; a body of 300 and a corner of 20 give 320.
		alp.width = GameConfig.MiniLayout_Bg_W + GameConfig.PressHead_Corn_WH[0];

		// Params are edited in place without setLayoutParams, before the first layout pass, so the
		// sizes are read when the tree is first measured.
		LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) presshead_lb
				.getLayoutParams();
		llp.width = GameConfig.PressHead_Corn_WH[0];
		llp.height = GameConfig.PressHead_Corn_WH[1];
		llp = (android.widget.LinearLayout.LayoutParams) presshead_rb
				.getLayoutParams();
		llp.width = GameConfig.PressHead_Corn_WH[0];
		llp.height = GameConfig.PressHead_Corn_WH[1];

		llp = (android.widget.LinearLayout.LayoutParams) presshead_linearlayout1
				.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;

		llp = (android.widget.LinearLayout.LayoutParams) presshead_ub
				.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;
		// Index 0 of MiniLayout_Bg_H is the top strip height and index 2 the bottom one; index 1
		// is not used here.
		llp.height = GameConfig.MiniLayout_Bg_H[0];

		llp = (android.widget.LinearLayout.LayoutParams) presshead_db
				.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;
		llp.height = GameConfig.MiniLayout_Bg_H[2];

		llp = (android.widget.LinearLayout.LayoutParams) presshead_linearlayout11
				.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;

		llp = (android.widget.LinearLayout.LayoutParams) presshead_af
				.getLayoutParams();
		llp.width = GameConfig.PressHead_Button_WH[0];
		llp.height = GameConfig.PressHead_Button_WH[1];

		llp = (android.widget.LinearLayout.LayoutParams) presshead_gift
				.getLayoutParams();
		llp.width = GameConfig.PressHead_Button_WH[0];
		llp.height = GameConfig.PressHead_Button_WH[1];

		llp = (android.widget.LinearLayout.LayoutParams) presshead_say
				.getLayoutParams();
		llp.width = GameConfig.PressHead_Button_WH[0];
		llp.height = GameConfig.PressHead_Button_WH[1];

		llp = (android.widget.LinearLayout.LayoutParams) presshead_addback
				.getLayoutParams();
		llp.width = GameConfig.PressHead_Button_WH[0];
		llp.height = GameConfig.PressHead_Button_WH[1];
	}

	@Override
	public void Set_Listener() {
		layout.setVisibility(View.INVISIBLE);
		// onClick has no branch for layout, but its listener still consumes taps on the panel, so
		// those taps never reach the overlay's listener, which would close everything.
		layout.setOnClickListener(this);
		presshead_af.setOnClickListener(this);
		presshead_af.setOnTouchListener(this);
		presshead_gift.setOnClickListener(this);
		presshead_gift.setOnTouchListener(this);
		presshead_say.setOnClickListener(this);
		presshead_say.setOnTouchListener(this);
		presshead_addback.setOnClickListener(this);
		presshead_addback.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		// Codes 1 to 4 follow the button order af, gift, say, addback; a click on layout itself
		// matches no branch.
		if (v == presshead_af) {
			gpl.current_view.Do_Presshead(1);
		} else if (v == presshead_gift) {
			gpl.current_view.Do_Presshead(2);
		} else if (v == presshead_say) {
			gpl.current_view.Do_Presshead(3);
		} else if (v == presshead_addback) {
			gpl.current_view.Do_Presshead(4);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getAction is compared unmasked, so only the single-pointer DOWN, UP and CANCEL values
		// change an image; MOVE and other actions leave it as it is.
		int action = event.getAction();
		if (v == presshead_af) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				presshead_af.setImageResource(gpl.current_view.activity
						.getImageID(R.raw.presshead_afd2));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				presshead_af.setImageResource(gpl.current_view.activity
						.getImageID(R.raw.presshead_afd1));
				break;
			}
		} else if (v == presshead_gift) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				presshead_gift.setImageResource(gpl.current_view.activity
						.getImageID(R.raw.presshead_gift2));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				presshead_gift.setImageResource(gpl.current_view.activity
						.getImageID(R.raw.presshead_gift1));
				break;
			}
		} else if (v == presshead_say) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				presshead_say.setImageResource(gpl.current_view.activity
						.getImageID(R.raw.presshead_zay2));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				presshead_say.setImageResource(gpl.current_view.activity
						.getImageID(R.raw.presshead_zay1));
				break;
			}
		} else if (v == presshead_addback) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				presshead_addback.setImageResource(gpl.current_view.activity
						.getImageID(R.raw.presshead_aback2));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				presshead_addback.setImageResource(gpl.current_view.activity
						.getImageID(R.raw.presshead_aback1));
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the button's own handling still runs and
		// onClick fires after the image swap.
		return false;
	}

	/**
	 * Hides the loading bar, shows the text view and renders the msg parameter as HTML, with the
	 * ShowView's image getter resolving any img tags.
	 */
	public void Show_UserInfo(GameMsgParser gmp) {
		String msg = gmp.getParameter("msg");
		presshead_pb.setVisibility(View.GONE);
		presshead_inftv.setVisibility(View.VISIBLE);
		presshead_inftv.setText(Html.fromHtml(msg, ((ShowView)gpl.current_view).imgGetter, null));
	}
}
