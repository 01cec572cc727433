/*
 * Adds nothing to MainActivity, but gives this build its own activity class.
 */
package com.jallatro.town.texas;

import com.jallatro.town.MainActivity;

public class MainActivityTexas extends MainActivity {
}
