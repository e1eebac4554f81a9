// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): base of the chart views.
// It lays out the zero line, the x labels, the legend and the description around the area in
// which the subclass draws its data (the values are written on the data, so there is no y scale).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class Chart<T extends ChartData<?>> extends View {
	protected T mData;
	private Legend mLegend;
	private String mDescription = "";
	private boolean mDrawYValues = true;
	private int mMaxVisibleValueCount = 100;
	private int mValueDigits = -1;
	/** Share of each value drawn, raised from 0 to 1 by animateY. */
	protected float mPhaseY = 1f;
	protected final RectF mContent = new RectF();
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mYMin;
	private float mYMax;
	private float mSlot;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		Utils.init(context.getResources());
		mTextPaint.setTextSize(dp(10f));
		mTextPaint.setColor(Color.DKGRAY);
	}

	/** Shows the data and makes the legend available (getLegend is null before). */
	public void setData(T data) {
		mData = data;
		if (mLegend == null) {
			mLegend = new Legend();
		}
		invalidate();
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setDescription(String description) {
		mDescription = description == null ? "" : description;
		invalidate();
	}

	/** Whether each value is written above its bar or point. */
	public void setDrawYValues(boolean enabled) {
		mDrawYValues = enabled;
	}

	/** Values are only written while the chart holds at most this many entries. */
	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleValueCount = count;
	}

	/** Decimals of the written values; without this call up to two, as needed. */
	public void setValueDigits(int digits) {
		mValueDigits = digits;
	}

	// The charts always show all their data and take no touches, so there is nothing to
	// highlight, zoom or drag: these settings are accepted and have no effect.
	public void setTouchEnabled(boolean enabled) {
	}

	public void setHighlightEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDragScaleEnabled(boolean enabled) {
	}

	/** Lets the values grow from the zero line to their height within the given time. */
	public void animateY(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPhaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mPhaseY = 0f;
		animator.start();
	}

	/** Draws the data sets into mContent, using xPos, yPos and drawValue. */
	protected abstract void drawData(Canvas canvas);

	protected static float dp(float dp) {
		return Utils.convertDpToPixel(dp);
	}

	/** Width of the slot that each x label gets. */
	protected float getSlotWidth() {
		return mSlot;
	}

	/** Centre of the slot of the given x index. */
	protected float xPos(int xIndex) {
		return mContent.left + mSlot * (xIndex + 0.5f);
	}

	protected float yPos(float val) {
		return mContent.bottom - (val - mYMin) / (mYMax - mYMin) * mContent.height();
	}

	/** Writes a value centred on x with its baseline at y, if values are to be written. */
	protected void drawValue(Canvas canvas, float val, float x, float y) {
		if (!mDrawYValues || mData.getEntryCount() > mMaxVisibleValueCount) {
			return;
		}
		String text = mValueDigits < 0 ? new DecimalFormat("0.##").format(val)
				: String.format("%." + mValueDigits + "f", val);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, mTextPaint);
	}

	/** Baseline that centres text of mTextPaint on y. */
	protected float centerBaseline(float y) {
		return y - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || mData.getXVals().isEmpty()) {
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
			return;
		}
		float[] range = mData.getYRange();
		mYMin = range[0];
		mYMax = range[1] + Math.max((range[1] - range[0]) * 0.05f, 1e-6f);
		float pad = dp(8f);
		float textH = mTextPaint.getFontSpacing();
		float legendH = Math.max(dp(mLegend.getFormSize()), textH);
		mContent.set(getPaddingLeft() + pad, getPaddingTop() + pad + textH,
				getWidth() - getPaddingRight() - pad,
				getHeight() - getPaddingBottom() - pad - legendH - textH * 1.5f);
		if (mContent.width() <= 0f || mContent.height() <= 0f) {
			return;
		}
		mSlot = mContent.width() / mData.getXVals().size();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(dp(1f));
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(mContent.left, yPos(0f), mContent.right, yPos(0f), mPaint);
		drawXLabels(canvas, mContent.bottom + textH);
		drawData(canvas);
		drawLegendAndDescription(canvas, mContent.bottom + textH * 1.5f + legendH / 2);
	}

	/** Writes the x labels, skipping some where they would overlap. */
	private void drawXLabels(Canvas canvas, float baseline) {
		ArrayList<String> labels = mData.getXVals();
		float widest = 0f;
		for (String label : labels) {
			widest = Math.max(widest, mTextPaint.measureText(label));
		}
		int every = Math.max(1, (int) Math.ceil(widest * 1.2f / mSlot));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < labels.size(); i += every) {
			canvas.drawText(labels.get(i), xPos(i), baseline, mTextPaint);
		}
	}

	/** Draws the legend on the side its position names and the description on the other. */
	private void drawLegendAndDescription(Canvas canvas, float centerY) {
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (DataSet<?> set : mData.getDataSets()) {
			set.addLegendEntries(labels, colors);
		}
		float form = dp(mLegend.getFormSize());
		float formSpace = dp(mLegend.getFormToTextSpace());
		float entrySpace = dp(mLegend.getXEntrySpace());
		float width = -entrySpace;
		for (String label : labels) {
			width += form + formSpace + mTextPaint.measureText(label) + entrySpace;
		}
		boolean right = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT;
		float x = right ? mContent.right - width : mContent.left;
		mPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < labels.size(); i++) {
			mPaint.setColor(colors.get(i));
			canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, mPaint);
			x += form + formSpace;
			canvas.drawText(labels.get(i), x, centerBaseline(centerY), mTextPaint);
			x += mTextPaint.measureText(labels.get(i)) + entrySpace;
		}
		mTextPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
		canvas.drawText(mDescription, right ? getPaddingLeft() + dp(8f) : mContent.right,
				centerBaseline(centerY), mTextPaint);
	}
}
