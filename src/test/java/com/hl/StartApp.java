package com.hl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric as Android would, runs the
 * main looper through the splash delay, follows each activity the app starts, prints each screen's activity
 * and saves a PNG of it under target/screens/. Twice: the first start, then the next one.
 * Run by the start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class }, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
	private int screen;

	@Test
	public void start() throws Exception {
		for (String run : new String[] { "first start", "next start" }) {
			System.out.println("== " + run);
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0).get(0);
			launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity activity = show(launch);
			Intent next;
			while ((next = follow(activity)) != null)
				activity = show(next);
		}
	}

	@SuppressWarnings("unchecked")
	private Activity show(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		settle(1000);
		View decor = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File out = new File("target/screens/" + (++screen) + "-" + c.getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("screen: " + c.getName() + " -> " + out);
		return a;
	}

	/** Lets the app run for up to 4 s of its time (the splash waits 3 s) and answers the activity it starts. */
	private Intent follow(Activity a) throws Exception {
		for (int i = 0; i < 40; i++) {
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null)
				return next;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return null;
	}

	private void settle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
