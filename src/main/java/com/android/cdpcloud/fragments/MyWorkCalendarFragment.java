/*
 * Inflates the work calendar screen, picking one of two layouts by an integer argument stored
 * under the key "calendar". When the value is 2, it also sets up a status bar with a back control
 * that closes the activity and shows a title. With any other value, or with no arguments, it shows
 * the plain layout with no status bar.
 */
package com.android.cdpcloud.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;

public class MyWorkCalendarFragment extends Fragment {
	
	/**
	 * This key names the Bundle argument that chooses the layout.
	 */
	private static final String OPEN_CALENDAR_KEY = "calendar";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = null;
		if(getArguments()!=null)
		{
			// getInt returns 0 when the key is missing, so a Bundle without it also gets the plain
			// layout.
			int calendar = getArguments().getInt(OPEN_CALENDAR_KEY);
			// The value 2 gets the layout with a status bar; any other value gets the plain one.
			if(calendar==2)
			{
				content = inflater.inflate(R.layout.my_work_calendar2, container, false);
				TextView mLeft = (TextView)content.findViewById(R.id.left_icon);
				mLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Back closes the whole host activity, not just this fragment.
						getActivity().finish();
					}
				});

				Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
				String leftStr = getResources().getString(R.string.back);

				TextView mCenter = (TextView)content.findViewById(R.id.status_title);
				String centerStr = getResources().getString(R.string.my_work_calendar);

				// The helper puts the back text and icon on the left view and the calendar title
				// on the center view.
				NormalStatusBarHelper mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon
						, mCenter, centerStr, null, null, null);
				mStatusBarHelper.initStatusBar();
			}
			else
			{
				content = inflater.inflate(R.layout.my_work_calendar, container, false);
			}
		}
		else
		{
			content = inflater.inflate(R.layout.my_work_calendar, container, false);
		}
		return content;
	}
}
