package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose height follows the measured height of the current page.
 */
public class WrapContentHeightViewPager extends ViewPager {

	public WrapContentHeightViewPager(Context context) {
        super(context);
        this.initPageChangeListener();
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPageChangeListener();
    }

    // The adapter position of the page at the scroll position and the pixels scrolled past it, as
    // last reported while scrolling.
    int scrolledPosition;
    int scrolledOffsetPixels;

    protected void initPageChangeListener() {
    	this.addOnPageChangeListener(new PageChangeListener());
    }

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			scrolledPosition = position;
			scrolledOffsetPixels = positionOffsetPixels;
		}

		@Override
		public void onPageSelected(int position) {
            // Pages can differ in height, so each selection requests a layout and a fresh measure.
            WrapContentHeightViewPager.this.requestLayout();
		}
	}

    // Sizes the pager to the height of the current page
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are not kept in adapter order, so the current page is the child laid out where
        // the pager puts it: a page width and margin on from the page at the scroll position.
        int left = getPaddingLeft() + getScrollX() - scrolledOffsetPixels + (getCurrentItem() - scrolledPosition)
                * (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin());
        View firstChild = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (firstChild == null || Math.abs(getChildAt(i).getLeft() - left) < Math.abs(firstChild.getLeft() - left)) {
                firstChild = getChildAt(i);
            }
        }
        int height = 0;
        // With no child the pager gets height 0.
        if(firstChild != null) {
            // UNSPECIFIED lets the page report its natural height.
            firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = firstChild.getMeasuredHeight();
        }
        // EXACTLY pins the pager to that page's height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
