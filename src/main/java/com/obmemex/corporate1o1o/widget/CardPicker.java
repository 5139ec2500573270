/*
 * Shows a full-size popup holding a scrolling wheel of strings and reports the chosen index when
 * the done button is pressed. The constructor inflates the layout and hands the picker to small
 * listener classes in the package, which read and write its package-private fields. The wheel's
 * item-selected listener keeps selectedIndex current, and the layout listener records the wheel
 * width once and calls updateWheelData. The done listener passes selectedIndex to the
 * OnValueSelectedListener, and the root and close listeners dismiss the popup, the root only while
 * cancelable is true. setItems may run before or after the first layout, because items are
 * shortened only once the width is known.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.obmemex.corporate1o1o.R;

import java.util.ArrayList;
import java.util.List;

public class CardPicker {
    /**
     * Read by RootClickListener: a tap on the background dismisses the popup only while this is
     * true, while the close button dismisses either way.
     */
    boolean cancelable = true;

    private Button doneButton;

    private View closeButton;

    /**
     * Wheel width in pixels, 0 until PickerLayoutListener sets it after the first layout;
     * updateWheelData shortens items only when it is positive.
     */
    int width;

    private PopupWindow popup;

    private ViewGroup parent;
    private List<String> items;
    /**
     * Kept current by the wheel's item-selected callback and clamped by setItems;
     * DoneClickListener reports this value.
     */
    int selectedIndex = 0;

    final WheelPicker wheel;

    OnValueSelectedListener listener;

    public CardPicker(Context context, ViewGroup parent) {
        super();
        this.parent = parent;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so parent supplies layout params without the view being
        // added to it; the popup hosts the view instead.
        View content = inflater.inflate(R.layout.cardpicker, parent, false);
        // Taps on the background go to the cancelable check, while the content panel gets its own
        // click listener so taps on it are consumed there and do not reach the root.
        content.findViewById(R.id.rootView).setOnClickListener(new RootClickListener(this));
        ((LinearLayout)content.findViewById(R.id.pickerContent)).setOnClickListener(new ContentClickListener(this));
        this.wheel = ((WheelPicker)content.findViewById(R.id.wheel));
        this.wheel.setOnItemSelectedListener(new PickerItemSelectedListener(this));
        // The wheel's width is known only after layout, so this one-shot listener fills width and
        // runs updateWheelData again.
        this.wheel.getViewTreeObserver().addOnGlobalLayoutListener(new PickerLayoutListener(this));
        this.doneButton = ((Button)content.findViewById(R.id.doneButton));
        this.doneButton.setOnClickListener(new DoneClickListener(this));
        this.closeButton = content.findViewById(R.id.closeButton);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
            // The popup matches its parent in width and height.
            popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.popup.setContentView(content);
    }

    // Once the wheel width is known, items too long to fit are cut and end with "..."
    final void updateWheelData() {
        List data;
        if(this.width > 0 ) {
            List<String> oldList = this.items;
            data = new ArrayList();

            // Example: text size 24 gives 12 px per character, so a 300 px wheel fits 25
            // characters.
            float widthPerCharacter = (float)this.wheel.getItemTextSize() / 2.0F;
            int characterCount = (int)((float)this.width / widthPerCharacter + 0.5F);
            for (Object str : oldList) {
                if (str instanceof String) {
                    String text = (String) str;
                    // Texts that fit are passed through, and so are texts under 3 characters; e.g.
                    // at 25 characters a 30-character text becomes its first 22 characters plus
                    // "...".
                    if (characterCount < text.length() && text.length() >= 3) {
                        str = text.substring(0, characterCount - 3) + "...";
                    }
                }
                data.add(str);
            }
        } else {
            // Before layout the list goes to the wheel as it is, to be shortened on the later
            // layout pass.
            data = this.items;
        }
        this.wheel.setData(data);
    }

    public void dismiss() {
        this.popup.dismiss();
    }


    public void show() {
        // Centred on the parent's window with zero offsets.
        this.popup.showAtLocation(this.parent, Gravity.CENTER, 0, 0);
    }


    /**
     * Moves the wheel as well as the stored index, so the done button reports this index even if
     * the user never scrolls.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.wheel.setSelectedItemPosition(index);
    }

    public void setListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDoneText(String text) {
        this.doneButton.setText(text);
    }

    public void setItems(List<String> items) {
        this.items = items;
        // An empty list skips clamping and shortening and goes straight to the wheel, leaving
        // selectedIndex as it was.
        if(items.size() != 0) {
            // Clamps an out-of-range index to the last item, e.g. index 5 with 3 items becomes 2.
            if(this.selectedIndex >= items.size()) {
                this.selectedIndex = items.size() - 1;
            }

            this.updateWheelData();
            // Set after the data, so the position refers to the new list.
            this.wheel.setSelectedItemPosition(this.selectedIndex);
        } else {
            this.wheel.setData(items);
        }

    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }


    /**
     * Looks the title view up in the popup's content on each call, so it works any time after
     * construction.
     */
    public void setTitle(String title) {
        ((TextView)this.popup.getContentView().findViewById(R.id.pop_dialog_title_tv)).setText(title);
    }

    public interface OnValueSelectedListener {
        void onValueSelected(int index);
    }
}
