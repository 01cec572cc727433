/*
 * Mini_Layout subclass whose two methods have empty bodies, so it builds no views.
 */
package com.jallatro.game;

public class Game_ShangCheng_Layout extends Mini_Layout {
	public void Init_Inflate() { }
	public void Init_Bitmap() {	}
}
