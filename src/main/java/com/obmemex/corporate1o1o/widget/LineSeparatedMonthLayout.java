/*
 * A month grid layout that draws a stepped divider between two months across its four rows of
 * seven cells. setMarkedCell names the cell holding day 1, and (0,0) draws nothing.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obmemex.corporate1o1o.R;

public class LineSeparatedMonthLayout extends LinearLayout {

    public LineSeparatedMonthLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
    }

    public LineSeparatedMonthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public LineSeparatedMonthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    Paint paint = new Paint();

    int markedRow;
    int markedCol;
    public void setMarkedCell(int r, int c) {
        markedRow= r;
        markedCol= c;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getContext().getResources().getColor(R.color.greyText));
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.month_divide_line_size));
        // Example: marked (2,3) on a 700 by 400 view gives 100 px cells, y 300, x 300 and y1 200.
        // That draws a line along row 2's bottom to x 300, up to row 2's top, then along that top
        // to the right edge.
        if (markedRow != 0 || markedCol != 0) {
            int rowHeight = getHeight() / 4;
            int colWidth = getWidth() / 7;
            float y = (markedRow + 1) * rowHeight;
            float x = markedCol * colWidth;

            float y1 = y - rowHeight;
            float x2 = getWidth();
            canvas.drawLine(0, y, x, y, paint);
            canvas.drawLine(x, y, x, y1, paint);
            canvas.drawLine(x, y1, x2, y1, paint);
        }
    }

}
