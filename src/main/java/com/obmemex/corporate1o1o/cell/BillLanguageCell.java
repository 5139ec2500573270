/*
 * A cell that shows an icon, a title and a language control, inflated from the bill-language
 * layout. Both constructors find the children and give the right-hand button a click listener that
 * receives this cell. Only the XML constructor then applies the icon, title and chevron flag from
 * the CropCS styleable.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

public class BillLanguageCell extends LinearLayout {
	
	/**
	 * These are two display labels, with English first.
	 */
	private final String[] languages = {"English" , "中文"};
	
	private ImageView imageView;
	private TextView titleView;
	private RelativeLayout rightButton;
	private TextView languageTextView;
	
	public BillLanguageCell(Context context) {
		super(context);
		initViews();
	}
	public BillLanguageCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		
		// Attributes are read only by the XML constructor; a cell built in code keeps the layout
		// defaults.
		TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CropCS,
                0, 0);
		// The finally block recycles the TypedArray even when applying a value throws.
		try {
            imageView.setImageDrawable(a.getDrawable(R.styleable.CropCS_icon));
            // A missing titleText attribute yields null, which a TextView shows as empty text.
            titleView.setText(a.getString(R.styleable.CropCS_titleText));
            boolean chevronVisible = a.getBoolean(R.styleable.CropCS_showChevron, false);
            // Without the attribute, showChevron defaults to false and the whole right button is
            // hidden, not just an arrow.
            rightButton.setVisibility(chevronVisible ? VISIBLE : GONE);
        } finally {
            a.recycle();
        }
        
	}
	
	public void initViews(){
		LinearLayout.inflate(getContext(), R.layout.cell_bill_language, this);
		
		imageView = (ImageView)this.findViewById(R.id.imageView);
		titleView = (TextView)this.findViewById(R.id.titleView);
		rightButton = (RelativeLayout)this.findViewById(R.id.rightButton);
		languageTextView = (TextView)this.findViewById(R.id.languageTextView);
		
		rightButton.setOnClickListener(new BillLanguageCellClickListener(this));
	}
}
