/*
 * ShowView bound to the dzpk layout, with an empty init.
 */
package com.jallatro.game.dzpk;

import com.jallatro.town.ShowView;
import com.jallatro.town.ndplatform.R;

public class dzpkTest extends ShowView {
	
	public dzpkTest(){
		layoutId = R.layout.dzpk;
	}

	@Override
	public void init() {
	}
	
}
