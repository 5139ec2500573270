package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stand-in for the SwitchButton widget library (not served by any registry): the platform Switch,
 * itself a CompoundButton, so setChecked, isChecked and setOnCheckedChangeListener work as usual.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    /**
     * Library-specific attributes are ignored; only platform Switch attributes take effect.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
