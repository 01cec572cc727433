/*
 * Adds nothing to MainActivity, but gives this build its own activity class.
 */
package com.jallatro.town.ddz;

import com.jallatro.town.MainActivity;

public class MainActivityDdz extends MainActivity {
}
