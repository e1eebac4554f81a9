/*
 * Shows the user's information center: a header with name, position and a head image, six badged
 * buttons that open lists in CdpCloudFragmentContainerActivity, and a swipeable news carousel with
 * dot indicators. Each resume starts a LoadThread that loads the head image, requests the
 * information-center JSON, downloads one bitmap per news item and writes six counts into
 * BadgeViewCounts static fields. The thread reports back only through mHandler messages, and the
 * pages and badges are built on the main thread. mNewsData and mNewBitmap are written by the
 * thread and read by the handler, and they share indices.
 */
package com.android.cdpcloud.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cdpcloud.CdpCloudFragmentContainerActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.infocenter.Apply;
import com.android.cdpcloud.jsonbean.infocenter.MyInfoCenterBean;
import com.android.cdpcloud.jsonbean.infocenter.News;
import com.android.cdpcloud.jsonbean.infocenter.WorkList;
import com.android.cdpcloud.utilities.BadgeViewCounts;
import com.android.cdpcloud.utilities.CdpFragmentCategory;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.ImageLoader;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.widget.CdpTextView;
import com.android.cdpcloud.widget.DialogFactory;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class MyInfoCenterFragment extends Fragment {
	
	/**
	 * Argument key whose value LoadThread reads from getArguments() as the head image URL.
	 */
	private static final String HEAD_IMAGE = "head_image";
	/**
	 * The three approval buttons open the same fragment category and differ only in which of these
	 * values they put under MY_APPLICATION_KEY: "0" waiting, "1" in process, "2" finished.
	 */
	private static final String ON_PROCESS_KEY = "1";
	private static final String WAIT_APPROVE_KEY = "0";
	/**
	 * Message codes that LoadThread sends to mHandler; each code except LOAD_HEAD_SUCCESS ends the
	 * load and dismisses the dialog.
	 */
	private static final int LOAD_HEAD_SUCCESS = 1;
	private static final int GET_INFO_CENTER_FAILED = 2;
	private static final int GET_INFO_CENTER_SUCCESS = 3;
	private static final int NO_NEWS_INFORMATION = 4;
	private static final String FINISHED_KEY = "2";
	private static final String MY_APPLICATION_KEY = "my_application";
	
	
	private Context mContext;
	private LayoutInflater  mInflater;
	
	private ViewPager mNewsContainer;
	/**
	 * One inflated page per news item, rebuilt by initNewsPages and indexed like mImagePoints and
	 * mNewBitmap.
	 */
	private ArrayList<View> mPages;
	private ViewGroup mNavigatorPoints;
	private ImageView[] mImagePoints;
	/**
	 * Holds the most recently created dot; every dot is also kept in mImagePoints.
	 */
	private ImageView mImagePoint;

	private TextView mName;
	private TextView mPosition;
	private ImageView mHeadImage;
	/**
	 * Written by LoadThread and shown by the handler after LOAD_HEAD_SUCCESS.
	 */
	private Bitmap mEeHead;
	
	private Button mWaitButton;
	private Button mRemindButton;
	private Button mNoticeButton;
	
	private BadgeView mButtonBadgeWait;
	private BadgeView mButtonBadgeRemind;
	private BadgeView mButtonBadgeNotice;
	
	private Button mWaitApproveButton;
	private Button mOnProcessButton;
	private Button mFinishedButton;
	
	private BadgeView mWaitApproveBadge;
	private BadgeView mOnProcessBadge;
	private BadgeView mFinishedBadge;
	
	/**
	 * Set in onCreate, before onCreateView uses it to size the head image.
	 */
	private int mScreenWidth;
	/**
	 * Created in onResume; onResume also checks it to avoid starting a second load.
	 */
	private ProgressDialog mDialog;
	/**
	 * Filled by LoadThread with one bitmap per news item, at the same index as mNewsData.
	 */
	private Bitmap[] mNewBitmap; 
	private List<News> mNewsData;
    
    /**
     * Created with the fragment, so handleMessage runs on the main thread, where the views may be
     * changed.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_HEAD_SUCCESS:
				mHeadImage.setImageBitmap(mEeHead);
				break;
			case GET_INFO_CENTER_FAILED:
				mDialog.dismiss();
				break;
			// Pages are built before the badges are filled, and the dialog closes only after both
			// are done.
			case GET_INFO_CENTER_SUCCESS:
				initNewsPages(mNewsData);
				initBadgesButton();
				mDialog.dismiss();
				break;
			// The thread sends this message without updating BadgeViewCounts, so the pages and
			// badges keep whatever they showed before.
			case NO_NEWS_INFORMATION:
				mDialog.dismiss();
				break;
			default:
				break;
			}
    	};
    };
	
	/**
	 * Caches the context, the inflater and the screen width that onCreateView and initNewsPages
	 * depend on.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mScreenWidth = ScreenHelper.getScreenWidth(mContext);
	}

	/**
	 * Closes a dialog that is still showing; a LoadThread that is still running can still post to
	 * mHandler afterwards.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Inflates the layout, sizes the head image, fills the name and position from DataSource, and
	 * attaches a click listener and a BadgeView to each of the six buttons. Each listener starts
	 * the container activity with a "fragment_category" extra.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.my_info_center, container, false);
		mNewsContainer = (ViewPager) view.findViewById(R.id.news_container);
		mNavigatorPoints = (ViewGroup) view.findViewById(R.id.point);
		
		mHeadImage = (ImageView) view.findViewById(R.id.head_image);
		// Makes the head image a square a quarter of the screen wide, e.g. 270x270 px on a 1080 px
		// screen.
		ViewGroup.LayoutParams para = mHeadImage.getLayoutParams();
		para.width = mScreenWidth / 4;
		para.height = mScreenWidth / 4;
		mHeadImage.setLayoutParams(para);
		
		mName = (TextView) view.findViewById(R.id.name);
		mPosition = (TextView) view.findViewById(R.id.position);
		mName.setText(DataSource.getEE_NAME());
		mPosition.setText(DataSource.getPOSITION());
		
		mWaitButton = (Button) view.findViewById(R.id.wait);
		mWaitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
				intent.putExtra("fragment_category", CdpFragmentCategory.WAIT_TODO_LIST_FRAGMENT);
				startActivity(intent);
			}
		});
		mButtonBadgeWait = new BadgeView(mContext, mWaitButton);
		
		mRemindButton = (Button) view.findViewById(R.id.remind);
		mRemindButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
				intent.putExtra("fragment_category", CdpFragmentCategory.REMINDER_LIST_FRAGMENT);
				startActivity(intent);
			}
		});
		mButtonBadgeRemind = new BadgeView(mContext, mRemindButton);
		
		mNoticeButton = (Button) view.findViewById(R.id.notice);
		mNoticeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
				intent.putExtra("fragment_category", CdpFragmentCategory.NOTICE_LIST_FRAGMENT);
				startActivity(intent);
			}
		});
		mButtonBadgeNotice = new BadgeView(mContext, mNoticeButton);
		
		// This button and the next two all open WAIT_APPROVE_FRAGMENT; only the MY_APPLICATION_KEY
		// value differs.
		mWaitApproveButton = (Button) view.findViewById(R.id.wait_approve);
		mWaitApproveButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
				intent.putExtra("fragment_category", CdpFragmentCategory.WAIT_APPROVE_FRAGMENT);
	            Bundle bundle = new Bundle();
	            bundle.putString(MY_APPLICATION_KEY, WAIT_APPROVE_KEY);
	            intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mWaitApproveBadge = new BadgeView(mContext, mWaitApproveButton);
		
		mOnProcessButton = (Button) view.findViewById(R.id.on_process);
		mOnProcessButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
				intent.putExtra("fragment_category", CdpFragmentCategory.WAIT_APPROVE_FRAGMENT);
	            Bundle bundle = new Bundle();
	            bundle.putString(MY_APPLICATION_KEY, ON_PROCESS_KEY);
	            intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mOnProcessBadge = new BadgeView(mContext, mOnProcessButton);
		
		mFinishedButton = (Button) view.findViewById(R.id.finished);
		mFinishedButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {				
				Intent intent = new Intent(mContext, CdpCloudFragmentContainerActivity.class);
				intent.putExtra("fragment_category", CdpFragmentCategory.WAIT_APPROVE_FRAGMENT);
	            Bundle bundle = new Bundle();
	            bundle.putString(MY_APPLICATION_KEY, FINISHED_KEY);
	            intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mFinishedBadge = new BadgeView(mContext, mFinishedButton);
		
		return view;
	}
	
	/**
	 * Runs on every resume: unless an earlier load is still running, it shows a non-cancelable
	 * dialog and starts a fresh LoadThread. The dialog closes only when the handler gets a result
	 * message.
	 */
	public void onResume() {
		super.onResume();
		// the earlier load's dialog is still up: that load goes on and shows its result here
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		DialogFactory factory = new DialogFactory(mContext,getResources().getString(R.string.load_the_information),true,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();
		new LoadThread().start();
	}
	
	/**
	 * Copies the six static counts into their badges. LoadThread writes the counts before it sends
	 * GET_INFO_CENTER_SUCCESS, so the handler reads the latest values.
	 */
	private void initBadgesButton() {
		mButtonBadgeWait.setText(BadgeViewCounts.mWaitCount);
		showUnlessZero(mButtonBadgeWait);
		
		mButtonBadgeRemind.setText(BadgeViewCounts.mRemindCount);
		showUnlessZero(mButtonBadgeRemind);
		
		mButtonBadgeNotice.setText(BadgeViewCounts.mNoticeCount);
		showUnlessZero(mButtonBadgeNotice);
		
		mWaitApproveBadge.setText(BadgeViewCounts.mWaitApproveCount);
		showUnlessZero(mWaitApproveBadge);
		
		mOnProcessBadge.setText(BadgeViewCounts.mOnProcessCount);
		showUnlessZero(mOnProcessBadge);
		
		mFinishedBadge.setText(BadgeViewCounts.mFinishedCount);
		showUnlessZero(mFinishedBadge);
	}
	
	/**
	 * Shows the badge unless its text equals "0", in which case it is set to GONE; e.g. "3" is
	 * shown and "0" is hidden.
	 */
	private void showUnlessZero(BadgeView badge) {
		if (!badge.getText().equals("0")) {
			badge.show();
		} else {
			badge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds the carousel from scratch on every successful load. The page list, dot array and
	 * dot container are all reset, so repeated resumes do not pile up pages or dots. newsData and
	 * mNewBitmap must have the same length.
	 */
	private void initNewsPages(List<News> newsData) {
		mPages = new ArrayList<View>();
		mImagePoints = new ImageView[newsData.size()];
		mNavigatorPoints.removeAllViews();
		
		for (int i = 0; i < newsData.size(); i++) {
			News news = newsData.get(i);
			View page = mInflater.inflate(R.layout.news_gallery_item, null);
			final ImageView newsImage = (ImageView) page.findViewById(R.id.news_image);
			CdpTextView newsTitle = (CdpTextView) page.findViewById(R.id.news_title);
			newsImage.setImageBitmap(mNewBitmap[i]);
			// The item's content string is stored as the tag and opened on click as an ACTION_VIEW
			// URI.
			newsImage.setTag(newsData.get(i).getContent());
			newsTitle.setText(news.getTitle());
			newsImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String url = newsImage.getTag().toString();
					Intent intent = new Intent();       
		            intent.setAction(Intent.ACTION_VIEW);    
		            Uri content_url = Uri.parse(url);   
		            intent.setData(content_url);
					mContext.startActivity(intent);
				}
			});
			mPages.add(page);
			
			mImagePoint = new ImageView(mContext);
			mImagePoints[i] = mImagePoint;

			// Only the first dot starts selected, matching the pager's initial page 0.
			if (i == 0) {
				mImagePoints[i].setBackgroundResource(R.drawable.selected_spot);
			} else {
				mImagePoints[i].setBackgroundResource(R.drawable.unselected_spot);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each dot gets 5 dp of space on its left and right, converted to pixels for this
			// screen.
			lp.setMargins(ScreenHelper.dip2Px(mContext, 5), 0, ScreenHelper.dip2Px(mContext, 5), 0);
			mImagePoints[i].setLayoutParams(lp);
			mNavigatorPoints.addView(mImagePoints[i]);
		}
		
		// A new adapter is set each time so the pager reads the freshly built mPages.
		mNewsContainer.setAdapter(new ViewPagerAdapter());
		mNewsContainer.setOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * Serves the prebuilt views in mPages. Each view is its own page key, so isViewFromObject
	 * compares by identity. instantiateItem and destroyItem only attach a stored view to the pager
	 * or detach it.
	 */
	class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPages.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPages.get(position));
			return mPages.get(position);
		}

		/**
		 * Returns no state, so the pager restores nothing from this adapter.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	
	/**
	 * Keeps the dots in step with the pager; only page selection is handled.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		/**
		 * Marks the dot at position as selected and every other dot as unselected. For example,
		 * with 3 dots and position 1, dot 1 is selected and dots 0 and 2 are unselected.
		 */
		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mImagePoints.length; i++) {
				mImagePoints[position].setBackgroundResource(R.drawable.selected_spot);
				if (position != i) {
					mImagePoints[i].setBackgroundResource(R.drawable.unselected_spot);
				}
			}
		}
	}
	
	/**
	 * Runs off the main thread. It loads the head image first, then the JSON, and sends one result
	 * message per load so that the handler can dismiss the dialog.
	 */
	class LoadThread extends Thread {
		@Override
		public void run() {
			Bundle bundle = getArguments();
			String imageUrl= bundle.getString(HEAD_IMAGE);
			ImageLoader loader = new ImageLoader(getActivity(), imageUrl);
			mEeHead = loader.getBitmap();
			// When no bitmap comes back, no message is sent and the header keeps its layout image.
			if (mEeHead != null) {
				mHandler.sendEmptyMessage(LOAD_HEAD_SUCCESS);
			}
			
			String url = "/hra/mob/widget/getInformationCenterDetail.do?language=zh_cn";
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			// A null response is treated as a failed load.
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_INFO_CENTER_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				MyInfoCenterBean mMyInfoCenterBean = parser.myInfoCenterParser();
				// Only status "1" counts as success; any other status sends
				// GET_INFO_CENTER_FAILED.
				if (mMyInfoCenterBean.getStatus().equals("1")) {
					mNewsData = mMyInfoCenterBean.getData().getNews();
					// A missing or empty news list skips the bitmaps and the counts, and sends
					// NO_NEWS_INFORMATION instead.
					if (mNewsData != null && mNewsData.size() > 0) {
						// Sized to the news list, so bitmap i belongs to page i in initNewsPages.
						mNewBitmap = new Bitmap[mNewsData.size()];
						for (int i = 0; i < mNewsData.size(); i++) {
							ImageLoader newsImageLoader = new ImageLoader(mContext,mNewsData.get(i).getUrl());
						    mNewBitmap[i] = newsImageLoader.getBitmap();
						}
						
						// The counts are stored in static fields before the success message is
						// sent, so initBadgesButton sees them when it runs.
						WorkList workList = mMyInfoCenterBean.getData().getWorklist();
						BadgeViewCounts.mWaitCount = workList.getWait();
						BadgeViewCounts.mRemindCount = workList.getRemind();
						BadgeViewCounts.mNoticeCount = workList.getNotice();

						Apply apply = mMyInfoCenterBean.getData().getApply();
						BadgeViewCounts.mWaitApproveCount = apply.getWait();
						BadgeViewCounts.mOnProcessCount = apply.getProcess();
						BadgeViewCounts.mFinishedCount = apply.getOver();

						mHandler.sendEmptyMessage(GET_INFO_CENTER_SUCCESS);
		
					} else {
						mHandler.sendEmptyMessage(NO_NEWS_INFORMATION);
					}
				} else {
					mHandler.sendEmptyMessage(GET_INFO_CENTER_FAILED);
				}
			}
		}
	}
}
