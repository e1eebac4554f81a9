/*
 * Builds a spinner ProgressDialog from the message, cancel flag and size given to the constructor.
 * Each call to getRoundProgressDialog creates a new dialog and keeps the latest one in mDialog.
 */
package com.android.cdpcloud.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogFactory {
	
	private Context mContext;
	private ProgressDialog mDialog = null; 
	
	private String mMessage;
	private boolean mCancelable;	
	private int mWidth;
	private int mHeight;
	
    public DialogFactory(Context context, String message, boolean cancelable, int width, int height) {
    	mContext = context;
    	mMessage = message;
    	mCancelable = cancelable;
    	mWidth = width;
    	mHeight = height;
    }
    
    public ProgressDialog getRoundProgressDialog() {
    	mDialog = new ProgressDialog(mContext);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	mDialog.setMessage(mMessage);
    	mDialog.setCancelable(mCancelable);
    	// The size is set when the dialog shows: making the window's decor resets a floating
    	// window to wrap content.
    	final ProgressDialog dialog = mDialog;
    	// The listener captures the local dialog, not mDialog, so a later call that replaces
    	// mDialog does not resize this one.
    	mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
    		@Override
    		public void onShow(DialogInterface shown) {
    			dialog.getWindow().setLayout(mWidth, mHeight);
    		}
    	});
    	// Touches outside the dialog never cancel it, even when mCancelable lets the back key do
    	// so.
    	mDialog.setCanceledOnTouchOutside(false);
    	
    	return mDialog;
	 }
}
