/*
 * Mini_Layout subclass whose inflate and bitmap setup methods do nothing.
 */
package com.jallatro.game;

public class Game_ChongZhi_Layout extends Mini_Layout {

	@Override
	public void Init_Inflate() {
	}

	public void Init_Bitmap() {

	}
}
