/*
 * Presenter for the home screen. It starts banner, notice and info card loads on the data source,
 * each with its own callback in this package, and those callbacks report back through the weakly
 * held HomeView. Which info cards are shown depends on login state: showActiveInfoCards picks
 * between the user's stored card types and the types of the cards just received. Card types are
 * saved only for a logged-in user, and HomeSaveCallback then reads the stored types back to
 * refresh the view.
 */
package com.obmemex.corporate1o1o.presenter;

import android.util.Log;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.ENewsNoticeItem;
import com.obmemex.corporate1o1o.helper.entity.InfoCardItem;
import com.obmemex.corporate1o1o.helper.objects.BannerResponse;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomePresenter {
    /**
     * Package-private so the callbacks in this package can reach the view and the data source.
     */
    WeakReference<HomePresenter.HomeView> view;
    DataSource repository;

    public HomePresenter(DataSource repository, HomeView view) {
        this.view = new WeakReference<>(view);
        this.repository = repository;
    }

    public void loadENewsNotices() {
        repository.loadENewsNotices(new HomeNoticeCallback(this));
    }

    public void loadBanner(String endPoint) {
        repository.loadBanner(endPoint, new HomeBannerCallback(this));
    }

    /**
     * Does nothing when no login response exists, so no callback fires and the view gets no error.
     */
    public void saveInfoCards(List<String> showInfoCard) {
        if (repository.getLoginResponse() != null) {
            repository.saveInfoCardTypes(showInfoCard, new HomeSaveCallback(this));
        }
    }

    /**
     * Chooses which card types to show. A logged-in user with stored card types gets those
     * types; otherwise every returned card type is used, in the order received.
     */
    public void showActiveInfoCards(InfoCardItem[] succResult) {
        Log.d("HomePresenter", "-----showActiveInfoCards()------");
        HomePresenter.HomeView v = view.get();
        if (v != null) {
            LoginResponse userData;
            List<String> dbData;
            // A null result is only logged, and the view is not told.
            if (succResult == null) {
                Log.d("HomePresenter", "showActiveInfoCards can not load info card. ");
                return;
            }
            if ((userData = repository.getLoginResponse()) != null) {
                // Stored types are used as they are, without checking them against the cards in
                // succResult.
                String[] userSelectedCardTypes = repository.getInfoCardTypes();
                if (userSelectedCardTypes != null) {
                    // Arrays.asList gives a fixed-size list backed by the array, so adding to or
                    // removing from it throws.
                    dbData = Arrays.asList(userSelectedCardTypes);
                } else {
                    dbData = new ArrayList<>();
                    // For cards of types A, B and A, the list is [A, B, A]: one entry per card in
                    // order, with duplicates kept.
                    for (int i = 0; i < succResult.length; i++) {
                        dbData.add(succResult[i].getCardtype());
                    }
                }
            } else {
                dbData = new ArrayList<>();
                for (int i = 0; i < succResult.length; i++) {
                    dbData.add(succResult[i].getCardtype());
                }
            }
            v.showInfoCards(dbData, succResult);
        }
    }

    /**
     * The result goes through HomeInfoCardCallback to showActiveInfoCards.
     */
    public void loadInfoCardList() {
        repository.loadInfoCards(new HomeInfoCardCallback(this));
    }

    /**
     * Shows the info cards the repository already holds, without a new load.
     */
    public void refreshUpdateDate() {
        HomeView v = view.get();
        if (v != null) {
            v.showInfoCardItems(repository.getInfoCards());
        }
    }

    /**
     * Reports whether a user is logged in. The display name is read only when a login response
     * exists; otherwise it is null.
     */
    public void checkLoginState() {
        HomeView v = view.get();
        if (v != null) {
            boolean isLoggedIn = false;
            String displayName = null;
            if (repository.getLoginResponse() != null) {
                isLoggedIn = true;
                displayName = repository.getDisplayName();
            }
            v.showLoginState(isLoggedIn, displayName);
        }
    }

    public interface HomeView {
        void showInfoCards(List<String> dbData, InfoCardItem[] succResult);

        void showRequestError(RequestType requestType, String msg);

        void showBanner(BannerResponse data);

        void showENewsNotices(ENewsNoticeItem[] noticeList);

        void showSavedInfoCards(List<String> cardTypes);

        void showLoginState(boolean isLoggedIn, String displayName);

        void showInfoCardItems(InfoCardItem[] infoCard);
    }

    /**
     * Tags showRequestError calls so the view knows which request failed.
     */
    public enum RequestType {
        UNKNOW, BANNER, INFOCARD, ENEWS_NOTICE, SAVE_INFOCARD
    }

}
