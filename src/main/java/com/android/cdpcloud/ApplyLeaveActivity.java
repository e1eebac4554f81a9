/*
 * Collects a leave application and hands it to PolicyArticleActivity. The leave type comes from a
 * list that LoadThread fetches off the main thread. It stores the list in mTypeDate and signals
 * mHandler, which dismisses the progress dialog and shows the choices. Start and end times come
 * from a date-time dialog and are kept as text and as millisecond stamps. Attachments come from
 * the gallery or the camera, and their paths in mAttachmentList mirror the thumbnails in
 * mThumbnailBar. Submit checks type, times, time order, reason and hours in that order, and the
 * first failure only shows a toast.
 */
package com.android.cdpcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.cdpcloud.jsonbean.leavestype.LeavesType;
import com.android.cdpcloud.jsonbean.leavestype.LeavesTypeBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class ApplyLeaveActivity extends Activity {
	
	private static final String TAG = "ApplyLeaveActivity";
	
	
	private NormalStatusBarHelper mStatusBarHelper;
	private TextView mLeft;
	private TextView mCenter;
	
	// Shows the chosen leave's display name; the id that is actually submitted is held separately
	// in mCuttentTypeId.
	private EditText mLeavesType;
	private TextView mStartTime;
	private TextView mEndTime;
	
	// Its text is sent as "leave_hours" exactly as typed, after trimming, and is never parsed.
	private TextView mTimeInterval;
	// Each attachment adds two children here, the thumbnail item and a 1 dp divider, and both are
	// removed together on delete.
	private LinearLayout mThumbnailBar;
	private TextView mUploadLabel;
	private TextView mReset;
	private EditText mLeaveReason;
	private Button mSubmit;
	
	
	private LayoutInflater mInflater;
	// Non-null only while the upload popup exists; every dismiss path also nulls it so
	// onBackPressed can tell whether it is open.
	private PopupWindow mUploadMenu;
	
	private TextView mOpenGallery;
	private static final int RESULT_LOAD_IMAGE = 0;
	private TextView mOpenCamera;
	private static final int RESULT_CAPTURE_IMAGE=1;
	// Ends with a slash so a bare file name can be appended to form the photo's full path.
	private String mTempPhotoPath;
	// Name of the file the camera was asked to write; onActivityResult rebuilds the photo path
	// from it, so it is saved across recreation.
	private String mAttachmentPicName;
	private static final String GALLERY_PATH = "/DCIM/Camera/";
	
	
	private static final int START_TIME_TAG = 0;
	private static final int END_TIME_TAG = 1;
	// Text in "yyyy-MM-dd HH:mm" form, null until picked; submit refuses to go on while either is
	// null.
	private String mStartTimeValue;
	private String mEndTimeValue;
	// Milliseconds parsed from the picked text, used only to reject an end earlier than the start;
	// equal stamps pass.
	private long mStartTimeStamp =0;
	private long mEndTimeStamp = 0;
	
	// File paths in the same order as the thumbnails; a delete removes the entry equal to that
	// thumbnail's tag.
	private ArrayList<String> mAttachmentList;
	// The empty string means no leave type has been chosen yet, which is what submit checks.
	private String mCuttentTypeId;
	
	// Used to give each date picker column a quarter of the screen width.
	private int mScreenWidth;
	
	// Suffix counter that makes the camera file name unique within the photo folder.
	private int mNumber;
	
	// Created by the leave type click before LoadThread starts; the handler dismisses it on every
	// message, so it must exist before any message arrives.
	private ProgressDialog mDialog; 
	// Written on LoadThread and read on the main thread only after the success message.
	private List<LeavesType> mTypeDate;
	private static final int GET_LEAVES_TYPE_FAILED = 0;
	private static final int GET_LEAVES_TYPE_SUCCESS = 1;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch so the spinner closes on failure as well as success.
			mDialog.dismiss();
			switch(msg.what){
			case GET_LEAVES_TYPE_FAILED:
				ToastTools.showSimpleToast(ApplyLeaveActivity.this, R.string.load_data_failed);
				break;
			case GET_LEAVES_TYPE_SUCCESS:
				initLeavesTypeList();
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_leave_activity);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTempPhotoPath = Environment.getExternalStorageDirectory().getPath()+GALLERY_PATH;
		mStartTimeValue = null;
		mEndTimeValue = null;
		mCuttentTypeId = "";
		mScreenWidth = ScreenHelper.getScreenWidth(this);
		mAttachmentList = new ArrayList<String>();
		// The camera may still be in front when this activity is recreated: its result needs the name.
		if (savedInstanceState != null) {
			mAttachmentPicName = savedInstanceState.getString("attachment_pic_name");
		}
		mLeft = (TextView) findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ApplyLeaveActivity.this.finish();
			}
		});
		
		
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left) ;
		String leftStr = getResources().getString(R.string.back);
		mCenter = (TextView) findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.apply_leaves);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();
		
		
		
		mLeavesType = (EditText) findViewById(R.id.leaves_type);
		// Each tap triggers a fresh fetch; the previous list is not reused.
		mLeavesType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//提示框
		    	DialogFactory factory = new DialogFactory(ApplyLeaveActivity.this, ApplyLeaveActivity.this.getResources().getString(R.string.load_the_information),true,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		    	mDialog = factory.getRoundProgressDialog();
		    	// Not cancelable, so it stays up until the handler receives a message.
		    	mDialog.setCancelable(false);
		    	mDialog.show();
		    	new LoadThread().start();
			}
		});
		
		
		mStartTime = (TextView) findViewById(R.id.start_time);
		mStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initDateTimePickerDialog(R.string.start_time,START_TIME_TAG);
			}
		});
		
		
		mEndTime = (TextView) findViewById(R.id.end_time);
		mEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initDateTimePickerDialog(R.string.end_time,END_TIME_TAG);
			}
		});
		
		
		// The typed text is read at submit time as the leave hours.
		mTimeInterval = (EditText) findViewById(R.id.t_in);
		mThumbnailBar = (LinearLayout) findViewById(R.id.thumbnail_bar);
		
		mUploadLabel = (TextView) findViewById(R.id.upload_label);
		mUploadLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu view and its listeners are rebuilt on each tap, and the new popup
				// replaces the field.
				View menu = mInflater.inflate(R.layout.upload_menu_bar, null, false);
				mOpenGallery = (TextView) menu.findViewById(R.id.open_gallery);
				mOpenGallery.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The popup is closed before the picker starts so it is not left over when
						// this screen returns.
						if ((mUploadMenu != null) && (mUploadMenu.isShowing())) {
							mUploadMenu.dismiss();
							mUploadMenu = null;
						}
						
						Intent i = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, RESULT_LOAD_IMAGE);
					}
				});
				
				
				
				mOpenCamera = (TextView) menu.findViewById(R.id.open_camera);
				mOpenCamera.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if ((mUploadMenu != null) && (mUploadMenu.isShowing())) {
							mUploadMenu.dismiss();
							mUploadMenu = null;
						}
						
						// The name is the current date as yyyyMMdd plus a counter. If D_1.jpg and
						// D_2.jpg already exist in the folder, the loop stops at D_3.jpg.
						mNumber = 1;
						mAttachmentPicName = 
								new DateFormat().format("yyyyMMdd", Calendar.getInstance())
								+"_"+mNumber+".jpg";
						File attachment = new File(mTempPhotoPath+mAttachmentPicName);
						while (attachment.exists()) {
							mNumber++;
							mAttachmentPicName = 
									new DateFormat().format("yyyyMMdd", Calendar.getInstance())
									+"_"+mNumber+".jpg";
							attachment = new File(mTempPhotoPath+mAttachmentPicName);
						}
						
						Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera write the full-size photo to this file,
						// which is why the capture branch of onActivityResult ignores the returned
						// intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(attachment));
						startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
					}
				});
				
				
				mUploadMenu = new  PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
				// A background drawable is what lets outside touches and back dismiss a focusable
				// PopupWindow on older platform versions.
				mUploadMenu.setBackgroundDrawable(new BitmapDrawable());
				mUploadMenu.setAnimationStyle(R.style.popupanimation);
				mUploadMenu.setOutsideTouchable(true);
				mUploadMenu.setFocusable(true);
				mUploadMenu.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
			}
		});
		
		
		mReset = (TextView) findViewById(R.id.reset_label);
		mReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The views and the path list are cleared together so they stay in step.
				mThumbnailBar.removeAllViews();
				mAttachmentList.clear();
			}
		});
		
		
		
		mLeaveReason = (EditText) findViewById(R.id.reason_input_box);
		
		mSubmit = (Button) findViewById(R.id.submit);
		mSubmit.setOnClickListener(new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order, and only the first failing check shows its toast.
				if (mCuttentTypeId.equals("")) {
					ToastTools.showSimpleToast(ApplyLeaveActivity.this, R.string.choose_leave_types);
				}else if ((mStartTimeValue == null) || (mEndTimeValue == null)) {
					ToastTools.showSimpleToast(ApplyLeaveActivity.this, R.string.choose_start_end_time);
				}else if (mStartTimeStamp > mEndTimeStamp) {
					ToastTools.showSimpleToast(ApplyLeaveActivity.this, R.string.timeIsWrong);
				}else {
					String leave_reson = mLeaveReason.getText().toString().trim();
					if (leave_reson.equals("")) {
						ToastTools.showSimpleToast(ApplyLeaveActivity.this, R.string.enter_leaves_reason);
					}else {
						String hours = mTimeInterval.getText().toString().trim();
						if (hours.equals("")) {
							ToastTools.showSimpleToast(ApplyLeaveActivity.this, R.string.enter_leaves_interval);
						}else {
							Intent intent = new Intent(ApplyLeaveActivity.this, PolicyArticleActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("leave_type", mCuttentTypeId);
							
							// Combined display text, sent alongside the separate start and end
							// values.
							String leave_time = mStartTimeValue +" - "+mEndTimeValue;
							bundle.putString("sDate", mStartTimeValue);
							bundle.putString("eDate", mEndTimeValue);
							bundle.putString("leave_time",leave_time);
							
							bundle.putString("leave_reason", leave_reson);
							
							
							
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
							Date d1;
							Date d2;
							try {
								d1 = sdf.parse(mStartTimeValue);
								 d2 = sdf.parse(mEndTimeValue);
								 long l=(d2.getTime()-d1.getTime())/(60*60*1000);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							bundle.putString("leave_hours", hours);
							// The same list object the thumbnails manage is handed to the bundle.
							bundle.putStringArrayList("attached_file", mAttachmentList);
							
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored even when no capture is in progress; the value is then null.
		outState.putString("attachment_pic_name", mAttachmentPicName);
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both stay null unless a branch below succeeds, and only a non-null thumbnail adds a row.
		Bitmap thumbnailBitmap = null;
		String currentPicPath = null;
		if (requestCode == RESULT_CAPTURE_IMAGE && resultCode == RESULT_OK) {
			String sdStatus = Environment.getExternalStorageState();
			// With storage not mounted the result is dropped without recording any path.
			if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
				ToastTools.showSimpleToast(this, R.string.no_sdcard);
				return;
			}

			currentPicPath = mTempPhotoPath+mAttachmentPicName;
			// The media scan broadcast asks the platform to index the new photo so it appears in
			// gallery apps.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(currentPicPath));
			intent.setData(uri);
			sendBroadcast(intent);

			thumbnailBitmap = getImageThumbnail(currentPicPath, 100, 100);
			mAttachmentList.add(currentPicPath);
		} 
		
		// Gallery picks return a content Uri, so the file path is read from its DATA column.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// Only the first row is read; a pick refers to a single image.
			cursor.moveToFirst();
			
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			thumbnailBitmap = getImageThumbnail(picturePath, 100, 100);
			mAttachmentList.add(picturePath);
			currentPicPath = picturePath;
		}  
		
		if (null != thumbnailBitmap) {
			View thumbnailView = mInflater.inflate(R.layout.attachment_thumbnail_item, null, false);
			final ImageView thumbnailImg = (ImageView) thumbnailView.findViewById(R.id.thumbnail);
			
			thumbnailImg.setImageBitmap(thumbnailBitmap);
			// The path is kept in the tag because both the viewer intent and the delete handler
			// need it.
			thumbnailImg.setTag(currentPicPath);
			thumbnailImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW) ;
					intent.setDataAndType(Uri.parse("file://"+thumbnailImg.getTag()), "image/*");
					startActivity(intent);
				}
			});
			
			
			TextView deleteLabel = (TextView) thumbnailView.findViewById(R.id.delete_label);
			
			TextPaint tp = deleteLabel.getPaint();
			tp.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
			mThumbnailBar.addView(thumbnailView);
			// A plain TextView with a 1 dp height and gray background serves as the separator
			// line.
			TextView divider = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ScreenHelper.dip2Px(this, 1));
			divider.setLayoutParams(lp);
			divider.setBackgroundColor(Color.parseColor("#D3D3D3"));
			mThumbnailBar.addView(divider);
			// ArrayList.remove(Object) drops only the first equal entry, so the same path added
			// twice needs two deletes.
			deleteLabel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mThumbnailBar.removeView(thumbnailView);
					mThumbnailBar.removeView(divider);
					mAttachmentList.remove(thumbnailImg.getTag());
				}
			});
		}
	}
	
	
	
	// Two-pass decode. For a 4000x3000 image and a 100x100 target, beWidth is 40 and beHeight is
	// 30, so inSampleSize is 30. The decoder rounds that down to 16 and yields about 250x187, and
	// extractThumbnail then center-crops it to 100x100, recycling the intermediate.
	private Bitmap getImageThumbnail(String imagePath, int width, int height) {  
		Bitmap bitmap = null;  
		BitmapFactory.Options options = new BitmapFactory.Options();  
		// In this pass decodeFile returns no pixels and only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;   
		bitmap = BitmapFactory.decodeFile(imagePath, options); 
		options.inJustDecodeBounds = false; 
		int h = options.outHeight;  
		int w = options.outWidth;  
		
		int beWidth = w / width;  
		int beHeight = h / height;  
		
		int be;  
		if (beWidth < beHeight) {  
			be = beWidth;  
		} else {  
			be = beHeight;  
		}  
		// The ratio is 0 when the image is smaller than the target in a dimension, for example 80
		// px wide against 100, and a sample size of 1 keeps full resolution.
		if (be <= 0) {  
			be = 1;  
		}  
		options.inSampleSize = be;   
		bitmap = BitmapFactory.decodeFile(imagePath, options);   
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
		ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
		
		return bitmap;  
	} 
	
	@Override
	public void onBackPressed() {
		// Back first closes the upload popup if it is open, and only leaves the screen on a second
		// press.
		if ((mUploadMenu != null) && (mUploadMenu.isShowing())) {
			mUploadMenu.dismiss();
			mUploadMenu = null;
		}else {
			super.onBackPressed();
		}
	}
	
	
	
	//日期时间选择
	private void initDateTimePickerDialog(int titleid, final int tag) {
		View pickerview = mInflater.inflate(R.layout.date_time_picker_dialog, null, false);
		final DatePicker datePicker = (DatePicker) pickerview.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) pickerview.findViewById(R.id.time_picker);
		final int timeTag = tag;
		
		// On Honeycomb and later the date picker's internal views are walked, its first child and
		// then that child's first child. Each NumberPicker inside is set to a quarter of the
		// screen width with an 8 px right margin, and the casts rely on that platform layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Log.i(TAG, "SDK Vewsion:"+Build.VERSION.SDK_INT);
			LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
			LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);
			for (int i = 0; i < llSecond.getChildCount(); i++) {
				NumberPicker numPicker = (NumberPicker) llSecond.getChildAt(i);
		        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(mScreenWidth/4, LayoutParams.WRAP_CONTENT);
		        params1.leftMargin = 0;
		        params1.rightMargin = 8;
		        numPicker.setLayoutParams(params1);
			}
		}
		
		// The time picker opens on the current hour in 24-hour mode, and its minute is left at the
		// picker's own default.
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(titleid)
				.setView(pickerview)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						datePicker.clearFocus();
						timePicker.clearFocus();
						StringBuffer sb = new StringBuffer();
						// DatePicker months are zero based, hence +1. March 7 at 9:05 becomes
						// "<year>-03-07 09:05".
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth()+1,
								datePicker.getDayOfMonth()));
						sb.append(" ");
						
						sb.append(String.format("%02d", timePicker.getCurrentHour()))
							.append(":")
							.append(String.format("%02d", timePicker.getCurrentMinute()));
						
						// Parsing the built text with the same pattern gives the stamp in the
						// default time zone used for the start and end comparison.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Date date = null;
						try {
							date = format.parse(sb.toString());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						// The tag chooses which label, text value and stamp this confirmation
						// updates.
						if (timeTag == START_TIME_TAG) {
							mStartTime.setText(sb);
							mStartTimeValue = sb.toString();
							mStartTimeStamp = date.getTime();
						}else if (timeTag == END_TIME_TAG) {
							mEndTime.setText(sb);
							mEndTimeValue = sb.toString();
							mEndTimeStamp = date.getTime();
						}
					}
				})
				.create();
		dialog.show();
	}
	
	@SuppressWarnings("unused")
	private void initDateTimePickerDialog1(int titleid, final int tag) {
		Dialog dl = new Dialog(this, R.style.MyDialog);
		dl.setContentView(R.layout.date_time_picker_dialog1);
		dl.show();
		Window dialogWindow = dl.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = 900; // 宽度
		lp.height = 1500; // 高度
		dialogWindow.setAttributes(lp);
	}
	
	
	//显示类型列表
	private void initLeavesTypeList() {
		// A null or empty list shows nothing, and the progress dialog has already been dismissed.
		if (mTypeDate != null) {
			int length = mTypeDate.size();
			if (length > 0) {
				// Parallel arrays, so the tapped index gives both the name to display and the id
				// to submit.
				final String[] leavesName = new String[length];
				final String[] types = new String[length];
				for (int i = 0; i < length; i++) {
					leavesName[i] = mTypeDate.get(i).getLeave_name();
					types[i] = mTypeDate.get(i).getLeave_type();
				}
				Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.leaves_type_title);
				builder.setItems(leavesName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int index) {		
						mLeavesType.setText(leavesName[index]);
						mCuttentTypeId = types[index];
					}
				});
				builder.create().show();
			}
		}
	} 
	
	
	// An inner class, so it writes the activity's mTypeDate directly. The assignment happens
	// before the success message is sent, so the handler finds the list filled.
	class LoadThread extends Thread{
		@Override
		public void run() {
			String url = "/hra/mob/mobleaverecord/getLeaveTypes.do";
			RequestHelper helper = new RequestHelper(url);
			String jsonResult;
			jsonResult = helper.HttpRequest();
			
			// A null response and any status other than "1" both end in the failure message and
			// its toast.
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_LEAVES_TYPE_FAILED);
			}else {
				JSonParser parser = new JSonParser(jsonResult);
				LeavesTypeBean leavesTypeBean = parser.leavesTypeParser();
				if(leavesTypeBean.getStatus().equals("1")){
					mTypeDate = leavesTypeBean.getData();
					mHandler.sendEmptyMessage(GET_LEAVES_TYPE_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(GET_LEAVES_TYPE_FAILED);
				}
			}
		}
	}
}
