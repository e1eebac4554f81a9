// Stand-in for the PoppyView library (com.fourmob.poppyview): a bar pinned over a scroll view that
// hides while the user scrolls down and comes back when scrolling up.
package com.fourmob.poppyview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PoppyViewHelper {
	public enum PoppyViewPosition {
		TOP, BOTTOM
	}

	private final Activity mActivity;
	private final PoppyViewPosition mPosition;
	private boolean mPoppyShown = true;

	public PoppyViewHelper(Activity activity, PoppyViewPosition position) {
		mActivity = activity;
		mPosition = position;
	}

	/**
	 * Puts a FrameLayout where the scroll view was (same index and layout params), moves the scroll
	 * view into it and lays the inflated poppy layout over it at the top or bottom.
	 */
	public View createPoppyViewOnScrollView(int scrollViewId, int poppyViewResId, View root) {
		View scrollView = root.findViewById(scrollViewId);
		ViewGroup parent = (ViewGroup) scrollView.getParent();
		int index = parent.indexOfChild(scrollView);
		ViewGroup.LayoutParams params = scrollView.getLayoutParams();
		parent.removeViewAt(index);
		FrameLayout frame = new FrameLayout(mActivity);
		parent.addView(frame, index, params);
		frame.addView(scrollView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		final View poppyView = LayoutInflater.from(mActivity).inflate(poppyViewResId, frame, false);
		final boolean bottom = mPosition == PoppyViewPosition.BOTTOM;
		((FrameLayout.LayoutParams) poppyView.getLayoutParams()).gravity = bottom ? Gravity.BOTTOM : Gravity.TOP;
		frame.addView(poppyView);
		scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				boolean show = scrollY < oldScrollY;
				if (scrollY == oldScrollY || show == mPoppyShown) {
					return;
				}
				mPoppyShown = show;
				// Slides the bar off its own edge of the frame, or back into place.
				int away = bottom ? poppyView.getHeight() : -poppyView.getHeight();
				poppyView.animate().translationY(show ? 0 : away).setDuration(250);
			}
		});
		return poppyView;
	}
}
