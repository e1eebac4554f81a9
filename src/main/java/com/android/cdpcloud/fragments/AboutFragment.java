/*
 * Shows a screen with a back control and a title in its status bar, plus a label with the app's
 * own version name read from the package manager. onCreate keeps the activity so that onCreateView
 * can query the package manager for this package. The back control finishes the host activity
 * instead of popping a fragment.
 */
package com.android.cdpcloud.fragments;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;

/**关于界面**/
public class AboutFragment extends Fragment {

	/**上下文**/
	private Context mContext;
	/**状态栏左侧图标点击**/
	private TextView mLeft;
	/**状态栏中间图标的textview**/
	private TextView mCenter;
	/**关于界面版本号TextView**/
	private TextView mVersionLabel;
	/**状态栏**/
	private NormalStatusBarHelper mStatusBarHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that onCreateView can ask the package manager about this app's own package.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.about_cdp_fragment, container, false);
		mLeft = (TextView)layout.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the whole host activity; no fragment back stack is involved.
				AboutFragment.this.getActivity().finish();
			}
		});
		
		Drawable left_icon = getResources().getDrawable(R.drawable.back_left);
		String left_text = getResources().getString(R.string.back);
		
		mCenter = (TextView)layout.findViewById(R.id.status_title);
		String center_text = getResources().getString(R.string.about_label);
		
		// Only the left control and the title are filled in; the remaining three arguments are
		// passed as null.
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, left_text, left_icon, mCenter, center_text, null, null, null);
		mStatusBarHelper.initStatusBar();
		mVersionLabel = (TextView)layout.findViewById(R.id.version_label);
		try {
			// Flag 0 asks for no extra package details, since only versionName is read. For
			// example, a label string "Version " and versionName "1.2" give "Version 1.2".
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			String info = getResources().getString(R.string.veriosn_info);
			mVersionLabel.setText(info + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the label keeps its layout text and the view is still returned.
			e.printStackTrace();
		}
		return layout;
	}
}
