/*
 * Extends the AQuery view helper with setters for gravity, margins, padding and a fixed body text
 * style, each taking a view resource ID. Every method first calls id() to select the view and then
 * works on that selected view, so each call moves the instance's current selection.
 * setTextAndStyle builds on setViewGravity, taking its height, text size and alignment from
 * dimension resources.
 */
package com.obmemex.corporate1o1o.helper;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.obmemex.corporate1o1o.R;

/**
 * @see AQuery
 */
public class AAQuery extends AQuery {
    /**
     * Only passes the root to AQuery; this class adds no state of its own.
     */
    public AAQuery(Activity act) {
        super(act);
    }

    public AAQuery(Context context) {
        super(context);
    }

    public AAQuery(View view) {
        super(view);
    }

    /**
     * Set gravity for view property
     * @param viewId resource ID of view
     * @param gravity value refer to {@link Gravity}
     */
    public void setViewGravity(int viewId, int gravity) {
        // A missing ID yields null, and the method then does nothing.
        View view = super.id(viewId).getView();

        if (view != null) {
            // EditText and Button are TextView subclasses, so such a view matches this branch and
            // its own one too, and gets the same gravity more than once.
            if (view instanceof TextView) {
                ((TextView)view).setGravity(gravity);
            }

            if (view instanceof EditText) {
                ((EditText)view).setGravity(gravity);
            }

            if (view instanceof Button) {
                ((Button)view).setGravity(gravity);
            }

            if (view instanceof LinearLayout) {
                ((LinearLayout)view).setGravity(gravity);
            }

            // super.getView() returns the same view selected at the top, since nothing has changed
            // the selection in between.
            if (view instanceof RelativeLayout) {
                ((RelativeLayout)super.getView()).setGravity(gravity);
            }
        }
    }

    /**
     * Set margin for view property
     * @param viewId resource ID of view
     * @param left left margin
     * @param top top margin
     * @param right right margin
     * @param bottom bottom margin
     */
    public void setViewMargins (int viewId, int left, int top, int right, int bottom) {
        // Margins belong to the parent's layout params, so only views inside a LinearLayout or
        // RelativeLayout parent are changed; for any other parent the method returns without
        // effect. Values are raw pixels, so pass AppUtils.dpToPx(8) for an 8dp margin.
        View view = super.id(viewId).getView();

        ViewGroup.MarginLayoutParams marginLayoutParamsParent;

        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            marginLayoutParamsParent = (LinearLayout.LayoutParams)view.getLayoutParams();
            marginLayoutParamsParent.leftMargin = left;
            marginLayoutParamsParent.topMargin = top;
            marginLayoutParamsParent.rightMargin = right;
            marginLayoutParamsParent.bottomMargin = bottom;
        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            marginLayoutParamsParent = (RelativeLayout.LayoutParams)view.getLayoutParams();
            marginLayoutParamsParent.leftMargin = left;
            marginLayoutParamsParent.topMargin = top;
            marginLayoutParamsParent.rightMargin = right;
            marginLayoutParamsParent.bottomMargin = bottom;
        } else {
            return;
        }

        // Setting the params back makes the view request a new layout; changing the fields alone
        // would not re-lay it out.
        view.setLayoutParams(marginLayoutParamsParent);
    }

    /**
     * Set text content with body text style
     * @param viewId resource ID of view
     * @param text text content
     */
    public void setTextAndStyle (int viewId, String text) {
        float extralinespace = this.getContext().getResources().getDimension(R.dimen.extralinespace);
        // height(..., false) tells AQuery the value is already in pixels, which getDimension has
        // returned, so it is not scaled by density again.
        super.id(viewId)
                .text(text).height((int)this.getContext().getResources().getDimension(R.dimen.textviewheight), false);

        // COMPLEX_UNIT_PX for the same reason: the dimension is already converted to pixels.
        super.id(viewId).getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getContext().getResources().getDimension(R.dimen.bodytextsize));


        // Runs last and selects the same ID again, so the text is left-aligned and vertically
        // centred within the fixed height.
        setViewGravity(viewId, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * Set padding for view
     * @param viewId resource ID of view
     * @param left left padding
     * @param top top padding
     * @param right right padding
     * @param bottom bottom padding
     */
    public void setViewPadding(int viewId, int left, int top, int right, int bottom) {
        View view = super.id(viewId).getView();

        if (view != null) {
            if (view instanceof TextView) {
                ((TextView)view).setPadding(left, top, right, bottom);
            }

            if (view instanceof EditText) {
                ((EditText)view).setPadding(left, top, right, bottom);
            }

            if (view instanceof Button) {
                ((Button)view).setPadding(left, top, right, bottom);
            }

            if (view instanceof LinearLayout) {
                ((LinearLayout)view).setPadding(left, top, right, bottom);
            }

            // As in setViewGravity, subclass views match several branches, and each branch sets
            // padding on the one selected view.
            if (view instanceof RelativeLayout) {
                ((RelativeLayout)super.getView()).setPadding(left, top, right, bottom);
            }

            if (view instanceof ImageView) {
                ((ImageView)super.getView()).setPadding(left, top, right, bottom);
            }
        }
    }



}
