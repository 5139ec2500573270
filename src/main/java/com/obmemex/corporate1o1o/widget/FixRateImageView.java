package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width through rate = width / height.
 */
public class FixRateImageView extends ImageView {

	public FixRateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixRateImageView(Context context) {
		super(context);
	}

	private int measureHeight(int measureWidth, int measureSpec) {
		final int result;
		// do we have a settled rate?
		if (this.rate == 0) {
			// we don't know the rate.
			// use the original implementation
			result = MeasureSpec.getSize(measureSpec);
		} else {
			// For example, a width of 300 and a rate of 1.5 give a height of 200; the cast
			// truncates any fraction.
			result = (int) (measureWidth / rate);
		}
		return result;
	}

	/**
	 * @return the rate between width/height
	 */
	public float getRate() {
		return rate;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width mode is ignored and the spec size is used as given.
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = measureHeight(measureWidth, heightMeasureSpec);
		setMeasuredDimension(measureWidth, measuredHeight);
	}

	/**
	 * setting the width/height rate.
	 * (width/height=rate)
	 * 
	 * @param rate
	 *            a positive number rate
	 */
	public void setRate(float rate) {
		this.rate = rate;
	}

	/** rate between width/height */
	private float rate = 0;

}
