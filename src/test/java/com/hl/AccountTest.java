/*
 * Robolectric tests that drive the account and settings screens as a user would, by typing into
 * fields, clicking, and following each started screen with next. They check the toasts, the stored
 * login state in UserUtil and KLCookies, and the replacement servers that AppTest starts once for
 * the whole JVM. Users registered there persist from test to test, so each test that registers
 * uses its own phone number. Because answers arrive over real network calls, every check that
 * depends on a server reply goes through clickToast or waitFor. Both run the main looper until the
 * expected state appears, or fail after ten seconds.
 */
package com.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hl.activity.ChangePwdActivity;
import com.hl.activity.FeedbackActivity;
import com.hl.activity.ForgetPwdActivity;
import com.hl.activity.MainTabActivity;
import com.hl.activity.PwdResetActivity;
import com.hl.activity.SettingActivity;
import com.hl.activity.ThirdLoginActivity;
import com.hl.activity.UserInfoActivity;
import com.hl.activity.UserLoginActivity;
import com.hl.activity.UserRegistActivity;
import com.hl.activity.WellcomeActivity;
import com.hl.service.SocketService;
import com.hl.util.KLCookies;
import com.hl.util.UserUtil;
import com.hl.util.XmDictionary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account and settings, each job as a user runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class AccountTest extends AppTest {

	// Sets the text of the field with this id; the id must name an EditText on this screen, or the
	// cast or lookup fails.
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and lets the looper (and the servers) answer until a new toast shows. */
	private static String clickToast(View v) {
		// Clears the last toast first, so a toast left by an earlier step cannot satisfy the wait
		// at once and be returned by mistake.
		ShadowToast.reset();
		v.performClick();
		// waitFor fails with "timed out" after ten seconds if the click never leads to a toast.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	// The same as above, with the view looked up by id on the activity.
	private static String clickToast(Activity a, int id) {
		return clickToast(a.findViewById(id));
	}

	@Test
	public void registerThenLoginScreenIsFilled() throws Exception {
		// A number no other test registers, because the servers keep their users for the whole
		// JVM.
		String tel = "13800009001";
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.user_regist).performClick();
		UserRegistActivity reg = next(login);
		// With the phone field empty, registering is refused with the local message and no request
		// is sent.
		assertEquals(login.getString(R.string.edittext_phone_empty), clickToast(reg, R.id.user_regist_new));
		type(reg, R.id.edit_regist_phone, tel);
		assertEquals("验证码已发送，请注意查收短信", clickToast(reg, R.id.user_valicode_get));
		// After a code is sent, the button is disabled; compare the end of this test, where a
		// refused request leaves it enabled.
		assertFalse(reg.findViewById(R.id.user_valicode_get).isEnabled());
		// smsCode asks the backend for the code it generated for this number.
		type(reg, R.id.edit_regist_valicode, smsCode(tel));
		type(reg, R.id.edit_regist_inputpwd, "secret1");
		type(reg, R.id.edit_regist_inputpwd_again, "secret2");
		// Different passwords in the two fields are refused before the code is checked.
		assertEquals(reg.getString(R.string.edittext_pwd_error), clickToast(reg, R.id.user_regist_new));
		type(reg, R.id.edit_regist_inputpwd_again, "secret1");
		assertEquals("注册成功", clickToast(reg, R.id.user_regist_new));
		// Success finishes the registration screen and starts login, which arrives with the new
		// phone and password already filled in.
		assertTrue(reg.isFinishing());
		UserLoginActivity again = next(reg);
		assertEquals(tel, text(again, R.id.edit_login_phone));
		assertEquals("secret1", text(again, R.id.edit_login_pwd));
		// the same phone can't register twice
		reg = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
		type(reg, R.id.edit_regist_phone, tel);
		// The second registration of the same number is refused when the code is requested.
		assertEquals("该手机号码已注册", clickToast(reg, R.id.user_valicode_get));
		assertTrue(reg.findViewById(R.id.user_valicode_get).isEnabled());
	}

	@Test
	public void loginFromTheMenuShowsTheUser() throws Exception {
		String tel = "13800009002";
		// Registered straight against the backend, so the app holds no credentials or cookie for
		// this user yet.
		register(tel, "pwd9002");
		ActivityController<MainTabActivity> main = main();
		MainTabActivity m = main.get();
		// While logged out, the menu shows its login row.
		assertEquals(View.VISIBLE, m.findViewById(R.id.nearby_food_user_layout).getVisibility());
		m.findViewById(R.id.user_login).performClick();
		UserLoginActivity login = next(m);
		type(login, R.id.edit_login_phone, tel);
		type(login, R.id.edit_login_pwd, "wrong");
		assertEquals("密码错误", clickToast(login, R.id.user_login));
		// A wrong password keeps the login screen open and creates no session.
		assertFalse(login.isFinishing());
		assertFalse(UserUtil.isWebLogin(login));
		type(login, R.id.edit_login_pwd, "pwd9002");
		assertEquals("登录成功", clickToast(login, R.id.user_login));
		assertTrue(login.isFinishing());
		// On success, login finishes with RESULT_OK for the screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(UserUtil.isWebLogin(login));
		assertEquals("用户9002", UserUtil.getUserNickName(login));
		// The stored portrait is a path relative to the image server, not a full URL.
		assertTrue(UserUtil.getUserPortrait(login, tel).startsWith("Upload/Head/"));
		// The menu is paused and resumed so it redraws from the new login state, which hides the
		// login row and shows the nickname.
		main.pause().resume();
		assertEquals(View.GONE, m.findViewById(R.id.nearby_food_user_layout).getVisibility());
		assertEquals("用户9002", text(m, R.id.nearby_food_user_loginout));

		// the session's later Set-Cookie headers (the given server sends only the login's): an expiry
		// given to it ends it then; a deletion (the date in the common form, after the pair) ends it at once
		DateFormat gmt = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.US);
		// The expiry is written in the GMT cookie date form; an expiry 4000 ms ahead keeps the
		// session valid now and ends it within waitFor's ten seconds.
		gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The current value of XM is sent back unchanged, so only the expiry is new.
		setCookie("XM=" + KLCookies.GetCookieInfo("XM", login) + "; expires="
				+ gmt.format(new Date(System.currentTimeMillis() + 4000)) + "; path=/");
		assertTrue(UserUtil.isWebLogin(login));
		waitFor(() -> !UserUtil.isWebLogin(login));
		// The session is first given a new value; then a deletion dated 1970 must end it at once,
		// without any wait.
		setCookie("XM=again; path=/");
		setCookie("XM=deleted; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=/");
		assertFalse(UserUtil.isWebLogin(login));
		// The deleted cookie is not left in the KL_Cookies preferences either.
		assertFalse(login.getSharedPreferences("KL_Cookies", 0).contains("Cookies")); // nor kept on the phone
		assertNull(new XmDictionary<String, String>().get("XM")); // a name not stored: none
		main.pause().resume();
		assertEquals(View.VISIBLE, m.findViewById(R.id.nearby_food_user_layout).getVisibility());
	}

	/** A Set-Cookie header handed to KLCookies as WebApi hands it. */
	private static void setCookie(String header) throws Exception {
		// SetCookie is reached by reflection; setAccessible allows the call whatever its access.
		// It is static, so invoke takes null as the target, and it gets a list with a single
		// header.
		Method set = KLCookies.class.getDeclaredMethod("SetCookie", List.class, Context.class);
		set.setAccessible(true);
		set.invoke(null, Arrays.asList(header), RuntimeEnvironment.getApplication());
	}

	@Test
	public void forgottenPasswordSetsANewOne() throws Exception {
		String tel = "13800009003";
		register(tel, "old9003");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.forgetpwd).performClick();
		ForgetPwdActivity forget = next(login);
		assertEquals(login.getString(R.string.findpwd_title), text(forget, R.id.user_title_name));
		type(forget, R.id.edit_regist_phone, tel);
		assertEquals("验证码已发送，请注意查收短信", clickToast(forget, R.id.user_valicode_get));
		// Picks a code that surely differs from the real one: 111111 if the backend's code happens
		// to be 000000, otherwise 000000.
		type(forget, R.id.edit_regist_valicode, "000000".equals(smsCode(tel)) ? "111111" : "000000");
		type(forget, R.id.edit_regist_inputpwd, "new9003");
		type(forget, R.id.edit_regist_inputpwd_again, "new9003");
		// The wrong code is refused by the server, and the screen stays open for the next try.
		assertEquals("验证码错误", clickToast(forget, R.id.user_regist_new));
		type(forget, R.id.edit_regist_valicode, smsCode(tel));
		assertEquals("密码重置成功，请重新登录", clickToast(forget, R.id.user_regist_new));
		assertTrue(forget.isFinishing());
		// After a reset the stored password is cleared, so the next login must be typed in.
		assertEquals("", UserUtil.getUserPwd(forget));
		UserLoginActivity again = next(forget);
		type(again, R.id.edit_login_phone, tel);
		type(again, R.id.edit_login_pwd, "new9003");
		assertEquals("登录成功", clickToast(again, R.id.user_login));
	}

	@Test
	public void pwdResetScreenTakesTheValidatedCode() throws Exception {
		String tel = "13800009004";
		register(tel, "old9004");
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.edit_regist_phone, tel);
		clickToast(forget, R.id.user_valicode_get);
		// Opens the reset screen directly, with the extras it reads, UserName and ToKen. The code
		// comes from the request sent just before.
		Intent intent = new Intent(forget, PwdResetActivity.class).putExtra("UserName", tel).putExtra("ToKen", smsCode(tel));
		PwdResetActivity reset = Robolectric.buildActivity(PwdResetActivity.class, intent).setup().get();
		type(reset, R.id.edit_set_newpwd, "new9004");
		// With only the first password typed, the reset is refused before any request.
		assertEquals(reset.getString(R.string.edittext_pwd_again_empty), clickToast(reset, R.id.user_submit));
		type(reset, R.id.edit_set_newpwdagain, "new9004");
		assertEquals("密码重置成功，请重新登录", clickToast(reset, R.id.user_submit));
		UserLoginActivity login = next(reset);
		type(login, R.id.edit_login_phone, tel);
		type(login, R.id.edit_login_pwd, "new9004");
		assertEquals("登录成功", clickToast(login, R.id.user_login));
	}

	/** Logs in and opens the profile from the menu's avatar, as a user does; waits until it is loaded. */
	private static UserInfoActivity profile(ActivityController<MainTabActivity> main, String tel) throws Exception {
		// The password follows the tests' pattern: for 13800009005, substring(7) is "9005", giving
		// "pwd9005".
		login(tel, "pwd" + tel.substring(7));
		// The menu is resumed so it reflects the login before its avatar is clicked.
		main.pause().resume();
		main.get().findViewById(R.id.user_icon).performClick();
		UserInfoActivity info = next(main.get());
		// The profile loads from the server; the phone field shows the number only once that
		// answer has arrived.
		waitFor(() -> text(info, R.id.personal_phone).equals(tel));
		return info;
	}

	@Test
	public void profileShowsTheUserAndTheQrCode() throws Exception {
		String tel = "13800009005";
		UserInfoActivity info = profile(main(), tel);
		assertEquals("用户9005", text(info, R.id.personal_nickname_text));
		assertEquals("男", text(info, R.id.personal_sex_value));
		assertEquals("80", text(info, R.id.personal_seekbar_text));
		info.findViewById(R.id.personal_qrcode).performClick();
		assertTrue(shadowOf(info.getApplication()).getLatestPopupWindow().isShowing());
		View pop = shadowOf(info.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("用户9005", ((TextView) pop.findViewById(R.id.personal_qrcode_username)).getText().toString());
		// The same constant state means the popup shows the very image of the profile's head, not
		// a copy loaded again.
		assertSame(((ImageView) info.findViewById(R.id.personal_head)).getDrawable().getConstantState(),
				((ImageView) pop.findViewById(R.id.personal_qrcode_head)).getDrawable().getConstantState());
		// The QR bitmap's ARGB pixels are copied into an int array, turned into luminance by
		// ZXing, binarized, and decoded; the encoded text must be the phone number.
		Bitmap qr = ((BitmapDrawable) ((ImageView) pop.findViewById(R.id.personal_qrcode_image)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
		assertEquals(tel, new QRCodeReader().decode(bits).getText());
	}

	/** Logs in and opens the profile straight away; waits until it is loaded. */
	private static UserInfoActivity profile(String tel) throws Exception {
		login(tel, "pwd" + tel.substring(7));
		// Unlike the overload above, no menu is involved: the profile is built directly after
		// logging in.
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitFor(() -> text(info, R.id.personal_phone).equals(tel));
		return info;
	}

	@Test
	public void nicknameEditGoesBackToTheMenu() throws Exception {
		ActivityController<MainTabActivity> main = main();
		// The menu's controller is kept so the profile's result can be handed back to it later.
		UserInfoActivity info = profile(main, "13800009006");
		info.findViewById(R.id.personal_nickname_text).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edittext_nickname)).setText("小九");
		// Confirming the nickname closes the dialog and stores the new name locally.
		assertEquals("修改成功", clickToast(dialog.findViewById(R.id.button_nickname_ok)));
		assertFalse(dialog.isShowing());
		assertEquals("小九", UserUtil.getUserNickName(info));
		info.findViewById(R.id.back_button).performClick();
		assertTrue(info.isFinishing());
		// Robolectric does not deliver results by itself: this hands the profile's result code and
		// intent to the menu, matched by the profile's own intent.
		shadowOf(main.get()).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("小九", text(main.get(), R.id.nearby_food_user_loginout));
		// A new profile screen loads the nickname from the server, which proves the change was
		// saved there and not only on the phone.
		assertEquals("小九", text(profile("13800009006"), R.id.personal_nickname_text));
	}

	@Test
	public void sexIsPickedOnTheWheel() throws Exception {
		UserInfoActivity info = profile("13800009007");
		info.findViewById(R.id.personal_sex_choose).performClick();
		View pop = shadowOf(info.getApplication()).getLatestPopupWindow().getContentView();
		((AbstractWheel) pop.findViewById(R.id.person_sex_wheel)).setCurrentItem(1, true);
		assertEquals("修改成功", clickToast(pop.findViewById(R.id.person_sex_wheelitem_ok)));
		assertEquals("女", text(info, R.id.personal_sex_value));
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// A new profile screen shows the sex loaded from the server.
		waitFor(() -> text(again, R.id.personal_sex_value).equals("女"));
	}

	@Test
	public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
		String tel = "13800009008";
		// The avatar flow runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfoActivity info = profile(tel);
		// Kept so the wait below can tell when the upload has stored a new path.
		String before = UserUtil.getUserPortrait(info, tel);
		info.findViewById(R.id.personal_head).performClick();
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.personal_head_pic).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		// The album is offered through a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		File photo = new File(info.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 400 by 400 PNG stands in for the picked album photo.
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked file's Uri is returned as the chooser's result, which leads the app to start
		// the crop.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop intent's "output" extra names the file the crop would write; the photo is
		// copied there, as a crop screen would.
		File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		Files.copy(photo.toPath(), cropped.toPath());
		// Cleared here, because the upload toast comes from a background answer and not from a
		// click.
		ShadowToast.reset();
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		waitFor(() -> !UserUtil.getUserPortrait(info, tel).equals(before));
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.personal_head)).getDrawable()).getBitmap();
		// The head is shown 200 px wide, although the uploaded file is 400 by 400.
		assertEquals(200, shown.getWidth());
		// The image server's copy, found under the stored path, must be byte for byte the cropped
		// file.
		try (InputStream in = new URL("http://images.example:9999/" + UserUtil.getUserPortrait(info, tel)).openStream()) {
			assertTrue(Arrays.equals(Files.readAllBytes(cropped.toPath()), in.readAllBytes()));
		}
	}

	@Test
	@Config(shadows = OtherScreensTest.MediaScanner.class)
	public void avatarFromTheCameraSurvivesARecreatedProfile() throws Exception {
		String tel = "13800009012";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login(tel, "pwd9012");
		// The controller is kept so the profile can be recreated while other screens are in front.
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
		// each new profile screen loads the profile, and its answer saves the server's portrait
		Runnable loaded = () -> waitFor(() -> text(c.get(), R.id.personal_phone).equals(tel));
		// A recreated profile loads the profile again, so each new instance is waited for before
		// results are delivered to it.
		loaded.run();
		String before = UserUtil.getUserPortrait(c.get(), tel);
		c.get().findViewById(R.id.personal_head).performClick();
		shadowOf(c.get().getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.personal_head_camera).performClick();
		IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Android recreates the profile while the camera, then the crop screen, is in front
		c.recreate();
		// The camera result goes to the new instance, which must still know where the camera wrote
		// its file.
		loaded.run();
		shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(c.get()).getNextStartedActivityForResult();
		// The crop's input is the camera file under the app's XM2/Portrait folder.
		assertTrue(crop.intent.getData().getPath().contains("/XM2/Portrait/xm2_camera_"));
		// A 200 by 200 PNG is written where the crop would write its output.
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra("output")).getPath())) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowToast.reset();
		// The profile is recreated a second time while the crop is in front; the new instance must
		// still find the output file.
		c.recreate();
		loaded.run();
		shadowOf(c.get()).receiveResult(crop.intent, Activity.RESULT_OK, null);
		waitFor(() -> !UserUtil.getUserPortrait(c.get(), tel).equals(before));
		// toast() reads the latest toast without waiting, because the portrait wait above already
		// covered the upload's answer.
		assertEquals("头像上传成功", toast());
	}

	@Test
	public void changePasswordLogsOut() throws Exception {
		String tel = "13800009009";
		UserInfoActivity info = profile(tel);
		info.findViewById(R.id.personal_pwd_reset).performClick();
		ChangePwdActivity change = next(info);
		type(change, R.id.edit_change_pwdold, "wrong");
		type(change, R.id.edit_change_pwdnew, "new9009");
		type(change, R.id.edit_change_pwdnewagain, "new9009");
		// A wrong old password is refused, and the session stays open.
		assertEquals("原密码错误", clickToast(change, R.id.pwd_change_submit));
		assertTrue(UserUtil.isWebLogin(change));
		type(change, R.id.edit_change_pwdold, "pwd9009");
		assertEquals("密码修改成功，请重新登录", clickToast(change, R.id.pwd_change_submit));
		assertTrue(change.isFinishing());
		// A successful change stops the IM socket service, ends the session, and clears the stored
		// password and portrait.
		assertEquals(SocketService.class.getName(), shadowOf(change.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(UserUtil.isWebLogin(change));
		assertEquals("", UserUtil.getUserPwd(change));
		assertEquals("", UserUtil.getUserPortrait(change, tel));
		UserLoginActivity login = next(change);
		// The login screen opened next keeps the phone number filled in.
		assertEquals(tel, text(login, R.id.edit_login_phone));
		type(login, R.id.edit_login_pwd, "new9009");
		assertEquals("登录成功", clickToast(login, R.id.user_login));
	}

	@Test
	public void logoutShowsTheLoginButtonAgain() throws Exception {
		ActivityController<MainTabActivity> main = main();
		UserInfoActivity info = profile(main, "13800009010");
		info.findViewById(R.id.user_logout).performClick();
		assertTrue(info.isFinishing());
		// Logging out stops the IM socket service and clears the stored user name, as well as the
		// session.
		assertEquals(SocketService.class.getName(), shadowOf(info.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(UserUtil.isWebLogin(info));
		assertEquals("", UserUtil.getUserName(info));
		// After resuming, the menu shows its login row again and hides the nickname.
		main.pause().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.nearby_food_user_layout).getVisibility());
		assertEquals(View.GONE, main.get().findViewById(R.id.nearby_food_user_loginout).getVisibility());
	}

	@Test
	public void settingsRows() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 2048 bytes, that is 2 KB, so the shown cache size starts with "2.".
			out.write(new byte[2048]);
		}
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(text(set, R.id.setting_cache).startsWith("2."));
		set.findViewById(R.id.setting_cachelayout).performClick();
		// Clearing the cache deletes the file and empties the size text.
		assertFalse(cached.exists());
		assertEquals("", text(set, R.id.setting_cache));
		// feedback while logged out asks to log in first
		set.findViewById(R.id.setting_adviselayout).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Logged out, feedback first asks to log in; confirming closes the dialog and starts
		// login.
		ask.findViewById(R.id.bt_yes).performClick();
		assertFalse(ask.isShowing());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// help: the guide again, whose last button only closes it
		set.findViewById(R.id.setting_helplayout).performClick();
		WellcomeActivity guide = next(set);
		ViewPager pages = guide.findViewById(R.id.wellcome_viewpage);
		// The guide has four pages; the jump to index 3 has no animation, and idle lets the pager
		// lay out that page.
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		View last = null;
		// Of the pager's touchable views, exactly one visible guide button must exist; if none
		// shows, last stays null and the click below fails.
		for (View b : guide.findViewById(R.id.wellcome_viewpage).getTouchables())
			if (b.getId() == R.id.wellcome_viewpage_button && b.isShown()) {
				assertNull(last); // only the last page's button shows
				last = b;
			}
		last.performClick();
		assertTrue(guide.isFinishing());
		// The version row answers with a toast that the app is up to date.
		assertEquals("已是最新版本", clickToast(set, R.id.setting_versionlayout));
		set.findViewById(R.id.setting_contactlayout).performClick();
		// The contact row starts a phone call to the service number.
		Intent call = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void feedbackIsSentFromTheSettings() throws Exception {
		// Feedback requires a login, so the row opens the feedback screen directly.
		login("13800009011", "pwd9011");
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		set.findViewById(R.id.setting_adviselayout).performClick();
		FeedbackActivity feedback = next(set);
		// Empty feedback is refused with the local message.
		assertEquals(feedback.getString(R.string.feedback_none), clickToast(feedback, R.id.button_feedback));
		type(feedback, R.id.edittext_feedback, "很好用");
		// The counter shows the typed length out of 200; 很好用 has three characters.
		assertEquals("3/200", text(feedback, R.id.feedback_textnum));
		assertEquals("感谢您的反馈", clickToast(feedback, R.id.button_feedback));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void thirdPartyLoginPages() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// The two arrays are parallel: the button at index i opens the page titled by the string
		// at index i.
		int[] buttons = { R.id.user_login_qq, R.id.user_login_weibo, R.id.user_login_weixin };
		int[] names = { R.string.nearby_user_login_third_qq, R.string.nearby_user_login_third_webbo, R.string.nearby_user_login_third_weixin };
		for (int i = 0; i < 3; i++) {
			login.findViewById(buttons[i]).performClick();
			ThirdLoginActivity third = next(login);
			assertEquals(login.getString(names[i]), text(third, R.id.user_title_name));
			// Each third-party page loads the same fixed URL in its WebView.
			assertEquals("http://www.baidu.com", shadowOf((WebView) third.findViewById(R.id.weblogin)).getLastLoadedUrl());
			// Back closes the page, so the next pass starts again from the login screen.
			third.findViewById(R.id.back_button).performClick();
			assertTrue(third.isFinishing());
		}
	}
}
