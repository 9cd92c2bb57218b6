package com.cynoria.myoface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (mvn -q test -Dtest=AppStart): launches the app as the launcher does, waits
 * out the splash, follows each screen it starts, prints each screen's class and writes a
 * screenshot of the last one to target/AppStart.png. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs create, start and resume; visible attaches the window so the screen can draw.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(LoadingPageActivity.class, launch).setup().visible();
		while (true) {
			System.out.println("screen: " + screen.get().getClass().getName());
			Intent next = waitForNextScreen(screen.get());
			// Ends at the first screen that starts nothing within the wait.
			if (next == null) {
				break;
			}
			// The started intent must name an explicit component; its class is loaded by name.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(cls, next).setup().visible();
		}
		View decor = screen.get().getWindow().getDecorView();
		// Laid out at 480 × 800 so the screenshot always has that size.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// Relative to the working directory; target must already exist.
		File file = new File("target/AppStart.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/** The splash starts its next screen from its own thread after about two seconds. */
	private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
		// 40 tries of 100 ms allow about 4 seconds, twice the splash delay.
		for (int i = 0; i < 40; i++) {
			// Runs posted main-thread work so a start made from there is recorded.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}
}
