/*
 * Covers the app's start and its main tab screen under Robolectric, using the RealTabHost shadows:
 * StartActivity's routing, the side menu with its login gate, the back-key exit, the version check
 * dialog, and the recommend, food and message tabs filled from the server. The tests lean on
 * inherited helpers (main, tab, tap, row, texts, toast, waitFor, reserve) and move the paused main
 * looper's clock with idle, so delayed posts, banner turns, drawer animation and scrolling happen
 * without real waiting. The login state lives in the app's cookies; messagesTab clears them to
 * begin logged out.
 */
package com.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.hl.activity.FoodMapActivity;
import com.hl.activity.MainTabActivity;
import com.hl.activity.MyFavoritesActivity;
import com.hl.activity.OrderDetailActivity;
import com.hl.activity.SearchActivity;
import com.hl.activity.SettingActivity;
import com.hl.activity.ShopDetailActivity;
import com.hl.activity.StartActivity;
import com.hl.activity.UserLoginActivity;
import com.hl.activity.WellcomeActivity;
import com.hl.adapter.BannerPagerAdapter;
import com.hl.adapter.SystemMessageAdapter;
import com.hl.bean.MessageDataBaseBean;
import com.hl.bean.ShufflingDataBean;
import com.hl.config.Constant;
import com.hl.fragment.MessageCenterFragment;
import com.hl.service.SocketService;
import com.hl.util.ImApi;
import com.hl.util.KLCookies;
import com.hl.widget.BannerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the main screen with its side menu, the update check and the three tabs (the badge: OrdersTest.pushes). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class MainScreenTest extends AppTest {
	// Serves as the shop id expected in recommendTab and as the store for the reservations in
	// messagesTab.
	private static final String KUANZHAI = "3e5f8a1b-6c9d-4e63-8f3a-2b4c5d6e7f03"; // 宽窄小吃坊, no deposit

	private static void idle(long millis) {
		// idleFor moves the looper's clock forward and runs every post that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void start() {
		// The first launch ends in WellcomeActivity and finishes itself.
		StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
		started(first, WellcomeActivity.class);
		assertTrue(first.isFinishing());

		StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
		// On a second launch nothing starts after 2900 ms, and MainTabActivity has started by 3100
		// ms.
		idle(2900);
		assertNull(shadowOf(next).getNextStartedActivity());
		idle(200);
		started(next, MainTabActivity.class);
		assertTrue(next.isFinishing());
	}

	@Test
	public void mainScreenMenuAndBack() throws Exception {
		ActivityController<MainTabActivity> c = main();
		MainTabActivity main = c.get();
		assertEquals("推荐 美食 消息 ", texts(tab(main, 0)) + texts(tab(main, 1)) + texts(tab(main, 2)));
		ListView menu = (ListView) main.findViewById(R.id.menu_list);
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.nearby_food_user_loginout).getVisibility());

		// logged out, My favourites asks for the login first
		tap(menu, 1);
		// The login is started for a result, so its outcome can come back to the main screen.
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UserLoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		// The account must exist on the server before the login screen can use it.
		register("13800008001", "pwd801");
		// The login screen is built from the requested intent, so it gets the same extras.
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, asked.intent).setup().get();
		((EditText) login.findViewById(R.id.edit_login_phone)).setText("13800008001");
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText("pwd801");
		login.findViewById(R.id.user_login).performClick();
		waitFor(login::isFinishing);
		// Pausing and resuming makes the screen read the login state again.
		c.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.nearby_food_user_layout).getVisibility());
		// The shown name is 用户 followed by the phone number's last four digits, 8001 here.
		assertEquals("用户8001", ((TextView) main.findViewById(R.id.nearby_food_user_loginout)).getText().toString());
		// A login starts SocketService, and leaving stops it again.
		assertEquals(SocketService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		tap(menu, 1);
		started(main, MyFavoritesActivity.class);
		tap(menu, 2);
		started(main, SettingActivity.class);

		// Back with the menu open closes the menu; then twice within 2 s leaves, a press after 2 s only warns again
		MenuDrawer drawer = (MenuDrawer) main.findViewById(R.id.md__drawer);
		// Clearing the toasts first lets the null check below see only what the back keys show.
		ShadowToast.reset();
		main.findViewById(R.id.user_icon_small).performClick();
		// A second of looper time lets the drawer's open animation finish.
		idle(1000);
		assertEquals(MenuDrawer.STATE_OPEN, drawer.getDrawerState());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idle(1000);
		assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());
		assertNull(toast());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toast());
		Thread.sleep(2100); // the app reads the real clock
		// After more than 2 s this press counts as a first one again, so the screen only warns.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertEquals(SocketService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void updateCheck() {
		// an optional update offers the download page and the app goes on
		MainTabActivity main = startedAs("0.95", "当前有新的版本1.0,是否现在更新");
		assertFalse(main.isFinishing());
		// a forced one leaves the app
		main = startedAs("0.8", "当前版本过旧必须更新到新的版本1.0");
		assertTrue(main.isFinishing());
	}

	/** Starts the main screen as the given app version; answers it once the update dialog's OK opened the download page. */
	private static MainTabActivity startedAs(String version, String message) {
		Application app = RuntimeEnvironment.getApplication();
		// The version is set in the shadow package manager before the screen starts, so the check
		// reads it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
		MainTabActivity main = main().get();
		AtomicReference<AlertDialog> update = new AtomicReference<>();
		// Every shown dialog is scanned for the one with the expected message, so other dialogs
		// showing meanwhile do not matter; the AtomicReference carries the match out of the
		// lambda.
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d instanceof AlertDialog && d.isShowing()
						&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
					update.set((AlertDialog) d);
			return update.get() != null;
		});
		update.get().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the OK click's handler start the download intent before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://web.app.example:9999/Download/xm_android_1.0.apk", download.getDataString());
		return main;
	}

	@Test
	public void recommendTab() {
		MainTabActivity main = main().get();
		ListView list = (ListView) main.findViewById(R.id.nearby_food_list);
		waitFor(() -> list.getCount() == 5); // the three VIP shops between the list's header and footer
		// The location step sets the shared city name.
		assertEquals("成都市", XiaoMiApplication.cityName);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 0 is the list's header, so row 1 is the first shop.
		assertTrue(texts(row(list, 1)).contains("宽窄小吃坊 35.0 小吃"));
		tap(list, 1);
		assertEquals(KUANZHAI, shadowOf(main).getNextStartedActivity().getStringExtra("id"));

		// the banner shows the first rotation image, turns every 3 s, and opens the shop shown
		ViewPager banner = (ViewPager) main.findViewById(R.id.recommend_banner_viewpager);
		// The count is the images plus two, and the first image sits at item 1 (see
		// emptyBannerListShowsTheDefaultImages), so one turn after 3000 ms lands on item 2.
		assertEquals(5, banner.getAdapter().getCount());
		idle(3000);
		for (int i = 0; i < 50; i++) { // the frames of the page's slide (Robolectric draws none)
			idle(16);
			// Each call moves the pager's scroller one 16 ms frame on; 50 frames give it 800 ms to
			// settle.
			banner.computeScroll();
		}
		assertEquals(2, banner.getCurrentItem());
		// The page on screen is the child whose left edge equals the pager's scroll position.
		for (int i = 0; i < banner.getChildCount(); i++)
			if (banner.getChildAt(i).getLeft() == banner.getScrollX())
				banner.getChildAt(i).performClick();
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("2c1d7e0a-5b8e-4c52-9d2f-1a3b4c5d6e02", shop.getStringExtra("id"));

		// load-more: the next page is empty
		ShadowToast.reset();
		while (list.getLastVisiblePosition() < list.getCount() - 1) { // scrolled to the list's end
			// Half-height steps with a frame each let the list lay out the rows as they come into
			// view.
			list.scrollListBy(list.getHeight() / 2);
			idle(16);
		}
		((ViewGroup) row(list, list.getCount() - 1)).getChildAt(0).performClick(); // 查看更多
		waitFor(() -> toast() != null);
		assertEquals("没有更多数据了", toast());

		main.findViewById(R.id.edit_recommend_search).performClick();
		// The search box opens SearchActivity, while the QR code icon asks a logged-out user to
		// log in.
		started(main, SearchActivity.class);
		main.findViewById(R.id.nearby_view_qrcode).performClick();
		started(main, UserLoginActivity.class);
		main.findViewById(R.id.user_icon_small).performClick();
		idle(1000);
		assertEquals(MenuDrawer.STATE_OPEN, ((MenuDrawer) main.findViewById(R.id.md__drawer)).getDrawerState());
	}

	@Test
	public void emptyBannerListShowsTheDefaultImages() {
		MainTabActivity main = main().get();
		BannerView banner = (BannerView) main.findViewById(R.id.recommend_banner_viewpager);
		// Waiting for the server's answer first keeps it from replacing the empty adapter set
		// next.
		waitFor(() -> banner.getAdapter() != null); // the server's rotation images first
		banner.setBannerAdapter(new BannerPagerAdapter(new ArrayList<ShufflingDataBean>(), main));
		shadowOf(Looper.getMainLooper()).idle();
		// An empty list falls back to Constant.bannersImageUrl, plus the two extra pages.
		assertEquals(Constant.bannersImageUrl.length + 2, banner.getAdapter().getCount());
		assertEquals(1, banner.getCurrentItem());
	}

	@Test
	public void recommendOffline() {
		online(false);
		MainTabActivity main = main().get();
		ListView list = (ListView) main.findViewById(R.id.nearby_food_list);
		// The drag goes from y 10 to y 400 and then lets go.
		touch(list, 100, 10, 100, 400); // pulled down and let go: the banners are asked for again
		assertEquals("网络不可用，请检查网络", toast());
		assertTrue(texts(row(list, 0)).startsWith("下拉刷新")); // the indicator stopped
	}

	@Test
	public void foodTab() {
		MainTabActivity main = main().get();
		ListView recommend = (ListView) main.findViewById(R.id.nearby_food_list);
		waitFor(() -> recommend.getCount() == 5); // located
		tab(main, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.near_listview_content);
		// Seven rows are the header, the five shops and the footer.
		waitFor(() -> list.getCount() == 7 && "暂无更多数据了".equals(toast())); // all five shops, Total reached
		waitFor(() -> main.getSharedPreferences("city", 0).getBoolean("canUse", false)); // dish series and areas

		// The grid index chooses the option named in each line's comment, and the count includes
		// the header and footer.
		filter(main, R.id.view_near_distance_btn, 0, list, 4); // 50元以内
		assertTrue(texts(row(list, 1)).contains("人民公园鹤鸣茶社"));
		assertTrue(texts(row(list, 2)).contains("宽窄小吃坊"));
		filter(main, R.id.view_near_distance_btn, 3, list, 7); // 不限
		filter(main, R.id.view_near_dishes_btn, 2, list, 3); // 火锅
		assertTrue(texts(row(list, 1)).contains("老码头火锅"));
		filter(main, R.id.view_near_dishes_btn, 0, list, 7); // 全部
		filter(main, R.id.view_near_sort_btn, 1, list, 3); // 1000M
		assertTrue(texts(row(list, 1)).contains("人民公园鹤鸣茶社"));
		filter(main, R.id.view_near_sort_btn, 4, list, 7); // 全城

		// area 锦江区 and its circle 太古里; then area 武侯区, which has no circles
		main.findViewById(R.id.layout_city).performClick();
		// The popup's content view is kept and used again for the second choice of area.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap((ListView) pop.findViewById(R.id.list_area), 0);
		tap((ListView) pop.findViewById(R.id.list_street), 1);
		waitFor(() -> list.getCount() == 3 && "太古里".equals(((TextView) main.findViewById(R.id.tv_city)).getText().toString()));
		assertTrue(texts(row(list, 1)).contains("老码头火锅"));
		main.findViewById(R.id.layout_city).performClick();
		// Area 2 has no circles, so choosing it alone applies the filter.
		tap((ListView) pop.findViewById(R.id.list_area), 2);
		waitFor(() -> "武侯区".equals(((TextView) main.findViewById(R.id.tv_city)).getText().toString()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getCount());
		assertTrue(texts(row(list, 1)).contains("玉林西餐厅"));

		tap(list, 1);
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals("5b7c0d3e-8f1a-4a85-8b5c-4d6e7f8a9b05", shop.getStringExtra("id"));
		// The shop intent also carries its coordinates.
		assertEquals(104.0436, shop.getDoubleExtra("Longitude", 0), 1e-9);
		assertEquals(30.6425, shop.getDoubleExtra("Latitude", 0), 1e-9);
		main.findViewById(R.id.btn_map).performClick();
		started(main, FoodMapActivity.class);
		main.findViewById(R.id.img_mark).performClick();
		assertEquals("已设置为无图模式", toast());
		// The choice is kept in the "IsImage" preferences.
		assertTrue(main.getSharedPreferences("IsImage", 0).getBoolean("IsImage", false));
	}

	/** Opens the filter's popup, picks the grid item and waits for the list to hold the count of rows. */
	private static void filter(Activity main, int button, int item, ListView list, int count) {
		main.findViewById(button).performClick();
		// Idling lets the popup show before its grid is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		tap((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_center_gridview), item);
		waitFor(() -> list.getCount() == count);
		// Idling binds the new rows before the callers read their texts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void messagesTab() throws Exception {
		imLogin("13800008003", "pwd803");
		// A reservation followed by its cancellation leaves two messages for this user.
		String order = reserve(KUANZHAI, "301", "", slot(40)).getString("orderNo");
		AtomicReference<Object> cancelled = new AtomicReference<>();
		// The cancel answers through a callback, which the AtomicReference catches for the wait.
		ImApi.getImInstance().orderCancel(RuntimeEnvironment.getApplication(), KUANZHAI, order, cancelled::set);
		waitFor(() -> cancelled.get() != null);
		KLCookies.Clear(RuntimeEnvironment.getApplication()); // logged out on this phone

		// logged out, opening the tab asks for the login; logged in, the list shows the user's messages
		MainTabActivity main = main().get();
		tab(main, 2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UserLoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, asked.intent).setup().get();
		((EditText) login.findViewById(R.id.edit_login_phone)).setText("13800008003");
		((EditText) login.findViewById(R.id.edit_login_pwd)).setText("pwd803");
		login.findViewById(R.id.user_login).performClick();
		waitFor(login::isFinishing);
		// Handing the login result to the main screen makes it load the messages.
		shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		ListView list = (ListView) main.findViewById(R.id.message_list);
		waitFor(() -> list.getCount() == 5); // header, the first-row header, two messages, footer
		shadowOf(Looper.getMainLooper()).idle();
		// The newest message, the cancellation, comes first.
		assertTrue(texts(row(list, 2)).contains("您在宽窄小吃坊的订单已取消"));
		assertTrue(texts(row(list, 3)).contains("您已成功预订宽窄小吃坊"));

		// tapping one marks it read and opens its order
		tap(list, 2);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The message opens the order it belongs to.
		assertEquals(order, detail.getStringExtra("OrderNo"));
		MessageCenterFragment center = (MessageCenterFragment) main.getSupportFragmentManager()
				.findFragmentByTag("MessageCenterFragment");
		// shown holds the list instance last seen: while messages(list) is still that instance no
		// refresh has come back and the wait goes on; a new list whose first message is read ends
		// it; a new list still unread is remembered and another refresh is asked for.
		AtomicReference<LinkedList<MessageDataBaseBean>> shown = new AtomicReference<>(messages(list));
		center.autoRefresh();
		waitFor(() -> { // refreshes until the list comes back with the message read
			if (messages(list) == shown.get() || messages(list).get(0).isIsRead())
				return messages(list) != shown.get();
			shown.set(messages(list));
			center.autoRefresh();
			return false;
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Read titles are normal and unread ones bold.
		assertEquals(Typeface.NORMAL, ((TextView) row(list, 2).findViewById(R.id.txt_message_title)).getTypeface().getStyle());
		assertEquals(Typeface.BOLD, ((TextView) row(list, 3).findViewById(R.id.txt_message_title)).getTypeface().getStyle());

		// swiping the second one left offers 删除, which deletes it
		View delete = swipeToDelete(list, 3);
		ShadowToast.reset();
		delete.performClick();
		waitFor(() -> "删除成功".equals(toast()));
		// One message fewer leaves four rows and one message.
		assertEquals(4, list.getCount());
		assertEquals(1, messages(list).size());
	}

	@Test
	public void messagesLoadMoreOffline() throws Exception {
		imLogin("13800008061", "pwd861");
		for (int i = 0; i < 11; i++) // a message each
			reserve(KUANZHAI, "301", "", slot(650 + i));
		MainTabActivity main = main().get();
		tab(main, 2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.message_list);
		// The first page holds ten messages.
		waitFor(() -> messages(list) != null && messages(list).size() == 10);

		// a load-more without network fails; the next one loads the page it missed
		loadMoreAfterOffline(list);
		waitFor(() -> messages(list).size() == 11);
	}

	private static LinkedList<MessageDataBaseBean> messages(ListView list) {
		// The list's adapter wraps a wrapper around SystemMessageAdapter; messagesTab compares the
		// lists returned here by identity.
		return ((SystemMessageAdapter) ((WrapperListAdapter) ((WrapperListAdapter) list.getAdapter())
				.getWrappedAdapter()).getWrappedAdapter()).getMessages();
	}
}
