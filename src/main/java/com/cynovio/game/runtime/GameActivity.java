/*
 * Empty Activity subclass with no members of its own, so it behaves exactly like a plain Activity.
 */
package com.cynovio.game.runtime;

import android.app.Activity;

public class GameActivity extends Activity {

}
