package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

/**
 * A form cell that inflates an address layout with four editable lines, a fifth text line, break
 * views and a district button. Both constructors inflate the layout and find the children, and the
 * district button's click listener receives this cell. setAddressLine writes one string into the
 * first line and then hides every other line and break, leaving a one-line address.
 */
public class AddressCell extends LinearLayout {

    private final String[] districtNames = {"New Territories", "Kowloon", "Hong Kong Island"};

    private RelativeLayout districtButton;

    private EditText line1Text;
    private EditText line2Text;
    private EditText line3Text;
    private EditText line4Text;
    private TextView line5Text;

    private View line1Break;
    private View line2Break;
    private View line3Break;
    private View line4Break;


    public AddressCell(Context context) {
        super(context);
        initViews();
    }

    public AddressCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LinearLayout.inflate(getContext(), R.layout.cell_addresslines, this);

        districtButton = (RelativeLayout) findViewById(R.id.districtButton);
        // The listener is given this cell, so its click handling can reach the cell.
        districtButton.setOnClickListener(new AddressCellClickListener(this));

        line1Text = (EditText) findViewById(R.id.line1Text);
        line2Text = (EditText) findViewById(R.id.line2Text);
        line3Text = (EditText) findViewById(R.id.line3Text);
        line4Text = (EditText) findViewById(R.id.line4Text);
        line5Text = (TextView) findViewById(R.id.line5Text);

        line1Break = findViewById(R.id.line1Break);
        line2Break = findViewById(R.id.line2Break);
        line3Break = findViewById(R.id.line3Break);
        line4Break = findViewById(R.id.line4Break);
    }

    private void setNumOfLines(int numOfLines) {
        if (numOfLines <= 4) {
            line5Text.setVisibility(GONE);
            line4Break.setVisibility(GONE);
        }
        if (numOfLines <= 3) {
            line4Text.setVisibility(GONE);
            line3Break.setVisibility(GONE);
        }
        if (numOfLines <= 2) {
            line3Text.setVisibility(GONE);
            line2Break.setVisibility(GONE);
        }
        if (numOfLines == 1) {
            line2Text.setVisibility(GONE);
            line1Break.setVisibility(GONE);
        }
    }

    public void setAddressLine(String addressLine) {
        line1Text.setText(addressLine);

        setNumOfLines(1);
    }

}
