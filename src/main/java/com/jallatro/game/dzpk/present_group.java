/*
 * Holds one named tab of gifts read from XML, plus its activity; release empties both.
 */
package com.jallatro.game.dzpk;

import android.app.Activity;

import java.util.Vector;

public class present_group
{
	String name="";
	Activity activity;
	Vector<Present> v=new Vector<Present>();
	
	public void release()
	{
		name="";
		activity=null;
		if(v!=null)
		{
			v.removeAllElements();
		}
	}
}
