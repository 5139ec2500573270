/*
 * A row of three text tabs inflated from mytablayout, each given its own click listener class that
 * receives this layout. setTwoTabs and setThreeTabs set the labels and hide or show the third tab.
 * setItemSelected restyles all three tabs for one selected index, and setDelegate stores an
 * OnTabSelectedListener.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

public class MyTabLayout extends LinearLayout {

    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    OnTabSelectedListener delegate;
    public MyTabLayout(Context context) {
        super(context);
        initViews();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors run this, so the tab fields are set before any other method can be called.
     */
    public void initViews() {
        inflate(getContext(), R.layout.mytablayout, this);
        this.firstTab= (TextView) findViewById(R.id.button1);
        this.secondTab= (TextView) findViewById(R.id.button2);
        this.thirdTab= (TextView) findViewById(R.id.button3);
        this.firstTab.setOnClickListener( new FirstTabClickListener(this));
        this.secondTab.setOnClickListener( new SecondTabClickListener(this));
        this.thirdTab.setOnClickListener( new ThirdTabClickListener(this));
    }

    /**
     * Changes only the labels and the third tab's visibility; the tab colours stay as
     * setItemSelected last left them.
     */
    public void setTwoTabs(String firstTabText, String secondTabText) {
        firstTab.setText(firstTabText);
        secondTab.setText(secondTabText);
        // The third tab is hidden rather than removed; setThreeTabs shows it again.
        thirdTab.setVisibility(GONE);
    }

    public void setThreeTabs(String firstTabText, String secondTabText,String thirdTabText){
        firstTab.setText(firstTabText);
        secondTab.setText(secondTabText);
        thirdTab.setText(thirdTabText);
        thirdTab.setVisibility(VISIBLE);
    }

    public interface OnTabSelectedListener{
        void onTabSelected(int position);
    }

    public void setDelegate(OnTabSelectedListener delegate){
        this.delegate= delegate;
    }

    /**
     * The chosen tab gets the theme background with light grey text, and the others get button_bg
     * with light theme text. Positions other than 0, 1 and 2 change nothing, and the delegate is
     * not called here.
     */
    public void setItemSelected(int position){
        switch(position){
            case 0:
                firstTab.setBackgroundResource(R.color.themePrimaryBackground);
                secondTab.setBackgroundResource(R.color.button_bg);
                thirdTab.setBackgroundResource(R.color.button_bg);
                firstTab.setTextColor(getResources().getColor(R.color.greyTextLight));
                secondTab.setTextColor(getResources().getColor(R.color.themePrimaryLight));
                thirdTab.setTextColor(getResources().getColor(R.color.themePrimaryLight));
                break;

            case 1:
                secondTab.setBackgroundResource(R.color.themePrimaryBackground);
                firstTab.setBackgroundResource(R.color.button_bg);
                thirdTab.setBackgroundResource(R.color.button_bg);
                secondTab.setTextColor(getResources().getColor(R.color.greyTextLight));
                firstTab.setTextColor(getResources().getColor(R.color.themePrimaryLight));
                thirdTab.setTextColor(getResources().getColor(R.color.themePrimaryLight));
                break;

            case 2:
                thirdTab.setBackgroundResource(R.color.themePrimaryBackground);
                firstTab.setBackgroundResource(R.color.button_bg);
                secondTab.setBackgroundResource(R.color.button_bg);
                thirdTab.setTextColor(getResources().getColor(R.color.greyTextLight));
                firstTab.setTextColor(getResources().getColor(R.color.themePrimaryLight));
                secondTab.setTextColor(getResources().getColor(R.color.themePrimaryLight));
                break;
        }
    }
}
