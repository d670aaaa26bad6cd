package com.hl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** What the jobs' tests share: the replacement servers, and waiting on the main looper for their answers. */
public abstract class AppTest {

	/** The replacement servers live outside the Robolectric sandboxes: one copy for the whole JVM. */
	private static Class<?> stub(String name) throws Exception {
		return ClassLoader.getSystemClassLoader().loadClass("com.hl.stubs." + name);
	}

	@BeforeClass
	public static void startServers() throws Exception {
		stub("Servers").getMethod("start").invoke(null);
	}

	/** The SMS code the backend "sent" to the phone (it prints it to its log, where a user would read it). */
	public static String smsCode(String tel) throws Exception {
		return (String) stub("HttpBackend").getMethod("smsCode", String.class).invoke(null, tel);
	}

	/** Runs the main looper (and real time, for network answers) until the condition holds. */
	public static void waitFor(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Builds the activity that the given one started last, as Android would start it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}
}
