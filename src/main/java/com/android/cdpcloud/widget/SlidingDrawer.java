/*
 * The constructor only reads the handle and content ids. onFinishInflate looks the views up, hides
 * the content and makes each handle tap toggle between open and close. Both of those set the
 * content's visibility first and then notify their listener if one is set. The drawer starts
 * closed.
 */
package com.android.cdpcloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.cdpcloud.R;

/**
 * A drawer that drops its content below its handle: a tap on the handle opens or closes it. The
 * handle and content are children named by the handle and content attributes.
 */
public class SlidingDrawer extends LinearLayout {
	private int mHandleId;
	private int mContentId;
	private View mContent;
	private OnDrawerOpenListener mOpenListener;
	private OnDrawerCloseListener mCloseListener;

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingDrawer);
		mHandleId = a.getResourceId(R.styleable.SlidingDrawer_handle, 0);
		mContentId = a.getResourceId(R.styleable.SlidingDrawer_content, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This lookup has to happen here rather than in the constructor, because the children are
		// added only after construction.
		mContent = findViewById(mContentId);
		mContent.setVisibility(GONE);
		findViewById(mHandleId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content's visibility is the only open state. VISIBLE counts as open, and any
				// other state opens on the next tap.
				if (mContent.getVisibility() == VISIBLE) {
					close();
				} else {
					open();
				}
			}
		});
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		mCloseListener = listener;
	}

	private void open() {
		mContent.setVisibility(VISIBLE);
		if (mOpenListener != null) {
			mOpenListener.onDrawerOpened();
		}
	}

	/**
	 * close is public while open is private, so code can close the drawer directly but it opens
	 * only through a handle tap.
	 */
	public void close() {
		mContent.setVisibility(GONE);
		if (mCloseListener != null) {
			mCloseListener.onDrawerClosed();
		}
	}
}
