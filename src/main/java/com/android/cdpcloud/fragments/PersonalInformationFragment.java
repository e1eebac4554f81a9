/*
 * Loads one employee's profile on a background thread and shows it as a card followed by a list of
 * title and value rows. onCreateView reads "ee_id" from the arguments, shows the progress dialog
 * and starts LoadThread. The thread requests and parses the profile. Off the main thread it builds
 * the EmployeeCard, downloads the photo and inflates one row per info entry. It stores all of
 * these in fields, then posts a success or failure code to mHandler. On the main thread the
 * handler dismisses the dialog and attaches the stored card and rows. The right status-bar button
 * opens MyInfoDetailActivity with the info_class list and id from the last successful load; before
 * that these values are null.
 */
package com.android.cdpcloud.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cdpcloud.MyInfoDetailActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.myinfo.EeInfo;
import com.android.cdpcloud.jsonbean.myinfo.InfoClass;
import com.android.cdpcloud.jsonbean.myinfo.MyInfoBean;
import com.android.cdpcloud.utilities.BitmapUtils;
import com.android.cdpcloud.utilities.ImageLoader;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;
import com.android.cdpcloud.widget.EmployeeCard;
import com.fima.cardsui.views.CardUI;

import java.io.Serializable;
import java.util.List;

public class PersonalInformationFragment extends Fragment{
	private LayoutInflater mInflater;
	private Context mContext;
	
	/**
	 * Set by LoadThread before it posts success: true only when ee_info holds at least one entry,
	 * which is also the only case where mPersonalInfoItem is allocated.
	 */
	private boolean mHasData;
	
	/**
	 * Message codes that LoadThread posts to mHandler.
	 */
	private final static int GET_PERSONAL_INFO_FAILED  = 0;
	private final static int GET_PERSONAL_INFO_SUCCESS = 1;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// The dialog is closed on both outcomes before the result is handled.
			mDialog.dismiss();
			switch(msg.what){
			case GET_PERSONAL_INFO_FAILED:
				ToastTools.showSimpleToast(mContext, R.string.load_my_info_failed );
				break;
			case GET_PERSONAL_INFO_SUCCESS:
				mCardView.addCard(mEeCard);
				mCardView.refresh();
			    if(mHasData){
			    	// Each row is followed by a 1-dip divider except the last, so three rows give
			    	// row, divider, row, divider, row; the divider is still created on the last
			    	// pass but never added.
			    	for(int i=0; i< mPersonalInfoItem.length; i++){
			    		mBasicInfoContainer.addView(mPersonalInfoItem[i]);
			    		TextView divider = new TextView( getActivity() );
			    		divider.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
			    				ScreenHelper.dip2Px( getActivity() , 1)));
			    		divider.setBackgroundColor( Color.parseColor( "#D3D3D3" ));
			    		if( i < mPersonalInfoItem.length - 1 ){
			    			mBasicInfoContainer.addView( divider );
			    		}
			    	}
			    	// The container is made visible only when rows were added; with no ee_info
			    	// only the card appears.
			    	mBasicInfoContainer.setVisibility( View.VISIBLE );
			    }
				break;
			}
		};
	};
	
	private TextView mLeft;
	private TextView mCenter;
	private TextView mRight;
	private ProgressDialog mDialog;
	private NormalStatusBarHelper mStatusHelper;
	
	private CardUI mCardView;
	private  EmployeeCard mEeCard;
	/**
	 * One inflated row per ee_info entry, filled with its title and value by LoadThread.
	 */
	private RelativeLayout[] mPersonalInfoItem;
	
	/**
	 * Sent to the detail activity on a right-button click; null until a successful load.
	 */
	private List<InfoClass> mInfoClass ;
	
	private String mEeId;
	
	private String mJsonResult;
	private MyInfoBean mMyInfoBean;
	
	private LinearLayout mBasicInfoContainer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Built once here, but shown only when the arguments carry a non-empty id.
		DialogFactory factory = new DialogFactory(mContext, getResources().getString( R.string.load_my_info ), true, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
		mInflater = inflater;
		View content = inflater.inflate( R.layout.personal_information_fragment, container, false );
		mLeft = (TextView) content.findViewById( R.id.left_icon );
		mCenter = (TextView) content.findViewById( R.id.status_title );
		mRight = (TextView) content.findViewById( R.id.right_icon );
		mRight.setClickable( true );
		mRight.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( View view ) {
				Intent intent = new Intent( getActivity() , MyInfoDetailActivity.class );
				Bundle bundle = new Bundle();
				// mInfoClass and mEeId are read at click time, so a click before the load finishes
				// sends nulls.
				bundle.putSerializable( "info_class" ,(Serializable) mInfoClass );
				bundle.putString( "ee_id", mEeId );
				intent.putExtras( bundle );
				startActivity( intent );
			}
		});
		mLeft.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		String leftStr = getResources().getString( R.string.back );
		Drawable leftIcon = getResources().getDrawable( R.drawable.back_left );
		String centerStr = getResources().getString( R.string.personal_information );
		Drawable rightIcon = getResources().getDrawable( R.drawable.left_menu );
		mStatusHelper = new NormalStatusBarHelper( mLeft, leftStr, leftIcon, mCenter,
				centerStr, mRight, getResources().getString( R.string.categories ), rightIcon);
		mStatusHelper.initStatusBar();
		mCardView = (CardUI) content.findViewById( R.id.cardsview );
		mCardView.setSwipeable( false );
		
		// A load starts only for a non-null, non-empty "ee_id"; otherwise the dialog is dismissed
		// without having been shown and the view stays empty.
		if( getArguments() != null ){
			String ee_id = getArguments().getString( "ee_id" );
			if( ee_id != null && !ee_id.equals("")){
				mDialog.show();
				mEeId = ee_id;
				String langauge = LanguageHelper.getLanguageCode();
				new LoadThread( ee_id, langauge ).start();
			}else{
				mDialog.dismiss();
			}
		}else{
			mDialog.dismiss();
		}
		mBasicInfoContainer = (LinearLayout) content.findViewById( R.id.basic_info_container );
		return content;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing when the fragment is destroyed mid-load.
		mDialog.dismiss();
	}
	
	
	/**
	 * Inner thread that writes the outer fields mJsonResult, mMyInfoBean, mEeCard, mInfoClass,
	 * mPersonalInfoItem and mHasData, which the handler later reads.
	 */
	class LoadThread extends Thread{
		/**
		 * Its own copy of the id, separate from the outer mEeId that the detail button sends.
		 */
		private String mEeId;
		private String mLanguage;
		
		public LoadThread( String ee_id, String langauge ){
			mEeId = ee_id;
			mLanguage =  langauge;
		}
		
		@Override
		public void run() {
			// The id and language code are appended to the query as passed in, together with a
			// fixed source value.
			String url = "/hra/mob/emp/getEmployeeInformation.do" + "?ee_id=" + mEeId + "&language=" + mLanguage + "&source=teamview";
			RequestHelper helper = new RequestHelper( url );
			mJsonResult = helper.HttpRequest();
			// A null response counts as a failed load.
			if( mJsonResult == null ){
				mHandler.sendEmptyMessage( GET_PERSONAL_INFO_FAILED );
			}else{
				// rename the "class" key before parsing into beans
				mJsonResult = mJsonResult.replace( "\"class\"", "\"CLASS\"" );
				JSonParser parser = new JSonParser( mJsonResult );
				mMyInfoBean = parser.myInfoParser();
				// Only the status "1" counts as success; any other status posts a failure.
				if( mMyInfoBean.getStatus().equals( "1" ) ){
					String imgUrl = mMyInfoBean.getData().getEe_card().getPhoto();
					// The photo is fetched and rounded on this thread, so the card already holds
					// its bitmap when the handler adds it.
					Bitmap head = BitmapUtils.getRoundedCornerBitmap( new ImageLoader( mContext , imgUrl ).getBitmap() );
					String name = mMyInfoBean.getData().getEe_card().getName();
					String title = mMyInfoBean.getData().getEe_card().getPosition();
					String email = mMyInfoBean.getData().getEe_card().getEmail();
					String phone = mMyInfoBean.getData().getEe_card().getMobile();
					mEeCard = new EmployeeCard( head, name, title, email, phone);
					mInfoClass = mMyInfoBean.getData().getInfo_class();
					List<EeInfo> infoList = mMyInfoBean.getData().getEe_info();
					// A null or empty ee_info list sets mHasData to false, but the card is still
					// shown on success.
					if( infoList == null ){
						mHasData = false;
					}else{
						int eeInfoSize = infoList.size();
						if( eeInfoSize > 0 ){
							mPersonalInfoItem = new RelativeLayout[eeInfoSize];
							//add ee info
							for(int i=0; i<eeInfoSize; i++){
								// Rows are inflated without a parent; the handler attaches them to
								// mBasicInfoContainer.
								mPersonalInfoItem[i] = (RelativeLayout) mInflater.inflate( R.layout.personal_info_item, null );
								TextView infoTitle = (TextView) mPersonalInfoItem[i].findViewById( R.id.title );
								TextView infoValue = (TextView) mPersonalInfoItem[i].findViewById( R.id.value );
								infoTitle.setText( infoList.get( i ).getTitle() );
								infoValue.setText( infoList.get( i ).getValue() );
							}
							mHasData = true;
						}else{
							mHasData = false;
						}
					}
					// Posted only after every field above is set, so the handler finds the card
					// and rows ready.
					mHandler.sendEmptyMessage( GET_PERSONAL_INFO_SUCCESS );
				}else{
					mHandler.sendEmptyMessage( GET_PERSONAL_INFO_FAILED );
				}
			}
		}
	}
}
