/*
 * Builds one hotline row. bind inflates the row layout into this view and fills an optional
 * subtitle, the title text and a dial button. The button carries a left icon, the caller's click
 * and long-click listeners, and a tag holding the trimmed title. An optional divider line is shown
 * or hidden by showDivider.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

public class ServiceHotlineItemView extends LinearLayout {

    public ServiceHotlineItemView(Context context) {
        super(context);
    }

    public View bind(String subtitle, String hotLineTitle, int iconRsrc, String btnTitle, String category, OnClickListener clickListener, OnLongClickListener longClickListener, boolean showDivider) {

        // Inflating with this view as root attaches the row to it, and the returned view is this
        // view itself.
        View mainLayout = LinearLayout.inflate(getContext(), R.layout.hotline_item, this);
        TextView subtitleTv = (TextView) mainLayout.findViewById(R.id.hot_line_subtitle_tv);
        TextView hotLineTv = (TextView) mainLayout.findViewById(R.id.hot_line_left_tv);
        Button dialBtn = (Button) mainLayout.findViewById(R.id.hot_line_right_btn);
        View divider = mainLayout.findViewById(R.id.hot_line_divider);

        // Only null hides the subtitle and clears its text. An empty string still shows an empty
        // subtitle line.
        if (subtitle != null) {
            subtitleTv.setText(subtitle);
            subtitleTv.setVisibility(View.VISIBLE);
        } else {
            subtitleTv.setText("");
            subtitleTv.setVisibility(View.GONE);
        }
        hotLineTv.setText(hotLineTitle);
        dialBtn.setText(btnTitle);
        // hotLineTitle must be non-null. The tag is the title with surrounding whitespace removed.
        dialBtn.setTag(hotLineTitle.toString().trim());
        // Draws iconRsrc at the button's left edge. 0 means no icon.
        dialBtn.setCompoundDrawablesWithIntrinsicBounds(iconRsrc, 0, 0, 0);
        dialBtn.setOnClickListener(clickListener);
        dialBtn.setOnLongClickListener(longClickListener);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        return mainLayout;
    }
}
