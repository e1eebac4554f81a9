// Stand-in for the SlideMenu library (com.aretha.slidemenu): a content view that slides aside to
// uncover a primary menu at the left or a secondary menu at the right.
package com.aretha.slidemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Children carry a role (layout_role="content|primaryMenu|secondaryMenu" in the app namespace).
 * The content fills the view and is drawn above the menus; opening moves it aside by the menu's
 * width. Direction flags only limit the edge swipes; open() and close() always work.
 */
public class SlideMenu extends ViewGroup {
	/** Flag: the content may slide left, uncovering the secondary menu. */
	public static final int FLAG_DIRECTION_LEFT = 1;
	/** Flag: the content may slide right, uncovering the primary menu. */
	public static final int FLAG_DIRECTION_RIGHT = 2;
	private int mSlideDirection = FLAG_DIRECTION_LEFT | FLAG_DIRECTION_RIGHT;
	/** 1 when the primary menu is open, -1 for the secondary one, 0 when closed. */
	private int mOpenSide;
	private boolean mEdgeSlideEnable;
	private int mEdgeSlideWidth;
	private float mPrimaryShadowWidth;
	private Interpolator mInterpolator;
	private ValueAnimator mAnimator;
	private final GradientDrawable mShadow = new GradientDrawable(
			GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0, 0x55000000 });
	private final int mTouchSlop;
	private float mDownX;
	private int mEdgeSide;
	private boolean mCloseOnUp;

	public SlideMenu(Context context) {
		this(context, null);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Menus go to the bottom of the stack and the content to the top, so it covers them.
		LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params : new LayoutParams(params);
		super.addView(child, lp.role == LayoutParams.ROLE_CONTENT ? -1 : 0, lp);
	}

	private View getChild(int role) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).role == role) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int widthSpec;
			if (lp.role == LayoutParams.ROLE_CONTENT) {
				widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			} else if (lp.width >= 0) {
				widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			} else if (lp.width == LayoutParams.WRAP_CONTENT) {
				widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
			} else {
				widthSpec = MeasureSpec.makeMeasureSpec(width * 7 / 10, MeasureSpec.EXACTLY);
			}
			child.measure(widthSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = ((LayoutParams) child.getLayoutParams()).role == LayoutParams.ROLE_SECONDARY_MENU
					? width - child.getMeasuredWidth() : 0;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		if (mAnimator == null || !mAnimator.isRunning()) {
			setOffset(targetOffset());
		}
	}

	private float targetOffset() {
		View menu = mOpenSide == 0 ? null
				: getChild(mOpenSide > 0 ? LayoutParams.ROLE_PRIMARY_MENU : LayoutParams.ROLE_SECONDARY_MENU);
		return menu == null ? 0 : mOpenSide * menu.getMeasuredWidth();
	}

	private void setOffset(float offset) {
		View content = getChild(LayoutParams.ROLE_CONTENT);
		View primary = getChild(LayoutParams.ROLE_PRIMARY_MENU);
		View secondary = getChild(LayoutParams.ROLE_SECONDARY_MENU);
		if (content != null) {
			content.setTranslationX(offset);
		}
		// Only the menu being uncovered is shown, as both lie under the content.
		if (primary != null) {
			primary.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		}
		if (secondary != null) {
			secondary.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		}
		invalidate();
	}

	private void slideTo(int side, boolean isAnimated) {
		mOpenSide = side;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		View content = getChild(LayoutParams.ROLE_CONTENT);
		float from = content == null ? 0 : content.getTranslationX();
		float to = targetOffset();
		if (!isAnimated || content == null || from == to) {
			setOffset(to);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(from, to);
		mAnimator.setDuration(400);
		if (mInterpolator != null) {
			mAnimator.setInterpolator(mInterpolator);
		}
		final float low = Math.min(from, to);
		final float high = Math.max(from, to);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Kept within the run, so an interpolator that overshoots (a bounce ends a hair
				// past 1) never passes the target or uncovers the other menu.
				setOffset(Math.max(low, Math.min(high, (Float) animation.getAnimatedValue())));
			}
		});
		mAnimator.start();
	}

	/** Opens the secondary menu when isSlideLeft (content slides left), else the primary one. */
	public void open(boolean isSlideLeft, boolean isAnimated) {
		if (getChild(isSlideLeft ? LayoutParams.ROLE_SECONDARY_MENU : LayoutParams.ROLE_PRIMARY_MENU) != null) {
			slideTo(isSlideLeft ? -1 : 1, isAnimated);
		}
	}

	public void close(boolean isAnimated) {
		slideTo(0, isAnimated);
	}

	public boolean isOpen() {
		return mOpenSide != 0;
	}

	public int getSlideDirection() {
		return mSlideDirection;
	}

	/** A mask of FLAG_DIRECTION_LEFT and FLAG_DIRECTION_RIGHT. */
	public void setSlideDirection(int slideDirection) {
		mSlideDirection = slideDirection;
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	/** Width in pixels of the shadow drawn on the menu side of the content's left edge. */
	public void setPrimaryShadowWidth(float width) {
		mPrimaryShadowWidth = width;
		invalidate();
	}

	/** When enabled, a swipe starting within the edge width of a side opens that side's menu. */
	public void setEdgeSlideEnable(boolean enable) {
		mEdgeSlideEnable = enable;
	}

	/** Width in pixels of the edge strips used by the edge slide. */
	public void setEdgetSlideWidth(int width) {
		mEdgeSlideWidth = width;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View content = getChild(LayoutParams.ROLE_CONTENT);
		if (content != null && mPrimaryShadowWidth > 0 && content.getTranslationX() > 0) {
			int edge = (int) (content.getLeft() + content.getTranslationX());
			mShadow.setBounds(edge - (int) mPrimaryShadowWidth, 0, edge, getHeight());
			mShadow.draw(canvas);
		}
	}

	private boolean isOnContent(float x) {
		View content = getChild(LayoutParams.ROLE_CONTENT);
		return content != null && x >= content.getLeft() + content.getTranslationX()
				&& x < content.getRight() + content.getTranslationX();
	}

	/** Opens the menu once an edge swipe has travelled past the touch slop. */
	private boolean edgeSwiped(MotionEvent ev) {
		if (mEdgeSide == 0 || (ev.getX() - mDownX) * mEdgeSide <= mTouchSlop) {
			return false;
		}
		open(mEdgeSide < 0, true);
		mEdgeSide = 0;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mEdgeSide = 0;
			// While open, a touch on the content only closes the menu.
			mCloseOnUp = isOpen() && isOnContent(mDownX);
			if (!isOpen() && mEdgeSlideEnable) {
				if (mDownX < mEdgeSlideWidth && (mSlideDirection & FLAG_DIRECTION_RIGHT) != 0) {
					mEdgeSide = 1;
				} else if (mDownX >= getWidth() - mEdgeSlideWidth && (mSlideDirection & FLAG_DIRECTION_LEFT) != 0) {
					mEdgeSide = -1;
				}
			}
			return mCloseOnUp;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && edgeSwiped(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mCloseOnUp || mEdgeSide != 0;
		case MotionEvent.ACTION_MOVE:
			edgeSwiped(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (mCloseOnUp) {
				close(true);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			mCloseOnUp = false;
			mEdgeSide = 0;
			break;
		}
		return true;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.ROLE_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int ROLE_CONTENT = 0;
		public static final int ROLE_PRIMARY_MENU = 1;
		public static final int ROLE_SECONDARY_MENU = 2;
		public int role = ROLE_CONTENT;

		/** Reads layout_role by name, as an enum value or as the role's name. */
		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("layout_role".equals(attrs.getAttributeName(i))) {
					String value = attrs.getAttributeValue(i);
					role = "primaryMenu".equals(value) ? ROLE_PRIMARY_MENU
							: "secondaryMenu".equals(value) ? ROLE_SECONDARY_MENU
							: "content".equals(value) ? ROLE_CONTENT
							: attrs.getAttributeIntValue(i, ROLE_CONTENT);
				}
			}
		}

		public LayoutParams(int width, int height, int role) {
			super(width, height);
			this.role = role;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if (source instanceof LayoutParams) {
				role = ((LayoutParams) source).role;
			}
		}
	}
}
