package com.hl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.activity.MainTabActivity;
import com.hl.activity.UserLoginActivity;
import com.hl.config.Constant;
import com.hl.service.SocketService;
import com.hl.util.AppManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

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

	private static ServiceController<SocketService> im;

	/** A user registered before (on another phone): asks the backend for the SMS code and registers with it. */
	public static void register(String tel, String pwd) throws Exception {
		call("GET", "Users/Register", "{\"Tel\":\"" + tel + "\"}");
		call("POST", "Users/RegisterValid",
				"{\"Tel\":\"" + tel + "\",\"ToKen\":\"" + smsCode(tel) + "\",\"Pwd\":\"" + pwd + "\"}");
	}

	private static void call(String method, String path, String data) throws Exception {
		String q = "KLIsEn=0&Data=" + URLEncoder.encode(data, "UTF-8");
		boolean get = method.equals("GET");
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:9999//api/" + path + (get ? "?" + q : ""))
				.openConnection();
		c.setRequestMethod(method);
		if (!get) {
			c.setDoOutput(true);
			c.getOutputStream().write(q.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			in.readAllBytes();
		}
	}

	/** Registers the user and logs in through the app's login screen, as a user would. */
	public static void login(String tel, String pwd) throws Exception {
		register(tel, pwd);
		UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_login_phone)).setText(tel);
		((EditText) a.findViewById(R.id.edit_login_pwd)).setText(pwd);
		a.findViewById(R.id.user_login).performClick();
		waitFor(a::isFinishing);
	}

	/** Logs in (as login) and starts the IM session the way the main screen does; waits until it is logged in. */
	public static void imLogin(String tel, String pwd) throws Exception {
		login(tel, pwd);
		im = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
		waitFor(() -> Constant.isImLogin);
	}

	@After
	public void stopIm() {
		if (im != null)
			im.destroy();
		im = null;
		waitFor(() -> !Constant.isImLogin);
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

	/** A main screen left by an earlier test would take this one's pushes (AppManager is static). */
	public static void noMainScreen() {
		Activity old;
		while ((old = AppManager.getAppManager().getActivity(MainTabActivity.class)) != null)
			AppManager.getAppManager().removeActivity(old);
	}

	/** The main screen (menu and tabs), as the app shows it after the start; none is left from an earlier test. */
	public static ActivityController<MainTabActivity> main() {
		noMainScreen();
		return Robolectric.buildActivity(MainTabActivity.class).setup();
	}

	/** The list's rows, its header and footer left out. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of a TextView on the screen or in a view. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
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
