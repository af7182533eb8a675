/*
 * Starts the app the way a user would and prints what appears, as a run to look at rather than a
 * check with assertions. It launches MainActivity, follows the activity it starts when it finishes
 * itself, prints the visible texts of that screen and renders it to target/screen.png. It then
 * opens the login screen through JobPath and prints its texts. The finally block stops JobPath's
 * server even when a step throws.
 */
package com.JallaVex.ParentVUE;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the launcher activity under Robolectric with the district stand-in running,
 * follows it to the screen it opens, prints that screen's text and saves target/screen.png; then,
 * with the stand-in's district chosen, the launcher leads on to the login screen, whose text it prints.
 * Run: mvn -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

	/**
	 * Creates JobPath by hand, since here it is not a JUnit rule, so the test itself must stop it.
	 */
	@Test
	public void start() throws Exception {
		JobPath path = new JobPath();
		try {
			System.out.println("District web service stand-in: " + path.server.url());
			Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
			Intent next = shadowOf(shown).getNextStartedActivity();
			// Only a launcher that has started another activity and is finishing itself is
			// replaced by that activity; otherwise the launcher's own screen is printed.
			if (next != null && shown.isFinishing()) {
				shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			System.out.println("Screen: " + shown.getClass().getName());
			View root = shown.getWindow().getDecorView();
			print(root);
			File png = new File("target/screen.png");
			// Math.max keeps both sizes at least 1 pixel, because createBitmap does not accept a
			// zero width or height from an unmeasured view.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + png.getAbsolutePath());
			LoginActivity login = path.openLogin();
			System.out.println("Screen: " + login.getClass().getName());
			print(login.getWindow().getDecorView());
		} finally {
			path.stop();
		}
	}

	/**
	 * Walks the view tree depth first, printing each visible view's text, or else its content
	 * description; an invisible view hides its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + view.getContentDescription());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
