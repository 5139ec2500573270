/*
 * ArrayAdapter of strings that draws each item with the platform simple_list_item_1 row, whose
 * single text view shows the string.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One text row per string, for the dropdown of PopupWindowSelector and the top-up history popup.
 * The caller's list is used as is, not copied.
 */
public class SelectorAdapter extends ArrayAdapter<String> {

    public SelectorAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
