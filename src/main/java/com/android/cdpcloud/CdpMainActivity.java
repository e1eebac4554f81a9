/*
 * Runs the main screen shown after login. onContentChanged does all setup in one pass: it starts
 * push registration, builds the status bar and slide menu, puts the info-center fragment into the
 * son_fragment container, and fills two menus. One is a drop-down list that swaps the three
 * fragments in that container. The other is an expandable left menu built from the LoginBean's
 * menu items plus a fixed settings group; its click handlers map menu ids to activities. The
 * registration callback sends the device token to the server off the main thread, and a second
 * back press within two seconds logs out and ends the process.
 */
package com.android.cdpcloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.cdpcloud.cdppush.Utils;
import com.android.cdpcloud.fragments.MyInfoCenterFragment;
import com.android.cdpcloud.fragments.MyTeamFragment;
import com.android.cdpcloud.fragments.MyWorkCalendarFragment;
import com.android.cdpcloud.jsonbean.login.LoginBean;
import com.android.cdpcloud.jsonbean.login.MenuItem;
import com.android.cdpcloud.utilities.CdpFragmentCategory;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.SlidingDrawer;
import com.aretha.slidemenu.SlideMenu;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CdpMainActivity extends BaseSlideMenuActivity {
	private final String TAG = "CdpMainActivity";
	/* member */
	private SlideMenu mSlideMenu;
	/**
	 * Left slide menu; its adapter's group and child lists are read back by the click listeners to
	 * find the clicked menu id.
	 */
	private ExpandableListView mLeftMenuList;
	private Fragment mMyInfoCenterFragment;
	private Fragment mMyTeamInfoFragment;
	private Fragment mMyWorkCalendarFragment;
	private FragmentManager mFragmentManager;
	private TextView mLeft;
	private TextView mCenter;
	private TextView mRight;
	private NormalStatusBarHelper mStatusBarHelper;
	private ExpandableAdapter mLeftMenuAdapter;
	private SlidingDrawer mDrawer;
	private ListView mDropMenuList;
	/**
	 * Used once, to size the left menu list to three quarters of the screen.
	 */
	private int mScreenWidth;
	private LoginBean mLoginBean;
	/**
	 * Intent extra key under which the launching activity must put the LoginBean.
	 */
	private final String USER_INFO = "user_info";
	/**
	 * Argument key under which the head image URL reaches the info-center fragment.
	 */
	private final String HEAD_IMAGE = "head_image";
	/**
	 * Width of the edge strip from which the primary view can be swiped; passed to
	 * setEdgetSlideWidth.
	 */
	private final int EDGETSLIDEWIDTH = 40;
	private PushAgent mPushAgent;
	/**
	 * Time in milliseconds of the last back press, starting at 0, so a first press is always more
	 * than two seconds after it. Being static, it is kept across activity instances in the same
	 * process.
	 */
	private static long mBackPressed;
	// 用来收集注册状态
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			// updateStatus sends the token to the server, so it runs on a thread of its own, never on
			// the thread that built this activity.
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateStatus();
				}
			}).start();
		}
	};

	/**
	 * Logs the push agent's enabled and registered state with the registration id, then sends that
	 * id to saveDeviceToken, with the client code and employee id from DataSource as query
	 * parameters. HttpRequest returns the response as a string, so this waits for the round trip;
	 * that is why the callback calls it on its own thread.
	 */
	private void updateStatus() {
		String pkgName = getApplicationContext().getPackageName();
		String deviceToken = mPushAgent.getRegistrationId();
		String info = String.format(
				"enabled:%s\nisRegistered:%s\nDeviceToken:%s\n"
						+ "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				deviceToken, "2.8.1",
				UmengMessageDeviceConfig.getAppVersionCode(this),
				UmengMessageDeviceConfig.getAppVersionName(this));
		Log.i(TAG,
				"updateStatus:"
						+ String.format("enabled:%s  isRegistered:%s",
								mPushAgent.isEnabled(), mPushAgent.isRegistered()));
		Log.i(TAG, info);
		Log.i(TAG, "=============================");
		
		 String url = "/hra/mob/emp/saveDeviceToken.do?client_code=" + DataSource.SIP + "&eeid=" + DataSource.EE_ID + "&device_token=" + deviceToken;
		 RequestHelper requesthelper = new RequestHelper(url);
		 String response = requesthelper.HttpRequest();
        JSonParser jp = null;
		if (response != null) {
			jp = new JSonParser(response);
		}
	}
	
	/**
	 * Holds the setup normally done in onCreate; it runs after the content view is set, so
	 * findViewById works here. mLoginBean must be read from the intent before initSlideMenuList
	 * runs, because that method builds the left menu from it.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		
		// Setup your slide role while using slide menu activity. It should be
		// one of the layout ids.
		setSlideRole(R.layout.main_page);
		setSlideRole(R.layout.left_menu);
		setSlideRole(R.layout.right_menu);
		// The first push service is started only when Utils reports no binding yet, so repeated
		// launches do not start it again.
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY,
					Utils.getMetaValue(this, "api_key"));
		}
		// Enabling the agent with mRegisterCallback is what later leads to updateStatus, via
		// onRegistered.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable(mRegisterCallback);
        
		// status bar related
		mLeft = (TextView) findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the slide menu only when closed; a tap while it is already open does
				// nothing.
				if (!mSlideMenu.isOpen()) {
					mSlideMenu.open(false, true);
				}
			}
		});
		Drawable leftIcon = getResources().getDrawable(R.drawable.left_menu);
		mCenter = (TextView) findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.my_info_center);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, getResources().getString(R.string.menu), leftIcon,
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();
		// slidemenu related
		mSlideMenu = getSlideMenu();
		mSlideMenu.setPrimaryShadowWidth(20);
		// Set if you want to enable the edge slide feature to make primary
		// view can be completely swiped from the edge of screen.
		mSlideMenu.setEdgeSlideEnable(true);
		// Set edge slide width to enable the edge slide feature.
		// It's necessary with setEdgeSlideEnable(true);
		mSlideMenu.setEdgetSlideWidth(EDGETSLIDEWIDTH);
		// Set slide direction
		int slideDirectionFlag = mSlideMenu.getSlideDirection();
		// Clears the left direction flag and keeps the others as the slide menu reported them.
		slideDirectionFlag &= ~SlideMenu.FLAG_DIRECTION_LEFT;
		// For example, flags LEFT|RIGHT become RIGHT alone, so only the other direction stays
		// enabled.
		mSlideMenu.setSlideDirection(slideDirectionFlag);
		Interpolator interpolator = new BounceInterpolator();
		mSlideMenu.setInterpolator(interpolator);

		// fragments related	
		mMyInfoCenterFragment = new MyInfoCenterFragment();
		mMyTeamInfoFragment = new MyTeamFragment();
		mMyWorkCalendarFragment = new MyWorkCalendarFragment();
		
		// getSerializableExtra returns null when the extra is missing, and the getData chain below
		// would then throw; callers must always pass the LoginBean.
		mLoginBean = (LoginBean) this.getIntent().getSerializableExtra(USER_INFO);
		String headImageUrl = mLoginBean.getData().getUser_info().getEe_head();
		Bundle mMyInfoCenterBundle = new Bundle();
		mMyInfoCenterBundle.putString(HEAD_IMAGE, headImageUrl);
		mMyInfoCenterFragment.setArguments(mMyInfoCenterBundle);

		Bundle mMyTeamInfoBundle = new Bundle();
		// The team fragment receives a fixed entrance value of 1.
		int entrance = 1;
		mMyTeamInfoBundle.putInt("entrance", entrance);
		mMyTeamInfoFragment.setArguments(mMyTeamInfoBundle);

		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		// The info center is the first fragment shown; the drop-down menu later replaces it.
		// Recreated from saved state, the fragment manager has already restored the one shown.
		if (mFragmentManager.findFragmentById(R.id.son_fragment) == null) {
			fragmentTransaction
					.add(R.id.son_fragment, mMyInfoCenterFragment);
		}
		fragmentTransaction.commit();
		mDrawer = (SlidingDrawer) findViewById(R.id.drop_menu);
		// Open and close listeners are set but have empty bodies.
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {}
		});
		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {}
		});

		mDropMenuList = (ListView) findViewById(R.id.content);
		// Positions follow the order of the popmenu_items array: 0 info center, 1 team, 2 work
		// calendar. The isAdded check skips a replace when the chosen fragment is already shown,
		// so the title and animation are not repeated. Any other position only closes the drawer,
		// which happens after every click.
		mDropMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					if (!mMyInfoCenterFragment.isAdded()) {
						FragmentTransaction fragmentTransactionInfo = mFragmentManager
								.beginTransaction();
						fragmentTransactionInfo.setCustomAnimations(R.anim.push_left_in,
														R.anim.push_left_out);
						fragmentTransactionInfo.replace(R.id.son_fragment,
								mMyInfoCenterFragment);
						fragmentTransactionInfo.commit();
						mCenter.setText(R.string.my_info_center);
					}
				} else if (position == 1) {
					if (!mMyTeamInfoFragment.isAdded()) {
						FragmentTransaction fragmentTransactionTeam = mFragmentManager
								.beginTransaction();
						fragmentTransactionTeam.setCustomAnimations(R.anim.push_left_in,
								R.anim.push_left_out);
						fragmentTransactionTeam.replace(R.id.son_fragment,
								mMyTeamInfoFragment);
						fragmentTransactionTeam.commit();
						mCenter.setText(R.string.my_team_info);

					}
				} else if (position == 2) {
					if (!mMyWorkCalendarFragment.isAdded()) {
						FragmentTransaction fragmentTransactionCalendar = mFragmentManager
								.beginTransaction();
						fragmentTransactionCalendar.setCustomAnimations(R.anim.push_left_in,
								R.anim.push_left_out);
						fragmentTransactionCalendar.replace(R.id.son_fragment,
								mMyWorkCalendarFragment);
						fragmentTransactionCalendar.commit();
						mCenter.setText(R.string.my_work_calendar);
					}
				}
				mDrawer.close();
			}
		});

		// Binds each entry of getData under the key "item" to the R.id.item view of
		// drop_menu_item.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.drop_menu_item, new String[] { "item" },
				new int[] { R.id.item });
		mDropMenuList.setAdapter(adapter);

		mScreenWidth = ScreenHelper.getScreenWidth(this);
		// Integer arithmetic, multiplying before dividing: a 1080 pixel wide screen gives 3 * 1080
		// / 4 = 810.
		int leftMenuWidth = 3 * mScreenWidth / 4;
		mLeftMenuList = (ExpandableListView) findViewById(R.id.expandable_list);
		ViewGroup.LayoutParams leftMenuListLayoutParams = mLeftMenuList.getLayoutParams();
		// The width is written into the list's existing layout params object.
		leftMenuListLayoutParams.width = leftMenuWidth;
		initSlideMenuList();
		// Children exist only under the settings group "11", so every id seen here is one of the
		// settings submenu ids. Returning true tells the list the click is handled.
		mLeftMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String menuId = (String) mLeftMenuAdapter.mListChild
						.get(groupPosition).get(childPosition).get("menu_id");
				if (menuId.equals("11-01")) {
					Intent dashboardIntent = new Intent(CdpMainActivity.this,
							CdpCloudFragmentContainerActivity.class);
					dashboardIntent.putExtra("fragment_category", CdpFragmentCategory.DASHBOARD_CHOOSER_FRAGMENT);
					startActivity(dashboardIntent);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else if (menuId.equals("11-02")) {
					Intent passwordProtectIntent = new Intent(CdpMainActivity.this,
							CdpCloudFragmentContainerActivity.class);
					passwordProtectIntent.putExtra("fragment_category", CdpFragmentCategory.PASSWORD_PROTECT_FRAGMENT);
					startActivity(passwordProtectIntent);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else if (menuId.equals("11-03")) {
					// No action for this entry
				} else if (menuId.equals("11-04")) {
					Intent faqIntent = new Intent(CdpMainActivity.this,
							CdpCloudFragmentContainerActivity.class);
					faqIntent.putExtra("fragment_category", CdpFragmentCategory.FAQ_FRAGMENT);
					startActivity(faqIntent);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else if (menuId.equals("11-05")) {
					Intent contactUsIntent = new Intent(CdpMainActivity.this,
							ContactUsActivity.class);
					startActivity(contactUsIntent);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else if (menuId.equals("11-06")) {
					Intent feedbackIntent = new Intent(CdpMainActivity.this,
							CdpCloudFragmentContainerActivity.class);
					feedbackIntent.putExtra("fragment_category", CdpFragmentCategory.SUGGESTION_FEEDBACK_FRAGMENT);
					startActivity(feedbackIntent);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else if (menuId.equals("11-07")) {
					Intent aboutIntent = new Intent(CdpMainActivity.this,
							CdpCloudFragmentContainerActivity.class);
					aboutIntent.putExtra("fragment_category", CdpFragmentCategory.ABOUT_CDP_FRAGMENT);
					startActivity(aboutIntent);
					overridePendingTransition(R.anim.zoom_enter,
							R.anim.zoom_exit);
				} else if (menuId.equals("11-08")) {
					dialog();
				}
				return true;
			}
		});
		// Group ids come from the server's app resource codes, except "11" for settings. Returning
		// false lets the list also handle the click itself, which is how the settings group
		// expands; the other groups have a child count of 0.
		mLeftMenuList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						String menuId = (String) mLeftMenuAdapter.mListGroup
								.get(groupPosition).get("menu_id");
						if (menuId.equals("01")) {
							Intent myInfoIntent = new Intent(
									CdpMainActivity.this, MyInfoActivity.class);
							startActivity(myInfoIntent);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						} else if (menuId.equals("02")) {
							Intent salaryIntent = new Intent(
									CdpMainActivity.this,
									LookupSalaryActivity.class);
							startActivity(salaryIntent);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						} else if (menuId.equals("03")) {
							Intent myCalendarIntent = new Intent(CdpMainActivity.this, CdpCloudFragmentContainerActivity.class);
							myCalendarIntent.putExtra("fragment_category", CdpFragmentCategory.MY_WORK_CALENDAR);
							startActivity(myCalendarIntent);
							overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
						} else if (menuId.equals("04")) {
							Intent leavesIntent = new Intent(
									CdpMainActivity.this,
									CdpCloudFragmentContainerActivity.class);
							leavesIntent.putExtra("fragment_category", CdpFragmentCategory.MY_LEAVESFRAGMENT);
							startActivity(leavesIntent);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						} else if (menuId.equals("05")) {
							Intent otIntent = new Intent(
									CdpMainActivity.this,
									CdpCloudFragmentContainerActivity.class);
							otIntent.putExtra("fragment_category", CdpFragmentCategory.MY_OTFRAGMENT);
							startActivity(otIntent);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						} else if (menuId.equals("06")) {
							Intent appliesIntent = new Intent(
									CdpMainActivity.this,
									CdpCloudFragmentContainerActivity.class);
							appliesIntent.putExtra("fragment_category", CdpFragmentCategory.MY_APPLYFRAGMENT);
							startActivity(appliesIntent);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						} else if (menuId.equals("07")) {
							Intent workListIntent = new Intent(
									CdpMainActivity.this,
									CdpCloudFragmentContainerActivity.class);
							workListIntent.putExtra("fragment_category", CdpFragmentCategory.MY_WORKLISTFRAGMENT);
							startActivity(workListIntent);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						} else if (menuId.equals("08")) {
							Intent teamIntent = new Intent(
									CdpMainActivity.this,
									CdpCloudFragmentContainerActivity.class);
							teamIntent.putExtra("fragment_category", CdpFragmentCategory.MY_TEAMFRAGMENT);
							startActivity(teamIntent);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						} else if (menuId.equals("09")) {
							// No action for this entry
						} else if (menuId.equals("10")) {
							Intent policyIntent = new Intent(
									CdpMainActivity.this,
									CdpCloudFragmentContainerActivity.class);
							policyIntent.putExtra("fragment_category", CdpFragmentCategory.COMPANY_POLICY_FRAGMENT);
							startActivity(policyIntent);
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
						}
						return false;
					}
				});
	}

	/**
	 * Confirms logout: yes finishes this activity and opens LoginActivity; cancel only dismisses
	 * the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tips);
		builder.setMessage(R.string.exit);

		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						System.gc();
						Intent intent = new Intent(CdpMainActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				});

		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * Builds the left menu's two parallel lists. Groups are the server menu items, named by
	 * locale, with icons looked up from the code-to-icon arrays, followed by the settings group.
	 * Children hold one entry per group, null for every server group and the settings submenu list
	 * last, so child index i always matches group index i. When the server sends no menu list it
	 * returns before setting any adapter.
	 */
	private void initSlideMenuList() {
		mLeftMenuList.setGroupIndicator(null);
		List<MenuItem> menuItems = mLoginBean.getData().getMenu_info();

		if (menuItems == null) {
			return;
		}
		List<Map<String, Object>> listGroup = new ArrayList<Map<String, Object>>();
		Resources resource = getResources();
		String[] menuIcon = resource
				.getStringArray(R.array.left_menu_list_icons);
		String[] menuIconId = resource
				.getStringArray(R.array.left_menu_list_icons_id);
		Map<String, String> menuIconMap = new HashMap<String, String>();
		// left_menu_list_icons_id and left_menu_list_icons are parallel arrays: entry i of one is
		// the menu code for icon name i of the other.
		for (int i = 0; i < menuIconId.length; i++) {
			menuIconMap.put(menuIconId[i], menuIcon[i]);
		}
		// The locale is checked once, and every server item then uses the same language.
		boolean isZh = isZhLanguage();
		for (int i = 0; i < menuItems.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			MenuItem menuItem = null;
			String name;
			String menuId;
			int menuIconBit = 0;
			menuItem = menuItems.get(i);
			menuId = menuItem.getApp_resource_code();
			if (isZh) {
				name = menuItem.getDescribe_zh_cn();
			} else {
				name = menuItem.getDescribe_en_us();
			}
			// Resolves the drawable name to its resource id through the static field of that name
			// in R.drawable; the object passed to getInt is ignored for a static field. A menu code
			// with no icon entry finds no field.
			String icon = menuIconMap.get(menuId);
			try {
				Field iconId = R.drawable.class.getDeclaredField(icon == null ? "" : icon);
				menuIconBit = iconId.getInt(R.drawable.class);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// Stays 0, no icon, when the reflection lookup fails.
			map.put("icon", menuIconBit);
			map.put("text", name);
			map.put("menu_id", menuId);
			listGroup.add(map);
		}
		// The settings group is always appended last, at index menuItems.size().
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.settings);
		map.put("text", resource.getString(R.string.foot_menu_settings));
		map.put("menu_id", "11");
		listGroup.add(map);

		// child
		List<List<Map<String, Object>>> listChild = new ArrayList<List<Map<String, Object>>>();
		String[] subMenuIcon = resource
				.getStringArray(R.array.settings_sub_menu_icon);
		String[] subMenu = resource.getStringArray(R.array.left_menu_sub_settings);
		int length = menuItems.size();
		// With 3 server items, listChild becomes [null, null, null, settings children], and the
		// settings group sits at index 3 in both lists.
		for (int i = 0; i < length; i++) {
			listChild.add(null);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] subMenuId = resource
				.getStringArray(R.array.left_menu_settings_submenu_id);
		for (int i = 0; i < subMenu.length; i++) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("text", subMenu[i]);
			// Stays -1 when the icon name matches no drawable field.
			int subMenuIconBit = -1;
			try {
				// The three settings arrays are read by the same index i, so they must be at least
				// as long as left_menu_sub_settings.
				Field iconId = R.drawable.class.getDeclaredField(subMenuIcon[i]);
				subMenuIconBit = iconId.getInt(R.drawable.class);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			map1.put("icon", subMenuIconBit);
			map1.put("menu_id", subMenuId[i]);
			list.add(map1);
		}
		listChild.add(list);
		mLeftMenuAdapter = new ExpandableAdapter(this, listGroup, listChild);
		mLeftMenuList.setAdapter(mLeftMenuAdapter);
	}
	
	/**
	 * True for a locale whose language code ends in "zh", such as zh; every other language gets
	 * the English description.
	 */
	private boolean isZhLanguage() {
		Resources resource = getResources();
		Configuration conf = resource.getConfiguration();
		Locale locale = conf.locale;
		String language = locale.getLanguage();
		return language.endsWith("zh");
	}

	/**
	 * Wraps each popmenu_items string in a one-key map, as SimpleAdapter needs.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Resources resources = getResources();
		String[] array = resources.getStringArray(R.array.popmenu_items);
		for (int i = 0; i < array.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("item", array[i]);
			data.add(map);
		}
		return data;
	}

	// Exit only when back is pressed twice within two seconds
	@Override
	public void onBackPressed() {

		// Example: a press at 10000 ms followed by one at 11500 exits, because 10000 + 2000 >
		// 11500; a press at 12500 only shows the toast. Both branches then record the current
		// time.
		if (mBackPressed + 2000L > System
				.currentTimeMillis()) {
			// The base call finishes the activity; the logout request is then sent and waited for
			// with join on the calling thread, and only after that does System.exit end the
			// process.
			super.onBackPressed();
			// The process ends only once the logout request is done.
			Thread logOut = new LogOutThread();
			logOut.start();
			try {
				logOut.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.exit(0);
			System.gc();
		} else {
			ToastTools.showSimpleToast(this, R.string.double_back_toast);
		}
		mBackPressed = System.currentTimeMillis();
	}

	/**
	 * Sends the logout request on its own thread, but onBackPressed joins it, so the caller still
	 * waits for it. The response is not read.
	 */
	class LogOutThread extends Thread{
		@Override
		public void run() {
			String url = "/hra/mob/login/logOut.do";
			RequestHelper requesthelper = new RequestHelper(url);
			String response = requesthelper.HttpRequest();
		}		
	}
	
	/**
	 * Serves the group and child maps built by initSlideMenuList, reading the keys icon, text and
	 * menu_id. Being an inner class, it lets the activity's listeners read mListGroup and
	 * mListChild directly.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {
		private List<Map<String, Object>> mListGroup;
		private List<List<Map<String, Object>>> mListChild;
		private Context mContext;

		public ExpandableAdapter(Context context, List<Map<String, Object>> mList,
				List<List<Map<String, Object>>> mListC) {
			this.mListGroup = mList;
			this.mListChild = mListC;
			mContext = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Throws for a group whose child list is null; the list only asks for children below
			// getChildrenCount, which is 0 for such groups.
			return mListChild.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which is why hasStableIds returns false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflates a new row only when the list gives no view to reuse; a reused view keeps
			// its layout and only gets new icon and text.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.left_menu_child_item, null);
			}
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.menu_icon);
			TextView text = (TextView) convertView.findViewById(R.id.menu_text);
			// The icon was stored as an autoboxed int resource id, so the cast to Integer matches
			// what initSlideMenuList put.
			icon.setBackgroundResource((Integer) mListChild.get(groupPosition)
					.get(childPosition).get("icon"));
			text.setText((String) mListChild.get(groupPosition)
					.get(childPosition).get("text"));
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// 对于清单项为空的组，无向下三角箭头，表示并不存在于此group中的children
			return mListChild.get(groupPosition) == null ? 0 : mListChild
					.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mListGroup.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mListGroup.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.left_menu_item, null);
			}
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.menu_icon);
			TextView text = (TextView) convertView.findViewById(R.id.menu_text);
			// Server groups whose icon lookup failed carry 0 here.
			icon.setBackgroundResource((Integer) mListGroup.get(groupPosition)
					.get("icon"));
			text.setText((String) mListGroup.get(groupPosition).get("text"));
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			// Every child is selectable, so the child click listener fires for every settings
			// entry.
			return true;
		}
	}
}
