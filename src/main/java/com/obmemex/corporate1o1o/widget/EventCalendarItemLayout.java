/*
 * A FrameLayout row that a leftward horizontal fling scrolls 150 px to reveal an action button,
 * and a rightward fling scrolls back. A gesture detector sees every touch in dispatchTouchEvent. A
 * recognised fling sends children a cancel, and a flag makes the next intercept claim the stream.
 * The button is created on the first reveal and placed at a left margin equal to the row's
 * measured width, just past its right edge, so scrolling brings it into view.
 */
package com.obmemex.corporate1o1o.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obmemex.corporate1o1o.R;

public class EventCalendarItemLayout extends FrameLayout {
	public ImageButton actionButton;
	GestureDetector gestureDetector = new GestureDetector(getContext(),
			new SwipeGestureListener());
    private View.OnClickListener buttonClickListener;
	private boolean buttonRevealed = false;
	private boolean allowShowButton = true;

	public EventCalendarItemLayout(Context context) {
		super(context);
		// Only this constructor installs the touch listener.
		setOnTouchListener(new EventSwipeListener(this, context));
	}

	public EventCalendarItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EventCalendarItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	final private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {

			boolean consumeTouch = false;

			final float moveX = e2.getX() - e1.getX();
			final float moveY = e2.getY() - e1.getY();

			// The fling must be mostly horizontal, travel over 80 px and exceed 50 px/s. Example:
			// moveX -120, moveY 30, velocityX -400 shows the button.
			if (Math.abs(moveX) > Math.abs(moveY)
					&& Math.abs(moveX) > 80.0f
					&& Math.abs(velocityX) > 50.0f) {
				if (moveX > 0.0f) {
					hideButton();
				} else {
					showButton();
				}
				consumeTouch = true;
			}

			return consumeTouch;
		}

	}

	public void hideButton() {		
		if (!buttonRevealed) {
			return;
		}
		
		// Scrolling back to 0 pushes the button off the right edge again.
		final ObjectAnimator animator = ObjectAnimator.ofInt(EventCalendarItemLayout.this, "scrollX", 0);
		animator.setDuration(200);
		animator.start();
		buttonRevealed = false;	
	}

    public void showButton() {
		// Disallowed rows neither create nor reveal the button.
		if (!allowShowButton) {
			return;
		}
		
		if (actionButton == null) {
			actionButton = new ImageButton(getContext());
			actionButton.setImageResource(R.drawable.bell_icon);
			actionButton.setBackgroundColor(getResources().getColor(R.color.themePrimary));
			
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(150, LayoutParams.MATCH_PARENT);
			lp.setMargins(getMeasuredWidth(), 0, 0, 0);
			actionButton.setLayoutParams(lp);
			actionButton.setTag("ACTION_BUTTON_TAG");
			// The listener is captured at creation, so setOnButtonClickListener must be called
			// before the first reveal.
			actionButton.setOnClickListener(buttonClickListener);
			// Inserted before the current last child.
			addView(actionButton, getChildCount() - 1);
		}
		
		// The 150 px scroll matches the button's width.
		if (!buttonRevealed) {
			final ObjectAnimator animator = ObjectAnimator.ofInt(EventCalendarItemLayout.this, "scrollX", 150);
			animator.setDuration(200);
			animator.start();
			buttonRevealed = true;
		}
	}
    
    boolean gestureConsumed = false;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A consumed fling does not reach the children; the view that had the gesture gets a
		// cancel instead, which the flag makes the intercept claim once.
		gestureConsumed = gestureDetector.onTouchEvent(ev); 
		if (gestureConsumed) {			
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
    
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A flag left by a consumed fling is cleared after one claim.
		if (gestureConsumed) {
			gestureConsumed = false;
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setAllowShowButton(boolean allowShowButton) {
		this.allowShowButton = allowShowButton;
	}	
	
	public void setOnButtonClickListener(View.OnClickListener l) {
		buttonClickListener = l;
	}
	
}
