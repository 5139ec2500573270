/*
 * A card container that slides left to reveal a delete button and slides back on a right fling.
 * Every touch passes through a GestureDetector in dispatchTouchEvent. A qualifying fling calls
 * showButton or hideButton, and the handled flag lets onInterceptTouchEvent take that event from
 * the child views. The button is built on the first showButton call and revealed by animating
 * scrollX.
 */
package com.obmemex.corporate1o1o.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.obmemex.corporate1o1o.R;

public class InfoCardView extends FrameLayout {

    private View.OnClickListener deleteListener;
    public Button deleteButton;
    /**
     * True while the card is scrolled open; it keeps showButton and hideButton from restarting
     * their animation.
     */
    private boolean isOpen= false;
    boolean allowShowButton= true;
    private int buttonWidth= 280;
    boolean gestureHandled= false;
    GestureDetector gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());

    private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float distanceX= e2.getX()-e1.getX();
            float distanceY= e2.getY()-e1.getY();
            // A fling must be mostly horizontal, travel over 50 px and move faster than 50 px per
            // second. A leftward fling reveals the button and a rightward one hides it.
            if(Math.abs(distanceX)> Math.abs(distanceY) &&  Math.abs(distanceX)> 50 && Math.abs(velocityX)> 50) {
                if (distanceX > 0){
                    hideButton();
                } else {
                    showButton();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Only this constructor installs an InfoCardSwipeListener as the touch listener.
     */
    public InfoCardView(Context context) {
        super(context);
        setOnTouchListener(new InfoCardSwipeListener(this, context));
    }

    public InfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideButton() {
        if(isOpen){
            ObjectAnimator animatorX= ObjectAnimator.ofInt(this,"scrollX", 0);
            animatorX.setDuration(200);
            animatorX.start();
            isOpen= false;
        }
    }

    public void showButton() {
        if(allowShowButton==false)return;
        // deleteListener is attached only here, so setOnDeleteClickListener must be called before
        // the first reveal to take effect.
        if(deleteButton==null){
            deleteButton= new Button(getContext());
            deleteButton.setText(getContext().getString(R.string.BT_DELETE));
            deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_bg_color));

            deleteButton.setAllCaps(false);
            deleteButton.setTextColor(Color.WHITE);

            // The width is the label's measured text plus padding plus 20 px. A left margin of the
            // card's measured width places the button just past the right edge, where scrolling by
            // buttonWidth brings it into view.
            buttonWidth= (int)deleteButton.getPaint().measureText(deleteButton.getText().toString())
                    +deleteButton.getPaddingLeft()+deleteButton.getPaddingRight()+20;
            LayoutParams buttonParams = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT  );
            buttonParams.setMargins( getMeasuredWidth(), 0, 0, 0);

           deleteButton.setLayoutParams(buttonParams);
           deleteButton.setOnClickListener( deleteListener);
           addView(deleteButton, getChildCount()-1);

        }
        if(!isOpen){
            ObjectAnimator animatorX= ObjectAnimator.ofInt(this,"scrollX", buttonWidth);
            animatorX.setDuration(200);
            animatorX.start();
            isOpen= true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is reported as consumed so that the rest of the gesture keeps arriving; the
        // children still receive it through super.
        gestureHandled= gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is set just before super.dispatchTouchEvent, so the event that completes a
        // fling is intercepted here and the flag is cleared.
        if(gestureHandled){
            gestureHandled= false;
            return true;
        }else
            return super.onInterceptTouchEvent(ev);
    }

    public void setAllowShowButton(boolean allow){
        this.allowShowButton= allow;
    }

    public void setOnDeleteClickListener(View.OnClickListener deleteLis){
        this.deleteListener= deleteLis;
    }
}
