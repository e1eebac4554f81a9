/*
 * Fills a three-part title bar: the constructor only stores the views, texts and icons, and
 * nothing shows until initStatusBar applies them.
 */
package com.android.cdpcloud.utilities;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class NormalStatusBarHelper {
	private TextView mLeft;
	private TextView mCenter;
	private TextView mRight;
	private String mLeftString;
	private String mCenterString;
	private String mRightString;
	private Drawable mLeftIcon;
	private Drawable mRightIcon;

	public NormalStatusBarHelper(TextView left, String leftString, Drawable leftIcon, TextView center,
			String centerString, TextView right, String rightString, Drawable rightIcon) {
		this.mLeft = left;
		this.mLeftString = leftString;
		this.mLeftIcon = leftIcon;
		this.mCenter = center;
		this.mCenterString = centerString;
		this.mRight = right;
		this.mRightString = rightString;
		this.mRightIcon = rightIcon;
	}

	public void initStatusBar() {
		// Left and right texts are set only when non-null and non-empty, so otherwise the view
		// keeps its current text; the center is always set.
		if (mLeftString != null && !mLeftString.equals("")) {
			mLeft.setText(mLeftString);
		}
		if (mLeftIcon != null) {
			// Each icon goes into the left compound-drawable slot of its view at intrinsic size; a
			// null icon leaves the view's drawables untouched.
			mLeft.setCompoundDrawablesWithIntrinsicBounds(mLeftIcon, null, null, null);
		}

		mCenter.setText(mCenterString);

		if (mRightString != null && !mRightString.equals("")) {
			mRight.setText(mRightString);
		}
		if (mRightIcon != null) {
			mRight.setCompoundDrawablesWithIntrinsicBounds(mRightIcon, null, null, null);
		}

	}
}
