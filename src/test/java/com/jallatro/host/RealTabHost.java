package com.jallatro.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's default shadow replaces addTab/newTabSpec and adds
 * no tab indicator views. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	/** Lets TabHost.TabSpec run its own code (indicator and content). */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
