/*
 * Shows the e-newsletter list and serves as the presenter's view. loadNewsLetters first reads the
 * cached "eNewsletter" list through HighlightNewsLetterCallback. Presenter results arrive in
 * showENewsLetter, which picks the English or Chinese array by app language, passes it to the
 * adapter and shows a toast when the array is empty. The root view is inflated once and reused.
 * clearNewsLetters empties the adapter when the tab host detaches.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.cell.ENewsLetterAdapter;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.ENewsLetter;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;
import com.obmemex.corporate1o1o.presenter.ENewsLetterPresenter;
import com.obmemex.corporate1o1o.presenter.ENewsLetterPresenter.ENewsLetterView;

public class HighlightFragment extends BaseFragment implements ENewsLetterView {

    View rootView;
    ENewsLetterAdapter adapter;
    ENewsLetterResponse newsLetterResponse;
    private ENewsLetter[] newsLetters;
    ENewsLetterPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept across onCreateView calls, so the adapter and click listener are
        // created only the first time. Later calls return the same list with its contents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_enewsletter, container, false);

            adapter = new ENewsLetterAdapter(getActivity().getApplicationContext());
            // Set Adapter to ListView
            ListView listView = (ListView) rootView.findViewById(R.id.list_view);
            listView.setAdapter(adapter);
            // The listener holds this fragment to reach its data on a tap.
            listView.setOnItemClickListener(new NewsLetterItemClickListener(this));
        }

        return rootView;
    }


    @Override
    public void showENewsLetter(ENewsLetterResponse enewsLetterResponse) {
        // Progress is updated before the getActivity() check, so it advances even when getActivity() returns null.
        LoadingHelper.getInstance(getActivity()).updateProgress();

        if (getActivity() == null) {
            return;
        }
        this.newsLetterResponse = enewsLetterResponse;
        // The English array is taken first and replaced by the Chinese one when the app language
        // is Chinese. A null array still goes to the adapter and triggers the no-data toast.
        this.newsLetters = enewsLetterResponse.getEn();
        if (this.env.isAppZh()) {
            this.newsLetters = enewsLetterResponse.getZh();
        }
        this.adapter.setLetters(newsLetters);
        this.adapter.notifyDataSetChanged();
        if (newsLetters == null || newsLetters.length == 0) {
            Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showENewsLetterError(String errMsg) {
        // As in showENewsLetter, progress is advanced before the null check, so a loading
        // indicator for this request still steps when the fragment is detached.
        LoadingHelper.getInstance(getActivity()).updateProgress();
        if (getActivity() != null) {
            ErrMsgHelper.showErrorMessage(getActivity(), errMsg);
        }
    }

    @Override
    protected void onSettingsChanged() {
        // When no letters are shown, nothing is requested here; the list fills on the next
        // loadNewsLetters.
        if (newsLetters != null && newsLetters.length > 0) {
            LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
            // Replaces any presenter set by loadNewsLetters. The results come back through
            // showENewsLetter.
            presenter = new ENewsLetterPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
            presenter.fetchENewsLetter(HighlightFragment.class.getSimpleName(), true);
        }
    }

    public void clearNewsLetters() {
        // Clearing the array also makes onSettingsChanged skip its refetch until letters load
        // again. The adapter check allows a call before onCreateView has run.
        this.newsLetters = null;
        if (adapter != null) {
            adapter.setLetters(null);
        }
    }

    public synchronized void loadNewsLetters() {
        // Replaces the presenter on every call. The loaded object goes to HighlightNewsLetterCallback.
        presenter = new ENewsLetterPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
        DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())).loadCachedList(
                "eNewsletter", null,new HighlightNewsLetterCallback(this));
    }
}
