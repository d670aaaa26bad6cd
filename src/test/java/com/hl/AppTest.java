package com.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.activity.MainTabActivity;
import com.hl.activity.UserLoginActivity;
import com.hl.config.Constant;
import com.hl.service.SocketService;
import com.hl.util.AppManager;
import com.hl.util.ImApi;
import com.hl.util.KLCookies;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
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
		api("Users/Register", "{\"Tel\":\"" + tel + "\"}", null);
		api("Users/RegisterValid", "{\"Tel\":\"" + tel + "\",\"ToKen\":\"" + smsCode(tel) + "\",\"Pwd\":\"" + pwd + "\"}", null);
	}

	/** A request sent straight to a server (as another phone, or Alipay's server, sends it); answers its body. */
	public static String post(String url, String body, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A backend call in the app's form (KLIsEn, Data) with the cookie given (null: none). */
	public static String api(String path, String data, String cookie) throws Exception {
		return post("http://api.example:9999//api/" + path, "KLIsEn=0&Data=" + URLEncoder.encode(data, "UTF-8"), cookie);
	}

	/** The logged-in user's orders of the given states, as Users/List_Order lists them (My orders). */
	public static JSONArray orders(Activity a, String status) throws Exception {
		String data = "{\"Keyword\":\"\",\"Status\":\"" + status + "\",\"PageIndex\":0,\"PageSize\":50}";
		return new JSONObject(api("Users/List_Order", data, KLCookies.ToString(a))).getJSONArray("Data");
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

	/** A reserve time of its own for each booking of the tests: the desks are the shared servers'. */
	public static long slot(int n) {
		return System.currentTimeMillis() + (2000 + 3 * n) * 3600_000L;
	}

	/** Books a desk over the IM session as PayEarnestMoneyActivity does (online payment); answers the ack. */
	public static JSONObject reserve(String shop, String desk, String dishes, long time) {
		return reserve(shop, 1, desk, dishes, time);
	}

	/** Books a desk over the IM session, paid online (1) or not (0); answers the ack. */
	public static JSONObject reserve(String shop, int choiceOnlinePay, String desk, String dishes, long time) {
		AtomicReference<JSONObject> ack = new AtomicReference<>();
		ImApi.getImInstance().reserveDesk(RuntimeEnvironment.getApplication(), shop, choiceOnlinePay, desk, dishes, time, "张三",
				"13800012999", 4, "", "靠窗", args -> ack.set(args.optJSONObject(0)));
		waitFor(() -> ack.get() != null);
		assertEquals(ack.get().toString(), 1, ack.get().optInt("status"));
		return ack.get();
	}

	/** The row shown at the list's position (headers counted); the adapter's row where the list shows none. */
	public static View row(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null ? shown : list.getAdapter().getView(position, null, list);
	}

	/** Taps the list's row at the position (headers counted) as a finger would. */
	public static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts that a view and the views in it show (none in a hidden one, e.g. a row's closed swipe menu), each followed by a space. */
	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	/** The activity the given one started last, which must be of the class. */
	public static Intent started(Activity a, Class<?> c) {
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		return in;
	}

	/** A finger put down at one point and lifted at another (the same point: a tap). */
	public static void touch(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= (x1 != x2 || y1 != y2 ? 10 : 0); i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen's tab i (推荐, 美食, 消息). */
	public static View tab(Activity main, int i) {
		return ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(i);
	}

	/** The list's rows, its header and footer left out. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Swipes a list's row left and checks that its menu shows 删除; gives that button. */
	public static View swipeToDelete(ListView list, int position) {
		View swiped = row(list, position);
		float y = swiped.getTop() + swiped.getHeight() / 2f;
		touch(list, list.getWidth() - 10, y, list.getWidth() - 250, y);
		View delete = ((ViewGroup) ((ViewGroup) swiped).getChildAt(0)).getChildAt(0);
		assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
		assertEquals("删除", ((TextView) delete).getText().toString());
		return delete;
	}

	/** A list's load-more without network fails; it is then tapped again with the network back. */
	public static void loadMoreAfterOffline(ListView list) {
		View more = ((ViewGroup) row(list, list.getCount() - 1)).getChildAt(0);
		online(false);
		more.performClick();
		assertEquals("网络不可用，请检查网络", toast());
		online(true);
		more.performClick();
	}

	/** Takes the phone's network away (false) or gives it back (true), as the app's NetUtils sees it. */
	public static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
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
