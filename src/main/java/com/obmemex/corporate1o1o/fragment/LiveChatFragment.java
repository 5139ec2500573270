/*
 * Base fragment that puts a chat button in the app bar and opens a live chat through the shared
 * LiveChatHelper. When there is no session and the helper holds no web view, the button first runs
 * LiveChatChoiceActivity for request code 5, and the chat opens only after that returns RESULT_OK.
 * The button is tinted yellow while the helper has a web view and white otherwise. Subclasses can
 * set chatSource, which is passed to the helper each time a chat starts.
 */
package com.obmemex.corporate1o1o.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.LiveChatChoiceActivity;
import com.obmemex.corporate1o1o.helper.AAQuery;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

public class LiveChatFragment extends BaseFragment {
    private boolean chatActive = false;
    protected String chatSource;
    protected Drawable chatIcon;

    public LiveChatFragment() {
    }

    void openLiveChat() {
        ClnEnv mClnEnv = ClnEnv.getInstance(this.getActivity());
        Intent intent;
        // Without a session or a running chat, let the user pick how to chat first
        if (mClnEnv.getSession() != null || LiveChatHelper.getInstance(this.getActivity(), this.getActivity()).hasWebView()) {
            this.openChatSession();
        } else {
            intent = new Intent(this.getContext(), LiveChatChoiceActivity.class);
            this.startActivityForResult(intent, 5);
        }
        // This is logged on both paths, after the chat or the choice screen has been started.
        AnalyticsTracker.logSelectContent(this.getActivity(), "livechat", "button", "Press LiveChat");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result that carries INTENT_ACTIVIY opens the chat only if it names the choice
        // screen, and it is consumed either way. An OK result without extras opens the chat only
        // for request code 5. Every other case goes to the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String extrasActivity = bundle.getString("INTENT_ACTIVIY");
                if ("INTENT_ACTIVIY_LIVE_CHAT_CHOICE".equals(extrasActivity)) {
                    this.openChatSession();
                }
                return;
            }
            if (requestCode == 5) {
                this.openChatSession();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so only the chat
        // item shows. This callback runs because onCreate calls setHasOptionsMenu(true).
        menu.clear();
        inflater.inflate(R.menu.appbar_chat, menu);
        MenuItem item = menu.findItem(R.id.chat);
        // With a custom action view, taps reach the listeners set on the button below rather than
        // onOptionsItemSelected.
        item.setActionView(R.layout.layout_menuitem);
        ImageButton imageView = (ImageButton) item.getActionView().findViewById(R.id.chat_button);

        imageView.setOnLongClickListener(new ChatLongClickListener(this));

        imageView.setOnClickListener(new ImageButtonClickListener(this));
        // The button's drawable is kept so that later tintChatIcon calls recolour the same icon
        // the user sees.
        this.chatIcon = imageView.getDrawable();
        this.tintChatIcon(LiveChatHelper.getInstance(this.getActivity(), this.getActivity()).hasWebView());
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void tintChatIcon(Boolean chatActive) {
        // Calls made before the menu exists are ignored, since chatIcon is still null then.
        if (this.chatIcon != null) {
            AAQuery query = new AAQuery(getActivity());
            PorterDuffColorFilter colorFilter;
            if (chatActive) {
                query.id(R.id.chat).visibility(View.VISIBLE);
                // SRC_ATOP paints the colour only over the icon's opaque pixels, so the shape is
                // kept and only recoloured.
                colorFilter = new PorterDuffColorFilter(Color.parseColor("#F2C81E"), PorterDuff.Mode.SRC_ATOP);
            } else {
                boolean isSessionExists = this.chatActive;
                query.id(R.id.chat).visibility(View.VISIBLE);
                this.chatIcon.clearColorFilter();
                Log.i("TAG", ClnEnv.getSessionPremierFlag() + "");
                colorFilter = new PorterDuffColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            }
            this.chatIcon.setColorFilter(colorFilter);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.chat:
                this.openLiveChat();
                this.chatIcon = item.getIcon();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setChatSource(String chatSource) {
        this.chatSource = chatSource;
    }

    public void openChatSession() {
        LiveChatHelper helper = LiveChatHelper.getInstance(this.getActivity(), this.getActivity());
        // The listener is set before startLiveChat so that it is in place before the chat starts.
        helper.setListener(new ChatStatusCallback(this));
        helper.startLiveChat(this.chatSource);
    }
}
