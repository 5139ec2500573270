/*
 * A text view that acts as a drop-down: it draws an arrow bitmap at its right edge and, on click,
 * opens a popup list of its items below itself. It keeps two parallel lists, items for the texts
 * shown and values for the keys that getTextSelectedValue returns, and selectedPosition indexes
 * both. A row tap goes through PopupItemClickListener, which updates the position, the listener
 * and the text, and setTextByValue does the same from code by looking a value up. onMeasure works
 * out the arrow's bounds and onDraw uses them.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.cell.SelectorAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowSelector extends TextView implements View.OnClickListener {
    /**
     * Where the arrow is drawn, in view coordinates; set in onMeasure and empty until the first
     * measure.
     */
    RectF arrowBounds = new RectF();

    Bitmap arrowBitmap;
    /**
     * The whole bitmap as the source rectangle, rebuilt whenever the bitmap changes.
     */
    Rect arrowRect;
    Paint arrowPaint = new Paint();
    float arrowWidth;
    float arrowPadding;
    SelectorAdapter adapter;
    List<String>items;
    /**
     * Shared index into both items and values.
     */
    int selectedPosition = 0;
    OnSelectListener selectListener;
    List<String> values;

    public PopupWindowSelector(Context context) {
        super(context);
        initViews();
    }

    public PopupWindowSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CropCS,
                0, 0);
        try {
            // The defaults of 20 and 10 apply in this constructor only; the other two constructors
            // leave arrowWidth and arrowPadding at 0.
            arrowWidth = a.getDimension(R.styleable.CropCS_arrowWidth, 20);
            arrowPadding = a.getDimension(R.styleable.CropCS_arrowPadding, 10);
        }
        finally {
            // Recycled in finally so the typed array is released even if a lookup throws.
            a.recycle();
        }


    }

    public PopupWindowSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
       arrowBitmap= BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_down);
        arrowRect = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
        setOnClickListener(this);
        // Both lists start empty so the adapter has a list before any setData call.
        this.items = new ArrayList<String>();
        this.values = new ArrayList<String>();
        this.adapter = new SelectorAdapter(this.getContext(), this.items);

    }

    public int getSelectedPosition (){
        return selectedPosition;
    }

    public String getTextSelectedValue() {
        // Reads values at selectedPosition, so it needs a values list with an entry at that
        // position.
        return this.values.get(this.selectedPosition);
    }

    @Override
    public void onClick(View clickedView) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.widget_selector_popup, null);
        ListView listview = (ListView)root.findViewById(R.id.listview);
        // A new adapter is made each time the popup opens, so it wraps whatever list items refers
        // to now, even if setData replaced it.
        this.adapter = new SelectorAdapter(this.getContext(), this.items);
        listview.setAdapter(this.adapter);
        //得到焦点
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        final PopupWindow window = new PopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //需要设置一下此参数，点击外边可消失
        window.setOutsideTouchable(true);
        //设置此参数获得焦点,否则无法点击
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the popup dismiss it through PopupTouchDismissListener, while row taps
        // go to PopupItemClickListener.
        window.setTouchInterceptor(new PopupTouchDismissListener(this, window));
        listview.setOnItemClickListener(new PopupItemClickListener(this, window));
        // Opens directly below this view, full width and as tall as its list.
        window.showAsDropDown(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(arrowBitmap, arrowRect, arrowBounds, arrowPaint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep the arrow's aspect ratio and centre it vertically at the right edge
        double arrowHeight = (double) this.arrowRect.height() / this.arrowRect.width() * this.arrowWidth;


        // E.g. a 40x20 bitmap at arrowWidth 20 gives arrowHeight 10, and in a view 200 wide and 50
        // tall with padding 10 the bounds are left 170, top 20, right 190, bottom 30.
        double top = (this.getMeasuredHeight() - arrowHeight)/2.0;
        double left = this.getMeasuredWidth() - this.arrowPadding - this.arrowWidth;
        this.arrowBounds.set((float)left, (float)top, (float)(left+this.arrowWidth), (float)(top+arrowHeight) );


    }

    public void setArrowResource(int pictureResId) {
        // Only the bitmap and source rect change; arrowBounds keeps its size until the next
        // measure, so the new image is scaled into the old bounds.
        arrowBitmap= BitmapFactory.decodeResource(this.getResources(), pictureResId);
        arrowRect = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
        invalidate();


    }

    public void setData(List<String>items) {
        // Replaces the list the popup shows; the next onClick builds a fresh adapter over it.
        this.items = items;
        this.adapter.notifyDataSetChanged();
    }

    public void setData(String[]items) {
        // A null or empty array leaves items and the text unchanged; otherwise the list is rebuilt
        // and its first entry shown, and selectedPosition is not reset.
        if(items != null && items.length > 0) {
            this.items = new ArrayList<String>();
            for(String text : items) {
                this.items.add(text);
            }
            this.setText(items[0]);
        }
        this.adapter.notifyDataSetChanged();
    }

    public void setDataValue(List<String>items) {
        this.values = items;
    }

    public void setDataValue(String[]items) {
        // Null or empty input keeps the previous values.
        if(items != null && items.length > 0) {
            this.values = new ArrayList<String>();
            for(String text : items) {
                this.values.add(text);
            }
        }

    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void setTextByValue(String value) {
        int index = 0;
        // The match ignores case; with several matches the last one wins, and with none index
        // stays 0, selecting the first item.
        for(int i = 0; i < this.values.size(); i++) {
            if(value.equalsIgnoreCase(this.values.get(i))) {
                index = i;
            }
        }
        this.selectedPosition= index;
        if (this.selectListener != null) {
            // Fires the listener as a row tap would, before the text changes.
            this.selectListener.onSelected(this, this.items.get(index), index);
        }
        this.setText(this.items.get(index));
    }


    public interface OnSelectListener {
        /**
         * The view is this selector, and the text is the shown item, not its value.
         */
        public void onSelected(View view, String text, int position);
    }



}
