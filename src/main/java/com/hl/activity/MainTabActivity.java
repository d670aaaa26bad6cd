/*
 * Hosts the app's main screen: a left-side sliding menu drawer placed behind a three-tab
 * FragmentTabHost. onCreate builds the drawer, menu, tabs and the not-logged-in dialog through
 * initMenu, then runs an update check. onResume switches the menu header between its logged-in and
 * logged-out forms and loads the avatar. The new-message badge on the third tab is stored per user
 * name in shared preferences under "HasNewMessage"; setMessageNewVisible sets it, getTabItemView
 * reads it and onTabChanged clears it. The back key either closes the drawer or needs two presses
 * within 2000 ms to exit.
 */
package com.hl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.hl.R;
import com.hl.adapter.MainTabMenuAdapter;
import com.hl.config.Constant;
import com.hl.fragment.FoodFragment;
import com.hl.fragment.MessageCenterFragment;
import com.hl.fragment.RecommendFragment;
import com.hl.service.SocketService;
import com.hl.util.AlertDialogUtil;
import com.hl.util.CheckUpdateUtil;
import com.hl.util.NotificationUtil;
import com.hl.util.SPUtils;
import com.hl.util.UserUtil;
import com.hl.util.XmInfo;
import com.hl.widget.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.UnsupportedEncodingException;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class MainTabActivity extends BaseActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener
{

	private static final String TAG = "MainTabActivity";

	/**
	 * Used as the Bundle key under which onSaveInstanceState stores mCurrentFragmentTag; the
	 * string value is only a key name.
	 */
	private static final String STATE_CURRENT_FRAGMENT = "RecommendFragment";

	private String mCurrentFragmentTag;
	/**
	 * Pending batch shared by attachFragment, detachFragment and commitTransactions; it is null
	 * whenever no batch is open.
	 */
	private FragmentTransaction mFragmentTransaction;

	private FragmentManager mFragmentManager;

	private FragmentTabHost mTabHost;

	/**
	 * Index-aligned with mImageViewArray, Constant.fragmetsTags and Constant.mTextviewArray: tab i
	 * takes its fragment, icon, tag and label from position i of each.
	 */
	private Class<?> fragmentArray[] = { RecommendFragment.class,
			FoodFragment.class, MessageCenterFragment.class };

	// 菜单
	private MenuDrawer mMenuDrawer;
	private CircularImageView user_icon;

	private LayoutInflater layoutInflater;
	private TextView nickname_setting;
	private Button button_login;

	private Context mContext;

	// 本地聊天推送消息提示
	private ImageView messageNew;

	private int[] mImageViewArray = { R.drawable.tab_home_btn, R.drawable.tab_selfinfo_btn,
			R.drawable.tab_message_btn };

	private ListView menu_list;

	private LinearLayout mLinearLayout;

	private DisplayImageOptions options;

	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	private AlertDialog mAlertDialog;
	

	// 根据被侧拉到的fragment,获取content View的位置
	private int mPagerPosition;
	/**
	 * Set from outside through initViewPageData and read by the drawer's drag check to decide
	 * whether a ViewPager swipe may open the menu.
	 */
	private int mPagerOffsetPixels;

    /**
     * Mirrors the drawer state as reported by the state-change listener, which only ever writes
     * STATE_CLOSED or STATE_OPEN here; onKeyDown reads it.
     */
    private int menuLayoutState;
	// 双击返回时间
	private long mkeyTime;

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);
		Log.i(TAG, "onCreate");
		

		// 初始化界面
		initMenu();

		try {
			CheckUpdateUtil.webAppCheckUpdate(mContext, "xm_android",
					XmInfo.getAppVersion(mContext), false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录状态判断
		Log.i(TAG, "onResume:" + UserUtil.isWebLogin(this));
		// Logged in: hide the login button area, show the nickname and make it and the avatar
		// clickable. Logged out: remove the avatar listener and show the login button instead.
		if (UserUtil.isWebLogin(this)) {
			mLinearLayout.setVisibility(View.GONE);
			user_icon.setOnClickListener(this);
			nickname_setting.setVisibility(View.VISIBLE);
			nickname_setting.setText(UserUtil.getUserNickName(mContext));
			nickname_setting.setOnClickListener(this);
			// The socket service is started only while Constant.isImLogin is false, so repeated
			// resumes do not start it again after the IM login has succeeded.
			if (!Constant.isImLogin) {
				startService(new Intent(this, SocketService.class));
			}
		} else {
			user_icon.setOnClickListener(null);
			nickname_setting.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			button_login.setOnClickListener(this);
		}

		// Reloaded on every resume so the avatar follows the current user; options shows the
		// default person icon while loading, on an empty URI and on failure.
		imageLoader.displayImage("http://images.example:9999/"
				+ UserUtil.getUserPortrait(mContext,
						UserUtil.getUserName(mContext)), user_icon, options);

	}
	
	
	/**
	 * ViewPager数据
	 * @param pagerPosition
	 * @param pagerOffsetPixels  
	 */
	public void initViewPageData(int pagerPosition, int pagerOffsetPixels){
		// Only stores the values; the drag listener in initMenu reads them on its next drag check.
		mPagerPosition = pagerPosition;
		mPagerOffsetPixels = pagerOffsetPixels;
	}

	/**
	 * 初始化菜单
	 */
	private void initMenu() {

		mContext = this;
		layoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		// BEHIND with MENU_DRAG_CONTENT puts the menu under the content, so the whole content view
		// is dragged aside to reveal it.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,
				Position.LEFT, MenuDrawer.MENU_DRAG_CONTENT);
		mMenuDrawer.setContentView(R.layout.main_tab_layout);
		View menuView = layoutInflater.inflate(
				R.layout.menu_view, null);
		// The header views are looked up in the inflated menu view rather than the activity,
		// because they are not in the content layout.
		user_icon = (CircularImageView) menuView.findViewById(R.id.user_icon);
		menu_list = (ListView) menuView.findViewById(R.id.menu_list);
		MainTabMenuAdapter mMenuAdapter = new MainTabMenuAdapter(this);
		menu_list.setAdapter(mMenuAdapter);

		menu_list.setOnItemClickListener(menuItemClickListener);
		nickname_setting = (TextView) menuView
				.findViewById(R.id.nearby_food_user_loginout);
		mLinearLayout = (LinearLayout) menuView
				.findViewById(R.id.nearby_food_user_layout);
		button_login = (Button) menuView.findViewById(R.id.user_login);

		mMenuDrawer.setMenuView(menuView);
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		mMenuDrawer
				.setOnInterceptMoveEventListener(new MenuDrawer.OnInterceptMoveEventListener() {

					@Override
					public boolean isViewDraggable(View v, int dx, int x, int y) {

						// Returning true tells the drawer the view scrolls by itself, so the
						// drawer leaves the drag alone; false lets the drawer take it. Views other
						// than a ViewPager always return false.
						boolean isViewPg = false;
						if (v instanceof ViewPager) {
							Log.i(TAG, "PagerPosition:" + mPagerPosition);
							Log.i(TAG, "PagerOffsetPixels:" + mPagerOffsetPixels);
							//只在第一个ViewPage显示出前才能唤出菜单
							if (mPagerPosition == 0
									&& mPagerOffsetPixels == 0 && dx >= 0) {
								isViewPg = false;
							} else {
								isViewPg = true;
							}
						}

						return isViewPg;
					}
				});

		mMenuDrawer
				.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {

					@Override
					public void onDrawerSlide(float openRatio, int offsetPixels) {

					}

					@Override
					public void onDrawerStateChange(int oldState, int newState) {

						switch (newState) {
						case MenuDrawer.STATE_CLOSED:
							Log.i(TAG, "STATE_CLOSED");
							menuLayoutState = MenuDrawer.STATE_CLOSED;
							break;
						case MenuDrawer.STATE_OPEN:
							Log.i(TAG, "STATE_OPEN");
							menuLayoutState = MenuDrawer.STATE_OPEN;
							break;
						default:
							break;
						}
					}
				});

		/**
		 * 填充标签
		 */
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The tab host must be set up with the fragment manager and the container id before
		// addTab, because addTab places the fragments in that container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// 得到fragment的个数
		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(Constant.fragmetsTags[i]).setIndicator(
					getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}

		mTabHost.setOnTabChangedListener(this);
		// 未登录提示对话框
		okListener = new DialogOKlistener();
		cancelListener = new DialogCancellistener();
		// The cancel button ("否") only dismisses the dialog; the OK button ("是") dismisses it and
		// opens the login screen.
		mAlertDialog = AlertDialogUtil.createAlertDialog(this, "你现在未登录,是否登陆,",
				"否", "是", cancelListener, okListener);

		// 头像加载选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.person_icon_default)
				.showImageForEmptyUri(R.drawable.person_icon_default)
				.showImageOnFail(R.drawable.person_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	/**
	 * 菜单点击监听事件
	 */
	private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				// Orders and favorites need a login; without one the login screen opens with a
				// request code instead of the target screen.
				if (UserUtil.isWebLogin(mContext)) {
					startActivity(new Intent(mContext, MyOrderActivity.class));
				} else {
					startActivityForResult(new Intent(mContext,
							UserLoginActivity.class), Constant.REQUESTCODE_MYORDERS);
				}
				break;
			case 1:
				if (UserUtil.isWebLogin(mContext)) {
					startActivity(new Intent(mContext, MyFavoritesActivity.class));
				} else {
					// onActivityResult handles no case for REQUESTCODE_MYORDERS or
					// REQUESTCODE_MYCOLLECT, so after this login the user stays on this screen.
					startActivityForResult(new Intent(mContext,
							UserLoginActivity.class), Constant.REQUESTCODE_MYCOLLECT);
				}
				break;
			case 2:
				startActivity(new Intent(mContext, SettingActivity.class));
				break;

			}
		}

	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		switch (item.getItemId()) {
		// The action bar home button toggles the drawer and consumes the event; other items go to
		// the superclass.
		case android.R.id.home:
			mMenuDrawer.toggleMenu();
			return handled;
		}

		handled = super.onOptionsItemSelected(item);
		return handled;
	}

	/**
	 * 返回一个自定义的Tab标签，包括Tab按钮的图标、文字和内容
	 */
	private View getTabItemView(int index) {
		View view;
		// Only the third tab (index 2, the message tab) uses the layout with the badge, and it
		// stores that badge in messageNew for later updates.
		if (index == 2) {
			// 加载聊天消息提示功能
			view = layoutInflater
					.inflate(R.layout.tab_item_view_msg, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageview);
			imageView.setImageResource(mImageViewArray[index]);

			TextView textView = (TextView) view.findViewById(R.id.textview);
			textView.setText(Constant.mTextviewArray[index]);
			messageNew = (ImageView) view.findViewById(R.id.message_num);
			Log.i(TAG,
					"hasnew:"
							+ SPUtils.sharedPerferenceBooleanRead(mContext,
									UserUtil.getUserName(mContext),
									"HasNewMessage"));
			// The badge shows only when a user is logged in and that user's stored "HasNewMessage"
			// flag is true; the flag is keyed by user name, so each account keeps its own.
			if (UserUtil.isWebLogin(mContext)
					&& SPUtils.sharedPerferenceBooleanRead(mContext,
							UserUtil.getUserName(mContext), "HasNewMessage")) {
				messageNew.setVisibility(View.VISIBLE);
			} else {
				messageNew.setVisibility(View.GONE);
			}
		} else {
			view = layoutInflater.inflate(R.layout.tab_item_view,
					null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageview);
			imageView.setImageResource(mImageViewArray[index]);

			TextView textView = (TextView) view
					.findViewById(R.id.textview);
			textView.setText(Constant.mTextviewArray[index]);
		}
		return view;
	}

	/**
	 * 重新附加已分离的Fragment,未添加时则添加
	 */
	protected void attachFragment(int layout, Fragment f, String tag) {
		// A detached fragment is re-attached and one never added is added under the tag; an
		// attached fragment or null leaves the batch unchanged.
		if (f != null) {
			if (f.isDetached()) {
				ensureTransaction();
				mFragmentTransaction.attach(f);
			} else if (!f.isAdded()) {
				ensureTransaction();
				mFragmentTransaction.add(layout, f, tag);
			}
		}
	}

	/**
	 * 分离掉Fragment
	 */
	protected void detachFragment(Fragment f) {
		if (f != null && !f.isDetached()) {
			ensureTransaction();
			mFragmentTransaction.detach(f);
		}
	}

	/**
	 * 提交未执行的事务
	 */
	protected void commitTransactions() {
		// Commits only when a batch exists and holds operations, then clears the field so the next
		// helper call starts a new batch.
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
			mFragmentTransaction.commit();
			mFragmentTransaction = null;
		}
	}

	@Override
	public void onBackPressed() {
		final int drawerState = mMenuDrawer.getDrawerState();
		// An open or opening drawer takes the back press and closes; otherwise the default back
		// handling runs.
		if (drawerState == MenuDrawer.STATE_OPEN
				|| drawerState == MenuDrawer.STATE_OPENING) {
			mMenuDrawer.closeMenu();
			return;
		}

		super.onBackPressed();
	}

	/**
	 * 创建一个新的事物
	 */
	protected FragmentTransaction ensureTransaction() {
		// Opens at most one transaction at a time with a fade transition; calls before the next
		// commitTransactions add to this same batch.
		if (mFragmentTransaction == null) {
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		return mFragmentTransaction;
	}

	/**
	 * 保存加载的Fragment的TAG
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes mCurrentFragmentTag under the STATE_CURRENT_FRAGMENT key; the value written may
		// be null.
		outState.putString(STATE_CURRENT_FRAGMENT, mCurrentFragmentTag);
	}

	/**
	 * 点击顶部左边按钮后打开或关闭菜单
	 */
	public void menuOperation() {
		// 打开关闭菜单
		mMenuDrawer.toggleMenu();
	}
	
	@Override
	public void onClick(View v) {

		if (v == nickname_setting) {
			// The nickname opens user info only while it shows the placeholder "未设置昵称", so only a
			// user with no nickname yet can edit it from here.
			if ("未设置昵称".equalsIgnoreCase(nickname_setting.getText()
					.toString())) {
				userInfoMethod();
			}
		} else if (v == user_icon) {
			userInfoMethod();
		} else if (v == button_login) {
			startActivity(new Intent(mContext, UserLoginActivity.class));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK, such as a cancelled login, change nothing.
		if (resultCode == RESULT_OK) {
			Log.i(TAG, "requestCode:" + requestCode);
			switch (requestCode) {
			// 设置名称
			case Constant.REQUESTCODE_USERINFO:

				if (data != null) {
					nickname_setting.setText(data.getStringExtra("NickName"));
				}

				break;
			// 消息中心登录
			case Constant.REQUESTCODE_MESSAGE:
				// The fragment is found by the tag "MessageCenterFragment" and refreshed, so the
				// message tab reloads after a login started from onTabChanged.
				MessageCenterFragment messageFragment = (MessageCenterFragment) mFragmentManager
						.findFragmentByTag("MessageCenterFragment");
				messageFragment.autoRefresh();
				break;
			}
		}
	}

	/**
	 * 个人信息设置
	 */
	public void userInfoMethod() {
		// The result comes back to onActivityResult as REQUESTCODE_USERINFO, which copies the
		// "NickName" extra into the menu header.
		startActivityForResult(new Intent(this, UserInfoActivity.class), Constant.REQUESTCODE_USERINFO);
	}

	class DialogOKlistener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			mAlertDialog.dismiss();
			startActivity(new Intent(mContext, UserLoginActivity.class));

		}
	}

	class DialogCancellistener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			mAlertDialog.dismiss();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuLayoutState == MenuDrawer.STATE_OPEN
					|| menuLayoutState == MenuDrawer.STATE_OPENING) {
				mMenuDrawer.toggleMenu();
			} else {
				// Example: with mkeyTime 0, a press at 10,000 ms gives a difference over 2000, so
				// the toast appears and mkeyTime becomes 10,000; a second press at 11,500 ms stops
				// the socket service, clears notifications and finishes.
				if (System.currentTimeMillis() - mkeyTime > 2000) {
					mkeyTime = System.currentTimeMillis();
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				} else {
					stopService(new Intent(mContext, SocketService.class));
					NotificationUtil.NotificationAllClear(mContext);
					finish();
				}

			}
		} else {
			// Only the back key is handled here; every other key goes to the superclass.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 推送消息通知
	 */
	public void setMessageNewVisible(boolean hasNew) {
		if (hasNew) {
			messageNew.setVisibility(View.VISIBLE);
		} else {
			messageNew.setVisibility(View.GONE);
		}
		// Saved per user name so that getTabItemView can restore the badge the next time the tab
		// views are built.
		SPUtils.sharedPerferenceBooleanSave(mContext,
				UserUtil.getUserName(mContext), "HasNewMessage", hasNew);
	}

	@Override
	public void onTabChanged(String tabId) {
		Log.i(TAG, "onTabChanged:" + tabId);
		// Opening the message tab without a login starts the login screen with
		// REQUESTCODE_MESSAGE; with a login, a visible badge is hidden and its stored flag is set
		// to false.
		if ("MessageCenterFragment".equalsIgnoreCase(tabId)) {
			if (!UserUtil.isWebLogin(mContext)) {
				startActivityForResult(new Intent(mContext, UserLoginActivity.class), Constant.REQUESTCODE_MESSAGE);
			} else {
				if (messageNew.getVisibility() == View.VISIBLE) {
					messageNew.setVisibility(View.GONE);
					SPUtils.sharedPerferenceBooleanSave(mContext,
							UserUtil.getUserName(mContext), "HasNewMessage",
							false);
				}
			}
		}
	}
}
