/*
 * Drives the CMS-backed screens of the launched app against the backend and checks what each one
 * shows, starts and caches: corporate solutions and the premium catalogue with their category
 * pickers, offers and related offers, events, newsletters and partner apps. Most tests launch
 * MainActivity with AppRun, tap a tab or a More row, wait with AppRun.until for a list to fill,
 * then click a row and read the started intent. detailHtml builds the detail activity from that
 * intent and reads what its WebView loaded, and cachedList and dao read the ORMLite cache tables
 * the data layer writes.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.cell.ENewsLetterAdapter;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DatabaseHelper;
import com.obmemex.corporate1o1o.helper.entity.CMSNode;
import com.obmemex.corporate1o1o.helper.entity.CMS_DetailPage;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.entity.ENewsLetter;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;
import com.obmemex.corporate1o1o.helper.objects.CMSNodeResponse;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import com.obmemex.corporate1o1o.presenter.SolutionPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/** Corporate solutions and premium catalogue, offers, events, newsletters, partners. */
@RunWith(AppTestRunner.class)
public class CmsContentTest {

    /**
     * Runs after every test, pass or fail, so each following test starts with ENABLE_FLAG true.
     */
    @After
    public void restoreFlags() {
        // AppConfig's flags are app statics the host does not reset between tests
        AppConfig.ENABLE_FLAG = true;
    }

    @Test
    public void corporateSolutionsTabListsCategoryItemsAndOpensDetail() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        // corporateSolutions returns only once the first category's two rows are in, so the label
        // read next belongs to the initial category.
        RecyclerView list = corporateSolutions(main);
        TextView label = main.findViewById(R.id.corp_solution_selected_type_tv);
        assertEquals("Mobile & Fixed Convergence", label.getText().toString());
        // the category picker opened with the seeded/indexed categories: choose the second one
        pick(1);
        // Waits on the label and the row count together, so the row checked next belongs to the
        // chosen category.
        assertTrue(AppRun.until(() -> "SME Solutions".equals(label.getText().toString())
                && list.getAdapter().getItemCount() == 1));
        View row = row(list, 0);
        assertEquals("Shop Wi-Fi Kit", ((TextView) row.findViewById(R.id.titleView)).getText().toString());
        // the list handler cached the reply under <type><category>-<level> with prefixed images
        assertTrue(cachedList("CorpSolutionsSME-1").contains("https://service.example/corpmapi/rs/images/solution/7103.png"));
        // Clicking the row starts the detail screen; its intent is taken from the shadow and then
        // replayed through detailHtml.
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("7103", detail.getStringExtra("promotion_id"));
        assertEquals("CorpSolutions", detail.getStringExtra("node_type"));
        assertTrue(detailHtml(detail).contains("Guest Wi-Fi for small shops"));
    }

    @Test
    public void categoryButtonsWrapAroundAndAnEmptyCategoryShowsNoData() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        RecyclerView list = corporateSolutions(main);
        // Choosing index 0 puts the selection on the first category, so previous has to wrap
        // around to the last one.
        pick(0);
        TextView label = main.findViewById(R.id.corp_solution_selected_type_tv);
        // previous from the first category wraps to the last, whose only item is above level 1
        main.findViewById(R.id.corp_solution_previous_bt).performClick();
        assertTrue(AppRun.until(() -> "Retail Solutions".equals(label.getText().toString())
                && list.getAdapter().getItemCount() == 0));
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        // next from the last wraps back to the first
        main.findViewById(R.id.corp_solution_next_bt).performClick();
        assertTrue(AppRun.until(() -> "Mobile & Fixed Convergence".equals(label.getText().toString())
                && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void premiumCatalogueFromMoreListsItemsAndOpensDetail() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        moreRow(main, main.getString(R.string.more_item_premium_cat)).performClick();
        // settle lets the More row's click finish its posted work before the started intent is
        // read.
        AppRun.settle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("CatalogFunction", intent.getStringExtra("type"));
        // the categories handed over come from the table seeded at install
        java.util.List<?> seeded = (java.util.List<?>) intent.getSerializableExtra(AppConfig.CATEGORY_LIST_KEY);
        assertEquals(4, seeded.size());
        assertEquals("BrandedItems", ((SolutionPremiumCatItem) seeded.get(1)).getName_en());
        // The catalogue screen is built from the very intent main started, so it sees the same
        // type and category extras.
        CorporateCatActivity cat = Robolectric.buildActivity(CorporateCatActivity.class, intent).setup().get();
        RecyclerView list = shown(cat, R.id.corp_solution_recycle_view);
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        TextView label = cat.findViewById(R.id.corp_solution_selected_type_tv);
        assertEquals("Accessories", label.getText().toString());
        row(list, 0).performClick();
        Intent detail = shadowOf(cat).getNextStartedActivity();
        assertEquals("8101", detail.getStringExtra("promotion_id"));
        assertEquals("PremiumCatalog", detail.getStringExtra("node_type"));
        assertTrue(detailHtml(detail).contains("Wireless Charging Pad"));
        // the stand-in's categories replaced the seeded ones: its name for BRI
        cat.findViewById(R.id.corp_solution_next_bt).performClick();
        assertTrue(AppRun.until(() -> "Business Gifts".equals(label.getText().toString())));
    }

    @Test
    public void offersListOpensDetailAndRelatedOffer() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ListView offers = offers(main);
        // The list reply is cached under Promotion-1, its type and level joined by a dash, with
        // the image path already expanded to a full URL.
        assertTrue(cachedList("Promotion-1").contains("https://portal.example/corpmapi/rs/images/promotion/3101.png"));
        // performItemClick with a null view and position 0 runs the list's item-click listener as
        // a tap on the first offer would.
        offers.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("3101", intent.getStringExtra("promotion_id"));
        assertEquals("5G Business Plans", intent.getStringExtra("eng_title"));
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
        WebView web = detail.findViewById(R.id.webview);
        // The page loads asynchronously, so the WebView's last load is polled until it holds the
        // offer's text.
        assertTrue(AppRun.until(() -> html(web).contains("Faster data for every line")));
        // the fetched detail is cached under tnid + level
        assertNotNull(dao(CMS_DetailPage.class).queryForId("31011"));
        // the offer with its related offers can be handed on whole, as a Serializable
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(detail.promotionResponse.getEn()[0]);
        View related = detail.findViewById(R.id.prom_relatedoffer_btn);
        assertEquals(View.VISIBLE, related.getVisibility());
        related.performClick();
        pick(0); // the first of its two related offers
        // The detail screen reloads the same WebView with the chosen related offer, so the same
        // web is polled again.
        assertTrue(AppRun.until(() -> html(web).contains("3GB of data")));
        // an offer with one related offer opens it at once, with no picker
        assertEquals(View.VISIBLE, related.getVisibility());
        related.performClick();
        assertTrue(AppRun.until(() -> html(web).contains("Faster data for every line")));
    }

    @Test
    public void detailNotAvailableShowsTheServerMessage() throws Exception {
        // The launch is run only for its setup; the detail screen is then built straight from a
        // hand-made intent.
        AppRun.launch(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class)
                .putExtra("promotion_id", "3104").putExtra("node_type", "Promotion"); // a level-2 offer
        Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup();
        // The dialog's message is also the assertion's failure text, so a mismatch shows what was
        // actually said.
        String message = shadowOf(SettingsTest.shownDialog()).getMessage().toString();
        assertTrue(message, message.contains("This content is not available."));
    }

    @Test
    public void eventsAndNewslettersListsOpenTheirPages() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        // Home's newsletter card
        TextView first = shown(main, R.id.news0);
        // The Home card fills in asynchronously, so the first newsletter title is polled for.
        assertTrue(AppRun.until(() -> "Five ways 5G helps retail".equals(first.getText().toString())));
        first.performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals("TYPE_WHATS_NEW", card.getStringExtra("node_type"));
        assertTrue(detailHtml(card).contains("From mobile checkout"));
        // Promotion tab > Events
        main.tabWidget.getChildTabViewAt(3).performClick();
        shown(main, R.id.button2).performClick();
        ListView events = shown(main, R.id.promo_event_listview);
        assertTrue(AppRun.until(() -> events.getAdapter() != null && events.getAdapter().getCount() == 3));
        assertTrue(cachedList("EventList-1").contains("https://service.example/corpmapi/rs/images/event/5101.png"));
        // The row is made with getView and its own click handler is run, so the row's listener is
        // what is tested; position 1 gives event 5102.
        events.getAdapter().getView(1, null, events).performClick();
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals("5102", event.getStringExtra("promotion_id"));
        assertEquals("EventList", event.getStringExtra("node_type"));
        assertTrue(detailHtml(event).contains("5G for SMEs Seminar"));
        // Promotion tab > eNewsletter
        main.findViewById(R.id.button3).performClick();
        // The newsletter list sits in a HighlightFragment nested in the tab's fragment, so
        // childList searches the child fragment manager.
        ListView letters = childList(main, com.obmemex.corporate1o1o.fragment.HighlightFragment.class);
        assertTrue(AppRun.until(() -> letters.getAdapter() != null && letters.getAdapter().getCount() == 2));
        assertTrue(cachedList("eNewsletter-1").contains("https://api.example/corpmapi/rs/images/news/6102.png"));
        // Position 1 with id 1 taps the second letter, 6102.
        letters.performItemClick(null, 1, 1);
        Intent letter = shadowOf(main).getNextStartedActivity();
        assertEquals("6102", letter.getStringExtra("promotion_id"));
        assertEquals("eNewsletter", letter.getStringExtra("node_type"));
        assertTrue(detailHtml(letter).contains("hotel Wi-Fi"));
    }

    @Test
    public void partnersOpenTheInstalledAppOrItsDownloadLink() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        // "My Bill" is installed with a launcher activity, "Wi-Fi Finder" is not
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.mybill";
        // Installing the package makes it count as installed for the partner list.
        shadowOf(main.getPackageManager()).installPackage(installed);
        // An activity with a MAIN/LAUNCHER filter lets the package manager resolve a launch intent
        // for the package, which installing the package alone does not give.
        ComponentName launcher = new ComponentName("com.example.mybill", "com.example.mybill.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // The More row's click starts PartnerActivity; its intent is replayed into a built
        // activity so the partner list runs under the test's control.
        moreRow(main, main.getString(R.string.more_item_partner)).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PartnerActivity partners = Robolectric.buildActivity(PartnerActivity.class, intent).setup().get();
        RecyclerView apps = shown(partners, R.id.partners);
        assertTrue(AppRun.until(() -> apps.getAdapter().getItemCount() == 2));
        // The partner list is cached under the same type-dash-level key form, here at level 1.
        assertTrue(cachedList("AppListHKT-1").contains("https://api.example/corpmapi/rs/images/app/hkt-1.png"));
        assertEquals("My Bill", ((TextView) row(apps, 0).findViewById(R.id.appName)).getText().toString());
        row(apps, 0).performClick();
        // An installed partner is opened through an intent aimed at its package.
        assertEquals("com.example.mybill", shadowOf(partners).getNextStartedActivity().getPackage());
        row(apps, 1).performClick();
        Intent download = shadowOf(partners).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // A partner that is not installed opens its store page through a market: URI instead.
        assertEquals("market://details?id=com.example.wifi", download.getDataString());
    }

    @Test
    public void cmsCachesAreClearedAtStartAndReadUnderTheKeysTheyAreWrittenWith() throws Exception {
        // Rows written before launch must be gone after it, which shows the caches are emptied
        // when the app starts.
        dao(CMS_ListPage.class).createOrUpdate(listPage("Promotion", "{}"));
        CMS_DetailPage page = new CMS_DetailPage();
        page.setTnid("3101");
        page.setLevel("1");
        page.setType("Promotion");
        page.setJson("{}");
        dao(CMS_DetailPage.class).createOrUpdate(page);
        MainActivity main = AppRun.launch(null).get();
        assertNull(dao(CMS_ListPage.class).queryForId("Promotion-1"));
        // 31011 is the tnid 3101 joined directly to level 1, the detail cache key; the list key
        // for the same offer is Promotion-1, type and level with a dash.
        assertNull(dao(CMS_DetailPage.class).queryForId("31011"));
        // rows stored as the handlers store them are what the screens show first
        dao(CMS_ListPage.class).createOrUpdate(listPage("Promotion",
                "{\"en\":[{\"tnid\":\"3101\",\"title\":\"Cached offer\"}],\"zh\":[{\"tnid\":\"3101\",\"title\":\"快取優惠\"}]}"));
        page.setJson("{\"en\":[{\"tnid\":\"3101\",\"html\":\"<p>Cached page</p>\"}],\"zh\":[{\"tnid\":\"3101\",\"html\":\"<p>快取</p>\"}]}");
        dao(CMS_DetailPage.class).createOrUpdate(page);
        // The Promotion tab shows the cached row first; a count of 1 rather than the backend's
        // three shows the cache was read.
        main.tabWidget.getChildTabViewAt(3).performClick();
        ListView offers = shown(main, R.id.list_view);
        assertTrue(AppRun.until(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 1));
        offers.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Cached offer", intent.getStringExtra("eng_title"));
        assertTrue(detailHtml(intent).contains("Cached page"));
    }

    @Test
    public void aDatabaseOfVersion2IsBroughtUpToDateAndCachesTheOffers() throws Exception {
        // an install whose database is still at version 2: the event and the two category tables
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("CorpCS", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE eventcalendaritem (id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE corpsoluctioncatdbitem (id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE premiumcatdbitem (id INTEGER PRIMARY KEY)");
        // A lower stored version makes the app's open helper run its upgrade path on open, which
        // must leave the offers cache table usable.
        old.setVersion(2);
        // Closing this handle before launch leaves the file for the app's own helper to open.
        old.close();
        MainActivity main = AppRun.launch(null).get();
        ListView offers = offers(main);
        assertTrue(cachedList("Promotion-1").contains("https://portal.example/corpmapi/rs/images/promotion/3101.png"));
    }

    @Test
    public void offerPageKeepsItsColourCodeAndPercentSign() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ListView offers = offers(main);
        // Position 2 is the third offer, 3103, whose page holds both a # and a %.
        offers.performItemClick(null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("3103", intent.getStringExtra("promotion_id"));
        // In a data: URL a raw # would end the page and a raw % would start an escape, so this
        // exact match shows both reached the WebView in a form it reads back whole.
        assertEquals("<h2 style=\"color:#0050a0\">Cloud Office Suite</h2><p>Mail, files and meetings for small teams;"
                + " first 3 months free, then 50% off.</p>", detailHtml(intent));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLateReplyForAnotherCategoryIsDroppedAndAnEmptyCategoryListShowsNoData() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        RecyclerView list = corporateSolutions(main);
        pick(0);
        TextView label = main.findViewById(R.id.corp_solution_selected_type_tv);
        // android.R.id.tabcontent holds the current tab's fragment, here the corporate solutions
        // screen.
        Fragment corp = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        // premiumItems is read by reflection for the first category's code, so the late request
        // below asks for exactly that category.
        String first = ((List<SolutionPremiumCatItem>) ReflectionHelpers.getField(corp, "premiumItems")).get(0).getCode();
        main.findViewById(R.id.corp_solution_next_bt).performClick();
        assertTrue(AppRun.until(() -> "SME Solutions".equals(label.getText().toString())
                && list.getAdapter().getItemCount() == 1));
        // the first category's list, asked for before next was tapped, comes back now
        SolutionPresenter presenter = ReflectionHelpers.getField(corp, "presenter");
        // This hand-made request for the first category completes after next was tapped; the
        // screen must keep the second category's label and row.
        presenter.loadSolutionList("CorpSolutions", first, "Tab [" + first + "]", true);
        AppRun.settle();
        assertEquals("SME Solutions", label.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Shop Wi-Fi Kit", ((TextView) row(list, 0).findViewById(R.id.titleView)).getText().toString());

        // a catalogue opened with no categories says so instead of failing
        ShadowToast.reset();
        Intent empty = new Intent(main, CorporateCatActivity.class).putExtra("type", "CatalogFunction")
                .putExtra(AppConfig.CATEGORY_LIST_KEY, new ArrayList<SolutionPremiumCatItem>());
        Robolectric.buildActivity(CorporateCatActivity.class, empty).setup();
        AppRun.settle();
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anInstalledPartnerAppsIconIsOpaqueAlsoInARecycledRow() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.mybill";
        shadowOf(main.getPackageManager()).installPackage(installed);
        // Here the package has no launcher activity; only the icon's opacity is checked.
        moreRow(main, main.getString(R.string.more_item_partner)).performClick();
        PartnerActivity partners = Robolectric.buildActivity(PartnerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView apps = shown(partners, R.id.partners);
        assertTrue(AppRun.until(() -> apps.getAdapter().getItemCount() == 2));
        // a row of the app not installed (half opacity), bound again to the installed one
        RecyclerView.ViewHolder holder = apps.getAdapter().createViewHolder(apps, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) apps.getAdapter()).bindViewHolder(holder, 1);
        ImageView icon = holder.itemView.findViewById(R.id.appIcon);
        assertEquals(0.5f, icon.getAlpha(), 0f);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) apps.getAdapter()).bindViewHolder(holder, 0);
        assertEquals(1f, icon.getAlpha(), 0f);
        assertEquals(255, icon.getImageAlpha());
    }

    @Test
    public void aNewsletterRowReusedForALetterWithNoImageShowsNoPicture() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        main.tabWidget.getChildTabViewAt(3).performClick();
        shown(main, R.id.button3).performClick();
        ListView letters = childList(main, com.obmemex.corporate1o1o.fragment.HighlightFragment.class);
        assertTrue(AppRun.until(() -> letters.getAdapter() != null && letters.getAdapter().getCount() == 2));
        ENewsLetterAdapter adapter = (ENewsLetterAdapter) letters.getAdapter();
        // The JSON has no image field, so Gson leaves it null, and a row bound to this letter must
        // clear the picture the earlier letter loaded.
        ENewsLetter noImage = new Gson().fromJson("{\"tnid\":\"6199\",\"title\":\"No picture\",\"date\":\"2024-01-02 10:00:00\"}", ENewsLetter.class);
        adapter.setLetters(new ENewsLetter[]{adapter.getItem(0), noImage});
        View row = adapter.getView(0, null, letters);
        ImageView image = row.findViewById(R.id.imageView);
        // The looper is idled forward on each poll, so the first letter's image has arrived before
        // the row is reused.
        assertTrue(AppRun.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso hands over its loads in 200 ms batches
            return image.getDrawable() != null;
        }));
        // Passing row back as the convertView makes the adapter rebind the same views, as a
        // scrolling list would.
        adapter.getView(1, row, letters);
        AppRun.settle();
        assertEquals("No picture", ((TextView) row.findViewById(R.id.titleView)).getText().toString());
        // A null drawable shows the rebind cleared the image instead of leaving the previous
        // letter's picture.
        assertNull(image.getDrawable());
    }

    // ---------------------------------------------------------------- helpers

    private static CMS_ListPage listPage(String type, String json) {
        // Builds a list-cache row at level 1, matching the rows the handlers store, so with type
        // Promotion it is read under Promotion-1.
        CMS_ListPage page = new CMS_ListPage();
        page.setType(type);
        page.setLevel("1");
        page.setJson(json);
        return page;
    }

    /**
     * Gets the DAO from the app's ORMLite helper with String ids, because the cache tables key
     * rows by text such as Promotion-1 and 31011.
     */
    private static <T> Dao<T, String> dao(Class<T> table) throws Exception {
        return ((DatabaseHelper) OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class)).getDao(table);
    }

    /**
     * A missing row gives an empty string, so a contains check on an uncached key fails instead of
     * throwing.
     */
    private static String cachedList(String pkey) throws Exception {
        CMS_ListPage page = dao(CMS_ListPage.class).queryForId(pkey);
        return page == null ? "" : page.getJson();
    }

    /** Taps the Promotion tab and returns its offers list once the stand-in's three offers are in. */
    private static ListView offers(MainActivity main) throws Exception {
        main.tabWidget.getChildTabViewAt(3).performClick();
        ListView offers = shown(main, R.id.list_view);
        assertTrue(AppRun.until(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 3));
        return offers;
    }

    /** Taps the Corporate Solutions tab and returns its list once the first category's two items are in. */
    private static RecyclerView corporateSolutions(MainActivity main) throws Exception {
        main.tabWidget.getChildTabViewAt(2).performClick();
        RecyclerView list = shown(main, R.id.corp_solution_recycle_view);
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        return list;
    }

    /**
     * Views inside tab fragments appear only after the fragment transaction runs, so the id is
     * polled before the view is returned; the generic T lets callers assign it to any view type.
     */
    private static <T extends View> T shown(Activity activity, int id) throws Exception {
        assertTrue(AppRun.until(() -> activity.findViewById(id) != null));
        return activity.findViewById(id);
    }

    private static ListView childList(MainActivity main, Class<? extends Fragment> type) throws Exception {
        // The tab container holds the current tab's fragment; the first of its child fragments of
        // the given type supplies the list.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) return child.getView().findViewById(R.id.list_view);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out and returns the row view at the position. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView makes row views only on layout, so the list is measured and laid out at a
        // fixed 1080 by 1920 first; a position outside the laid-out rows gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps More (tab 4) and returns its row with the label. */
    private static View moreRow(MainActivity main, String label) throws Exception {
        main.tabWidget.getChildTabViewAt(4).performClick();
        // More shows as a dialog fragment tagged more, and both the fragment and its view must
        // exist before its rows are read.
        assertTrue(AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("more") != null
                && main.getSupportFragmentManager().findFragmentByTag("more").getView() != null));
        DialogFragment more = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("more");
        RecyclerView rows = more.getView().findViewById(R.id.more_list_view);
        // Each row is laid out by row() before its tag is read, since a row that is not laid out
        // has no view.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            // Rows are matched by their tag, which the More screen sets to the row's label string.
            if (label.equals(row.getTag())) return row;
        }
        throw new AssertionError("no More row " + label);
    }

    /** The page as the WebView reads it: base64 data decoded; other data is a data: URL's %-escaped text, which ends at a '#'. */
    private static String html(WebView web) {
        // No load yet gives an empty string, which detailHtml uses as its wait condition.
        ShadowWebView.LoadData page = shadowOf(web).getLastLoadData();
        if (page == null) return "";
        if ("base64".equals(page.encoding)) return new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8);
        // A split with limit -1 keeps a text with no # whole, and only the part before the first #
        // is decoded; for example data 50%25%20off#x yields "50% off".
        return Uri.decode(String.valueOf(page.data).split("#", -1)[0]);
    }

    private static String detailHtml(Intent intent) throws Exception {
        // Builds and sets up a fresh detail activity from the intent, then waits for its first
        // page load.
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
        WebView web = detail.findViewById(R.id.webview);
        AppRun.until(() -> !html(web).isEmpty());
        return html(web);
    }

    /** Turns the open CardPicker's wheel to the position and taps its done button. */
    private static void pick(int position) throws Exception {
        // The picker shows as a PopupWindow, and the latest one on the application must be showing
        // before its wheel is turned.
        assertTrue(AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelPicker wheel = popup.getContentView().findViewById(R.id.wheel);
        wheel.setSelectedItemPosition(position);
        popup.getContentView().findViewById(R.id.doneButton).performClick();
        // settle runs the work the done button posts, so callers see the new selection.
        AppRun.settle();
    }

    /** Replies the stand-in does not give: a CMS node reply with no node, an offers list without its zh items. */
    @Test
    @SuppressWarnings("unchecked")
    public void repliesMissingALanguagesItemsStillReachTheirCallers() throws Exception {
        AppRun.launch(null);
        // The data source is cast to DataSourceImpl because the callback constructors below take
        // that type.
        DataSourceImpl data = (DataSourceImpl) DataSourceImpl.getInstance(ClnEnv.getInstance(RuntimeEnvironment.getApplication()));
        List<String> seen = new ArrayList<>();
        // CMSNodeCallback is loaded by name and built by reflection with the data source and a
        // listener that records each outcome in seen.
        Callback<CMSNodeResponse> node = (Callback<CMSNodeResponse>) ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.obmemex.corporate1o1o.data.CMSNodeCallback"),
                ClassParameter.from(DataSourceImpl.class, data),
                ClassParameter.from(DataSource.CmsNodeCallback.class, new DataSource.CmsNodeCallback() {
                    @Override public void onSuccess(CMSNode cmsNode) { seen.add("node " + cmsNode.getHtml()); }
                    @Override public void onError(String message) { seen.add("node error " + message); }
                }));
        // An errCode of 000 with both lists empty is a success reply that holds no node; the null
        // Call shows the handler reads only the Response.
        node.onResponse(null, Response.success(new Gson().fromJson(
                "{\"returnDto\":{\"errCode\":\"000\"},\"en\":[],\"zh\":[]}", CMSNodeResponse.class)));
        Callback<PromotionResponse> offers = (Callback<PromotionResponse>) ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.obmemex.corporate1o1o.data.PromotionListCallbackImpl"),
                ClassParameter.from(DataSourceImpl.class, data),
                ClassParameter.from(String.class, "offers"),
                ClassParameter.from(DataSource.PromotionListCallback.class, new DataSource.PromotionListCallback() {
                    @Override public void onSuccess(PromotionResponse response) { seen.add("offers " + response.getEn()[0].getImage()); }
                    @Override public void onError(String message) { seen.add("offers error " + message); }
                }));
        // Only en items are present and the zh key is left out, so Gson leaves zh null; the bare
        // image path a.png must come back expanded to a full URL.
        offers.onResponse(null, Response.success(new Gson().fromJson(
                "{\"returnDto\":{\"errCode\":\"000\"},\"en\":[{\"tnid\":\"1\",\"image\":\"a.png\"}]}", PromotionResponse.class)));
        // The order in seen is the order of the two onResponse calls, so each handler has called
        // its listener before returning.
        assertEquals(List.of("node error No data", "offers https://portal.example/corpmapi/rs/a.png"), seen);
    }
}
