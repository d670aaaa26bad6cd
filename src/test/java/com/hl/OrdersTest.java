package com.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hl.activity.MainTabActivity;
import com.hl.activity.MyOrderActivity;
import com.hl.activity.OrderDetailActivity;
import com.hl.activity.ShopLocationActivity;
import com.hl.config.Constant;
import com.hl.service.SocketService;
import com.hl.util.ImApi;
import com.hl.util.NotificationUtil;
import com.hl.util.SPUtils;
import com.hl.util.UserUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The IM session, order pushes and the badge, my orders, order detail (messages: MainScreenTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class OrdersTest extends AppTest {
	static final String KUANZHAI = "3e5f8a1b-6c9d-4e63-8f3a-2b4c5d6e7f03"; // no deposit: booked at once
	static final String SHUXIANG = "7df176c8-bfa2-4816-908b-30e23490fa15"; // deposit 50: waits for payment
	/** Opens the order's detail as the list does, and waits until it shows the order. */
	static OrderDetailActivity detail(String orderNo) {
		OrderDetailActivity d = detailOf(orderNo);
		waitFor(() -> orderNo.equals(text(d, R.id.order_detail_ordernum)));
		return d;
	}

	static OrderDetailActivity detailOf(String orderNo) {
		return Robolectric.buildActivity(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderDetailActivity.class).putExtra("OrderNo", orderNo).putExtra("KEY_ORDERLIST_TAG", "tab")).setup().get();
	}

	static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(1);
	}

	static String notified() {
		Notification n = notification();
		return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** The list of My orders' tab (the pager's fragments go by the tags the tabs hand on to the detail). */
	static ListView list(MyOrderActivity orders, int tab) {
		shadowOf(Looper.getMainLooper()).idle();
		return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_order + ":" + tab)
				.getView().findViewById(R.id.ptr_listview);
	}

	@Test
	public void imSession() throws Exception {
		login("13800012001", "pwd121");
		MainTabActivity main = main().get();
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(SocketService.class.getName(), started.getComponent().getClassName());
		ServiceController<SocketService> im = Robolectric.buildService(SocketService.class, started).create().startCommand(0, 1);
		waitFor(() -> Constant.isImLogin);
		reserve(KUANZHAI, "301", "", slot(1)); // the IM server takes the booking

		// stopped (leaving the app, logout, password change): the flag is cleared and the connection closed
		im.destroy();
		waitFor(() -> !Constant.isImLogin);
		ImApi.getImInstance().canPreordain(main, KUANZHAI, args -> { });
		assertEquals("服务器连接已断开", toast());
	}

	@Test
	public void pushes() throws Exception {
		imLogin("13800012002", "pwd122");
		MainTabActivity main = main().get();
		View badge = main.findViewById(R.id.message_num);
		assertEquals(View.GONE, badge.getVisibility());
		Context app = RuntimeEnvironment.getApplication();
		String no = reserve(KUANZHAI, "302", "3001,0,2;3002,0,1;", slot(2)).getString("orderNo");
		OrderDetailActivity d = detail(no);
		ListView dishes = d.findViewById(R.id.order_detail_dishlist);
		assertEquals(2, dishes.getCount());

		// applying to use: the shop accepts, the push is told, and the open detail reloads
		d.findViewById(R.id.order_detail_order_use).performClick();
		waitFor(() -> "已申请到店消费，等待商家确认".equals(text(d, R.id.order_detail_order_unsubscribe)));
		waitFor(() -> "消费中".equals(text(d, R.id.order_detail_orderstate)));
		assertTrue(notified().startsWith("宽窄小吃坊已同意您的到店消费申请"));
		assertEquals(MyOrderActivity.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(SPUtils.sharedPerferenceBooleanRead(app, UserUtil.getUserName(app), Constant.KEY_HASNEWMESSAGE));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(2, dishes.getCount());
		assertEquals("立即结账", text(d, R.id.order_detail_order_unsubscribe));
		assertTrue(d.findViewById(R.id.order_detail_order_unsubscribe).isEnabled());

		// checking out
		d.findViewById(R.id.order_detail_order_unsubscribe).performClick();
		waitFor(d::isFinishing);
		assertEquals("结账请求已发出", toast());
		waitFor(() -> notified().equals("您在宽窄小吃坊的消费已结账，实付42.0元"));

		// the badge is kept for the user: the main screen built again shows it; opening the Messages tab clears it
		assertEquals(View.VISIBLE, main().get().findViewById(R.id.message_num).getVisibility());
		tab(main, 2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, badge.getVisibility());
		assertFalse(SPUtils.sharedPerferenceBooleanRead(app, UserUtil.getUserName(app), Constant.KEY_HASNEWMESSAGE));

		// a paid deposit and an order 30 minutes past its time
		String unpaid = reserve(SHUXIANG, "101", "", slot(3)).getString("orderNo");
		post(Constant.ALIPAY_NOTIFY_URL, "out_trade_no=" + unpaid + "&trade_status=TRADE_SUCCESS", null); // Alipay's server
		waitFor(() -> notified().startsWith("定金支付成功"));
		String late = reserve(KUANZHAI, "301", "", System.currentTimeMillis() - 2000 * 3600_000L).getString("orderNo");
		waitFor(() -> notified().equals("您的订单" + late + "已过期"));
		// a message of another type is shown too, opening nothing (a device's PendingIntent throws on no intent)
		NotificationUtil.MessageNotification(app, 2, "系统通知");
		assertEquals("系统通知", notified());
		assertNull(notification().contentIntent);
	}

	@Test
	public void myOrders() throws Exception {
		imLogin("13800012003", "pwd123");
		String booked = reserve(KUANZHAI, "301", "", slot(4)).getString("orderNo");
		reserve(SHUXIANG, "103", "", slot(5));
		MainTabActivity main = main().get();
		tap((ListView) main.findViewById(R.id.menu_list), 0);
		MyOrderActivity orders = next(main);
		assertEquals("未使用 已使用 已失效 未支付 ", texts(orders.findViewById(R.id.indicator_order)));

		// 未使用 lists the booked order; tapping it opens its detail, which cancels it
		ListView list = list(orders, 0);
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(row(list, 1)).startsWith("宽窄小吃坊 预定成功 1号桌"));
		tap(list, 1);
		Intent open = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(booked, open.getStringExtra("OrderNo"));
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
		waitFor(() -> booked.equals(text(d, R.id.order_detail_ordernum)));
		d.findViewById(R.id.order_detail_order_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_yes).performClick();
		waitFor(d::isFinishing);
		assertEquals("订单已取消", toast());
		// the result refreshes that tab
		shadowOf(orders).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		waitFor(() -> rows(list) == 0);

		// 已失效 and 未支付
		ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.indicator_order)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		waitFor(() -> rows(list(orders, 2)) == 1);
		assertTrue(texts(row(list(orders, 2), 1)).contains("已取消"));
		tabs.getChildAt(3).performClick();
		waitFor(() -> rows(list(orders, 3)) == 1);
		assertTrue(texts(row(list(orders, 3), 1)).contains("等待付款"));
	}

	@Test
	public void refundBadgeOnlyOnRefundedOrders() throws Exception {
		imLogin("13800012007", "pwd127");
		String paid = reserve(SHUXIANG, "101", "", slot(50)).getString("orderNo");
		post(Constant.ALIPAY_NOTIFY_URL, "out_trade_no=" + paid + "&trade_status=TRADE_SUCCESS", null); // Alipay's server
		String unpaid = reserve(KUANZHAI, "301", "", slot(51)).getString("orderNo");
		for (String no : new String[] { paid, unpaid }) {
			OrderDetailActivity d = detail(no);
			d.findViewById(R.id.order_detail_order_cancel).performClick();
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_yes).performClick();
			waitFor(d::isFinishing);
		}
		// 已失效 lists both; the refunded order's row, recycled for the other order, shows no refund
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) orders.findViewById(R.id.indicator_order)).getChildAt(0)).getChildAt(2).performClick();
		ListView list = list(orders, 2);
		waitFor(() -> rows(list) == 2);
		int refunded = texts(row(list, 1)).contains("已退款") ? 1 : 2;
		assertTrue(texts(row(list, refunded)).contains("已退款"));
		assertFalse(texts(list.getAdapter().getView(3 - refunded, row(list, refunded), list)).contains("已退款"));
	}

	@Test
	public void orderDetail() throws Exception {
		imLogin("13800012004", "pwd124");
		long time = slot(6);
		JSONObject ack = reserve(SHUXIANG, "102", "1001,0,2;1002,0,1;1901,2,1;", time);
		OrderDetailActivity d = detail(ack.getString("orderNo"));
		assertEquals("蜀香川菜馆 A2 张三 4 13800012999 靠窗", String.join(" ", text(d, R.id.order_detail_shoptitle), text(d, R.id.order_detail_tablename),
				text(d, R.id.order_detail_username), text(d, R.id.order_detail_usernum), text(d, R.id.order_detail_userphone),
				text(d, R.id.order_detail_leavemessage)));
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(time), text(d, R.id.order_detail_eattime));
		ListView dishes = d.findViewById(R.id.order_detail_dishlist);
		assertEquals(3, dishes.getCount());
		assertEquals("回锅肉 2份 76.0元 ", texts(row(dishes, 0)));
		assertEquals("共3份", text(d, R.id.order_detail_dishlist_num));
		assertEquals(ack.getDouble("totalPrice") + "元", text(d, R.id.order_detail_dishlist_totalprice));
		assertEquals("需要支付定金: 50.0元", text(d, R.id.earneststatetext) + " " + text(d, R.id.order_detail_dishlist_earnest));
		assertEquals("等待付款", text(d, R.id.order_detail_orderstate));
		assertEquals(View.GONE, d.findViewById(R.id.orderdetail_buttonlayout).getVisibility());

		// paying the deposit: Alipay's stand-in answers unpaid
		assertEquals("支付定金", text(d, R.id.order_detail_order_unsubscribe));
		d.findViewById(R.id.order_detail_order_unsubscribe).performClick();
		waitFor(() -> "用户中途取消支付操作".equals(toast()));
		assertFalse(d.isFinishing());

		// the map shows the shop
		d.findViewById(R.id.order_detail_map).performClick();
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(ShopLocationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(104.081, map.getDoubleExtra("Longitude", 0), 1e-9);
		assertEquals(30.657, map.getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals("成都市锦江区春熙路南段8号", map.getStringExtra("Adress"));
	}

	@Test
	public void ordersRecreated() throws Exception {
		imLogin("13800012061", "pwd1261");
		reserve(SHUXIANG, "103", "", slot(600)); // 未支付, not 未使用
		reserve(KUANZHAI, "301", "", slot(601));
		// the system recreates the screen (a rotation): each tab comes back with its own orders
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().recreate().get();
		ListView list = list(orders, 0);
		waitFor(() -> rows(list) == 1);

		// a row swiped left offers 删除
		swipeToDelete(list, 1);
	}

	@Test
	public void ordersRules() throws Exception {
		imLogin("13800012006", "pwd126");
		// My orders pages by 20: the footer loads the rest, then says there is no more
		long time = slot(10);
		String first = reserve(KUANZHAI, "301", "", time).getString("orderNo");
		for (int i = 1; i < 21; i++)
			reserve(KUANZHAI, "301", "", slot(10 + i));
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = list(orders, 0);
		waitFor(() -> rows(list) == 20);
		View more = ((ViewGroup) row(list, list.getCount() - 1)).getChildAt(0);
		loadMoreAfterOffline(list); // the page missed offline is loaded once the network is back
		waitFor(() -> rows(list) == 21);
		assertTrue(texts(row(list, 21)).contains(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(time)));
		more.performClick();
		waitFor(() -> "没有更多数据了".equals(toast()));
		assertEquals(View.GONE, more.getVisibility());

		// an unknown order
		detailOf("20000101000000999");
		waitFor(() -> "该订单不存在".equals(toast()));

		// without the IM session, the detail's buttons start it and ask to try again
		stopIm();
		OrderDetailActivity d = detail(first);
		d.findViewById(R.id.order_detail_order_use).performClick();
		assertEquals("正在连接服务器，请稍后再试", toast());
		assertEquals(SocketService.class.getName(), shadowOf(d).getNextStartedService().getComponent().getClassName());
	}
}
