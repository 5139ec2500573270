/*
 * A touch listener that turns horizontal flings into onSwipeLeft or onSwipeRight calls. Both
 * methods are empty here, so subclasses override them to react.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx){
        gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float distanceX= e2.getX()-e1.getX();
            float distanceY= e2.getY()-e1.getY();
            // A fling counts only when it is mostly horizontal, travels over 100 px and moves
            // faster than 100 px per second; a positive distance means rightward.
            if(Math.abs(distanceX)> Math.abs(distanceY) &&  Math.abs(distanceX)> 100 && Math.abs(velocityX)> 100) {
                if (distanceX > 0)
                    onSwipeRight();
                else
                    onSwipeLeft();
                return true;
            }
            return false;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result becomes the listener's result, so the view treats events the
        // detector handled as consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
