/*
 * Stands in for LocalActivityManager.startActivity under Robolectric: it builds the activity named
 * by the intent's component, runs it through setup, and returns that activity's window for the tab
 * to show.
 */
package com.cynoria.myoface.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host part: starts a tab's content activity through Robolectric and hands back its window. */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component; without one, getComponent() returns null and
		// this line throws.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get().getWindow();
	}
}
