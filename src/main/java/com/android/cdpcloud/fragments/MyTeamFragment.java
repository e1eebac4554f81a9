/*
 * Shows a person's place in an organisation as three endlessly wrapping Gallery rows: superiors,
 * peers and subordinates. onCreateView wires the rows and starts a LoadThread, which fetches the
 * structure over HTTP, builds one MyGalleryAdapter per non-empty level on its worker thread and
 * posts a message code to mHandler. The handler binds the adapters and shows or hides rows on the
 * main thread. Selecting a different superior or peer reloads only the rows below it, while
 * long-pressing a superior or subordinate runs LoadLevelThread, which reloads all three rows
 * around that person. The adapters, mRequestId and the have-data flags are fields shared by the
 * worker threads and the handler, and each handled message first dismisses the blocking progress
 * dialog.
 */
package com.android.cdpcloud.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cdpcloud.CdpCloudFragmentContainerActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.teaminfo.Equal;
import com.android.cdpcloud.jsonbean.teaminfo.Subordinate;
import com.android.cdpcloud.jsonbean.teaminfo.Superior;
import com.android.cdpcloud.jsonbean.teaminfo.TeamInfoBean;
import com.android.cdpcloud.utilities.BitmapUtils;
import com.android.cdpcloud.utilities.CdpFragmentCategory;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.ImageLoader;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTeamFragment extends Fragment {
	private TextView mLeft;
	private TextView mCenter;
	
	/**
	 * Screen width from ScreenHelper. The adapters make every item a third of it wide, so three
	 * members fit across a row, and each head image is a square of that size.
	 */
	private int mScreenWidth;
	/**
	 * 状态栏助手类
	 */
	private NormalStatusBarHelper mStatusBarHelper;
	
	/**
	 * Created and shown in onCreate, shown again before each reload, and dismissed at the top of
	 * handleMessage and in onDestroy.
	 */
	private ProgressDialog mDialog;
	/**
	 * Multiplier for the start position of each row. Starting at mLength * 100000 puts the first
	 * member far from position 0 inside the adapter's Integer.MAX_VALUE range, so the user can
	 * scroll both ways. For example, 3 members start at 300000, and 300000 % 3 = 0 maps back to
	 * member 0. The product stays within int range only while a level has at most 21474 members.
	 */
	private final int SELECTED_RATIO = 100000;
	/**
	 * Written only by LoadLevelThread and read only for GET_LEVEL_INFO_SUCCESS to decide which
	 * rows to show. LoadThread leaves these alone and signals empty levels with a null adapter or
	 * a dedicated message instead.
	 */
	private boolean mSupHaveData;
	private boolean mEquHaveData;
	private boolean mSubHaveData;
	
	
	/**
	 * 上级控件
	 */
	private Gallery mSuperior;
	/**
	 * 当前上级位置
	 */
	private int mCurrentSupPosition;
	/**
	 * 上级适配器类
	 */
	private MyGalleryAdapter mSuperiorAdapter;
	/**
	 * 上级是否需要记录选中的id
	 */
	private boolean mCodeSupSelection;
	/**
	 * 当前上级的眼光号
	 */
	private String mCurrentSuperiorEEId;
	
	
	/**
	 * 中间控件
	 */
	private Gallery mEqual;
	/**
	 * 当前中等级的下标
	 */
	private int mCurrentEqualPosition;
	/**
	 * 中等数据适配器
	 */
	private MyGalleryAdapter mEqualAdapter;
	/**
	 * 中等级是否需要记录选中的id
	 */
	private boolean mCodeEquSelection;
	/**
	 * 当前中等级的眼光号
	 */
	private String mCurrentEqualEEId;
	
	
	/**
	 * 下属控件
	 */
	private Gallery mSubordinate;
	/**
	 * 当前下属的位置
	 */
	private int mCurrentSubPosition;
	/**
	 * 下属数据适配器
	 */
	private MyGalleryAdapter mSubordinateAdapter;
	
	/**
	 * 请求的id "0" 表示刷出所有,"1"上级被选中,"2"中层被选中
	 */
	private static final String REQUEST_ALL = "0";
	/**
	 * After "1", the reply rebuilds the peer and subordinate rows and the superior row is left as
	 * it is. After "2", only the subordinate row is rebuilt.
	 */
	private static final String REQUEST_TOP = "1";
	private static final String REQUEST_CENTER = "2";
	/**
	 * Request id of the most recently started load. Each worker thread keeps its own copy for the
	 * URL, but the handler reads this fragment field, so the value current when the reply arrives
	 * decides which rows get rebound.
	 */
	private String mRequestId;
	
	/**
	 * Set in onCreate and used by the worker threads to load images and by the adapters to inflate
	 * item views.
	 */
	private Context mContext;
	/**
	 * 组织结构信息类
	 */
	private TeamInfoBean mTeamInfoBean;
	/**
	 * 语言
	 */
	private String mLanguage;
	
	/**
	 * Message codes posted by LoadThread. INVISIBLE_CENTER_BOTTOM means the peer level came back
	 * empty. INVISIBLE_BOTTOM means the subordinate level did, and that thread always posts
	 * GET_TEAM_INFO_SUCCESS right after it.
	 */
	private static final int GET_TEAM_INFO_SUCCESS = 1;
	private static final int GET_TEAM_INFO_FAILED = 0;
	private static final int INVISIBLE_CENTER_BOTTOM = 3;
	private static final int INVISIBLE_BOTTOM = 4;
	/**
	 * 获得等级信息成功和失败
	 */
	private static final int GET_LEVEL_INFO_SUCCESS = 5;
	/**
	 * Posted only by LoadLevelThread. On success the handler shows or hides each row from the
	 * have-data flags rather than from the request id.
	 */
	private static final int GET_LEVEL_INFO_FAILED = 6;
	
	/**
	 * The loading dialog is shown before any view exists. It cannot be cancelled and stays up
	 * until the handler receives the first message from the initial load, or the fragment is
	 * destroyed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mScreenWidth = ScreenHelper.getScreenWidth(mContext);
		mLanguage = LanguageHelper.getLanguageCode();
		// The first load asks for every level.
		mRequestId = REQUEST_ALL;
		mSupHaveData = false;
		mEquHaveData = false;
		mSubHaveData = false;
		mCodeSupSelection = false;
		mCodeEquSelection = false;
		DialogFactory factory = new DialogFactory(mContext,
				getResources().getString(R.string.load_the_information), true,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Entrance 1, the home screen with its own title bar, leaves the status bar untouched. Without
	 * arguments, or with any other entrance, the layout gets a back button and a title.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		Bundle tempBundle = this.getArguments();
		// Both branches inflate the same layout. Only the second looks up the title bar, so for
		// entrance 1 mLeft, mCenter and mStatusBarHelper stay null.
		if (tempBundle != null && 1 == tempBundle.getInt("entrance")) {
			view = inflater.inflate(R.layout.my_team_fragment1,
					container, false);
		} else {
			view = inflater.inflate(R.layout.my_team_fragment1,
					container, false);
			
			mLeft = (TextView)view.findViewById(R.id.left_icon);
			mLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back just finishes the hosting activity.
					getActivity().finish();
				}
			});
			Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
			String leftStr = getResources().getString(R.string.back);
			
			mCenter = (TextView)view.findViewById(R.id.status_title);
			String centerStr = getResources().getString(R.string.my_team_info);
			
			mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter,
					centerStr, null, null, null);
			mStatusBarHelper.initStatusBar();
		}
		
		mSuperior = (Gallery)view.findViewById(R.id.superior);
		mEqual = (Gallery)view.findViewById(R.id.equal);
		mSubordinate = (Gallery)view.findViewById(R.id.subordinate);
		
		// Selection callbacks fire only once a fling stops. Flicking across the superior or peer
		// row therefore starts one reload, for the member it settles on, rather than one per item
		// it passes. The subordinate row needs no such setting because its selection listener
		// never loads.
		mSuperior.setCallbackDuringFling(false);
		mEqual.setCallbackDuringFling(false);
		
		mSuperior.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap opens a profile only for the member already in the selected slot. Tapping
				// any other member just lets the Gallery scroll to it. The position is reduced
				// modulo mLength because Gallery positions run over the adapter's virtual range.
				if (mCurrentSupPosition == position) {
					Map<String, Object> map = mSuperiorAdapter.mList.get(position%mSuperiorAdapter.mLength);
					Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
					intent.putExtra("fragment_category", CdpFragmentCategory.PERSONAL_INFORMATION_FRAGMENT);
					String eeId = (String)map.get("ee_id");
					// A missing id is passed on as an empty string, not null.
					eeId = (eeId == null) ? "" : eeId;
					intent.putExtra("ee_id", eeId);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}
			}
			
		});
		
		mSuperior.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long-press reloads the whole chart around this superior. LoadLevelThread
				// requests all levels (request id "0") with this member's ids. The handler then
				// shows or hides each row according to whether that level came back with members.
				Map<String, Object> map = mSuperiorAdapter.mList.get(position%mSuperiorAdapter.mLength);
				String eeId = (String)map.get("ee_id");
				eeId = (eeId == null) ? "" : eeId;
				String poId = (String)map.get("po_id");
				poId = (poId == null) ? "" : poId;
				mRequestId = REQUEST_ALL;
				mDialog.show();
				new LoadLevelThread(DataSource.SIP, eeId, poId, mRequestId, mLanguage).start();
				return false;
			}
		});
		
		mSuperior.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored for the click listener, which only opens a profile when the tapped
				// position equals this.
				mCurrentSupPosition = position;
				Map<String, Object> map = mSuperiorAdapter.mList.get(position%mSuperiorAdapter.mLength);
				// True only right after the handler bound this row and selected a member in code.
				// That selection consumes the flag and just records the member's id, so rebinding
				// the row does not start another load.
				if (mCodeSupSelection) {
					mCodeSupSelection = false;
					mCurrentSuperiorEEId = (String)map.get("ee_id");
					// 保证不为空
					mCurrentSuperiorEEId = (mCurrentSuperiorEEId == null) ? "" : mCurrentSuperiorEEId;
				} else {
					// A user selection: the reply should rebuild peers and subordinates but keep
					// this row.
					mRequestId = REQUEST_TOP;
					String eeid = (String)map.get("ee_id");
					eeid = (eeid == null) ? "" : eeid;
					// 防止重复点击 
					if (!eeid.equals(mCurrentSuperiorEEId)) {
						mCurrentSuperiorEEId = eeid;
						String poId = (String)map.get("po_id");
						poId = (poId == null) ? "" : poId;
						// The reply rebinds the peer row with mCodeEquSelection set, so that
						// programmatic selection does not cascade into a second load.
						LoadThread loadSupThread = new LoadThread(DataSource.SIP,
								mCurrentSuperiorEEId, poId, mRequestId, mLanguage);
						loadSupThread.start();
						mDialog.show();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		mEqual.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mCurrentEqualPosition == position) {
					// The same rule applies as in the superior row: only a tap on the already
					// selected member opens the profile screen.
					Map<String, Object> map = mEqualAdapter.mList.get(position%mEqualAdapter.mLength);
					Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
					intent.putExtra("fragment_category", CdpFragmentCategory.PERSONAL_INFORMATION_FRAGMENT);
					String eeId = (String)map.get("ee_id");
					eeId = (eeId == null) ? "" : eeId;
					intent.putExtra("ee_id", eeId);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}
			}
			
		});
		
		mEqual.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Read by the peer click listener to tell a tap on the selected member from a tap
				// that only scrolls.
				mCurrentEqualPosition = position;
				Map<String, Object> map = mEqualAdapter.mList.get(position%mEqualAdapter.mLength);
				// Set by the handler before it selects a member in code; that selection only
				// records the id and loads nothing.
				if (mCodeEquSelection) {
					mCodeEquSelection = false;
					mCurrentEqualEEId = (String)map.get("ee_id");
					mCurrentEqualEEId = (mCurrentEqualEEId == null) ? "" : mCurrentEqualEEId;
				} else {
					// Request id "2" makes LoadThread skip the superior and peer levels and
					// rebuild only the subordinates of this peer.
					mRequestId = REQUEST_CENTER;
					String eeid = (String)map.get("ee_id");
					eeid = (eeid == null) ? "" : eeid;
					if (!mCurrentEqualEEId.equals(eeid)) {
						mCurrentEqualEEId = eeid;
						String poId = (String)map.get("po_id");
						poId = (poId == null) ? "" : poId;
						LoadThread loadSupThread = new LoadThread(DataSource.SIP,
								mCurrentEqualEEId, poId, mRequestId, mLanguage);
						loadSupThread.start();
						mDialog.show();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		mSubordinate.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mCurrentSubPosition == position) {
					// A tap opens the profile only when it hits the member already selected in the
					// subordinate row.
					Map<String, Object> map = mSubordinateAdapter.mList.get(position%mSubordinateAdapter.mLength);
					Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
					intent.putExtra("fragment_category", CdpFragmentCategory.PERSONAL_INFORMATION_FRAGMENT);
					String eeId = (String)map.get("ee_id");
					eeId = (eeId == null) ? "" : eeId;
					intent.putExtra("ee_id", eeId);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}
			}
		});
		
		mSubordinate.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long-press on a subordinate reloads all three levels centred on that person,
				// in the same way as the superior long-press.
				Map<String, Object> map = mSubordinateAdapter.mList.get(position%mSubordinateAdapter.mLength);
				String eeId = (String)map.get("ee_id");
				eeId = (eeId == null) ? "" : eeId;
				String poId = (String)map.get("po_id");
				poId = (poId == null) ? "" : poId;
				mRequestId = REQUEST_ALL;
				mDialog.show();
				new LoadLevelThread(DataSource.SIP, eeId, poId, mRequestId, mLanguage).start();
				return false;
			}
			
		});
		
		mSubordinate.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Subordinate selections only record the position for the click check. This row
				// never triggers a load when its selection changes.
				mCurrentSubPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});

		// Initial load for the default person from DataSource, with request id "0". The Gallery
		// fields are assigned above before this starts, so the handler can bind them whenever the
		// reply arrives.
		LoadThread loadThread = new LoadThread(DataSource.SIP,
				DataSource.EE_ID, DataSource.PO_ID, mRequestId, mLanguage);
		loadThread.start();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the dialog if a load is still pending when the fragment is destroyed.
		mDialog.dismiss();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, success or failure, closes the dialog first.
			mDialog.dismiss();
			switch (msg.what) {
			// 获得组织架构信息成功
			case GET_TEAM_INFO_SUCCESS:
				// Only a full load replaces the superior row. After "1" or "2", the superior
				// adapter was not rebuilt and the row keeps its current selection.
				if (mRequestId.equals(REQUEST_ALL)) {
					if(mSuperiorAdapter != null) {
						// Setting mCodeSupSelection before setSelection makes the resulting
						// selection callback record the member's id instead of starting a new
						// load.
						int supCount = mSuperiorAdapter.mLength * SELECTED_RATIO;
						mSuperior.setAdapter(mSuperiorAdapter);
						mCodeSupSelection = true;
						mSuperior.setSelection(supCount, true);
						mSuperior.setVisibility(View.VISIBLE);
					}
				}
				// Peers are rebound after "0" and "1". After "2", the peer row keeps the member
				// the user just picked.
				if (mRequestId.equals(REQUEST_ALL) || mRequestId.equals(REQUEST_TOP)) {
					if(mEqualAdapter != null) {
						int equCount = mEqualAdapter.mLength * SELECTED_RATIO;
						mEqual.setAdapter(mEqualAdapter);
						mCodeEquSelection = true;
						mEqual.setSelection(equCount, true);
						mEqual.setVisibility(View.VISIBLE);
					} 
				}
				// Subordinates are rebound after every successful LoadThread reply. When the level
				// was empty, the adapter is null and INVISIBLE_BOTTOM, posted just before this
				// message, has already hidden the row. No code-selection flag is set because this
				// row's selection listener never loads.
				if (mSubordinateAdapter != null) {
					int subCount = mSubordinateAdapter.mLength * SELECTED_RATIO;
					mSubordinate.setAdapter(mSubordinateAdapter);
					mSubordinate.setSelection(subCount);
					mSubordinate.setVisibility(View.VISIBLE);
				}
				break;
			// 获得组织架构信息失败
			case GET_TEAM_INFO_FAILED:
				ToastTools.showSimpleToast(mContext, R.string.load_data_failed);
				break;
			// The peer level was empty. LoadThread stops there, so no success message follows and
			// both lower rows stay hidden.
			case INVISIBLE_CENTER_BOTTOM:
				mEqual.setVisibility(View.INVISIBLE);
				mSubordinate.setVisibility(View.INVISIBLE);
				break;
			case INVISIBLE_BOTTOM:
				// The subordinate level was empty. Unless the request was "2", the peer adapter
				// was just rebuilt, so it is bound and selected here. The GET_TEAM_INFO_SUCCESS
				// that follows binds it once more.
				if (!mRequestId.equals(REQUEST_CENTER)) {
					int equCount = mEqualAdapter.mLength * SELECTED_RATIO;
					mEqual.setAdapter(mEqualAdapter);
					mCodeEquSelection = true;
					mEqual.setSelection(equCount, true);
					mEqual.setVisibility(View.VISIBLE);
				}
				mSubordinate.setVisibility(View.INVISIBLE);
				break;
			case GET_LEVEL_INFO_SUCCESS:
				// Each row is either rebound and selected with its new adapter or hidden,
				// according to the flag LoadLevelThread set for that level. A hidden row keeps
				// whatever adapter it had before.
				if (mSupHaveData) {
					int supCount = mSuperiorAdapter.mLength * SELECTED_RATIO;
					mSuperior.setAdapter(mSuperiorAdapter);
					mCodeSupSelection = true;
					mSuperior.setSelection(supCount, true);
					mSuperior.setVisibility(View.VISIBLE);
				} else {
					mSuperior.setVisibility(View.INVISIBLE);
				}
				if (mEquHaveData) {
					int equCount = mEqualAdapter.mLength * SELECTED_RATIO;
					mEqual.setAdapter(mEqualAdapter);
					mCodeEquSelection = true;
					mEqual.setSelection(equCount, true);
					mEqual.setVisibility(View.VISIBLE);
				} else {
					mEqual.setVisibility(View.INVISIBLE);
				}
				if (mSubHaveData) {
					int subCount = mSubordinateAdapter.mLength * SELECTED_RATIO;
					mSubordinate.setAdapter(mSubordinateAdapter);
					mSubordinate.setSelection(subCount, true);
					mSubordinate.setVisibility(View.VISIBLE);
				} else {
					mSubordinate.setVisibility(View.INVISIBLE);
				}
				break;
			case GET_LEVEL_INFO_FAILED:
				ToastTools.showSimpleToast(mContext, R.string.load_data_failed);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Worker for long-presses. Unlike LoadThread, it parses all three lists whatever the request
	 * id and records which were non-empty in the have-data flags. It posts GET_LEVEL_INFO_FAILED
	 * when there is no reply or the status is not "1", and GET_LEVEL_INFO_SUCCESS otherwise.
	 */
	class LoadLevelThread extends Thread {
		private String mSip;
		private String mEeId;
		private String mPoId;
		private String mRequestId;
		private String mLanguage;
		
		public LoadLevelThread(String sip, String eeid, String poid,
				String requestid, String language) {
			mSip = sip;
			mEeId = eeid;
			mPoId = poid;
			mRequestId = requestid;
			mLanguage = language;
		}
		
		@Override
		public void run() {
			// Parameters are concatenated into the query exactly as given. RequestHelper receives
			// only this path and query.
			String url = "/hra/mob/chart/getOrganizationalStructure.do?" 
					+ "sip=" + mSip + "&ee_id=" + mEeId + "&po_id=" + mPoId
					+ "&request_id=" + mRequestId + "&language=" + mLanguage;
			String mJsonResult = new RequestHelper(url).HttpRequest();
			// A null result from RequestHelper is treated as a failed request.
			if (mJsonResult == null) {
				mHandler.sendEmptyMessage(GET_LEVEL_INFO_FAILED);
			} else {
				JSonParser jsonParser = new JSonParser(mJsonResult);
				// The parsed bean goes into the fragment's shared field from this worker thread.
				mTeamInfoBean = jsonParser.teamInfoParser();
				String status = mTeamInfoBean.getStatus();
				// Only status "1" counts as success. Anything else is reported as a failure before
				// any adapter or flag changes.
				if(!status.equals("1")) {
					mHandler.sendEmptyMessage(GET_LEVEL_INFO_FAILED);
					return;
				}
				List<Superior> superiorList = mTeamInfoBean.getData().getSuperior();
				if (superiorList != null && superiorList.size() > 0) {
					List<Map<String, Object>> superior = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < superiorList.size(); i++) {
						Superior temp = superiorList.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("department", temp.getDepartment());
						// Each photo is loaded synchronously on this thread. A missing one falls
						// back to the position drawable, and every image gets rounded corners
						// before it is stored under "head".
						Bitmap headBitMap = new ImageLoader(mContext, temp.getPhoto()).getBitmap();
						if (headBitMap == null) {
							headBitMap = BitmapFactory.decodeResource(
									mContext.getResources(), R.drawable.position);
						}
						headBitMap = BitmapUtils.getRoundedCornerBitmap(headBitMap);
						map.put("head", headBitMap);
						map.put("name", temp.getEe_name());
						map.put("position", temp.getPo_name());
						map.put("ee_id", temp.getEe_id());
						map.put("po_id", temp.getPo_id());
						superior.add(map);
					}
					// Superiors show the position label and no selected background.
					mSuperiorAdapter = new MyGalleryAdapter(mContext, superior,
							true, false);
					mSupHaveData = true;
				} else {
					// 可以让用户知道组织结构中没有上级
					mSupHaveData = false;
				}
				
				List<Equal> equalList = mTeamInfoBean.getData().getEqual();
				if (equalList != null && equalList.size() > 0) {
					List<Map<String, Object>> equal = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < equalList.size(); i++) {
						Equal temp = equalList.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("department", temp.getDepartment());
						Bitmap headBitMap = new ImageLoader(mContext, temp.getPhoto()).getBitmap();
						if (headBitMap == null) {
							headBitMap = BitmapFactory.decodeResource(
									mContext.getResources(), R.drawable.position);
						}
						headBitMap = BitmapUtils.getRoundedCornerBitmap(headBitMap);
						map.put("head", headBitMap);
						map.put("name", temp.getEe_name());
						map.put("position", temp.getPo_name());
						map.put("ee_id", temp.getEe_id());
						map.put("po_id", temp.getPo_id());
						equal.add(map);
					}
					// Peers show the position label and the selected background behind each head.
					mEqualAdapter = new MyGalleryAdapter(mContext, equal, true,
							true);
					mEquHaveData = true;
				} else {
					mEquHaveData = false;
				}
				
				List<Subordinate> subordinateList = mTeamInfoBean.getData().getSubordinate();
				if (subordinateList != null && subordinateList.size() > 0) {
					List<Map<String, Object>> subordinate = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < subordinateList.size(); i++) {
						Subordinate temp = subordinateList.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("department", temp.getDepartment());
						Bitmap headBitMap = new ImageLoader(mContext, temp.getPhoto()).getBitmap();
						if (headBitMap == null) {
							headBitMap = BitmapFactory.decodeResource(
									mContext.getResources(), R.drawable.position);
						}
						headBitMap = BitmapUtils.getRoundedCornerBitmap(headBitMap);
						map.put("head", headBitMap);
						map.put("name", temp.getEe_name());
						map.put("position", temp.getPo_name());
						map.put("ee_id", temp.getEe_id());
						map.put("po_id", temp.getPo_id());
						subordinate.add(map);
					}
					// Subordinates hide the position label.
					mSubordinateAdapter = new MyGalleryAdapter(mContext, subordinate,
							false, false);
					mSubHaveData = true;
				} else {
					mSubHaveData = false;
				}
				mHandler.sendEmptyMessage(GET_LEVEL_INFO_SUCCESS);
			}
		}
	}

	/**
	 * Worker for the initial load and for user selections. The request id limits the work: "0"
	 * rebuilds superiors, peers and subordinates, "1" rebuilds peers and subordinates, and "2"
	 * rebuilds only subordinates. Each adapter is written to its fragment field before the message
	 * that makes the handler bind it is posted.
	 */
	class LoadThread extends Thread {
		private String mSip;
		private String mEeId;
		private String mPoId;
		private String mRequestId;
		private String mLanguage;

		public LoadThread(String sip, String eeId, String poId,
				String requestId, String language) {
			super();
			this.mSip = sip;
			this.mEeId = eeId;
			this.mPoId = poId;
			this.mRequestId = requestId;
			this.mLanguage = language;
		}
		
		@Override
		public void run() {
			String url = "/hra/mob/chart/getOrganizationalStructure.do?" 
					+ "sip=" + mSip + "&ee_id=" + mEeId + "&po_id=" + mPoId
					+ "&request_id=" + mRequestId + "&language=" + mLanguage;
			String mJsonResult = new RequestHelper(url).HttpRequest();
			if (mJsonResult == null) {
				mHandler.sendEmptyMessage(GET_TEAM_INFO_FAILED);
			} else {
				JSonParser jsonParser = new JSonParser(mJsonResult);
				mTeamInfoBean = jsonParser.teamInfoParser();
				String status = mTeamInfoBean.getStatus();
				// Only status "1" counts as success. Anything else posts GET_TEAM_INFO_FAILED
				// before any adapter changes.
				if(!status.equals("1")) {
					mHandler.sendEmptyMessage(GET_TEAM_INFO_FAILED);
					return;
				}
				if (mRequestId.equals(REQUEST_ALL)) {
					List<Superior> superiorList = mTeamInfoBean.getData()
							.getSuperior();
					if (superiorList != null && superiorList.size() > 0) {
						List<Map<String, Object>> superior = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < superiorList.size(); i++) {
							Superior temp = superiorList.get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("department", temp.getDepartment());
							Bitmap headBitMap = new ImageLoader(mContext, temp.getPhoto()).getBitmap();
							if (headBitMap == null) {
								headBitMap = BitmapFactory.decodeResource(
										mContext.getResources(), R.drawable.position);
							}
							headBitMap = BitmapUtils.getRoundedCornerBitmap(headBitMap);
							map.put("head", headBitMap);
							map.put("name", temp.getEe_name());
							map.put("position", temp.getPo_name());
							map.put("ee_id", temp.getEe_id());
							map.put("po_id", temp.getPo_id());
							superior.add(map);
						}
						mSuperiorAdapter = new MyGalleryAdapter(mContext, superior,
								true, false);
					} else {
						// A null adapter makes the handler skip binding the superior row.
						mSuperiorAdapter = null;
					}
				}
				
				// Skipped for "2", so the peer adapter the user is scrolling stays in place.
				if (mRequestId.equals(REQUEST_ALL) || mRequestId.equals(REQUEST_TOP)) {
					List<Equal> equalList = mTeamInfoBean.getData().getEqual();
					if (equalList != null && equalList.size() > 0) {
						List<Map<String, Object>> equal = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < equalList.size(); i++) {
							Equal temp = equalList.get(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("department", temp.getDepartment());
							Bitmap headBitMap = new ImageLoader(mContext, temp.getPhoto()).getBitmap();
							if (headBitMap == null) {
								headBitMap = BitmapFactory.decodeResource(
										mContext.getResources(), R.drawable.position);
							}
							headBitMap = BitmapUtils.getRoundedCornerBitmap(headBitMap);
							map.put("head", headBitMap);
							map.put("name", temp.getEe_name());
							map.put("position", temp.getPo_name());
							map.put("ee_id", temp.getEe_id());
							map.put("po_id", temp.getPo_id());
							equal.add(map);
						}
						mEqualAdapter = new MyGalleryAdapter(mContext, equal, true,
								true);
					} else {
						// An empty peer level ends the load here. Subordinates from this reply are
						// not built and no success message is sent.
						mHandler.sendEmptyMessage(INVISIBLE_CENTER_BOTTOM);
						return;
					}
				}

				List<Subordinate> subordinateList = mTeamInfoBean.getData()
						.getSubordinate();
				if (subordinateList != null && subordinateList.size() > 0) {
					List<Map<String, Object>> subordinate = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < subordinateList.size(); i++) {
						Subordinate temp = subordinateList.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("department", temp.getDepartment());
						Bitmap headBitMap = new ImageLoader(mContext, temp.getPhoto()).getBitmap();
						if (headBitMap == null) {
							headBitMap = BitmapFactory.decodeResource(
									mContext.getResources(), R.drawable.position);
						}
						headBitMap = BitmapUtils.getRoundedCornerBitmap(headBitMap);
						map.put("head", headBitMap);
						map.put("name", temp.getEe_name());
						map.put("position", temp.getPo_name());
						map.put("ee_id", temp.getEe_id());
						map.put("po_id", temp.getPo_id());
						subordinate.add(map);
					}
					mSubordinateAdapter = new MyGalleryAdapter(mContext, subordinate,
							false, false);
					// With a single subordinate, every virtual position shows the same person. The
					// wider spacing pushes those repeated copies apart.
					if (subordinateList.size() == 1) {
						mSubordinate.setSpacing(400);
					}
				} else {
					// A null adapter plus INVISIBLE_BOTTOM hides the row. The success message
					// below is still posted and skips the subordinate row because the adapter is
					// null.
					mSubordinateAdapter = null;
					mHandler.sendEmptyMessage(INVISIBLE_BOTTOM);
				}
				mHandler.sendEmptyMessage(GET_TEAM_INFO_SUCCESS);
			}
		}
	}
	
	/**
	 * 
	 * My Adapter
	 */
	class MyGalleryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * 真实的数据
		 */
		private List<Map<String, Object>> mList;
		/**
		 * 真实数据的长度
		 */
		private int mLength;
		
		/**
		 * False hides the position label; the subordinate row's adapter is the one built with
		 * false.
		 */
		private boolean mPositionVisible;
		/**
		 * 是否需要被选择
		 */
		private boolean mNeedSelected;
		
		/**
		 * The list must be non-null. Its size at this point becomes mLength, the modulus every
		 * virtual position is reduced by.
		 */
		public MyGalleryAdapter(Context context, List<Map<String, Object>> list, boolean positionVisible,
				boolean selected) {
			mInflater = LayoutInflater.from(context);
			mList = list;
			mLength = mList.size();
			mPositionVisible = positionVisible;
			mNeedSelected = selected;
		}
		
		@Override
		public int getCount() {
			// Reports an effectively endless list so the Gallery can scroll without reaching an
			// end. Every lookup maps a virtual position back with position % mLength; for example,
			// with 4 members position 400002 shows member 2.
			return Integer.MAX_VALUE;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the virtual position, not the member's map. The listeners fetch the map from
			// mList themselves.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View view = null;
			// Returns no view for an empty list. The worker threads only build adapters from
			// non-empty lists.
			if(mList == null || mList.size() == 0)
				return view;
			GalleryItem item = null;
			if (convertView == null) {
				item = new GalleryItem();
				convertView = mInflater.inflate(R.layout.team_gallery_item, null);
				item.mName = (TextView) convertView.findViewById(R.id.name);
				item.mPosition = (TextView) convertView.findViewById(R.id.position);
				item.mHead = (ImageView) convertView.findViewById(R.id.head);
				item.mDepartment = (TextView)convertView.findViewById(R.id.department);
				
				// Each item is a third of the screen wide and as tall as the Gallery. These params
				// are set once, when the view is first inflated, and stay on reuse.
				Gallery.LayoutParams params = new Gallery.LayoutParams(mScreenWidth/3, Gallery.LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(params);
				
				convertView.setTag(item);
			} else {
				item = (GalleryItem) convertView.getTag();
			}
			
			item.mDepartment.setText((String) mList.get(position%mLength).get("department"));
			// Only the peer row's adapter has this set, which puts the selected background behind
			// every head in that row.
			if (mNeedSelected) {
				item.mHead.setBackgroundResource(R.drawable.team_member_selected);
			}
			item.mHead.setImageBitmap((Bitmap) mList.get(position%mLength).get("head"));
			// The head fills the item's width, which is a third of the screen, and is given the
			// same height, making it square.
			item.mHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					mScreenWidth/3));
			item.mName.setText((String) mList.get(position%mLength).get("name"));
			item.mPosition.setText((String) mList.get(position%mLength).get("position"));
			// GONE removes the label from the layout entirely. Nothing here sets it back to
			// visible.
			if (!mPositionVisible) {
				item.mPosition.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		/**
		 * View holder stored as the item view's tag, so recycled views skip the findViewById
		 * lookups.
		 */
		private final class GalleryItem {
			private TextView mDepartment;
			private TextView mName;
			private ImageView mHead;
			private TextView mPosition;
		}
	}
	
	public static List<String> f1 = new ArrayList<>();
	private static boolean isruned = false;

}
