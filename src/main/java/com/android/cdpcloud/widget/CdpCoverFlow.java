package com.android.cdpcloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.android.cdpcloud.R;

/**
 * A cover flow implementation.
 */
public class CdpCoverFlow extends Gallery {

	/** A flag to indicate that the action distance is set automatically. */
	public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;
	/** The default scale-down gravity (bottom of the item). */
	public static final float SCALEDOWN_GRAVITY_BOTTOM = 1.0f;

	/** The scale of the items that are not in the center. */
	private float unselectedScale;
	/** The maximum rotation angle of the items that are not in the center. */
	private int maxRotation = 75;

	
	/**
	 * Defines how far left and right from the center the coverflow does its
	 * effect.
	 */
	private int actionDistance;
	/** Defines how far down the scaled down items are. */
	private float scaleDownGravity = SCALEDOWN_GRAVITY_BOTTOM;
	/** The camera that is used to draw the children's transformation. */
	private Camera transformationCamera;
	/** The alpha parameter of the items that are not in the center. */
	private float unselectedAlpha;

	/**
	 * Creates a new instance of {@link CdpCoverFlow}.
	 */
	public CdpCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		applyXmlAttributes(attrs);
	}

	/** Initializes the {@link CdpCoverFlow}. */
	private void initialize() {
		transformationCamera = new Camera();
	}

	/** Applies the settings from the xml file. */
	private void applyXmlAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.CdpCoverFlow);

		// The XML default of 45 replaces the field's initial 75.
		actionDistance = a.getInteger(R.styleable.CdpCoverFlow_actionDistanceValue, ACTION_DISTANCE_AUTO);
		scaleDownGravity = a.getFloat(R.styleable.CdpCoverFlow_scaleDownGravityValue, SCALEDOWN_GRAVITY_BOTTOM);
		maxRotation = a.getInteger(R.styleable.CdpCoverFlow_maxRotationValue, 45);
		unselectedScale = a.getFloat(R.styleable.CdpCoverFlow_unselectedScaleValue, 0.75f);
		unselectedAlpha = a.getFloat(R.styleable.CdpCoverFlow_unselectedAlphaValue, 0.3f);
		a.recycle();
	}

	/**
	 * Sets how far down the items are shrinked if they are out of the focus.
	 * Default is {@link #SCALEDOWN_GRAVITY_BOTTOM}.
	 * 
	 * @param scaleDownGravity
	 *            A scale between 0.0f (top) to 1.0f (bottom) which indicates
	 *            how the items are scaled down if they are out of focus.
	 */
	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	/**
	 * Sets how strong the alpha parameter of the items that are not in the
	 * center blend.
	 * 
	 * @param unselectedAlpha
	 *            A value between 0.0f (completely transparent) to 1.0f
	 *            (opaque). Set it to 1.0f to disable this feature.
	 */
	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		// This is also stored locally because getChildStaticTransformation reads this field.
		this.unselectedAlpha = unselectedAlpha;
	}
	
	/**
	 * Gets the alpha parameter of the items that are not in the
	 * center.
	 * 
	 * @return unselectedAlpha
	 */
	public float getUnselectedAlpha() {
		return unselectedAlpha;
	}

	/**
	 * Applies alpha, rotation and zoom to a child depending on its distance
	 * from the center of the cover flow.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// On API 16 and later the child is invalidated, so it redraws and this transformation is
		// requested again as it moves.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			child.invalidate();

		final int coverFlowWidth = getWidth();
		final int coverFlowCenter = coverFlowWidth / 2;
		final int childWidth = child.getWidth();
		final int childHeight = child.getHeight();
		final int childCenter = child.getLeft() + childWidth / 2;

		// The automatic distance is half the cover flow width plus half a child, so a width of
		// 1000 and a child of 200 give 600.
		int actionDistance = this.actionDistance == ACTION_DISTANCE_AUTO ? (int) ((coverFlowWidth + childWidth) / 2.0f)
				: this.actionDistance;
		// This is the signed distance from the centre in action distances, clamped to -1..1. In
		// the example above, a child centred at 800 gives 0.5, and anything farther out gets the
		// full effect.
		float effectsAmount = Math.min(1.0f, Math.max(-1.0f, (1.0f / actionDistance)
				* (childCenter - coverFlowCenter)));

		// Clearing drops the previous frame's values. TYPE_BOTH makes both the alpha and the
		// matrix apply.
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);

		// Alpha
		if (unselectedAlpha != 1.0f) {
			// Alpha runs linearly from 1 at the centre to unselectedAlpha at the limit, so 0.3 at
			// 0.5 gives 0.65.
			float alphaAmount = (unselectedAlpha - 1.0f) * Math.abs(effectsAmount)
					+ 1.0f;
			t.setAlpha(alphaAmount);
		}

		// Rotation
		Matrix imageMatrix = t.getMatrix();
		if (maxRotation != 0) {
			// Children right of the centre turn by a negative angle, so 45 at 0.5 gives -22 after
			// truncation.
			int rotationAngle = (int) (-effectsAmount * maxRotation);
			transformationCamera.save();
			transformationCamera.rotateY(rotationAngle);
			transformationCamera.getMatrix(imageMatrix);
			transformationCamera.restore();
		}

		// Zoom
		if (unselectedScale != 1.0f) {
			// A scale of 0.75 at 0.5 gives 0.875.
			float zoomAmount = (unselectedScale - 1.0f)
					* Math.abs(effectsAmount) + 1.0f;
			float translationX = childWidth / 2.0f;
			// The pivot is the horizontal centre at scaleDownGravity times the height, so 1.0
			// keeps the shrunk child's bottom edge in place.
			float translationY = childHeight * scaleDownGravity;

			// These translations also wrap the camera rotation, so it turns about the same pivot.
			// When unselectedScale is 1, this block is skipped and the rotation stays about the
			// left edge.
			imageMatrix.preTranslate(-translationX, -translationY);
			imageMatrix.postScale(zoomAmount, zoomAmount);
			imageMatrix.postTranslate(translationX, translationY);
		}

		return true;
	}
}
