/*
 * Shows the overtime application screen. It sets up the status bar with a back label and icon plus
 * the overtime title, and looks up the overtime type field.
 */
package com.android.cdpcloud;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cdpcloud.utilities.NormalStatusBarHelper;

public class ApplyOtActivity extends Activity {
	private NormalStatusBarHelper mStatusBarHelper;
	private TextView mLeft;
	private TextView mCenter;
	
	private EditText mOtType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_ot_activity);
		mLeft = (TextView) findViewById(R.id.left_icon);
		// Tapping the back label finishes the activity, returning to whatever screen started it.
		mLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplyOtActivity.this.finish();
			}
		});
		
		
		mCenter = (TextView) findViewById(R.id.status_title);
		String leftStr = getResources().getString(R.string.back);
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left) ;
		String centerStr = getResources().getString(R.string.apply_ot);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();
		
		
		
		mOtType = (EditText) findViewById(R.id.ot_type);
	}
}
