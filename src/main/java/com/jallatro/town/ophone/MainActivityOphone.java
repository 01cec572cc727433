/*
 * Adds nothing to MainActivity, but gives this build its own activity class.
 */
package com.jallatro.town.ophone;

import com.jallatro.town.MainActivity;

public class MainActivityOphone extends MainActivity {
}
