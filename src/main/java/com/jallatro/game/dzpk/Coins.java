/*
 * ImageView subclass whose constructor takes an Activity and whose addCoin does nothing.
 */
package com.jallatro.game.dzpk;

import android.app.Activity;
import android.widget.ImageView;

	/**
	 * 筹码基类
	 */
	public class Coins extends ImageView {

		public Coins(Activity c) {
			super(c);
		}

		public void addCoin(int num) {

		}

	}
