/*
 * Installs the toolbar found in a given view as the activity's action bar, hides the default title
 * and writes the text into the toolbar's own title view. MainActivity gets no home or up button;
 * every other activity shows the up arrow.
 */
package com.obmemex.corporate1o1o.helper;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.MainActivity;

public class ToolbarHelper {
    public static Toolbar setupToolbar(AppCompatActivity activity, View v, String title) {
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // After setSupportActionBar, this is the action bar backed by the toolbar just installed.
        ActionBar actionBar = activity.getSupportActionBar();
        if (activity instanceof MainActivity) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.title)).setText(title);
        return toolbar;
    }
}
