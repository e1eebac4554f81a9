/*
 * Loads the company's policy documents on a background thread and shows each one as a swipeable
 * page with a title and a web view, plus a row of dot indicators. onCreate shows a non-cancellable
 * progress dialog. onCreateView builds the status bar and starts LoadThread, which stores the
 * parsed list in mPolicyData before it posts a success or failure message. The handler runs on the
 * main thread, dismisses the dialog, then shows a toast or calls initPolicyPages, which relies on
 * mPolicyData already being set. mPages and mImagePoints are filled together by index, so page i
 * and dot i stay matched.
 */
package com.android.cdpcloud.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.policy.CompanyPolicyBean;
import com.android.cdpcloud.jsonbean.policy.PolicyData;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**公司制度界面**/
public class CompanyPolicyFragment extends Fragment {

	/**上下文**/
	private Context mContext;
	/**状态栏左侧关闭按钮**/
	private TextView mLeft;
	/**状态栏中间图标的textview**/
	private TextView mCenter;
	/**LayoutInflater**/
	private LayoutInflater mInflater;
	/**公司制度viewpager容器**/
	private ViewPager mPageContainer;
	/**公司制度页面列表**/
	private ArrayList<View> mPages;
	/**公司制度页面引导图片列表**/
	private ImageView[] mImagePoints;
	/**公司制度页面引导图片**/
	private ImageView mImagePoint;
	/**公司制度页面引导图容器**/
	private ViewGroup mNavigatorPoints;
	/**公司制度请求结果解析**/
	private CompanyPolicyBean mPolicyBean;
	/**自定义ProgressDialog**/
	private ProgressDialog mDialog;
	/**状态栏**/
	private NormalStatusBarHelper mStatusBarHelper;
	/**公司制度页面数据集合**/
	private List<PolicyData> mPolicyData;
	/**获取公司制度失败 提示信息**/
	private static final int GET_POLICY_FAILED = 0;
	/**获取公司制度成功 提示信息**/
	private static final int GET_POLICY_SUCCESS = 1;
	
	/**Handler，主线程根据子线程发来的消息对界面进行不同处理**/
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so this is where views may be touched after the background
		// request finishes.
		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// The dialog is dismissed for both outcomes before the branch.
			mDialog.dismiss();
			switch(msg.what) {
			case GET_POLICY_FAILED:
				ToastTools.showSimpleToast(CompanyPolicyFragment.this.getActivity(), R.string.load_data_failed);
				break;
			case GET_POLICY_SUCCESS:
				// Reached only after LoadThread has assigned mPolicyData.
				initPolicyPages();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = getActivity();
		// The dialog is shown before the view exists. Because it cannot be cancelled, it stays up
		// until the handler dismisses it, or until the fragment is destroyed.
		DialogFactory dialogfactory = new DialogFactory(this.getActivity(), getResources().getString(R.string.load_the_information), true, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = dialogfactory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from staying on screen after the fragment is gone.
		mDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.company_policy_fragment, container, false);
		mLeft = (TextView)layout.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompanyPolicyFragment.this.getActivity().finish();
			}
		});
		
		Drawable left_icon = getResources().getDrawable(R.drawable.back_left);
		String left_text = getResources().getString(R.string.back);
		
		mCenter = (TextView)layout.findViewById(R.id.status_title);
		String center_text = getResources().getString(R.string.company_policy);
		
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, left_text, left_icon, mCenter, center_text, null, null, null);
		mStatusBarHelper.initStatusBar();
		mPageContainer = (ViewPager)layout.findViewById(R.id.policy_container);
		mNavigatorPoints = (ViewGroup)layout.findViewById(R.id.point);
		// Each call to onCreateView starts a new request thread, so a recreated view fetches the
		// policies again.
		new LoadThread().start();
		return layout;
	}
	
	/**初始化公司制度页面**/
	private void initPolicyPages() {
		// An empty policy list gives zero pages and zero dots.
		mPages = new ArrayList<View>();
		mImagePoints = new ImageView[mPolicyData.size()];
		for (int i = 0; i < mPolicyData.size(); i++) {
			PolicyData data = mPolicyData.get(i);
			// Inflated with no parent; the ViewPager attaches it later in instantiateItem.
			View layout = mInflater.inflate(R.layout.policy_page, null);
			TextView view = (TextView)layout.findViewById(R.id.policy_name);
			WebView webView = (WebView)layout.findViewById(R.id.web_policy);
			WebSettings settings = webView.getSettings();
			settings.setSupportZoom(true);//将view进行放大
			settings.setTextSize(WebSettings.TextSize.LARGER);
			settings.setAppCacheEnabled(true);//启用应用程序的缓存API
			// LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
			// network only when nothing is cached.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
			view.setText(data.getPolicy_name());
			// The policy content is loaded as a URL, not as inline HTML.
			webView.loadUrl(data.getPolicy_content());
			mPages.add(layout);
			
			mImagePoint = new ImageView(mContext);
			mImagePoints[i] = mImagePoint;
	        // Dot 0 starts selected because the ViewPager opens on page 0.
	        if (i == 0) {
	        	mImagePoints[i].setBackgroundResource(R.drawable.selected_spot);
	         } else {
	            mImagePoints[i].setBackgroundResource(R.drawable.unselected_spot);
	         }
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        // 5dp on each side, so neighbouring dots sit 10dp apart.
	        params.setMargins(ScreenHelper.dip2Px(mContext, 5), 0, ScreenHelper.dip2Px(mContext, 5), 0);
	        mImagePoints[i].setLayoutParams(params);
			mNavigatorPoints.addView(mImagePoints[i]);
		}
		mPageContainer.setAdapter(new ViewPagerAdapter());
		mPageContainer.setOnPageChangeListener(new PageChangeListener());
	}
	
	/**发送请求，解析结果的子线程**/
	protected class LoadThread extends Thread {
		@Override
		public void run() {
			// The request carries the value of DataSource.getSIP as the sip query parameter.
			String url = "/hra/mob/policy/getPolicys.do?sip=" + DataSource.getSIP();
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			// A null response is reported with the same failure toast as a bad status.
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_POLICY_FAILED);
				return;
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				mPolicyBean = parser.policyInfoParser();
				// Only a status of "1" counts as success; any other status leads to the failure
				// toast.
				if (mPolicyBean.getStatus().equals("1")) {
					// Written on this thread and read on the main thread, after the message below
					// is handled.
					mPolicyData = mPolicyBean.getData();
					mHandler.sendEmptyMessage(GET_POLICY_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_POLICY_FAILED);
					return;
				}
			}
		}
	}
	
	/**View Changed**/
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int position) {
			// When the loop ends, the dot at position is selected and every other dot is not. With
			// 3 dots and position 2, dots 0 and 1 get unselected_spot and dot 2 gets
			// selected_spot.
			for (int i = 0; i < mImagePoints.length; i++) {
				mImagePoints[position].setBackgroundResource(R.drawable.selected_spot);
				if (position != i) {
					mImagePoints[i].setBackgroundResource(R.drawable.unselected_spot);
				}
			}
		}
		
	}
	
	/**ViewPager Adapter**/
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per policy, as built in initPolicyPages.
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// instantiateItem returns the page view itself as the key, so an identity check
			// matches a page to its key.
			return v == obj;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mPages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(mPages.get(position));
			return mPages.get(position);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state across saves.
			return null;
		}
	}
}
