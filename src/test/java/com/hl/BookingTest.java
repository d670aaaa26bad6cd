/*
 * Drives booking a table under Robolectric, from a shop's page through BookingActivity's time,
 * people and desk choice, OrderActivity's dish pre-order and the deposit and full-payment screens.
 * It checks the extras passed between screens, the toasts and the orders the server then holds.
 * The helpers build on each other in order: booking opens the booking screen, pickTime fills the
 * time dialog and waits for the desk rows, chosen adds a desk and a name, and dishes adds two
 * items. PayTask.answer is static and shared by every test, so paidResultClosesTheBooking puts it
 * back to PayTask.UNPAID in a finally block.
 */
package com.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hl.activity.BookingActivity;
import com.hl.activity.OrderActivity;
import com.hl.activity.PayEarnestMoneyActivity;
import com.hl.activity.PayMoneyActivity;
import com.hl.activity.ShopDetailActivity;
import com.hl.bean.Desk;
import com.hl.bean.FoodBean;
import com.hl.bean.MealBean;
import com.hl.widget.HorizontalListView;
import com.hl.widget.RegulardinnerDialog;
import com.hl.widget.SecondPayOkDialog;
import com.hl.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a table, pre-ordering dishes and paying. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTest {
	/** 蜀香川菜馆: booking hours 11:00-21:00, deposit 50, desks 大厅 A1/A2 and 包间 牡丹厅. */
	static final String SHOP = "7df176c8-bfa2-4816-908b-30e23490fa15";

	/** Logs in (tel null: still logged in), taps the book button on the shop's page: BookingActivity. */
	private BookingActivity booking(String tel) throws Exception {
		// A null tel skips the login and relies on a session opened earlier in the same test, as
		// the second booking in paidResultClosesTheBooking does.
		if (tel != null)
			imLogin(tel, "123456");
		ShopDetailActivity shop = Robolectric
				.buildActivity(ShopDetailActivity.class, new Intent().putExtra("id", SHOP)).setup().get();
		// The shop's data arrives asynchronously, so the test waits for the name to show before it
		// taps the book button.
		waitFor(() -> "蜀香川菜馆".equals(text(shop, R.id.tv_shop_name)));
		shop.findViewById(R.id.btn_order_seat).performClick();
		// peekNextStartedActivity leaves the started intent in place, so next can still take it.
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		return next(shop);
	}

	/** Drags a wheel by n items (n > 0: upwards, to later items) and lets go. */
	private static void spin(View wheel, int n) {
		// One item is taken as twice the wheel's TEXT_SIZE, and the drag runs n such steps; with n
		// = 3 the finger moves up 3 * h pixels, and with n = -1 it moves down by h.
		int h = ((WheelView) wheel).TEXT_SIZE * 2;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 200 - n * h, 0));
		// The finger rests at the end point from t+20 to t+1200, so the lift comes long after the
		// last movement.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 10, 200 - n * h, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 10, 200 - n * h, 0));
	}

	/** Opens the time row, turns the wheels (today + day, the slot from the last back, 4 people) and confirms. */
	private static void pickTime(BookingActivity b, int day, int slot) {
		// Tapping the time row opens a dialog, which getLatestDialog then returns for the three
		// wheels.
		b.findViewById(R.id.lay_time).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		spin(d.findViewById(R.id.wheel1), day);
		// The negative drag moves the time wheel down; with slot 1 the result is the closing time,
		// 21:00 for this shop and 02:00 in bookingHoursPastMidnight.
		spin(d.findViewById(R.id.wheel2), -slot);
		// Three items up yields "4人", as chooseTimePeopleAndDesk asserts.
		spin(d.findViewById(R.id.wheel3), 3);
		d.findViewById(R.id.btn_ok).performClick();
		// The desk rows are built only after the dialog closes and the desks for the chosen time
		// have come back.
		waitFor(() -> !d.isShowing() && ((ViewGroup) b.findViewById(R.id.lay_table)).getChildCount() > 0);
	}

	/** The desks listed for the desk type in the given row. */
	private static HorizontalListView desks(BookingActivity b, int row) {
		// Each child of lay_table is one desk type: row 0 is 大厅 with A1 and A2, and row 1 holds
		// 牡丹厅.
		return ((ViewGroup) b.findViewById(R.id.lay_table)).getChildAt(row).findViewById(R.id.h_listview);
	}

	/** Job 1 done: time, 4 people and a 大厅 desk chosen, a name entered. */
	private BookingActivity chosen(String tel, int day, int desk) throws Exception {
		BookingActivity b = booking(tel);
		pickTime(b, day, 1);
		HorizontalListView h = desks(b, 0);
		// Position and id are both the desk index, so 0 picks A1 and 1 picks A2 while both are
		// free.
		h.performItemClick(h.getChildAt(desk), desk, desk);
		((EditText) b.findViewById(R.id.et_name)).setText("张三");
		return b;
	}

	/** Pre-orders 回锅肉 and a 双人川味套餐 in OrderActivity, started from the booking. */
	private OrderActivity dishes(BookingActivity b) throws Exception {
		// The same button id on the booking screen starts OrderActivity.
		b.findViewById(R.id.btn_order_seat).performClick();
		OrderActivity o = next(b);
		ListView right = o.findViewById(R.id.list_dish), left = o.findViewById(R.id.list_type);
		// The first dish type lists two dishes; type row 2 lists only the set meal.
		waitFor(() -> right.getChildCount() == 2);
		right.getChildAt(0).findViewById(R.id.imageadd).performClick();
		left.performItemClick(left.getChildAt(2), 2, 2);
		waitFor(() -> right.getChildCount() == 1);
		right.getChildAt(0).findViewById(R.id.imageadd).performClick();
		// Idling lets the count and price updates land before the caller reads them.
		shadowOf(getMainLooper()).idle();
		return o;
	}

	/** Job 5's way back: the finished screen's result reaches the screen that started it. */
	private static void back(Activity from, Activity to) {
		// Robolectric does not hand a finished activity's result to its parent, so receiveResult
		// passes it on once the screen has finished with RESULT_OK.
		assertTrue(from.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
		shadowOf(to).receiveResult(from.getIntent(), Activity.RESULT_OK, shadowOf(from).getResultIntent());
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void chooseTimePeopleAndDesk() throws Exception {
		BookingActivity b = booking("13800011001");
		View onlySeat = b.findViewById(R.id.btn_notice_friend);
		onlySeat.performClick();
		// The checks come in a fixed order, name, phone, time and desk, and each toast names the
		// first missing field.
		assertEquals("请输入姓名。", ShadowToast.getTextOfLatestToast());
		((EditText) b.findViewById(R.id.et_name)).setText("李四");
		assertEquals("13800011001", text(b, R.id.et_phone));
		((EditText) b.findViewById(R.id.et_phone)).setText("1380001100");
		onlySeat.performClick();
		assertEquals("请输入联系电话。", ShadowToast.getTextOfLatestToast());
		((EditText) b.findViewById(R.id.et_phone)).setText("13800011001");
		onlySeat.performClick();
		assertEquals("请选择就餐时间。", ShadowToast.getTextOfLatestToast());

		pickTime(b, 1, 1);
		assertEquals("21:00", text(b, R.id.tv2));
		assertEquals("4人", text(b, R.id.tv3));
		assertEquals("大厅", text(b, R.id.h_tv));
		// Row 0 (大厅) has two desks and row 1 has one.
		assertEquals(2, desks(b, 0).getChildCount());
		assertEquals(1, desks(b, 1).getChildCount());
		onlySeat.performClick();
		assertEquals("请选择就餐餐桌。", ShadowToast.getTextOfLatestToast());

		HorizontalListView h = desks(b, 1);
		h.performItemClick(h.getChildAt(0), 0, 0);
		b.findViewById(R.id.btn_woman).performClick();
		((EditText) b.findViewById(R.id.et_words)).setText("靠窗");
		onlySeat.performClick();
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(PayEarnestMoneyActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("牡丹厅", i.getStringExtra("deskName"));
		assertEquals("103", i.getStringExtra("deskId"));
		// "李四" with the woman button becomes the surname plus 女士.
		assertEquals("李女士", i.getStringExtra("personName"));
		assertEquals(4, i.getIntExtra("number", 0));
		assertEquals("靠窗", i.getStringExtra("message"));
		// The time extra is epoch milliseconds, and only its clock part is checked.
		assertEquals("21:00", new SimpleDateFormat("HH:mm").format(new Date(i.getLongExtra("time", 0))));
	}

	@Test
	public void bookSeatAndPayDeposit() throws Exception {
		BookingActivity b = chosen("13800011002", 2, 0);
		b.findViewById(R.id.btn_notice_friend).performClick();
		PayEarnestMoneyActivity p = next(b);
		assertEquals("蜀香川菜馆", text(p, R.id.tv_deposit_title));
		assertEquals("A1", text(p, R.id.tv_deposit_desknumber));
		assertEquals("张先生", text(p, R.id.tv_deposit_name));
		assertEquals("4", text(p, R.id.tv_deposit_personnum));
		assertEquals("50.0", text(p, R.id.tv_deposit_all));

		// Paying on arrival only shows SecondPayOkDialog, which is dismissed here without going
		// further.
		p.findViewById(R.id.btn_deposit_arrivedpay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof SecondPayOkDialog && d.isShowing());
		d.dismiss();

		// With PayTask's default answer the payment is cancelled, yet the order is kept with state
		// "3" and the screen stays open.
		p.findViewById(R.id.btn_deposit_gonpay).performClick();
		// the pay answer and the reserve ack's toast reach the main looper in either order
		waitFor(() -> ShadowToast.showedToast("用户中途取消支付操作") && ShadowToast.showedToast("订单已提交，请支付定金"));
		assertTrue(!p.isFinishing());
		JSONArray waiting = orders(p, "3");
		assertEquals(1, waiting.length());
		JSONObject o = waiting.getJSONObject(0);
		assertEquals("A1", o.getString("DeskName"));
		assertEquals(50, o.getDouble("TotalDeposit"), 0);
		assertTrue(!o.getBoolean("IsDishes"));
		assertTrue(o.getBoolean("ChoiceOnlinePay"));
		// paying again books the same desk twice: the server's refusal is shown, no second order
		p.findViewById(R.id.btn_deposit_gonpay).performClick();
		waitFor(() -> ShadowToast.showedToast("该餐桌在这个时间已被预定，请选择其他餐桌"));
		// Filtering on states "1,2,3" still finds one order, so the refused second attempt stored
		// nothing.
		assertEquals(1, orders(p, "1,2,3").length());

		// the desk now taken at that time is no longer offered
		pickTime(b, 0, 0);
		waitFor(() -> desks(b, 0).getChildCount() == 1);
		assertEquals("A2", ((Desk) desks(b, 0).getAdapter().getItem(0)).getDeskName());

		// a booking without online payment (no screen books so yet) is told as such
		String no = reserve(SHOP, 0, "102", "", slot(24)).getString("orderNo");
		JSONObject latest = orders(p, "3").getJSONObject(0);
		assertEquals(no, latest.getString("OrderNo"));
		assertTrue(!latest.getBoolean("ChoiceOnlinePay"));
	}

	@Test
	public void preOrderDishes() throws Exception {
		BookingActivity b = chosen("13800011003", 3, 1);
		b.findViewById(R.id.btn_order_seat).performClick();
		OrderActivity o = next(b);
		ListView right = o.findViewById(R.id.list_dish), left = o.findViewById(R.id.list_type);
		waitFor(() -> right.getChildCount() == 2);
		// The left list holds six dish types.
		assertEquals(6, left.getCount());
		o.findViewById(R.id.dish_order_ok).performClick();
		assertEquals("你还没有选择任何菜品！", ShadowToast.getTextOfLatestToast());

		// Type row 3 has three dishes; the third is 水煮鱼 at 68.0, so add, add and minus leave 1份
		// and 68.0.
		left.performItemClick(left.getChildAt(3), 3, 3);
		shadowOf(getMainLooper()).idle();
		assertEquals(3, right.getCount());
		View fish = right.getChildAt(2);
		fish.findViewById(R.id.imageadd).performClick();
		fish.findViewById(R.id.imageadd).performClick();
		fish.findViewById(R.id.imagelot).performClick();
		assertEquals("1份", text(o, R.id.txt_o_num));
		assertEquals("68.0", text(o, R.id.txt_o_price));

		left.performItemClick(left.getChildAt(2), 2, 2);
		shadowOf(getMainLooper()).idle();
		View meal = right.getChildAt(0);
		assertEquals("56.0 70.0", text(meal, R.id.t_dinner_numberNum) + " " + text(meal, R.id.t_old_price)); // the price, then the full one
		// The meal costs 56.0, so 68.0 + 56.0 gives 124.0 across 2份.
		meal.findViewById(R.id.imageadd).performClick();
		assertEquals("2份", text(o, R.id.txt_o_num));
		assertEquals("124.0", text(o, R.id.txt_o_price));
		meal.findViewById(R.id.mealmore_imageview).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof RegulardinnerDialog);
		assertEquals("双人川味套餐", ((TextView) d.findViewById(R.id.page_title)).getText().toString());
		assertEquals(3, ((ListView) d.findViewById(R.id.t_order_list)).getCount());
		// A further meal from the dialog gives 3份 and 124.0 + 56.0 = 180.0, and the minus brings
		// it back to 124.0.
		d.findViewById(R.id.dialog_add_icon).performClick();
		assertEquals("3份", text(o, R.id.txt_o_num));
		assertEquals("180.0", text(o, R.id.txt_o_price));
		d.findViewById(R.id.dialog_lot_icon).performClick();
		assertEquals("124.0", text(o, R.id.txt_o_price));
		// The meal count is 2 again, which the intent's list_meal carries.
		d.findViewById(R.id.dialog_add_icon).performClick();
		d.dismiss();

		o.findViewById(R.id.dish_order_ok).performClick();
		Intent i = shadowOf(o).getNextStartedActivity();
		assertEquals(PayMoneyActivity.class.getName(), i.getComponent().getClassName());
		List<?> food = (List<?>) i.getSerializableExtra("list_dinner"), meals = (List<?>) i.getSerializableExtra("list_meal");
		assertEquals("水煮鱼", ((FoodBean) food.get(0)).getDishesName());
		assertEquals(2, ((MealBean) meals.get(0)).getCount());
		// Desk index 1 in chosen is A2.
		assertEquals("A2", i.getStringExtra("deskName"));
	}

	@Test
	public void bookingHoursPastMidnight() throws Exception {
		// The booking screen is built straight from extras, with no login and no shop page.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("StoreId", "2c1d7e0a-5b8e-4c52-9d2f-1a3b4c5d6e02")
				.putExtra("Time", "17:00-02:00").putExtra("Deposit", 100.0).putExtra("StoreName", "老码头火锅");
		BookingActivity b = Robolectric.buildActivity(BookingActivity.class, in).setup().get();
		pickTime(b, 1, 1); // the last slot of the day: the closing time, past midnight
		// The closing time is shown as 02:00 although on the clock it comes before the 17:00
		// opening.
		assertEquals("02:00", text(b, R.id.tv2));
	}

	@Test
	public void confirmAndPay() throws Exception {
		BookingActivity b = chosen("13800011004", 3, 0);
		OrderActivity o = dishes(b);
		o.findViewById(R.id.dish_order_ok).performClick();
		PayMoneyActivity p = next(o);
		assertEquals("A1", text(p, R.id.tv_desk_name));
		assertEquals("张先生", text(p, R.id.tv_orderman_name));
		assertEquals("4", text(p, R.id.tv_repast_number));
		assertEquals("94.0", text(p, R.id.txt_end_price));
		String deposit = text(p, R.id.tv_arrived_all);

		// The payment is cancelled, as with the deposit, and the order waits with IsDishes set.
		p.findViewById(R.id.btn_gopay).performClick();
		waitFor(() -> ShadowToast.showedToast("用户中途取消支付操作"));
		assertTrue(!p.isFinishing());
		JSONArray waiting = orders(p, "3");
		assertEquals(1, waiting.length());
		JSONObject order = waiting.getJSONObject(0);
		assertTrue(order.getBoolean("IsDishes"));
		assertEquals(94, order.getDouble("ConsumePrice"), 0);
		// String.valueOf makes the screen's deposit text match Java's double format, such as
		// "50.0".
		assertEquals(deposit, String.valueOf(order.getDouble("TotalDeposit")));
	}

	@Test
	public void paidResultClosesTheBooking() throws Exception {
		// Status 9000 makes the payment succeed, so the payment screens finish.
		PayTask.answer = "resultStatus={9000};memo={};result={}";
		try {
			BookingActivity b = chosen("13800011006", 4, 0);
			b.findViewById(R.id.btn_notice_friend).performClick();
			PayEarnestMoneyActivity e = next(b);
			e.findViewById(R.id.btn_deposit_gonpay).performClick();
			waitFor(e::isFinishing);
			assertTrue(ShadowToast.showedToast("支付成功")); // the reserve ack's toast may come after it
			// Finishing the deposit screen with RESULT_OK also finishes the booking screen.
			back(e, b);
			assertTrue(b.isFinishing());

			// The same day and desk index now give A2, because A1 is booked.
			BookingActivity b2 = chosen(null, 4, 0); // A1 is taken now: A2
			OrderActivity o = dishes(b2);
			o.findViewById(R.id.dish_order_ok).performClick();
			PayMoneyActivity p = next(o);
			p.findViewById(R.id.btn_gopay).performClick();
			waitFor(p::isFinishing);
			// The result goes up the chain, payment to order to booking, and each screen closes in
			// turn.
			back(p, o);
			back(o, b2);
			assertTrue(b2.isFinishing());
		} finally {
			PayTask.answer = PayTask.UNPAID;
		}
	}
}
