/*
 * Builds the Contact Us page from three service rows: live chat, the corporate phone hotline and
 * email enquiries. The layout is inflated in onCreateView. Once the activity exists, the chat
 * source is set and the rows are created, each bound to its own listener object that keeps a
 * reference back to this fragment. Taps start a chat, the dialer or the e-form web page, and a
 * long press on the hotline row shows a dialog with the number.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.obmemex.corporate1o1o.R;

public class ContactUsFragment extends LiveChatFragment {


  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.contact_us_fragment, container, false);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);
    // Set before the rows are built so the live chat row opens a session tagged with this page's
    // source.
    setChatSource("CPCS_APP_CONTACTUS");

    addHotlineItems();

  }

  /**
   * Requires rootView from onCreateView, because the container is looked up in it.
   */
  private void addHotlineItems() {
    View.OnClickListener liveChatClickListener = new LiveChatClickListener(this);

    View.OnClickListener callClickListener = new CallHotlineClickListener(this);

    FragmentActivity activity = getActivity();

    View.OnLongClickListener callLongClickListener = new HotlineLongClickListener(this, activity);
    View.OnClickListener emailClickListener = new ContactEmailClickListener(this);

    View.OnLongClickListener noOpLongClickListener = new NoOpLongClickListener(this);

    ViewGroup hotlineContainer = rootView.findViewById(R.id.hotline_container);
    // Clearing first keeps the rows from being added a second time if onActivityCreated runs again
    // on the same view.
    hotlineContainer.removeAllViews();

    hotlineContainer.addView(new ServiceHotlineItemView(getActivity())
            .bind(null,
                getString(R.string.btn_livechat),
                R.drawable.contact_us_livechat,
                getString(R.string.btn_livechat),
                getString(R.string.btn_livechat), liveChatClickListener, null, true));

    // Only this row gets a long-click listener that shows the number in a dialog; the email row's
    // long-click listener does nothing and the live chat row passes none.
    hotlineContainer.addView(new ServiceHotlineItemView(getActivity())
            .bind(getString(R.string.support_corp_account_service_hotline),
                getString(R.string.support_corp_hotline_no_852),
                R.drawable.contact_us_callnow,
                getString(R.string.btn_call_now),
                getString(R.string.support_corp_hotline_no), callClickListener, callLongClickListener, true));

    hotlineContainer.addView(new ServiceHotlineItemView(getActivity())
            .bind(null,
                getString(R.string.support_email_enquiries),
                R.drawable.contact_us_send,
                getString(R.string.btn_send),
                getString(R.string.support_corp_email), emailClickListener, noOpLongClickListener, false));
  }


}
