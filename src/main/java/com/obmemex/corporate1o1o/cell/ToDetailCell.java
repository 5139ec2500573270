package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

/**
 * A row cell with a left label and a right-hand button, inflated from the left-title/right-button
 * layout. Both constructors inflate it and give the button a click listener that receives this
 * cell. The XML constructor also sets both labels from the CropCS styleable. Callers register an
 * OnRightButtonClickListener and can switch the button's clickability.
 */
public class ToDetailCell extends LinearLayout {

    private TextView leftText;
    private LinearLayout rightButton;
    private TextView rightButtonText;

    /**
     * This field is package-visible and stays null until a listener is set.
     */
    OnRightButtonClickListener rightButtonListener;

    public ToDetailCell(Context context) {
        super(context);
        initViews();
    }
    public ToDetailCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        // Only the XML constructor reads the label texts.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CropCS,
                0, 0);

        try {
            // A missing attribute yields null text, which a TextView shows as empty.
            leftText.setText(a.getString(R.styleable.CropCS_leftText));
            rightButtonText.setText(a.getString(R.styleable.CropCS_rightButtonText));
        } finally {
            a.recycle();
        }
    }
    public void initViews(){
        LinearLayout.inflate(getContext(), R.layout.cell_lefttitle_rightbutton, this);

        leftText = (TextView)this.findViewById(R.id.leftText);
        rightButton = (LinearLayout)this.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(new ToDetailClickListener(this));
        rightButtonText = (TextView)this.findViewById(R.id.rightButtonText);
    }

    public void setRightButtonClickable(boolean isClickable){
        // Only the clickable flag changes; the listener attached in initViews stays in place.
        rightButton.setClickable(isClickable);
    }

    public void setRightButtonOnClickListener(OnRightButtonClickListener onRightButtonClickListener){
        // A new listener replaces any earlier one, and passing null clears it.
        rightButtonListener = onRightButtonClickListener;
    }

    public interface OnRightButtonClickListener {
        void onRightButtonClick();
    }
}
