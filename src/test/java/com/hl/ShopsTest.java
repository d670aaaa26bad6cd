/*
 * Robolectric tests for finding and using shops: search with suggestions and history, the shop
 * screen, favourites, routes, the food map, dish search and ordering at a table by QR scan. Most
 * tests start from home or detail, which wait for asynchronous loads (the user's fix, the shop
 * name) before acting. They then follow each started intent with next or started and poll with
 * waitFor for network answers. ME and SHOP are matched inside route step text. The map test that
 * changes the city, the default Locale and system properties restores them in finally.
 */
package com.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.hl.activity.ActivityRouteDetail;
import com.hl.activity.BookingActivity;
import com.hl.activity.DishSearchActivity;
import com.hl.activity.FoodMapActivity;
import com.hl.activity.GalleryActivity;
import com.hl.activity.MainTabActivity;
import com.hl.activity.MyFavoritesActivity;
import com.hl.activity.OrderActivity;
import com.hl.activity.PayMoneyActivity;
import com.hl.activity.SearchActivity;
import com.hl.activity.ShopDetailActivity;
import com.hl.activity.ShopLocationActivity;
import com.hl.activity.UserLoginActivity;
import com.hl.bean.SearchDataBean;
import com.hl.util.NetRequestUtil;
import com.mining.app.zxing.MipcaActivityCapture;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shops, search, favourites, maps, routes and the table QR scan. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class ShopsTest extends AppTest {
	// Ids of the shops the tests open; started intents and favourites are checked against these
	// ids.
	static final String SHUXIANG = "7df176c8-bfa2-4816-908b-30e23490fa15", LAOMATOU = "2c1d7e0a-5b8e-4c52-9d2f-1a3b4c5d6e02",
			KUANZHAI = "3e5f8a1b-6c9d-4e63-8f3a-2b4c5d6e7f03", XINKAI = "6c8d1e4f-9a2b-4b96-9c6d-5e7f8a9b0c06";
	/** The user's fix (the location stand-in's default) and 蜀香川菜馆, as the route stand-in prints them. */
	static final String ME = "(30.658600,104.064800)", SHOP = "(30.657000,104.081000)";

	/** The main screen once the Recommend tab has the user's fix. */
	static MainTabActivity home() {
		// Clearing adress first makes the wait prove that a fix arrived for this screen, not one
		// left from an earlier test.
		XiaoMiApplication.adress = null;
		MainTabActivity main = main().get();
		waitFor(() -> XiaoMiApplication.adress != null);
		return main;
	}

	/** The shop screen opened as the Recommend list, banners, search and favourites open it: by id only. */
	static ShopDetailActivity detail(String id) {
		// Only the id extra is set, so the screen fetches everything else itself; the wait polls
		// until the shop name view has text.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", id);
		ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, in).setup().get();
		waitFor(() -> text(shop, R.id.tv_shop_name).length() > 0);
		return shop;
	}

	/** Collects a shop from its screen (logged in). */
	static void collect(String id) {
		// Each call builds a new shop screen and waits for its success toast, so collections
		// happen strictly in call order, which the favourites order relies on.
		detail(id).findViewById(R.id.btn_collect).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchShops() throws Exception {
		MainTabActivity main = home();
		main.findViewById(R.id.edit_recommend_search).performClick();
		SearchActivity search = next(main);
		EditText box = search.findViewById(R.id.edit_recommend_search);
		ListView list = search.findViewById(R.id.recommend_search_list);
		box.setText("川");
		// Typing starts suggestions asynchronously: the list first holds plain strings, a shop
		// name and then a category.
		waitFor(() -> list.getCount() > 0);
		assertEquals("蜀香川菜馆", list.getItemAtPosition(0));
		assertEquals("川菜", list.getItemAtPosition(1));
		tap(list, 1);
		// Tapping a suggestion runs the search. Results are SearchDataBean rows, so checking the
		// item type shows that the list has switched over.
		waitFor(() -> list.getItemAtPosition(0) instanceof SearchDataBean);
		assertEquals(3, list.getCount());
		assertEquals("人民公园鹤鸣茶社", text(row(list, 0), R.id.itemtitle)); // nearest to the user first
		// In distance order, row 1 is 蜀香川菜馆, whose id the started shop intent must carry.
		tap(list, 1);
		assertEquals(SHUXIANG, started(search, ShopDetailActivity.class).getStringExtra("id"));

		box.setText("北京烤鸭");
		// A query with no match shows the empty layout and a toast and hides the list.
		search.findViewById(R.id.nearby_search).performClick();
		waitFor(() -> search.findViewById(R.id.search_noshop_layout).getVisibility() == View.VISIBLE);
		assertEquals("没有找到相关商户", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());

		// A new activity reads the stored history: two queries, with 北京烤鸭, the last one, on top.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = again.findViewById(R.id.recommend_search_list);
		assertEquals(2, rows(history)); // the history, newest first, kept for the next visit
		assertEquals("北京烤鸭", history.getItemAtPosition(0));
		tap(history, 1);
		waitFor(() -> history.getItemAtPosition(0) instanceof SearchDataBean);
		((EditText) again.findViewById(R.id.edit_recommend_search)).setText("");
		row(history, 2).findViewById(R.id.search_list_foottext).performClick();
		assertEquals(0, history.getCount());
		// A fresh screen shows nothing, so the clearing reached storage, not just the adapter.
		SearchActivity cleared = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals(0, ((ListView) cleared.findViewById(R.id.recommend_search_list)).getCount());
	}

	@Test
	public void searchWhileTheHistoryShows() throws Exception {
		// Covers searching while the list holds history rather than suggestions.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText box = search.findViewById(R.id.edit_recommend_search);
		ListView list = search.findViewById(R.id.recommend_search_list);
		box.setText("川菜");
		search.findViewById(R.id.nearby_search).performClick();
		waitFor(() -> list.getItemAtPosition(0) instanceof SearchDataBean);
		box.setText(""); // the history shows
		box.setText("北京烤鸭"); // no suggestions: the history stays while the search runs
		search.findViewById(R.id.nearby_search).performClick();
		assertEquals(3, list.getCount()); // the list is told of the new history row (else its next layout throws)
		waitFor(() -> search.findViewById(R.id.search_noshop_layout).getVisibility() == View.VISIBLE);

		box.setText("");
		list.performItemClick(row(list, 1), 1, 1); // 川菜 from the history, then the loading dialog cancelled
		// Cancelling the loading dialog must leave the screen able to suggest again, which the
		// last wait checks.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		box.setText("川"); // typing suggests again
		waitFor(() -> "蜀香川菜馆".equals(list.getItemAtPosition(0)));
	}

	@Test
	public void shopDetail() throws Exception {
		ShopDetailActivity shop = detail(SHUXIANG);
		// Price, hours, address and type come from the shop's detail answer; detail has already
		// waited for the name.
		assertEquals("78.0", text(shop, R.id.item_food_tv_money));
		assertEquals("营业时间：（10:00-22:00）", text(shop, R.id.tv_shop_time));
		assertEquals("成都市锦江区春熙路南段8号", text(shop, R.id.shopdetail_address));
		assertEquals("川菜", text(shop, R.id.item_food_tv_shoptype1));
		assertEquals("刷卡", text(shop, R.id.tv4)); // services it has first, the others from the end
		assertEquals("优惠券", text(shop, R.id.tv6));
		assertTrue(text(shop, R.id.tv_title_s6).startsWith("正宗川味"));
		shop.findViewById(R.id.btn_collect).performClick(); // not logged in: the login screen
		started(shop, UserLoginActivity.class);

		shop.findViewById(R.id.imageView1).performClick();
		// The call list is a PopupWindow found through the application shadow. Tapping row 1 dials
		// the second of the two numbers.
		PopupWindow call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView numbers = call.getContentView().findViewById(R.id.call_list);
		assertEquals(2, numbers.getCount());
		tap(numbers, 1);
		Intent dial = shadowOf(shop).getNextStartedActivity();
		// Action and data are compared as one string, so a failure shows both.
		assertEquals(Intent.ACTION_DIAL + " tel:13880001234", dial.getAction() + " " + dial.getDataString());

		shop.findViewById(R.id.img_shop_imgs).performClick();
		GalleryActivity photos = next(shop);
		// Captions load asynchronously; textView2 shows the position as index/total, here 1/2.
		waitFor(() -> text(photos, R.id.textView2).length() > 0);
		assertEquals("大厅 1/2 宽敞明亮的大厅",
				text(photos, R.id.textView1) + " " + text(photos, R.id.textView2) + " " + text(photos, R.id.textView3));

		// Logging in mid-test lets the same screen collect. The first click adds, the second
		// removes, and each is confirmed by its own toast.
		imLogin("13800010002", "pwd10");
		shop.findViewById(R.id.btn_collect).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		shop.findViewById(R.id.btn_collect).performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

		shop.findViewById(R.id.lay_map).performClick(); // the shop's own coordinates, from Stores/Detail
		Intent map = started(shop, ShopLocationActivity.class);
		// Java's default double formatting prints 30.657 and 104.081 here, so the joined string
		// matches exactly.
		assertEquals("30.657 104.081 成都市锦江区春熙路南段8号", map.getDoubleExtra("Latitude", 0) + " "
				+ map.getDoubleExtra("Longitude", 0) + " " + map.getStringExtra("Adress"));

		shop.findViewById(R.id.btn_order_seat).performClick();
		// The booking intent starts only after an asynchronous step, so the test waits until an
		// activity has been started.
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent book = started(shop, BookingActivity.class);
		// Time carries 11:00-21:00, unlike the 10:00-22:00 shown on the shop page, together with
		// the deposit 50.0.
		assertEquals(SHUXIANG + " 11:00-21:00 50.0 蜀香川菜馆", book.getStringExtra("StoreId") + " "
				+ book.getStringExtra("Time") + " " + book.getDoubleExtra("Deposit", 0) + " " + book.getStringExtra("StoreName"));
	}

	@Test
	public void shopDetailWithoutData() throws Exception {
		ShopDetailActivity shop = detail(XINKAI); // a new shop of no dish series yet
		assertEquals("解放碑新开小馆 30.0", text(shop, R.id.tv_shop_name) + " " + text(shop, R.id.item_food_tv_money));
		// With no dish series, the type label is hidden rather than left blank.
		assertEquals(View.GONE, shop.findViewById(R.id.item_food_tv_shoptype1).getVisibility());

		Intent in = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("id", "no-such-shop");
		ShopDetailActivity gone = Robolectric.buildActivity(ShopDetailActivity.class, in).setup().get();
		// For an unknown id the loading dialog closes on failure. Clicking the call icon
		// afterwards must not throw when no numbers were loaded.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing()); // the shop failed to load: no numbers to call
		gone.findViewById(R.id.imageView1).performClick();
	}

	@Test
	public void routeToTheShop() throws Exception {
		home(); // the user's fix
		ShopDetailActivity shop = detail(SHUXIANG);
		shop.findViewById(R.id.lay_map).performClick();
		ShopLocationActivity route = next(shop);
		ListView routes = route.findViewById(R.id.route_list);
		// The bus plan arrives as a single route; item 1 of its detail list names ME as the start
		// and SHOP as the end.
		waitFor(() -> routes.getCount() == 1);
		assertEquals("乘坐公交", text(row(routes, 0), R.id.item_tv_route).trim());
		tap(routes, 0);
		ActivityRouteDetail steps = next(route);
		ListView stepList = steps.findViewById(R.id.route_detail_list);
		assertTrue(stepList.getItemAtPosition(1).toString().startsWith("乘坐公交,从" + ME + "到" + SHOP));

		// Switching to walking reloads the list, so the wait checks count and title together in
		// case the old row lingers.
		route.findViewById(R.id.img_walk).performClick();
		waitFor(() -> routes.getCount() == 1 && text(row(routes, 0), R.id.item_tv_route).equals("步行方案"));

		route.findViewById(R.id.img_exchange).performClick(); // from the shop back to the user
		// After the swap, the start field shows the shop's address.
		assertEquals("成都市锦江区春熙路南段8号", text(route, R.id.tv_my_adress));
		waitFor(() -> routes.getCount() == 1 && text(row(routes, 0), R.id.item_tv_route).startsWith("乘坐"));
		route.findViewById(R.id.img_car).performClick();
		waitFor(() -> routes.getCount() == 1 && text(row(routes, 0), R.id.item_tv_route).equals("驾车方案"));
		tap(routes, 0);
		ActivityRouteDetail back = next(route);
		assertEquals("驾车方案", text(back, R.id.route_detail_title));
		ListView backSteps = back.findViewById(R.id.route_detail_list);
		// With the direction reversed, the car step now runs from SHOP to ME.
		assertTrue(backSteps.getItemAtPosition(1).toString().startsWith("驾车,从" + SHOP + "到" + ME));
	}

	/** Taps the map where a point is; true when an info window shows. */
	static boolean tap(MapView map, LatLng at) {
		// Projects the coordinate to screen pixels and touches down and up at the same point. An
		// info window counts as shown once its shop name view is found inside the map.
		Point p = map.getMap().getProjection().toScreenLocation(at);
		touch(map, p.x, p.y, p.x, p.y);
		return map.findViewById(R.id.item_food_tv_shopname) != null;
	}

	@Test
	public void foodMap() throws Exception {
		MainTabActivity main = home();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		waitFor(() -> main.findViewById(R.id.btn_map) != null);
		main.findViewById(R.id.btn_map).performClick();
		FoodMapActivity food = next(main);
		MapView map = food.findViewById(R.id.bmapView);
		LatLng kuanzhai = new LatLng(30.6691, 104.0558);
		waitFor(() -> tap(map, kuanzhai)); // the user's fix, then the shops around it
		// The info window is taken as the map's last child, added by the marker tap.
		View info = map.getChildAt(map.getChildCount() - 1);
		assertEquals("宽窄小吃坊 Y 35.0", text(info, R.id.item_food_tv_shopname) + " " + text(info, R.id.item_food_tv_money));
		info.performClick();
		Intent open = started(food, ShopDetailActivity.class);
		assertEquals(KUANZHAI, open.getStringExtra("id"));
		// The opened shop gets the marker's latitude along with its id.
		assertEquals(30.6691, open.getDoubleExtra("Latitude", 0), 1e-9);

		touch(map, 100, 80, 100, 380); // far enough: the markers are cleared and the shops around the new centre come
		waitFor(() -> tap(map, kuanzhai));
	}

	@Test
	public void foodMapLoadsWhereverTheUserIs() throws Exception {
		// City, locale and the fix properties are process-wide, so they are saved here and
		// restored in finally for later tests.
		String city = XiaoMiApplication.cityName;
		Locale locale = Locale.getDefault();
		try {
			XiaoMiApplication.cityName = "成都市";
			Locale.setDefault(Locale.GERMANY); // a decimal comma
			// Under the German locale, the marker for 宽窄小吃坊 must still appear and answer a tap.
			MapView map = Robolectric.buildActivity(FoodMapActivity.class).setup().get().findViewById(R.id.bmapView);
			waitFor(() -> tap(map, new LatLng(30.6691, 104.0558)));

			XiaoMiApplication.cityName = "北京市"; // no shops there
			System.setProperty("hl.lat", "39.915"); // the user's fix at the map's first centre
			System.setProperty("hl.lng", "116.404");
			Robolectric.buildActivity(FoodMapActivity.class).setup();
			// The wait ends only when the loading dialog closes, which happens even though no
			// shops came back.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // asked for the shops, none came
		} finally {
			System.clearProperty("hl.lat");
			System.clearProperty("hl.lng");
			Locale.setDefault(locale);
			XiaoMiApplication.cityName = city;
		}
	}

	@Test
	public void myFavourites() throws Exception {
		// A plain login is enough to collect; collecting in order puts 老码头火锅 at row 1, newest
		// first.
		login("13800010005", "pwd10");
		collect(SHUXIANG);
		collect(LAOMATOU);
		MainTabActivity main = home();
		tap((ListView) main.findViewById(R.id.menu_list), 1);
		MyFavoritesActivity fav = next(main);
		ListView list = fav.findViewById(R.id.myfavorites_list);
		waitFor(() -> rows(list) == 2);
		assertEquals("老码头火锅", text(row(list, 1), R.id.myfavorites_itemtitle)); // newest first

		collect(KUANZHAI);
		touch(list, 100, 5, 100, 400); // pull to refresh
		waitFor(() -> rows(list) == 3);

		// After the refresh, row 3 is the oldest collection, 蜀香川菜馆; the swipe reveals a delete
		// button, and clicking it removes the row.
		View shuxiang = row(list, 3);
		assertEquals("蜀香川菜馆", text(shuxiang, R.id.myfavorites_itemtitle));
		swipeToDelete(list, 3).performClick();
		waitFor(() -> rows(list) == 2);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

		// With two rows left, newest first, row 2 is 老码头火锅.
		tap(list, 2);
		assertEquals(LAOMATOU, started(fav, ShopDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void tableQrScan() throws Exception {
		MainTabActivity main = home();
		main.findViewById(R.id.nearby_view_qrcode).performClick(); // not logged in: the login screen first
		started(main, UserLoginActivity.class);
		// asked from a service or the application: the login screen opens in a task of its own
		Application app = RuntimeEnvironment.getApplication();
		// With no login both checks return false. The && runs the second only because the first
		// returned false, so two login starts are queued.
		assertTrue(!NetRequestUtil.canImRequest(app, 1) && !NetRequestUtil.canWebRequest(app, 7));
		assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		imLogin("13800010006", "pwd10");
		main.findViewById(R.id.nearby_view_qrcode).performClick();
		// The scan result extra is the store id, a comma and the table 101.
		Intent camera = started(main, MipcaActivityCapture.class).putExtra("result", SHUXIANG + ",101");
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, camera).setup().get();
		waitFor(scan::isFinishing);
		OrderActivity order = next(scan);
		ListView dishes = order.findViewById(R.id.list_dish);
		waitFor(() -> dishes.getCount() > 0);
		// One dish is added and the order submitted; in scan mode the pay button reads 提交.
		row(dishes, 0).findViewById(R.id.imageadd).performClick();
		order.findViewById(R.id.dish_order_ok).performClick();
		PayMoneyActivity pay = next(order);
		assertEquals("提交", text(pay, R.id.btn_gopay)); // scan mode
		pay.findViewById(R.id.btn_gopay).performClick();
		waitFor(pay::isFinishing);
		assertEquals("下单成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// The result is handed back to the ordering screen by hand, and receiving it makes that
		// screen finish.
		shadowOf(order).receiveResult(pay.getIntent(), Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		assertTrue(order.isFinishing()); // submitted: ordering at the table closes too
		assertEquals("A1", orders(pay, "5").getJSONObject(0).getString("DeskName")); // in use at the table
	}

	@Test
	public void dishSearchWhileOrdering() throws Exception {
		// Opened directly with only StoreId; the wait needs all six categories and some dishes
		// loaded.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("StoreId", SHUXIANG);
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, in).setup().get();
		ListView types = order.findViewById(R.id.list_type);
		waitFor(() -> types.getCount() == 6 && ((ListView) order.findViewById(R.id.list_dish)).getCount() > 0);
		// Type row 0 opens dish search; the intent is peeked, not consumed, so it can be matched
		// when the result comes back.
		tap(types, 0);
		Intent open = shadowOf(order).peekNextStartedActivity();
		DishSearchActivity search = next(order);
		EditText box = search.findViewById(R.id.editsreach);
		ListView found = search.findViewById(R.id.listcontent);
		box.setText("水");
		// 水 matches only 水煮鱼. Two adds around a text change give two portions, 2 × 68.0 = 136.0.
		assertEquals(1, found.getCount());
		assertEquals("水煮鱼", text(row(found, 0), R.id.ordercontentname));
		row(found, 0).findViewById(R.id.imageadd).performClick();
		box.setText("水煮"); // a count changed before the last keystroke stays in the price
		row(found, 0).findViewById(R.id.imageadd).performClick();
		search.findViewById(R.id.btnsreachover).performClick();
		shadowOf(order).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("2份 136.0", text(order, R.id.txt_o_num) + " " + text(order, R.id.txt_o_price));

		Adapter left = types.getAdapter(); // a long list reuses a row scrolled off for another category
		// Reusing row 0's view for row 2 must hide img_order again, and reusing row 1's view for
		// row 3 must hide img_groom.
		assertEquals(View.GONE, left.getView(2, left.getView(0, null, types), types).findViewById(R.id.img_order).getVisibility());
		assertEquals(View.GONE, left.getView(3, left.getView(1, null, types), types).findViewById(R.id.img_groom).getVisibility());
	}
}
