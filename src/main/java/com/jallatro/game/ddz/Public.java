/*
 * Splits a string on a single separator character into a Vector of substrings.
 */
package com.jallatro.game.ddz;

import java.util.Vector;

public class Public {

	// 根据分隔符将大字符串分隔成一个个小的字符串
	public static Vector SplitIntoVector(String allStr, char split) {
		Vector aVec = new Vector();
		
		if(allStr == null || allStr.equals("") || allStr.equals("" + split)) {
			return aVec;
		}

		int pos = allStr.indexOf(split);
		if(pos == -1) {
			aVec.addElement(allStr);
			return aVec;
		}
		int oldpos = 0;
		int len = allStr.length();
		
		// For "a;b;" this yields "a" and "b" with no trailing empty piece, while ";;" yields two
		// empty strings.
		while (oldpos < len)
		{
			aVec.addElement(allStr.substring(oldpos, pos));
			oldpos = pos+1;
			pos = allStr.indexOf(split, oldpos);
			if (pos==-1) pos = len;
		}
		return aVec;
	}
		
}
