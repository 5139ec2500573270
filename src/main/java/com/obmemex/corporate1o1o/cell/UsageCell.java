/*
 * Shows one usage row as a LinearLayout that inflates cell_usage into itself and caches its child
 * views in initViews. The row has an icon and title, a header subrow of three column titles, up to
 * three value rows of three columns with break lines below them, a footer break and a top-up
 * button. A recycled cell keeps its earlier state, so UsageAdapter calls the setters on each bind
 * in a fixed order. setTitleAndSubrows runs before setColumnLeftDrawing, and
 * setRowAndColumnVisibility runs before the setRow methods, whose null checks decide row
 * visibility last.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

public class UsageCell extends LinearLayout {
	/**
	 * Row count for setRowAndColumnVisibility, which decides how many of the three value rows
	 * start visible.
	 */
	public enum UsageCellRow {
		ONE, TWO, THREE
	}

	/**
	 * TWO hides the middle column of every value row; THREE shows it.
	 */
	public enum UsageCellColumn {
		TWO, THREE
	}

    private ImageView iconView;
    private TextView titleView;

    private LinearLayout row1Layout;
    private LinearLayout row2Layout;
    private LinearLayout row3Layout;
    private TextView subrowColumn1Text;
    private TextView subrowColumn2Text;
    private TextView subrowColumn3Text;

    private View row1BreakView;
    private View row2BreakView;
    private View row3BreakView;
    private View footerBreakView;

    private TextView row1Column1Text;
    private TextView row2Column1Text;
    private TextView row3Column1Text;
    private TextView row1Column2Text;
    private TextView row2Column2Text;
    private TextView row3Column2Text;
    private TextView row1Column3Text;
    private TextView row2Column3Text;
    private TextView row3Column3Text;

    private LinearLayout topUpButtonLayout;

    /**
     * Both sizes come from getDimension, which returns pixels, so setRow1 applies them with
     * COMPLEX_UNIT_PX.
     */
    private float topUpTextSize;
    private float textSizeLarge;
    private int initialValue;

    public UsageCell(Context context) {
        super(context);
        initViews();
    }

    /**
     * The styled attributes are obtained and recycled without reading any value.
     */
    public UsageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CropCS, 0, 0);
        typedArray.recycle();
    }

    /**
     * Inflates cell_usage with this cell as root, so the layout's views become its children and
     * can be found by id; every setter relies on the fields filled here.
     */
    public void initViews() {
        inflate(getContext(), R.layout.cell_usage, this);

        iconView = (ImageView) findViewById(R.id.imageView);
        titleView = (TextView) findViewById(R.id.titleText);
        subrowColumn1Text = (TextView) findViewById(R.id.subrowColumn1);
        subrowColumn2Text = (TextView) findViewById(R.id.subrowColumn2);
        subrowColumn3Text = (TextView) findViewById(R.id.subrowColumn3);

        initialValue = 0;

        row1Layout = (LinearLayout) findViewById(R.id.row1);
        row2Layout = (LinearLayout) findViewById(R.id.row2);
        row3Layout = (LinearLayout) findViewById(R.id.row3);

        row1BreakView = findViewById(R.id.row1Break);
        row2BreakView = findViewById(R.id.row2Break);
        row3BreakView = findViewById(R.id.row3Break);
        footerBreakView = findViewById(R.id.footerBreak);

        row1Column1Text = (TextView) findViewById(R.id.row1Column1);
        row2Column1Text = (TextView) findViewById(R.id.row2Column1);
        row3Column1Text = (TextView) findViewById(R.id.row3Column1);
        row1Column2Text = (TextView) findViewById(R.id.row1Column2);
        row2Column2Text = (TextView) findViewById(R.id.row2Column2);
        row3Column2Text = (TextView) findViewById(R.id.row3Column2);
        row1Column3Text = (TextView) findViewById(R.id.row1Column3);
        row2Column3Text = (TextView) findViewById(R.id.row2Column3);
        row3Column3Text = (TextView) findViewById(R.id.row3Column3);

        topUpButtonLayout = (LinearLayout) findViewById(R.id.topUpButton);
        topUpTextSize = getResources().getDimension(R.dimen.topup_page_text_size);
        textSizeLarge = getResources().getDimension(R.dimen.textSizeL);
    }

    public void setTitleAndSubrows(int iconRes, String title, String column1Title, String column2Title, String column3Title) {
        // An iconRes of 0 leaves the current icon in place.
        if (iconRes != 0) iconView.setImageDrawable(getResources().getDrawable(iconRes));
        titleView.setText(title);
        subrowColumn1Text.setText(column1Title);
        subrowColumn2Text.setText(column2Title);
        subrowColumn3Text.setText(column3Title);

        // The header subrow hides only when all three titles are exactly empty; a null title does
        // not equal "" and keeps it visible.
        setSubrowVisible(("".equals(column1Title)) && ("".equalsIgnoreCase(column2Title)) && ("".equalsIgnoreCase(column3Title)) ? false : true);
        // Clears any column 1 drawable, so setColumnLeftDrawing has to run after this call.
        subrowColumn1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

    }

    public void setRowAndColumnVisibility(UsageCellRow rowType, UsageCellColumn columnType) {
        if (rowType != null) {
            // ONE hides rows 2 and 3, and TWO hides row 3; both also hide the breaks under rows 2
            // and 3. THREE shows all rows and touches no break, and no case changes row 1's break.
            // A null rowType changes nothing.
            switch (rowType) {
                case ONE:
                    row1Layout.setVisibility(VISIBLE);
                    row2Layout.setVisibility(GONE);
                    row2BreakView.setVisibility(GONE);
                    row3Layout.setVisibility(GONE);
                    row3BreakView.setVisibility(GONE);
                    break;
                case TWO:
                    row1Layout.setVisibility(VISIBLE);
                    row2Layout.setVisibility(VISIBLE);
                    row2BreakView.setVisibility(GONE);
                    row3Layout.setVisibility(GONE);
                    row3BreakView.setVisibility(GONE);
                    break;
                case THREE:
                    row1Layout.setVisibility(VISIBLE);
                    row2Layout.setVisibility(VISIBLE);
					row3Layout.setVisibility(VISIBLE);
					break;
				}
        }

		// Only the middle column of each value row is toggled; column 2 of the header subrow stays
		// as setSubrowVisible left it.
		if (columnType != null) {
			switch (columnType) {
				case TWO:
					row1Column2Text.setVisibility(GONE);
					row2Column2Text.setVisibility(GONE);
					row3Column2Text.setVisibility(GONE);
					break;
				case THREE:
					row1Column2Text.setVisibility(VISIBLE);
					row2Column2Text.setVisibility(VISIBLE);
					row3Column2Text.setVisibility(VISIBLE);
					break;
				}
		}
	}

	public void setFooterBreakVisible(boolean visible) {
		footerBreakView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setRow1WithBreak(String[] row, boolean breakVisible) {
		setRow1(row);
		row1BreakView.setVisibility(breakVisible ? VISIBLE : GONE);
	}
    public void setSubrowVisible(boolean visible) {
        subrowColumn1Text.setVisibility(visible ? VISIBLE : GONE);
        subrowColumn2Text.setVisibility(visible ? VISIBLE : GONE);
        subrowColumn3Text.setVisibility(visible ? VISIBLE : GONE);

    }
	public void setRow2WithBreak(String[] row, boolean breakVisible) {
		setRow2(row);
		row2BreakView.setVisibility(breakVisible ? VISIBLE : GONE);
	}

	public void setRow3WithBreak(String[] row, boolean breakVisible) {
		setRow3(row);
		row3BreakView.setVisibility(breakVisible ? VISIBLE : GONE);
	}

	public void setColumnLeftDrawing(int drawingRes) {
		// A non-zero drawingRes puts that drawable left of the column 1 title with 10 px padding;
		// 0 removes both.
		subrowColumn1Text.setCompoundDrawablesWithIntrinsicBounds(drawingRes != 0 ? drawingRes : 0, 0, 0, 0);
		subrowColumn1Text.setCompoundDrawablePadding(drawingRes != 0 ? 10 : 0);
	}

	public void setListener(OnClickListener listener) {
		// A null listener hides the button and clears its listener; a non-null one shows it.
		topUpButtonLayout.setVisibility(listener != null ? VISIBLE : GONE);
		topUpButtonLayout.setOnClickListener(listener);
	}

	/**
	 * A null row hides row 1 and leaves its texts as they were; otherwise the array needs at least
	 * three entries.
	 */
	public void setRow1(String[] row) {
        if (row == null){
            row1Layout.setVisibility(GONE);
            return;
        }
        row1Layout.setVisibility(VISIBLE);
		row1Column1Text.setText(row[0]);
		row1Column2Text.setText(row[1]);
		row1Column3Text.setText(row[2]);
		// Column 1 gets the large size when column 2 or 3 has text, and the top-up size when both
		// are empty or null. For example, {"A", "", ""} uses topUpTextSize, while {"A", "B", ""}
		// uses textSizeLarge.
		if (!TextUtils.isEmpty(row[1]) || !TextUtils.isEmpty(row[2])) {
			row1Column1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
		} else {
			row1Column1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, topUpTextSize);
		}
	}

	/**
	 * Same null rule as setRow1, but row 2 keeps its text size.
	 */
	public void setRow2(String[] row) {
        if (row == null){
            row2Layout.setVisibility(GONE);
            return;
        }
        row2Layout.setVisibility(VISIBLE);
		row2Column1Text.setText(row[0]);
		row2Column2Text.setText(row[1]);
		row2Column3Text.setText(row[2]);
	}

	/**
	 * Same as setRow2, applied to row 3.
	 */
	public void setRow3(String[] row) {
        if (row == null){
            row3Layout.setVisibility(GONE);
            return;
        }
        row3Layout.setVisibility(VISIBLE);
		row3Column1Text.setText(row[0]);
		row3Column2Text.setText(row[1]);
		row3Column3Text.setText(row[2]);
	}
}
