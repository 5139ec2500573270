/*
 * Drives the Home tab: it inflates its layout once and fills a looping banner pager, an e-news
 * notice flipper, a time-of-day greeting with a login/logout button, and a column of info card
 * child fragments that can be reordered by drag. A HomePresenter built over DataSourceImpl fetches
 * the data and calls back into the show methods, which update these views. Failed banner, notice
 * and card loads are retried a limited number of times through deferred runnables. The card order
 * is read from the container's child tags and sent to presenter.saveInfoCards on pause, or after a
 * card deletion, when it differs from the last order the presenter reported as saved. Logout is
 * confirmed in a dialog, and both SubmitView callbacks close live chat and open the main activity.
 */
package com.obmemex.corporate1o1o.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.LoginActivity;
import com.obmemex.corporate1o1o.activity.SettingActivity;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.data.AppState;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.ToolbarHelper;
import com.obmemex.corporate1o1o.helper.entity.BannerItem;
import com.obmemex.corporate1o1o.helper.entity.ENewsNoticeItem;
import com.obmemex.corporate1o1o.helper.entity.InfoCardItem;
import com.obmemex.corporate1o1o.helper.objects.BannerResponse;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.presenter.HomePresenter;
import com.obmemex.corporate1o1o.presenter.HomePresenter.RequestType;
import com.obmemex.corporate1o1o.presenter.SubmitPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.CardPicker;
import com.obmemex.corporate1o1o.widget.DragAndDropLinearLayout;
import com.obmemex.corporate1o1o.widget.FixRateImageView;
import com.obmemex.corporate1o1o.widget.PagerIndicator;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * UI screen for the Home tab
**/

public class HomeFragment extends LiveChatFragment
        implements View.OnClickListener, HomePresenter.HomeView, SubmitPresenter.SubmitView {
    /**
     * Milliseconds before deferred refresh, reload and retry runnables run.
     */
    private static final long SCHEDULE_DELAY = 300;
    /**
     * Milliseconds between banner auto-scroll steps; also used as the notice flipper's interval.
     */
    private static final long ROTATION_DELAY = 3000;
    /**
     * Retry cap checked in scheduleRetry. Because the check is "greater than", counts 0 through 8
     * still post, so at most nine deferred runs are posted.
     */
    private static final int RETRY_COUNT = 8;

    private View rootView;
    private ViewFlipper enewsNoticeFlipper;
    private ImageButton loginButton;
    /**
     * Its children, in order, define the card order returned by getCardOrder.
     */
    private DragAndDropLinearLayout infoCardContainer;

    List<ENewsNoticeItem> enewsNotices;
    ImageButton addMoreButton;
    HomePresenter presenter;
    /**
     * Only incremented in scheduleRetry, so the cap applies across the whole fragment instance.
     */
    private int retryCount;

    ViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    BannerResponse bannerResponse;
    View bannerLayout;

    /**
     * The single handler on which bannerRotator is posted, so removeCallbacks on it can cancel a
     * pending rotation step. Other deferred work uses fresh Handlers.
     */
    Handler handler = new Handler();
    Runnable bannerRotator;

    /**
     * Last card list delivered to showInfoCards. It is null until then and again after onDestroy,
     * and reloadInfoCards saves the order only while it is non-null.
     */
    InfoCardItem[] infoCards;
    /**
     * Order that the presenter last reported as saved, through showSavedInfoCards. reloadInfoCards
     * compares against it to skip saves that change nothing.
     */
    List<String> cardOrder;
    /**
     * Number of cards the presenter last listed. refreshIfChanged compares it with the number of
     * cards shown.
     */
    int infoCardCount;

    CardPicker addCardPopup;

    /**
     * Adds the given card fragment to the info card container
     * @param fm
     * @param cardTag
     */
    void addInfoCard(
            FragmentManager fm, InfoCardFragment cf, String cardTag) {
        // The factory returns null for unknown tags, so those cards are silently dropped here.
        if (cf != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.info_card_container, cf, cardTag);
            // Allowing state loss lets the transaction commit even after the activity has saved
            // its state, instead of throwing. Such a commit may not survive a state restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * InfoFragment Factory to create specified card
     * @param cardTag CAL, NEWS etc.
     */
    InfoCardFragment createCardFragment(String cardTag) {
        InfoCardFragment result = null;

        // Tags are compared with string resources, so the tag must equal the resource text
        // exactly.
        if (cardTag.equals(getString(R.string.CAL))) {
            result = new EventCalendarFragment();
        } else if (cardTag.equals(getString(R.string.NEWS))) {
            result = new NewsLetterFragment();
        } else if (cardTag.equals(getString(R.string.USG))) {
            result = new UsageCardFragment();
        } else if (cardTag.equals(getString(R.string.SHP))) {
            result = new InfoCardShopFragment();
        } else if (cardTag.equals(getString(R.string.CORP)) ||
                cardTag.equals(getString(R.string.LKIN))) {
            // CORP and LKIN share one image card class, which is told its type through the tag.
            result = InfoCardImageFragment.newInstance(cardTag);
        } else {
            // Unknown types reach the empty ignoreCard and fall through with a null result.
            ignoreCard(cardTag);
        }
        return result;
    }

    /**
     * @param cardTag invalid card type which the system should then ignore
     */
    private void ignoreCard(String cardTag) {
    }

    /**
     * Create and display the info cards
     * @param delay true to wait 300ms
     */
    void reloadInfoCards(boolean delay) {
        if (delay) {
            // The delayed path only posts RefreshRunnable after SCHEDULE_DELAY. It does no
            // comparison or save now.
            new Handler().postDelayed(new RefreshRunnable(this), SCHEDULE_DELAY);
            return;
        }

        // Compare the previous order to the current order and then update if different.
        List<String> mask = getCardOrder();
        // Example: a saved order of [NEWS, CORP] and a current order of [NEWS, CORP] lets i reach
        // 2, so the method returns. A current order of [CORP, NEWS] breaks at i = 0 and goes on to
        // save. Any size difference, or no saved order yet, always saves.
        if (cardOrder != null && mask.size() == cardOrder.size()) {
            int i = 0;
            for (; i < mask.size(); i++) if (!mask.get(i).equals(cardOrder.get(i))) break;
            if (i == mask.size()) return;
        }

        // infoCards is cleared in onDestroy(), so a view being torn down skips the save and shows no
        // please-wait.
        if (infoCards != null) {
            LoadingHelper.getInstance(getActivity()).showPleaseWait(getActivity(), false);
            // The please-wait shown above is paired with updateProgress in showSavedInfoCards, or
            // in showRequestError for SAVE_INFOCARD.
            presenter.saveInfoCards(mask);
        }
    }

    private void addDefaultCards() {
        // Logged-out users get the fixed NEWS, CORP, LKIN set in that order. Logged-in users get
        // no cards here.
        if (!AppState.isLoggedIn()) {
            FragmentManager fm = getChildFragmentManager();
            String type;
            addInfoCard(fm, createCardFragment(type = getString(R.string.NEWS)), type);
            addInfoCard(fm, createCardFragment(type = getString(R.string.CORP)), type);
            addInfoCard(fm, createCardFragment(type = getString(R.string.LKIN)), type);
        }
    }

    private void refreshIfChanged() {
        List<String> oldMask = getCardOrder();
        // With a session, this always asks the presenter to refresh. Without one, it refreshes
        // only when the number of cards on screen differs from infoCardCount, for example 3 shown
        // against 5 listed.
        if (ClnEnv.getInstance(getActivity()).getSession() != null ||
            oldMask == null || oldMask.size() != infoCardCount) {
            presenter.refreshUpdateDate();
        }
    }

    /**
     * Schedules the next banner auto-scroll.
     */
    final void startBannerRotation() {
        // The runnable is created lazily once and reused. updateWelcomeTitle nulls it so that a
        // fresh one is built.
        if (bannerRotator == null) bannerRotator = new AutoScrollRunnable(this);
        // Removing before posting keeps at most one pending step, so each call restarts the 3000
        // ms wait instead of stacking timers.
        handler.removeCallbacks(bannerRotator);
        handler.postDelayed(bannerRotator, ROTATION_DELAY);
    }

    /**
     * @return tags of the info cards in display order
     */
    final List<String> getCardOrder() {
        List<String> result = new ArrayList<>();
        for (int j = 0; j < infoCardContainer.getChildCount(); j++) {
            // Every child view must carry a non-null tag, or toString throws here.
            result.add(infoCardContainer.getChildAt(j).getTag().toString());
        }
        return result;
    }

    private void initViews() {
        loginButton = (ImageButton) rootView.findViewById(R.id.login_button);
        infoCardContainer = (DragAndDropLinearLayout) rootView.findViewById(R.id.info_card_container);
        rootView.findViewById(R.id.login_button).setOnClickListener(this);
        addMoreButton = (ImageButton) rootView.findViewById(R.id.addMoreButton);

        addMoreButton.setOnClickListener(this);

        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_banners);
        PagerIndicator pi = (PagerIndicator) rootView.findViewById(R.id.vp_indicator);
        // Both the indicator and PageChangeListener listen to the pager, and the indicator is also
        // given to the adapter so it can set the page count.
        bannerPager.addOnPageChangeListener(pi);

        bannerAdapter = new BannerPagerAdapter(getActivity(), pi);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(new PageChangeListener(this));

        enewsNoticeFlipper = (ViewFlipper) rootView.findViewById(R.id.eNewsNotice);

        // Drag reordering is switched on only if a session exists when the views are built.
        // Because views are built once, a later login does not enable it here.
        if (ClnEnv.getInstance(getActivity()).getSession() != null) {
            infoCardContainer.setOnIndexChangeListener(new DragDropListener(this));
            infoCardContainer.setEnableMyDrag(true);
        }
    }

    /**
     * Remove pending and cached widget that belong to the old fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the pending banner step so it cannot run against a destroyed fragment.
        handler.removeCallbacks(bannerRotator);
        infoCards = null; // un-mask card order to skip ordering
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, view setup, the presenter and the
        // default cards happen once per fragment instance. Later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_home, container, false);
            bannerLayout = rootView.findViewById(R.id.home_banner_lo);
            setHasOptionsMenu(true);
            initViews();
            ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView, getString(R.string.welcome))
                .setNavigationOnClickListener(new SettingsClickListener(HomeFragment.this));


            presenter = new HomePresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), HomeFragment.this);
            addDefaultCards();
        }

        // Runs on every call, unlike the one-time setup above.
        setChatSource("CPCS_APP_HOME");
        return rootView;
    }


    /**
     * Opens the login screen, or asks to confirm a logout when a session exists.
     * screen :  HOME screen
     * trigger :  User click login/logout button
     */
    public void onLoginButtonClicked(View view) {
        LoginResponse session = ClnEnv.getInstance(getActivity()).getSession();
        if (session == null) {
            // Request code 123 is handled in onActivityResult, where RESULT_OK rechecks login
            // state and refreshes the cards.
            startActivityForResult(new Intent(getContext(), LoginActivity.class), 123);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.logout_msg));
            // The "yes" label sits on the negative button and runs the logout listener. The "no"
            // label on the positive button only dismisses the dialog.
            builder.setNegativeButton(getString(R.string.yes), new LoginConfirmClickListener(this, session));
            builder.setPositiveButton(getString(R.string.no), null);
            builder.create().show();
        }


    }

    /**
     * Navigate to toolbar settings activity or handle calls to this method when
     * user clicks one of the toolbar items. The id identifies the menu item.
     *
     * @param item menu item
     * @return boolean to return false to allow normal menu processing to proceed, true to consume it here
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Request code 153 is handled in onActivityResult.
            startActivityForResult(new Intent(getActivity(), SettingActivity.class), 153);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Fragment Interfaces

    /**
     * To update the banner pager with the banners of the app language
     * @param response banner response
     */
    @Override
    public void showBanner(BannerResponse response) {
        // Presenter callbacks can arrive after the fragment detaches, and getActivity is null
        // then.
        if (getActivity() == null) return; // not attached
        bannerResponse = response;
        BannerItem[] items = AppState.isAppZh() ? response.getZh() : response.getEn();
        // A reply without the app language's banners shows none.
        bannerAdapter.setBanners(items != null ? items : new BannerItem[0]);
        bannerAdapter.notifyDataSetChanged();
        // A new banner set restarts auto-scroll from a full delay.
        startBannerRotation();
    }

    /**
     * To call when error occurred to show error message
     * @param errMsg error message
     */
    @Override
    public void showRequestError(RequestType rt, String errMsg) {
        if (getActivity() == null) return; // not attached
        // Load failures for banners, notices and the card list are retried without a message. Any
        // other request type shows errMsg.
        if (rt == RequestType.BANNER ||
            rt == RequestType.ENEWS_NOTICE ||
            rt == RequestType.INFOCARD) {
            if (rt == RequestType.ENEWS_NOTICE) {
                // If an earlier notice load succeeded, the flipper keeps showing the old notices.
                // Otherwise it is hidden.
                enewsNoticeFlipper.setVisibility(enewsNotices != null &&
                        enewsNotices.size() > 0 ? View.VISIBLE : View.GONE);
            }
            scheduleRetry();
        }
        else {
            // A failed save must still update the please-wait opened in reloadInfoCards.
            if (rt == RequestType.SAVE_INFOCARD) LoadingHelper.getInstance(getActivity()).updateProgress();
            ErrMsgHelper.showErrorMessage(getActivity(), errMsg);
        }
    }

    /**
     * To update the UI according to info card data
     * @param versions
     * @param items
     */
    @Override
    public void showInfoCards(List<String> versions, InfoCardItem[] items) {
        // The fields are set before the attach check, so a detached fragment still records the
        // latest list and count.
        infoCards = items;
        if (items != null) infoCardCount = items.length;
        if (getActivity() == null) return;

        // runOnUiThread ensures the card views are rebuilt on the UI thread whichever thread the
        // presenter called from.
        getActivity().runOnUiThread(new ReloadCardsRunnable(this, versions, items));
    }

    /**
     * Called when the info card order has been saved.
     * @param cardOrder
     */
    @Override
    public void showSavedInfoCards(List<String> cardOrder){
        // Becomes the baseline that later reloadInfoCards calls compare against.
        this.cardOrder = cardOrder;
        LoadingHelper.getInstance(getContext()).updateProgress();
    }

    /**
     * To update the UI according to user login / logout state
     * @param isLogin    is user login
     * @param simpleName user simple name
     */
    @Override
    public void showLoginState(boolean isLogin, String simpleName) {
        TextView wv = (TextView) rootView.findViewById(R.id.welcomeView);
        String welcome;
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours 7 to 11 give morning and 12 to 17 give afternoon. Everything else, including 0 to
        // 6, gives evening, so at 06:30 hour 6 greets with evening.
        if (hour > 6 && hour < 12) {
            welcome = getString(R.string.goodMorning);
        } else if(hour >= 12 && hour < 18){
            welcome = getString(R.string.goodAfternoon);
        }else{
            welcome = getString(R.string.goodEvening);
        }
        if (isLogin) {
            // The name is appended directly to the greeting text, with no separator added here.
            if (simpleName != null) welcome += simpleName;
            loginButton.setImageResource(R.drawable.homeico_logout);
        } else {
            welcome += getString(R.string.pleaseLogIn);
            loginButton.setImageResource(R.drawable.homeico_login);
        }
        wv.setText(welcome);
    }

    /**
     * To update the UI according to enews notice
     * @param items enews notice list
     */
    @Override
    public void showENewsNotices(ENewsNoticeItem[] items) {
        if (getActivity() == null) return;

        // The flipper and the notices list are rebuilt from scratch on each call. items must be
        // non-null for the loop.
        enewsNoticeFlipper.removeAllViews();
        enewsNotices = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (ENewsNoticeItem item : items) {
            enewsNotices.add(item);
            View view = inflater.inflate(R.layout.widget_enewsnotice,
                    enewsNoticeFlipper, false);

            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText(item.getTitle());
            enewsNoticeFlipper.addView(view);
            // The same interval is set on every pass. It matches the banner rotation delay.
            enewsNoticeFlipper.setFlipInterval((int) ROTATION_DELAY);
        }
        enewsNoticeFlipper.startFlipping();

        enewsNoticeFlipper.setVisibility(enewsNotices != null &&
                enewsNotices.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a picker with the info cards that are not displayed yet
     * @param items available info cards
     */
    @Override
    public void showInfoCardItems(InfoCardItem[] items) {
        // Reset first, so a null list leaves the count at zero.
        infoCardCount = 0;
        List<String> mask = getCardOrder();
        final List<String> unused = new LinkedList<>();
        final Map<String, String> maps = new HashMap<>();

        if (items != null) {
            infoCardCount = items.length;
            for (InfoCardItem item : items) {
                // Only card types not already on screen are offered. Example: the list has CAL,
                // NEWS and USG and only NEWS is shown, so the titles of CAL and USG are offered.
                if (!mask.contains(item.getCardtype())) unused.add(item.getTitle());
                // Maps every title, shown or not, to its type. If two items share a title, the
                // later one wins.
                maps.put(item.getTitle(), item.getCardtype());
            }
        }

        // When every listed card is already shown, no picker opens.
        if (unused.size() == 0) return;

        addCardPopup = new CardPicker(getContext(), (ViewGroup) rootView);
        addCardPopup.setItems(unused);
        // The picker is not cancelable, so it closes only through its own listener.
        addCardPopup.setCancelable(false);
        addCardPopup.setListener(new CardAddListener(HomeFragment.this, maps, unused));
        addCardPopup.show();
    }

    @Override
    public void onSubmitSuccess() {
        // Logout succeeded: the please-wait is updated, a toast confirms, chat closes, and the
        // main activity opens.
        LoadingHelper.getInstance(getActivity()).updateProgress();
        Toast.makeText(getActivity(), getString(R.string.logoutOk), Toast.LENGTH_SHORT).show();
        LiveChatHelper.getInstance(getActivity(), getActivity()).closeChat();
        openMainActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsTracker.trackScreen(getActivity(), "Home Screen");
    }

    @Override
    public void showSubmitError(String msg) {
        if (getActivity() == null) return;
        // A failed logout takes the same exit as success, without the toast and without showing
        // msg.
        LoadingHelper.getInstance(getActivity()).updateProgress();
        LiveChatHelper.getInstance(getActivity(), getActivity()).closeChat();
        openMainActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 153 comes from the settings screen started in onOptionsItemSelected.
            case 153:
                // Anything but RESULT_OK from settings does nothing.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // a successful settings result is handled like a login result
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.checkLoginState();
                    refreshCardFragments();
                }
                break;

            case 121:
                // Request code 121 opens the main activity whatever the result code.
                openMainActivity();
                break;
        }
    }


    /**
     * Saves the info card order if it was changed.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Runs queued card transactions first, so the container's children reflect them before the
        // order is read and compared.
        getChildFragmentManager().executePendingTransactions();

        reloadInfoCards(false);
    }

    /**
     * Updates the card views after a short delay
     */
    final void scheduleRefresh() {
        // A fresh Handler delays UpdateVisibilityRunnable by SCHEDULE_DELAY, independent of the
        // banner handler.
        new Handler().postDelayed(new UpdateVisibilityRunnable(this), SCHEDULE_DELAY);
    }


    /**
     * Retries loading a limited number of times
     */
    private void scheduleRetry() {
        // Counts 0 through 8 post and 9 stops.
        if (retryCount > RETRY_COUNT) return;

        new Handler().postDelayed(new DeferredViewRunnable(this),
                retryCount > 1 ? SCHEDULE_DELAY : 0);
        retryCount++;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume so the title picks up the current appended text.
        ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView,
                getString(R.string.welcome)+ ClnEnv.getInstance(getActivity()).getAppendText());

        presenter.checkLoginState();

        // Each resume spends one retry slot, so repeated resumes use up the cap just as load
        // failures do.
        scheduleRetry();
        scheduleRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    private void refreshCardFragments() {
        final List<Fragment> fl = getChildFragmentManager().getFragments();
        // Only InfoCardFragment children are told to refresh. Other child fragments are skipped.
        if (fl == null) return;

        for (Fragment f : fl) {
            if (f instanceof InfoCardFragment) ((InfoCardFragment) f).onRefresh();
        }
    }

    public void onInfoCardFragmentDeleted(InfoCardFragment icf) {
        Log.d("HomeTabFragment", "onInfoCardFragmentDeleted: " + icf.getTag());
        scheduleRefresh();

        // After a deletion, the visibility refresh and a delayed reload are both scheduled 300 ms
        // out.
        reloadInfoCards(true);
    }


    class BannerPagerAdapter extends PagerAdapter {
        // use viewpager indicator
        PagerIndicator indicator;
        /**
         * Unused in the shown code. The adapter reaches the fragment through HomeFragment.this.
         */
        final HomeFragment outer = HomeFragment.this;


        /**
         * The list the pager pages through. When there are several banners, it repeats them many
         * times to give a long run of pages in either direction.
         */
        ArrayList<BannerItem> shownBanners;
        /**
         * The real, unrepeated banners. Their count drives the indicator.
         */
        BannerItem[] banners;


        private float imageRate = 3.721362F;

        public BannerPagerAdapter(Activity mainActivity, PagerIndicator indicator) {
            super();
            this.indicator = indicator;
        }


        @Override
        public int getCount() {
            if (shownBanners == null)
                return 0;

            return shownBanners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh fixed-ratio image view. Because the view itself is the page
            // key, isViewFromObject can compare by identity.
            FixRateImageView imageView = new FixRateImageView(HomeFragment.this.getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setRate(imageRate);
            container.addView(imageView);

            // A new layout listener is added to the banner layout for every page instantiated.
            HomeFragment.this.bannerLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new HeightLayoutListener(this, imageView));

            final String image = shownBanners.get(position).getImage();
            PicassoProvider.getPicasso(HomeFragment.this.getActivity()).load(image)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(imageView, new ImageLoadCallback(this, image, imageView));
            // position indexes shownBanners, the repeated list, not the real banners array.
            imageView.setOnClickListener(new BannerClickListener(this, position));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setBanners(BannerItem[] bs) {

            // bs must be non-null. showBanner passes an empty array rather than null.
            banners = bs;


            shownBanners = new ArrayList<>();
            // Example: 3 banners give 50 × 3 = 150 passes of 3 items, 450 pages in all. With 0 or
            // 1 banner, the list is a single copy with no looping.
            if (banners.length > 1) {
                for (int i = 0; i < (50 * banners.length); i++) {
                    for (BannerItem b : bs) {
                        shownBanners.add(b);
                    }
                }
            } else {
                for (BannerItem b : bs) {
                    shownBanners.add(b);
                }
            }
            // The indicator shows the real banner count starting at the first dot, not the
            // repeated page count.
            indicator.setPageCount(banners.length, 0);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                onLoginButtonClicked(view);
                break;
            case R.id.addMoreButton:
                // The add button does not open the picker here. It only asks the presenter to
                // refresh when the conditions in refreshIfChanged hold.
                refreshIfChanged();
                break;
        }
    }

    @Override
    protected void onSettingsChanged() {
        updateWelcomeTitle();
    }

    private void updateWelcomeTitle() {
        ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView,
                getString(R.string.welcome)+ ClnEnv.getInstance(getActivity()).getAppendText());

        // The pending step is cancelled and the runnable dropped, so the next showBanner starts
        // rotation with a fresh runnable.
        handler.removeCallbacks(bannerRotator);
        bannerRotator = null;
        enewsNotices = new ArrayList<>();

        // All three feeds are reloaded, and their results come back through showBanner,
        // showENewsNotices and the card callbacks.
        presenter.loadBanner("Banner");
        presenter.loadENewsNotices();
        presenter.loadInfoCardList();
    }
}
