/*
 * Builds a sound-setting panel from a layout resource, puts it in the Game_Public_Layout's
 * mid_absolutelayout, and lets the user drag a thumb image (flag3) to set the volume. Init runs
 * four steps in order: inflate, image assignment, sizing and placement, then listener setup. Each
 * step uses the views found by the one before it. Set_Music_X keeps the volume and the thumb's x
 * position in step. Each drag step sends the new volume to the current view at once.
 */
package com.jallatro.game;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;

/*
 * 声音设置UI
 */
public class Game_Setting_Layout extends Mini_Layout implements
		View.OnClickListener, View.OnTouchListener {
	LinearLayout setting_midlinearlayout;
	ImageView setting_ub;
	ImageView setting_db;
	AbsoluteLayout setting_yy_absolutelayout;
	ImageView setting_yy_flag0;
	ImageView setting_yy_flag1;
	ImageView setting_yy_flag2;
	ImageView setting_yy_flag3;

	/**
	 * Volume percentage. Init_Locate replaces the initial 50 with gpl.current_view.volum, and
	 * dragging keeps it between 0 and 100.
	 */
	int setting_yy_volume = 50;
	/**
	 * Left and right limits for the thumb centre, set in Init_Locate to the start and end of
	 * flag1's horizontal span.
	 */
	int setting_yy_mix;
	int setting_yy_max;
	/**
	 * Current x of the thumb centre inside the slider container.
	 */
	int setting_yy_x;
	/**
	 * Touch x inside the thumb at ACTION_DOWN, used as the grab offset for every later move of the
	 * same gesture.
	 */
	int setting_yy_dx;
	/**
	 * Panel position stored by Set_Position and read by Init_Locate; it stays -1 until set.
	 */
	int x = -1;
	int y = -1;
	int w = -1;
	int h = -1;

	public Game_Setting_Layout() {
		Layout_Type = Sound_Setting;
	}

	/**
	 * Moves the panel inside its AbsoluteLayout parent. The cast only works after Init has added
	 * layout to gpl.mid_absolutelayout.
	 */
	public void Set_Position(int x, int y) {
		this.x = x;
		this.y = y;
		android.widget.AbsoluteLayout.LayoutParams alp = (android.widget.AbsoluteLayout.LayoutParams) layout
				.getLayoutParams();
		alp.x = x;
		alp.y = y;
		layout.setLayoutParams(alp);
	}

	/**
	 * Order matters: views must be found before images and sizes are set, and the panel must be
	 * added to its parent before its AbsoluteLayout params can be read.
	 */
	public void Init() {
		Init_Inflate();
		Set_Bitmap_Resource();
		Init_Locate();
		Set_Listener();
	}

	public void Init_Inflate() {
		// Inflated with no parent; Init_Locate attaches the panel to gpl.mid_absolutelayout
		// afterwards.
		View inflate_view = View
				.inflate(
						((ShowView) gpl.current_view).activity,
						R.layout.ddz_setting_layout,
						null);
		layout = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_setting_layout_linearlayout);
		setting_ub = (ImageView) inflate_view
				.findViewById(R.id.ddz_setting_layout_upborder);
		setting_db = (ImageView) inflate_view
				.findViewById(R.id.ddz_setting_layout_downborder);
		setting_midlinearlayout = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_setting_layout_midlinearlayout);
		setting_yy_absolutelayout = (AbsoluteLayout) inflate_view
				.findViewById(R.id.ddz_setting_layout_absolutelayout1);
		setting_yy_flag0 = (ImageView) inflate_view
				.findViewById(R.id.ddz_setting_layout_yy_flag0);
		setting_yy_flag1 = (ImageView) inflate_view
				.findViewById(R.id.ddz_setting_layout_yy_flag1);
		setting_yy_flag2 = (ImageView) inflate_view
				.findViewById(R.id.ddz_setting_layout_yy_flag2);
		setting_yy_flag3 = (ImageView) inflate_view
				.findViewById(R.id.ddz_setting_layout_yy_flag3);
	}

	public void Set_Bitmap_Resource() {
		// Images are resolved through the activity's getImageID. flag0 to flag2 start with their
		// released images, and onTouch swaps these on press and release.
		setting_ub
				.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.minilayout_bg1));
		setting_db
				.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.minilayout_bg3));
		setting_midlinearlayout
				.setBackgroundResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.minilayout_bg2));
		setting_yy_flag0
				.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.setting_flag00));
		setting_yy_flag1
				.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.setting_flag10));
		setting_yy_flag2
				.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.setting_flag20));
		setting_yy_flag3
				.setImageResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.setting_flag3));
	}

	public void Init_Locate() {
		// After addView the panel's params belong to the AbsoluteLayout parent, which the cast
		// below relies on.
		gpl.mid_absolutelayout.addView(layout);
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout
				.getLayoutParams();
		alp.x = x;
		alp.y = y;
		alp.width = GameConfig.MiniLayout_Bg_W;
		// The top and bottom border images take the panel width with the first and third
		// MiniLayout_Bg_H heights; the middle section only gets its width.
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) setting_ub
				.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;
		llp.height = GameConfig.MiniLayout_Bg_H[0];
		llp = (LinearLayout.LayoutParams) setting_db.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;
		llp.height = GameConfig.MiniLayout_Bg_H[2];
		llp = (LinearLayout.LayoutParams) setting_midlinearlayout
				.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;
		llp = (LinearLayout.LayoutParams) setting_yy_absolutelayout
				.getLayoutParams();
		llp.width = GameConfig.MiniLayout_Bg_W;
		llp.height = GameConfig.Sound_Setting_Widget_WH[1];
		// flag0 sits at the container's top-left and takes the container's own size.
		AbsoluteLayout.LayoutParams alp1 = (AbsoluteLayout.LayoutParams) setting_yy_flag0
				.getLayoutParams();
		alp1.x = 0;
		alp1.y = 0;
		alp1.width = GameConfig.Sound_Setting_Widget_WH[0];
		alp1.height = GameConfig.Sound_Setting_Widget_WH[1];
		AbsoluteLayout.LayoutParams alp2 = (AbsoluteLayout.LayoutParams) setting_yy_flag1
				.getLayoutParams();
		// flag1 is centred in both directions; for example, a panel width of 300 and WH[2] of 200
		// give x = 50.
		alp2.x = (GameConfig.MiniLayout_Bg_W - GameConfig.Sound_Setting_Widget_WH[2]) >> 1;
		alp2.y = (GameConfig.Sound_Setting_Widget_WH[1] - GameConfig.Sound_Setting_Widget_WH[3]) >> 1;
		alp2.width = GameConfig.Sound_Setting_Widget_WH[2];
		alp2.height = GameConfig.Sound_Setting_Widget_WH[3];
		AbsoluteLayout.LayoutParams alp3 = (AbsoluteLayout.LayoutParams) setting_yy_flag2
				.getLayoutParams();
		// flag2 is aligned to the container's right edge at the top.
		alp3.x = GameConfig.MiniLayout_Bg_W - GameConfig.Sound_Setting_Widget_WH[4];
		alp3.y = 0;
		alp3.width = GameConfig.Sound_Setting_Widget_WH[4];
		alp3.height = GameConfig.Sound_Setting_Widget_WH[5];
		AbsoluteLayout.LayoutParams alp4 = (AbsoluteLayout.LayoutParams) setting_yy_flag3
				.getLayoutParams();
		// Only the thumb's y and size are set here; Set_Music_X sets its x at the end of this
		// method.
		alp4.y = (GameConfig.Sound_Setting_Widget_WH[1] - GameConfig.Sound_Setting_Widget_WH[7]) >> 1;
		alp4.width = GameConfig.Sound_Setting_Widget_WH[6];
		alp4.height = GameConfig.Sound_Setting_Widget_WH[7];
		setting_yy_dx = 0;
		// The thumb's range equals flag1's span, so mix is flag1's x and max is mix plus WH[2].
		setting_yy_mix = (GameConfig.MiniLayout_Bg_W - GameConfig.Sound_Setting_Widget_WH[2]) >> 1;
		setting_yy_max = setting_yy_mix + GameConfig.Sound_Setting_Widget_WH[2];
		// volum is cast to int, dropping any fraction; the call below then places the thumb to
		// match it.
		setting_yy_volume = (int)gpl.current_view.volum;
		Set_Music_X(1, -1);
	}

	public void Show() {
		layout.setVisibility(View.VISIBLE);
		show_flag = true;
	}

	public void Hide() {
		layout.setVisibility(View.INVISIBLE);
		show_flag = false;
	}

	/**
	 * Only index 1 has an effect. A dx of -1 means place the thumb from the stored volume; any
	 * other dx is the current touch x inside the thumb.
	 */
	private void Set_Music_X(int index, int dx) {
		switch (index) {
		case 1:
			AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) setting_yy_flag3
					.getLayoutParams();
			// Example: mix 100, max 300 and volume 50 give x = 100 + 200 * 50 / 100 = 200.
			if (dx == -1) {
				setting_yy_x = setting_yy_mix +
						(setting_yy_max - setting_yy_mix) * setting_yy_volume /100;
			} else {
				// Adds how far the finger is from its press point inside the thumb, then clamps to
				// mix and max. Example: x 200, press at 10 and move at 30 give 220 and volume (220
				// - 100) * 100 / 200 = 60. A move past max pins x at 300 and volume at 100. The
				// integer division truncates.
				setting_yy_x = setting_yy_x + (dx - setting_yy_dx);
				setting_yy_x = Math.max(setting_yy_x, setting_yy_mix);
				setting_yy_x = Math.min(setting_yy_x, setting_yy_max);
				setting_yy_volume = (setting_yy_x - setting_yy_mix) * 100
						/ (setting_yy_max - setting_yy_mix);
			}
			// Subtracting half the thumb width WH[6] centres the thumb on setting_yy_x.
			alp.x = setting_yy_x - (GameConfig.Sound_Setting_Widget_WH[6] / 2);
			setting_yy_flag3.setLayoutParams(alp);
			break;
		case 2:
			break;
		}
	}

	/**
	 * The panel starts hidden, so Show must be called to display it. Giving it a click listener
	 * makes it clickable, so taps on the panel are taken by it.
	 */
	public void Set_Listener() {
		layout.setVisibility(View.INVISIBLE);
		layout.setOnClickListener(this);
		setting_yy_flag3.setOnClickListener(this);
		// The click listener also makes the thumb clickable, which keeps the later events of a
		// drag coming to it.
		setting_yy_flag3.setOnTouchListener(this);
	}

	public void onClick(View v) {
	}

	/**
	 * Handles only touches on the thumb. A press records the grab offset and switches flag0 to
	 * flag2 to their pressed images. Release or cancel restores those images, and each move
	 * updates the thumb position and the volume.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (v == setting_yy_flag3) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				setting_yy_dx = (int) event.getX();
				setting_yy_flag0
						.setImageResource(((ShowView) gpl.current_view).activity
								.getImageID(R.raw.setting_flag01));
				setting_yy_flag1
						.setImageResource(((ShowView) gpl.current_view).activity
								.getImageID(R.raw.setting_flag11));
				setting_yy_flag2
						.setImageResource(((ShowView) gpl.current_view).activity
								.getImageID(R.raw.setting_flag21));
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				setting_yy_flag0
						.setImageResource(((ShowView) gpl.current_view).activity
								.getImageID(R.raw.setting_flag00));
				setting_yy_flag1
						.setImageResource(((ShowView) gpl.current_view).activity
								.getImageID(R.raw.setting_flag10));
				setting_yy_flag2
						.setImageResource(((ShowView) gpl.current_view).activity
								.getImageID(R.raw.setting_flag20));
				break;
			case MotionEvent.ACTION_MOVE:
				Set_Music_X(1, (int) event.getX());
				gpl.current_view.Set_Volum(setting_yy_volume); // 即时音量大小调整
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
			}
		}
		// Returning false lets the thumb's own touch handling run. Because the thumb is clickable,
		// it still gets the rest of the gesture after ACTION_DOWN.
		return false;
	}
}
