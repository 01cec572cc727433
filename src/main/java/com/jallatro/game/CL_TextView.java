/*
 * TextView that keeps the text from Set_Text, plus a caller-chosen integer index, in public
 * fields.
 */
package com.jallatro.game;

import android.content.Context;
import android.widget.TextView;

public class CL_TextView extends TextView {
	public int index = 0;
	public String str;

	public CL_TextView(Context c) {
		super(c);
	}

	public void Set_Text(String s, int i) {
		index = i;
		str = s;
		setText(s);
	}
}
