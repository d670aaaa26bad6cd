/*
 * Robolectric tests that open each remaining screen on its own, click views by id and check rows,
 * dialogs, toasts, started intents and result codes. Each test builds its activity through open or
 * an explicit intent. Inherited helpers (row, text, texts, tap, next, waitFor, imLogin) reach list
 * rows, follow the next started activity and poll for asynchronous answers. MediaScanner replaces
 * MediaStore's scanFile only in the chat test, so the camera step gets a content Uri. Its counter
 * is static, so it keeps growing across calls within one process.
 */
package com.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.hl.activity.AddFriendActivity;
import com.hl.activity.ChatsActivity;
import com.hl.activity.ContactActivity;
import com.hl.activity.DishseOderActivity;
import com.hl.activity.MainTabActivity;
import com.hl.activity.MyMapActivity;
import com.hl.activity.NoticeActivity;
import com.hl.activity.QRCodesActivity;
import com.hl.activity.SreachActivity;
import com.hl.activity.SystemActivity;
import com.hl.bean.DishType;
import com.hl.bean.FoodBean;
import com.hl.bean.RoughShopInfo;
import com.hl.test.ExampleDemo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remaining screens (chat, contacts, system messages, QR page, leftovers, the check screen). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends AppTest {

	/**
	 * setup runs the activity through create, start, resume and visible, so its views and adapters
	 * exist before the test reads them; no extras are passed.
	 */
	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Stand-in for the device's media scanner, which Android asks for a camera intent's file:// output. */
	@Implements(MediaStore.class)
	public static class MediaScanner {
		/**
		 * Gives each returned Uri a fresh id: the first scan yields EXTERNAL_CONTENT_URI with id
		 * 1, the second id 2. It is never reset between tests.
		 */
		private static int scanned;

		/**
		 * Active only where a test names this class in its Config. The resolver and file are
		 * ignored, so the counter alone decides the result.
		 */
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ++scanned);
		}
	}

	/**
	 * Only this test installs MediaScanner, so the camera step below runs with the scanning shadow
	 * in place.
	 */
	@Test
	@Config(shadows = MediaScanner.class)
	public void chatShowsRowsAndItsGridOpensMapAndPhotoDialog() throws Exception {
		ChatsActivity chat = open(ChatsActivity.class);
		ListView rows = chat.findViewById(R.id.listView1);
		// The adapter count is checked rather than the visible rows, so all ten entries count
		// however few the layout shows.
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals("亲爱的，你好吗？", text(row(rows, 0), R.id.txtfriendcontent));

		// The audio icon swaps the text box for the audio button; the next two asserts check both
		// sides of that swap.
		chat.findViewById(R.id.imgaudio).performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.editText).getVisibility());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.btnaudio).getVisibility());
		AdapterView<?> grid = chat.findViewById(R.id.othergv);
		// The other icon reveals the grid tapped below: position 0 is the location entry, position
		// 1 the picture entry.
		chat.findViewById(R.id.imgother).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());

		// 位置: the map centres on the user's position; send closes it with its message
		tap(grid, 0);
		MyMapActivity map = next(chat);
		MapView mapView = map.findViewById(R.id.mymapView);
		// The map centres asynchronously, so the test polls the map status target until its
		// latitude is within 1e-6 of 30.6586.
		waitFor(() -> Math.abs(mapView.getMap().getMapStatus().target.latitude - 30.6586) < 1e-6);
		map.findViewById(R.id.btnsend).performClick();
		assertTrue(map.isFinishing());
		assertEquals("发送位置坐标", ShadowToast.getTextOfLatestToast());

		// 图片: 拍照 starts the camera, whose picture closes the dialog; 从相册选择 opens the album
		tap(grid, 1);
		Dialog select = ShadowDialog.getLatestDialog();
		assertTrue(select.isShowing());
		select.findViewById(R.id.xjbtn).performClick();
		Intent camera = shadowOf(chat).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// RESULT_OK with null data is handed back as the camera's answer; idling the main looper
		// lets queued work run before the dialog is checked.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(select.isShowing());
		// The same dialog is shown again to reach its album button, which starts a GET_CONTENT
		// picker instead of the camera.
		select.show();
		select.findViewById(R.id.phonebtn).performClick();
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(chat).getNextStartedActivity().getAction());
	}

	@Test
	public void mapShopWithItsBitmapIsSerialized() throws Exception {
		// The test passes as long as writeObject completes for a shop holding a Bitmap; the
		// written bytes are discarded.
		RoughShopInfo shop = new RoughShopInfo("宽窄小吃坊", "", 35, 0, 120);
		shop.setBimap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(shop);
	}

	@Test
	public void contactsListFriendsAndAddOpensAddFriend() throws Exception {
		ContactActivity contacts = open(ContactActivity.class);
		ListView list = contacts.findViewById(R.id.contact_list);
		// Ten friends are expected; the add button opens AddFriendActivity, whose back button
		// finishes it.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("用户名", text(row(list, 0), R.id.contact_listitem_username));
		contacts.findViewById(R.id.user_submit).performClick();
		AddFriendActivity add = next(contacts);
		add.findViewById(R.id.back_button).performClick();
		assertTrue(add.isFinishing());
	}

	@Test
	public void systemMessagesDeleteDialogCloses() throws Exception {
		SystemActivity system = open(SystemActivity.class);
		ListView list = system.findViewById(R.id.syslistView);
		assertEquals(10, list.getAdapter().getCount());
		// The first row's date column must read 14/10; the delete icon then opens a dialog that
		// its yes button dismisses.
		assertEquals("14/10", text(row(list, 0), R.id.txtyear));
		system.findViewById(R.id.delete_img).performClick();
		Dialog delete = ShadowDialog.getLatestDialog();
		assertTrue(delete.isShowing());
		delete.findViewById(R.id.btn_yes_agree).performClick();
		assertFalse(delete.isShowing());
	}

	@Test
	public void qrPageBackReturnsToMainScreen() throws Exception {
		QRCodesActivity qr = open(QRCodesActivity.class);
		qr.findViewById(R.id.back_button).performClick();
		// Both the back button and the hardware back key start MainTabActivity explicitly;
		// finishing is checked only for the button path.
		assertEquals(MainTabActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
		assertTrue(qr.isFinishing());
		qr = open(QRCodesActivity.class);
		// onKeyDown is called directly with a key-down event, so only the activity's own key
		// handling runs, without dispatch.
		qr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainTabActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leftoverScreensOpenAndDoTheirOwnWork() throws Exception {
		// As texts is used here, each text ends with a space, so the notice screen holds exactly
		// these two strings.
		assertEquals("好友通知 暂无通知 ", texts(open(NoticeActivity.class).findViewById(android.R.id.content)));

		DishseOderActivity order = open(DishseOderActivity.class);
		ListView dishes = order.findViewById(R.id.list_dish);
		assertEquals(15, dishes.getAdapter().getCount());
		row(dishes, 2).findViewById(R.id.dish_num_add).performClick();
		assertEquals("--------2", ShadowToast.getTextOfLatestToast());

		// Three foods go in under list_all. Only 麻婆豆腐 and 豆花 contain 豆, so the search below leaves
		// two rows, the second being 豆花.
		ArrayList<FoodBean> foods = new ArrayList<FoodBean>();
		for (String name : new String[] { "麻婆豆腐", "回锅肉", "豆花" }) {
			FoodBean f = new FoodBean();
			f.setDishesName(name);
			foods.add(f);
		}
		Intent in = new Intent().putExtra("list_all", foods).putExtra("type_list", new ArrayList<DishType>());
		// setClass changes the intent in place, so the second SreachActivity below reuses this
		// intent already aimed at that class.
		SreachActivity search = Robolectric.buildActivity(SreachActivity.class,
				in.setClass(RuntimeEnvironment.getApplication(), SreachActivity.class)).setup().get();
		((EditText) search.findViewById(R.id.editsreach)).setText("豆");
		ListView found = search.findViewById(R.id.listcontent);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(2, found.getAdapter().getCount());
		assertEquals("豆花", text(row(found, 1), R.id.ordercontentname));
		search.findViewById(R.id.sreach_back).performClick();
		// Back returns code 20 with all three foods under list_food, not only the two matches.
		assertEquals(20, shadowOf(search).getResultCode());
		assertEquals(3, ((ArrayList<?>) shadowOf(search).getResultIntent().getSerializableExtra("list_food")).size());
		// A fresh activity from the same intent checks that 完成 gives the same code 20 and
		// finishes.
		SreachActivity done = Robolectric.buildActivity(SreachActivity.class, in).setup().get();
		done.findViewById(R.id.btnsreachover).performClick(); // 完成 returns the lists as back does
		assertEquals(20, shadowOf(done).getResultCode());
		assertTrue(done.isFinishing());
	}

	@Test
	public void checkScreenShowsEachServerAnswer() throws Exception {
		// The IM session is opened first; each button writes its answer into the result view
		// paired with it in buttons.
		imLogin("13800013001", "pwd13");
		ExampleDemo demo = open(ExampleDemo.class);
		int[][] buttons = { { R.id.im_login, R.id.im_login_result }, { R.id.im_canPreordain, R.id.im_canPreordain_result },
				{ R.id.web_login, R.id.web_login_result }, { R.id.web_preference, R.id.web_preference_result },
				{ R.id.web_friend, R.id.web_friend_result } };
		String[] answers = new String[buttons.length];
		// Each answer is collected first and asserted afterwards with the raw text as the failure
		// message. The wait inside the loop means a call starts only after the previous result
		// view has text.
		for (int i = 0; i < buttons.length; i++) {
			demo.findViewById(buttons[i][0]).performClick();
			TextView result = demo.findViewById(buttons[i][1]);
			waitFor(() -> result.length() > 0);
			answers[i] = result.getText().toString();
		}
		assertTrue(answers[0], answers[0].contains("\"status\":1"));
		assertTrue(answers[1], answers[1].contains("商家在线"));
		// The web login answer is expected to carry an unknown-user error, and the check passes on
		// that text.
		assertTrue(answers[2], answers[2].contains("该用户不存在"));
		assertTrue(answers[3], answers[3].contains("\"Status\":1") && answers[3].contains("StoreName"));
		assertTrue(answers[4], answers[4].contains("\"Status\":1"));
	}
}
