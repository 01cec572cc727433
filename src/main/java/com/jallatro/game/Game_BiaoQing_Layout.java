/*
 * Builds a pop-up face picker: a four-column grid of FaceView tiles between top and bottom border
 * images, placed inside the game view's mid_absolutelayout. Init runs inflate, image setup,
 * placement and listener wiring in that order, because each later step uses views the earlier ones
 * found or attached. Tapping a tile passes it to the current view's Send_Face, and Show and Hide
 * toggle the panel and every tile together while keeping show_flag in step.
 */
package com.jallatro.game;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;

public class Game_BiaoQing_Layout extends Mini_Layout implements View.OnClickListener {

	// 动态创建
	int x = -1, y = -1;
	public int w = -1;
	int h = -1;
	AbsoluteLayout face_absolutelayout;
	ImageView face_db, face_ub;

	public Game_BiaoQing_Layout() {
		super();
		Layout_Type = 2;
	}

	@Override
	public void Set_Position(int x, int y) {
		// The cast to AbsoluteLayout.LayoutParams needs the panel to sit in an AbsoluteLayout, so
		// this only works after Init_Locate has added it to mid_absolutelayout.
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout
				.getLayoutParams();
		alp.x = (int) x;
		alp.y = (int) y;
		layout.setLayoutParams(alp);
	}

	@Override
	public void Init() {
		Init_Inflate();

		Set_Bitmap_Resource();
		Init_Locate();
		Set_Listener();
	}

	@Override
	public void Init_Inflate() {
		View inflate_view = View.inflate(
				((ShowView) gpl.current_view).activity,
				R.layout.ddz_face_layout, null);
		layout = (LinearLayout) inflate_view
				.findViewById(R.id.ddz_face_layout_linearlayout);
		face_ub = (ImageView) inflate_view
				.findViewById(R.id.ddz_face_layout_upborder);
		face_db = (ImageView) inflate_view
				.findViewById(R.id.ddz_face_layout_downborder);
		face_absolutelayout = (AbsoluteLayout) inflate_view
				.findViewById(R.id.ddz_face_layout_absolutelayout);
	}

	@Override
	public void Set_Bitmap_Resource() {
		face_ub.setImageResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.minilayout_bg1));
		face_db.setImageResource(((ShowView) gpl.current_view).activity
				.getImageID(R.raw.minilayout_bg3));
		face_absolutelayout
				.setBackgroundResource(((ShowView) gpl.current_view).activity
						.getImageID(R.raw.minilayout_bg2));
	}

	@Override
	public void Init_Locate() {
		// Added before reading its params, since the following cast relies on the AbsoluteLayout
		// parent it now has.
		gpl.mid_absolutelayout.addView(layout);
		AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) layout
				.getLayoutParams();
		alp.width = GameConfig.MiniLayout_Bg_W;
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) face_ub
				.getLayoutParams();
		llp.height = GameConfig.MiniLayout_Bg_H[0];
		LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) face_db
				.getLayoutParams();
		llp1.height = GameConfig.MiniLayout_Bg_H[2];
		LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) face_absolutelayout
				.getLayoutParams();
		int dx, dw, dh;
		// The bottom border height doubles as the left and right margin of the grid.
		dx = GameConfig.MiniLayout_Bg_H[2];
		// 每行4个表情，左右各留dx边距
		dw = (GameConfig.MiniLayout_Bg_W - dx * 2) / 4;
		dh = dw;

		// Row count is Face_Count / 4 rounded up, so 12 faces give 3 rows and 13 would give 4.
		llp2.height = dw * ((GameConfig.Face_Count) % 4 == 0 ? (GameConfig.Face_Count) / 4
				: (GameConfig.Face_Count) / 4 + 1);
		// 初始化
		for (int i = 0; i < (GameConfig.Face_Count); i++) {
			FaceView fv = new FaceView(
					((ShowView) gpl.current_view).activity);
			// Face i sits at column i % 4 and row i / 4 with no top margin, so face 5 lands at x =
			// dw + dx, y = dh.
			fv.Set(face_absolutelayout, (int) ((i % 4) * dw + dx),
					(int) ((i / 4) * dh), i, (int) (dw), (int) (dh), true, -1);

		}

	}

	@Override
	public void Set_Listener() {
		// The panel starts hidden and only appears when Show is called.
		layout.setVisibility(View.INVISIBLE);
		// This also makes the panel itself clickable, so taps on its background are taken by it
		// and then ignored in onClick.
		layout.setOnClickListener(this);

		// Set_Listener, Show and Hide cast every child of face_absolutelayout to FaceView, so only
		// FaceViews may be placed there.
		for (int i = 0; i < (face_absolutelayout.getChildCount()); i++) {
			FaceView fv = (FaceView) face_absolutelayout.getChildAt(i);
			fv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof FaceView) {
			FaceView fv = (FaceView) v;
			gpl.current_view.Send_Face(fv);
		}
	}

	@Override
	public void Show() {
		layout.setVisibility(View.VISIBLE);

		face_absolutelayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < (face_absolutelayout.getChildCount()); i++) {
			FaceView fv = (FaceView) face_absolutelayout.getChildAt(i);
			fv.setVisibility(View.VISIBLE);
			// Each tile is made visible before its own Show runs.
			fv.Show();
		}
		show_flag = true;

	}

	@Override
	public void Hide() {
		for (int j = 0; j < (face_absolutelayout.getChildCount()); j++) {
			FaceView fv = (FaceView) face_absolutelayout.getChildAt(j);
			// Each tile's UnShow runs before it is hidden, the reverse of the order in Show.
			fv.UnShow();
			fv.setVisibility(View.INVISIBLE);
		}
		layout.setVisibility(View.INVISIBLE);
		show_flag = false;
	}

}
