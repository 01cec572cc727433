/*
 * Owns a full-screen AbsoluteLayout overlay placed on top of an existing parent layout, plus a
 * list of mini layouts drawn on it. Add_MiniLayout links and initialises each mini layout. Each
 * Open_ method finds one by its type code, hides any other visible one and shows it. Tapping empty
 * overlay space hides the overlay and every visible mini layout.
 */
package com.jallatro.game;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.jallatro.town.ShowView;

import java.util.Vector;

public class Game_Public_Layout implements View.OnClickListener {

	public static int Fill_Parent = -1;
	public static int Wrap_Content = -2;

	AbsoluteLayout parent_layout;
	public AbsoluteLayout mid_absolutelayout;

	public ShowView current_view;

	Vector<Mini_Layout> mini_layout_v = new Vector<Mini_Layout>();

	public Game_Public_Layout(ShowView sv, AbsoluteLayout exist_al) {
		// Runs while current_view is still null, so it skips clearing the overlay that doesn't
		// exist yet; the overlay is then added at (0, 0) at full size, raised and left hidden.
		Set_ShowView(sv);
		parent_layout = exist_al;
		mid_absolutelayout = new AbsoluteLayout(sv.activity);
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(Fill_Parent, Fill_Parent, 0, 0);
		parent_layout.addView(mid_absolutelayout, alp);
		mid_absolutelayout.bringToFront();
		mid_absolutelayout.setOnClickListener(this);
		Set_MidVisitity(false);
	}

	public void Destroy() {
		if (mid_absolutelayout != null) {
			mid_absolutelayout.removeAllViews();
		}
		mid_absolutelayout = null;
	}

	public void Set_ShowView(ShowView sv) {
		if (current_view != null) {
			mid_absolutelayout.removeAllViews();
		}
		current_view = sv;
	}

	public void Add_MiniLayout(Mini_Layout mini_Layout) {
		if (mini_layout_v == null) {
			mini_layout_v = new Vector<Mini_Layout>();
		}
		// Set_GPL must come before Init, since Init of Game_PressHead_Layout reads
		// gpl.current_view and gpl.mid_absolutelayout.
		mini_Layout.Set_GPL(this);
		mini_Layout.Init();
		mini_layout_v.add(mini_Layout);
	}

	/**
	 * Linear scan returning the first layout whose Layout_Type equals i, or null when the list is
	 * empty or nothing matches; with types [1, 5, 2] and i = 5 the loop stops at j = 1.
	 */
	private Mini_Layout Get_Layout_Ref_Type(int i) {
		Mini_Layout mini_Layout = null;
		if (mini_layout_v.size() > 0) {
			int j = 0;
			for (; j < mini_layout_v.size();) {
				mini_Layout = mini_layout_v.elementAt(j);
				if (mini_Layout.Layout_Type == i)
					break;
				j++;
			}
			if (j == mini_layout_v.size()) {
				mini_Layout = null;
			}
		}
		return mini_Layout;
	}

	/** 显示声音设置窗口 */
	public void Open_Sound_Setting() {
		Mini_Layout mini_Layout = Get_Layout_Ref_Type(1);
		// Skipped if it is already showing. Hiding first closes any other open mini layout so only
		// one is visible, and showing again brings the overlay to the front; the other Open_
		// methods repeat these steps.
		if (mini_Layout != null && !mini_Layout.show_flag) {
			Set_MidVisitity(false);
			Set_MidVisitity(true);
			mini_Layout.Show();
		}
	}

	/** 显示表情選擇窗口 */
	public void Open_Face_Choose() {
		Mini_Layout mini_Layout = Get_Layout_Ref_Type(2);
		if (mini_Layout != null && !mini_Layout.show_flag) {
			Set_MidVisitity(false);
			Set_MidVisitity(true);
			mini_Layout.Show();
		}
	}

	/** 显示聊天输入窗口 */
	public void Open_Chat() {
		Mini_Layout mini_Layout = Get_Layout_Ref_Type(3);
		if (mini_Layout != null && !mini_Layout.show_flag) {
			Set_MidVisitity(false);
			Set_MidVisitity(true);
			mini_Layout.Show();
		}
	}

	/** 显示充值窗口 */
	public void Open_ChongZhi() {
		Mini_Layout mini_Layout = Get_Layout_Ref_Type(4);
		if (mini_Layout != null && !mini_Layout.show_flag) {
			Set_MidVisitity(false);
			Set_MidVisitity(true);
			mini_Layout.Show();
		}
	}

	/** 显示头像点击窗口 */
	public void Open_PressHead() {
		Mini_Layout mini_Layout = Get_Layout_Ref_Type(5);
		if (mini_Layout != null && !mini_Layout.show_flag) {
			Set_MidVisitity(false);
			Set_MidVisitity(true);
			mini_Layout.Show();
		}
	}

	/** 显示排行榜窗口 */
	public void Open_Phb() {
		Mini_Layout mini_Layout = Get_Layout_Ref_Type(9);
		if (mini_Layout != null && !mini_Layout.show_flag) {
			Set_MidVisitity(false);
			Set_MidVisitity(true);
			mini_Layout.Show();
		}
	}

	/** 显示赞窗口 */
	public void Open_Zay(int x, int y) {
		Mini_Layout mini_Layout = Get_Layout_Ref_Type(7);
		if (mini_Layout != null && !mini_Layout.show_flag) {
			Set_MidVisitity(false);
			Set_MidVisitity(true);
			((Game_Zay_Layout) mini_Layout).Set_Position(x, y);
			mini_Layout.Show();
		}
	}

	/** 显示商城窗口 */
	public void Open_ShangCheng() {
		Mini_Layout mini_Layout = Get_Layout_Ref_Type(6);
		if (mini_Layout != null && !mini_Layout.show_flag) {
			Set_MidVisitity(false);
			Set_MidVisitity(true);
			mini_Layout.Show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only taps that land on the overlay itself close it.
		if (v == mid_absolutelayout) {
			Set_MidVisitity(false);
		}
	}

	/** 显示或隐藏中间层；隐藏时同时隐藏所有可见的小窗口 */
	public boolean Set_MidVisitity(boolean flag) {
		// Returns true when showing turns an INVISIBLE overlay visible, false when it was in any
		// other state, and always true on hide.
		boolean mid_absolutelayout_current_show_end = false;
		if (flag) {
			parent_layout.bringChildToFront(mid_absolutelayout);
			if (mid_absolutelayout.getVisibility() == View.INVISIBLE) {
				mid_absolutelayout_current_show_end = true;
				mid_absolutelayout.setVisibility(View.VISIBLE);
			}
		} else {
			Mini_Layout mini_Layout;
			for (int i = 0; i < mini_layout_v.size(); i++) {
				mini_Layout = mini_layout_v.elementAt(i);
				if (mini_Layout.layout.getVisibility() == View.VISIBLE) {
					mini_Layout.Hide();
				}
			}
			mid_absolutelayout_current_show_end = true;
			mid_absolutelayout.setVisibility(View.INVISIBLE);
		}
		return mid_absolutelayout_current_show_end;
	}

	public void removeAllMiniLayout() {
		if (mid_absolutelayout != null) {
			// Children are removed from the end so the remaining indexes stay valid; the list is
			// emptied only when the overlay still exists.
			for (int i = mid_absolutelayout.getChildCount() - 1; i >= 0; i--)
				mid_absolutelayout.removeViewAt(i);
			for (int i = mini_layout_v.size() - 1; i >= 0; i--) {
				mini_layout_v.removeElementAt(i);
			}
		}
	}

	/**
	 * Drops references only and leaves the views attached to their parents; a later Add_MiniLayout
	 * recreates the list.
	 */
	public void release() {
		mid_absolutelayout = null;
		current_view = null;
		if (mini_layout_v != null) {
			mini_layout_v.removeAllElements();
		}
		mini_layout_v = null;
		parent_layout = null;
	}
}
