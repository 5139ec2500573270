/*
 * Adds a live chat button to the app bar and sends each press either to a choice screen or
 * straight to a chat start. onCreateOptionsMenu builds the button and keeps its drawable in
 * chatIcon. setChatIconHighlight then tints that drawable from LiveChatHelper's web view state,
 * and onResume repeats the tint on every resume. openLiveChat and onActivityResult both end in
 * sendLiveChatRequest, which starts chat with the chatScreenId that a subclass set beforehand
 * through setChatScreenId.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.AAQuery;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

public class LiveChatBaseActivity extends BaseActivity {

    private boolean liveChatFlag = false;

    /**
     * Screen id passed to startLiveChat; it stays null unless a subclass calls setChatScreenId.
     */
    protected String chatScreenId;
    /**
     * Drawable of the chat button, set in onCreateOptionsMenu and replaced in
     * onOptionsItemSelected; tinting is skipped while it is null.
     */
    Drawable chatIcon;

    public void setChatIconHighlight(Boolean flag) {
        // Calls that arrive before the menu has set chatIcon, such as one from onResume, do
        // nothing.
        if (chatIcon == null){
            return;
        }
        PorterDuffColorFilter filter;
        AAQuery aq = new AAQuery(this);
        // Both branches keep the chat action visible. True tints the icon yellow; false clears any
        // filter and tints it white. SRC_ATOP makes the tint follow the icon's own shape.
        if (flag) {
            aq.id(R.id.chat).visibility(View.VISIBLE);
            filter = new PorterDuffColorFilter(Color.parseColor("#F2C81E"), PorterDuff.Mode.SRC_ATOP);
        }else{
            aq.id(R.id.chat).visibility(View.VISIBLE);
            chatIcon.clearColorFilter();
            filter = new PorterDuffColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }
        chatIcon.setColorFilter(filter);
    }

    public void setChatScreenId(String screenId) {
        chatScreenId = screenId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, a result that carries extras starts chat only when its INTENT_ACTIVIY
        // marks the live chat choice screen, whatever the request code; otherwise it is dropped
        // without reaching super. A result without extras starts chat only for request code 5.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                if (!"INTENT_ACTIVIY_LIVE_CHAT_CHOICE".equals(data.getExtras().getString("INTENT_ACTIVIY"))) {
                    return;
                }
                sendLiveChatRequest();
            } else if (requestCode == 5) {
                sendLiveChatRequest();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        boolean result = true;
        getMenuInflater().inflate(R.menu.appbar_chat, menu);

        MenuItem my_menu_item = menu.findItem( R.id.chat);
        // The item gets a custom action view, so taps and long taps land on its ImageButton and
        // the two listeners built with this activity.
        my_menu_item.setActionView(R.layout.layout_menuitem);
        ImageButton button = ((ImageButton) my_menu_item.getActionView().findViewById(R.id.chat_button));
        button.setOnLongClickListener(new LiveChatLongClickListener(this));
        button.setOnClickListener(new LiveChatIconClickListener(this));

        chatIcon = button.getDrawable();
        // Tints at once, so the icon shows whether a chat web view already exists.
        setChatIconHighlight(LiveChatHelper.getInstance(this, this).hasWebView());
        return result;
    }

    // Handle events of clicking action bar menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.chat:
                chatIcon = menuItem.getIcon();
                openLiveChat();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setChatIconHighlight(LiveChatHelper.getInstance(this, this).hasWebView());

    }


    protected void openLiveChat() {
        ClnEnv mClnEnv = ClnEnv.getInstance(this);
        // The choice screen opens only when there is no session and no existing chat web view;
        // otherwise chat starts directly.
        if ( mClnEnv.getSession() == null && !LiveChatHelper.getInstance(this, this).hasWebView()) {
            Intent intent = new Intent(this, LiveChatChoiceActivity.class);
            // Tags the request as coming from login; LoginActivity handles request code 5 in its
            // own onActivityResult.
            if (this instanceof LoginActivity) {
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_ACTIVIY", "INTENT_ACTIVIY_LOGIN");
                intent.putExtras(bundle);
            }
            // Request code 5: live chat choice screen
            startActivityForResult(intent, 5);
        } else {
            sendLiveChatRequest();
        }
        // Logged on both paths, whether or not the choice screen opened.
        AnalyticsTracker.logSelectContent(this,"livechat","button","Press LiveChat");
    }

    public void sendLiveChatRequest(){
        LiveChatHelper.getInstance(LiveChatBaseActivity.this, LiveChatBaseActivity.this).startLiveChat(chatScreenId);
    }

}
