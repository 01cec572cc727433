/*
 * Base for the game's small popup panels. It holds the shared Game_Public_Layout, the root view, a
 * type code and a visibility flag. It gives empty hooks that subclasses override, plus the type
 * codes that are stored in Layout_Type.
 */
package com.jallatro.game;

import android.view.ViewGroup;

public class Mini_Layout {
	public Game_Public_Layout gpl;
	public ViewGroup layout;
	public int Layout_Type;
	public boolean show_flag;
	public static final int Sound_Setting = 1;
	public static final int Face_Choice = 2;
	public static final int Chat = 3;
	public static final int Chongzhi = 4;
	public static final int Press_Head = 5;
	public static final int ShangCheng = 6;
	public static final int Zay = 7;
	public static final int Dzpk_Help = 8;
	public static final int Game_Phb = 9;
	
	public static final String mimeType = "text/html";
	public static final String encoding = "utf-8";

	/**
	 * Must be called before Init, because the subclasses' Init steps read gpl.
	 */
	public void Set_GPL(Game_Public_Layout gpl) {
		this.gpl = gpl;
	}

	public void Set_Position(int x, int y) {

	}

	public void Init() {

	}

	public void Init_Inflate() {

	}

	public void Set_Bitmap_Resource() {

	}

	public void Init_Locate() {

	}

	public void Set_Listener() {

	}

	public void Show() {

	}

	public void Hide() {

	}
}
