/*
 * Places its page views with translationX alone, so a page turn costs one rebind and one
 * reposition. The order of the pages array is the order on screen, and index count / 2 is the
 * current page. next and previous rotate the array by one, rebind the view that wrapped around and
 * re-place every page. Touch drags the pages with the finger and turns a page on release. current
 * is kept across adapters, so setStartIndex must be called before setAdapter.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Endless pager over integer positions that recycles the few page views its adapter creates. The
 * views sit side by side with the current one in the middle: with three views, positions
 * current - 1, current and current + 1. Paging moves the view that falls off one end to the other
 * end and binds it to its new position. Positions are limited to the offset range, unlimited
 * until setOffsetRange is called.
 */
public class CircularPager extends FrameLayout {

    public interface PagerAdapter {
        /** Number of recycled page views. */
        int getCount();

        /** Creates a page view and adds it to the container. */
        View createView(ViewGroup container);

        /** Fills a page for the position it will show (every page when the adapter is set). */
        void bindView(View view, int position);

        /** Fills the page that has just become the current one. */
        void positionView(View view, int position);
    }

    private PagerAdapter adapter;
    /**
     * Starts empty, so placePages, called from onSizeChanged before any adapter is set, loops zero
     * times.
     */
    private View[] pages = new View[0];
    /**
     * Logical position of the middle page; it can be negative.
     */
    private int current;
    /**
     * Inclusive bounds on current. Because the checks stop at the MIN_VALUE and MAX_VALUE
     * defaults, current++ and current-- never overflow.
     */
    private int minOffset = Integer.MIN_VALUE;
    private int maxOffset = Integer.MAX_VALUE;
    private boolean touchEnabled = true;
    private final int touchSlop;
    /**
     * Position of the last ACTION_DOWN, from which the drag distance is measured.
     */
    private float downX;
    private float downY;

    public CircularPager(Context context) {
        this(context, null);
    }

    public CircularPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Creates the adapter's page views and shows the start index. Views of an earlier adapter must
     * be removed by the caller first.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // getCount must be at least one; with zero, pages[middle] below is out of bounds.
        pages = new View[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.createView(this);
        }
        // With three pages and current 5, middle is 1, so pages 0, 1 and 2 are bound to positions
        // 4, 5 and 6.
        int middle = pages.length / 2;
        for (int i = 0; i < pages.length; i++) {
            adapter.bindView(pages[i], current + i - middle);
        }
        adapter.positionView(pages[middle], current);
        placePages(0);
    }

    /** Sets the position that the next setAdapter shows. */
    public void setStartIndex(int index) {
        current = index;
    }

    /**
     * current is not clamped into the new range. If it is already outside, only moves back toward
     * the range are allowed.
     */
    public void setOffsetRange(int min, int max) {
        minOffset = min;
        maxOffset = max;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public int getCurrent() {
        return current;
    }

    public void next() {
        // At the upper bound, or with no adapter, the pages only snap back to rest, which also
        // ends a drag that turned no page.
        if (adapter == null || current >= maxOffset) {
            placePages(0);
            return;
        }
        current++;
        // Rotate left: the leftmost view wraps to the right end. With three pages and current now
        // 6, it is bound to 6 + 3 - 1 - 1 = 7, and the middle view is positioned as 6.
        View recycled = pages[0];
        System.arraycopy(pages, 1, pages, 0, pages.length - 1);
        pages[pages.length - 1] = recycled;
        adapter.bindView(recycled, current + pages.length - 1 - pages.length / 2);
        adapter.positionView(pages[pages.length / 2], current);
        placePages(0);
    }

    public void previous() {
        if (adapter == null || current <= minOffset) {
            placePages(0);
            return;
        }
        current--;
        // Mirror of next: the rightmost view wraps to the left. With three pages and current now
        // 4, it is bound to 4 - 1 = 3.
        View recycled = pages[pages.length - 1];
        System.arraycopy(pages, 0, pages, 1, pages.length - 1);
        pages[0] = recycled;
        adapter.bindView(recycled, current - pages.length / 2);
        adapter.positionView(pages[pages.length / 2], current);
        placePages(0);
    }

    // Lays the pages out side by side, shifted by the distance dragged so far.
    private void placePages(float dragX) {
        int middle = pages.length / 2;
        for (int i = 0; i < pages.length; i++) {
            // With width 300 and three pages, the offsets are -300, 0 and 300 plus dragX, so a
            // drag of -100 puts the next page 200 px from the left edge.
            pages[i].setTranslationX((i - middle) * getWidth() + dragX);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Needed because page offsets depend on getWidth, which is zero before the first layout.
        placePages(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the children receive the whole gesture while paging is off or no
        // adapter is set.
        if (!touchEnabled || adapter == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is recorded here because a child may consume the event, so
                // onTouchEvent might never see it.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal move past the touch slop is taken from the children.
                float dx = Math.abs(ev.getX() - downX);
                // With a slop of 16, a move of 30 px across and 10 px down is intercepted, while
                // 30 across and 40 down is not.
                return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || adapter == null) return super.onTouchEvent(ev);
        // Computed before the switch, so on ACTION_DOWN it uses the old downX and is not used.
        float dragX = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // No dragging past either end of the offset range.
                if ((dragX < 0 && current >= maxOffset) || (dragX > 0 && current <= minOffset)) dragX = 0;
                placePages(dragX);
                return true;
            // Width 400 gives a 100 px threshold: a release at -120 calls next, and one at 80
            // springs back.
            case MotionEvent.ACTION_UP:
                // A drag over a quarter of the width turns the page; a shorter one springs back.
                if (dragX < -getWidth() / 4f) next();
                else if (dragX > getWidth() / 4f) previous();
                else placePages(0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps back without turning a page, however far the drag went.
                placePages(0);
                return true;
        }
        // Other actions, such as extra pointers, are consumed without effect.
        return true;
    }
}
