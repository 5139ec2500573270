/*
 * Draws one dot per page in a row, the selected page's dot dark grey and the rest white, and can
 * follow a ViewPager as its page change listener. setPageCount stores the count and asks for a new
 * layout only when it changes. onMeasure sizes the view from the suggested minimums unless a spec
 * is exact, and onDraw takes the dot radius from the measured height. setPageCount, onPageSelected
 * and setSelectedPage all change the selected page through setSelectedPage, which schedules a
 * redraw.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {

	int pageCount = 0;
	Paint paint;
	int selectedPage = 0;

    public PagerIndicator(Context context) {
        super(context);
        initPaint();
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    // Uses the spec size only when it is exact, otherwise the suggested size.
    public int measureDimension(int suggestedSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = suggestedSize;
                break;
            case MeasureSpec.AT_MOST:
                result = suggestedSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = suggestedSize;
        }
        return result;
    }

    protected void initPaint() {
        paint = new Paint();
        paint.setColor(Color.DKGRAY);
        paint.setAntiAlias(true);
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Wraps the position into the page count, e.g. position 7 with 3 pages selects dot 1.
		this.setSelectedPage(position % this.pageCount);
	}

	public void setPageCount(int pageCount, int selectedPage) {
		if (this.pageCount != pageCount) {
			this.pageCount = pageCount;
			this.requestLayout();
		}
		this.setSelectedPage(selectedPage);
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		// A fixed 30 px, used as the height when the spec is not exact and as the dot diameter
		// when the layout height is wrap_content.
		return 30;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// The dot diameter comes from the layout height; e.g. 3 pages at wrap_content give 30*3 +
		// 2*20 = 130 px.
		int height = getLayoutParams().height;
		if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			height = getSuggestedMinimumHeight();
		}
		return height * this.pageCount + (this.pageCount-1) * 20;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int r = getMeasuredHeight()/2;
		// Each dot takes its diameter plus the same 20 px gap used when measuring width.
		int unit = 2 * r + 20;

        for (int i=0; i < this.pageCount; i++) {
            if(i!=this.selectedPage) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.DKGRAY);
            }
        	// Dot i is centred at x = i*unit + r; e.g. a height of 30 gives r 15 and unit 50, so
        	// centres at 15, 65 and 115.
        	canvas.drawCircle(i*unit+r, r, r, paint);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureDimension(getSuggestedMinimumWidth(),widthMeasureSpec);
        int measuredHeight = measureDimension(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth,measuredHeight);
	}

    public void setSelectedPage(int page) {
        selectedPage = page;
        // Schedules the redraw for the next animation frame instead of drawing now.
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(this);
    }
}
