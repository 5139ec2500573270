/*
 * Central data access for the app. It fills request objects from the current session, preferences
 * and caller arguments, sends them through Retrofit services over a shared OkHttp client, and
 * hands each response to a callback class that receives this instance. Local database work is done
 * instead by AsyncTask subclasses on the thread-pool executor. For most content loads, the shared
 * pendingRequests map drops a repeat call while the same key is still marked true. One static
 * instance is handed out by getInstance and replaced by resetInstance. Without a session, level
 * falls back to "1", mrt to "" and sim type to "C".
 */
package com.obmemex.corporate1o1o.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.obmemex.corporate1o1o.BuildConfig;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.api.ApiService;
import com.obmemex.corporate1o1o.data.api.DeprecatedApi;
import com.obmemex.corporate1o1o.fragment.EventCalendarFragment;
import com.obmemex.corporate1o1o.fragment.HighlightFragment;
import com.obmemex.corporate1o1o.fragment.PromotionEventFragment;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DatabaseHelper;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.entity.InfoCardItem;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryRequest;
import com.obmemex.corporate1o1o.helper.objects.BaseAccountRequest;
import com.obmemex.corporate1o1o.helper.objects.BaseCMSRequest;
import com.obmemex.corporate1o1o.helper.objects.BaseMobRequest;
import com.obmemex.corporate1o1o.helper.objects.BillStatusRequest;
import com.obmemex.corporate1o1o.helper.objects.CMSNodeRequest;
import com.obmemex.corporate1o1o.helper.objects.ConfirmTopupRequest;
import com.obmemex.corporate1o1o.helper.objects.CorporateSolutionRequest;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarRequest;
import com.obmemex.corporate1o1o.helper.objects.LoginRequest;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.helper.objects.LogoutRequest;
import com.obmemex.corporate1o1o.helper.objects.PublicHolidaysResponse;
import com.obmemex.corporate1o1o.helper.objects.RegDeviceTokenRequest;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.UpdateBillInfoRequest;
import com.obmemex.corporate1o1o.helper.objects.UpdatePrefRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The purpose of the class is to encapsulate the data in the entire application
 */
public class DataSourceImpl implements DataSource {

    /**
     * Each constant's name() starts a pendingRequests key, which is followed by the caller's
     * source, partner code or title and category where the method adds them.
     */
    public enum RequestType {
        promos_offer,
        promos_event,
        enewsletter,
        enews_notice,
        banner,
        solution_category_list,
        partner_app_list,
    }

    /**
     * Supplies the session, preferences, context, device id and app version read by almost every
     * request builder below.
     */
    ClnEnv env;
    /**
     * Built once in initServices, with its base URL chosen by isChgModeUAT at that moment. A later
     * mode change only takes effect once resetInstance builds a new instance.
     */
    private ApiService service;
    /**
     * Always points at the UAT host, whatever isChgModeUAT returns.
     */
    private DeprecatedApi uatService;
    /**
     * getInstance and resetInstance read and write this without locking.
     */
    private static DataSourceImpl instance = null;
    /**
     * Returned as-is by getInfoCards and null until something assigns it.
     */
    InfoCardItem[] infoCards;
    /**
     * Maps a request key to true while that request is pending. A load method that finds true
     * returns without sending or calling its listener. Keys are plain string concatenation, so
     * loadBanner("HomeFragment") uses "bannerHomeFragment" and a null source gives "bannernull".
     * The map is a plain HashMap.
     */
    HashMap<String, Boolean> pendingRequests = new HashMap<>();

    /**
     * Acquired through OpenHelperManager's reference count in initServices. resetInstance releases
     * the hold of the instance it replaces.
     */
    DatabaseHelper databaseHelper;

    /**
     * env must be assigned before initServices runs, because initServices reads isChgModeUAT and
     * getContext from it.
     */
    DataSourceImpl(ClnEnv env) {
        this.env = env;
        initServices();
    }

    /**
     * Once the instance exists, the env argument is ignored, so later callers get the instance
     * built with the first env.
     */
    public static DataSource getInstance(ClnEnv env) {
        if (instance == null) {
            instance = new DataSourceImpl(env);
        }
        return instance;
    }

    /**
     * The new instance is built first, so its constructor takes a new hold on the database helper.
     * The old hold is released only after that, which keeps OpenHelperManager's count above zero
     * and the database open across the swap.
     */
    public static DataSource resetInstance(ClnEnv env) {
        DataSourceImpl old = instance;
        instance = new DataSourceImpl(env);
        // The new instance holds the helper now, so the old one's hold is released.
        if (old != null && old.databaseHelper != null) OpenHelperManager.releaseHelper();
        return instance;
    }

    /**
     * Used by the CMS-style requests. The account requests read mrt straight from the session
     * object instead.
     */
    private String getMrt() {
        return getEnv().getSession() != null ? getEnv().getSession().getMrt() : "";
    }

    /**
     * Called once per instance by initServices and again on every loadEventCalendarByDate call, so
     * each call gets its own client, interceptors and cookie jar.
     */
    private OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // request bodies carry login PINs, so they are only logged in debug builds
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Receives this instance, so it can read this data source's state while requests pass
        // through it.
        final SessionInterceptor sessionInterceptor = new SessionInterceptor(this);

        // OkHttp runs application interceptors in the order they are added. The logging
        // interceptor therefore sees each request after the session interceptor has handled it.
        // Connect and read each time out after 34 seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(sessionInterceptor)
                .addInterceptor(interceptor)
                .connectTimeout(34, TimeUnit.SECONDS)
                .readTimeout(34, TimeUnit.SECONDS)
                .cookieJar(new SessionCookieJar(this))
                .build();
    }

    /**
     * Both services share one client, so they share the same interceptors, timeouts and cookie
     * jar.
     */
    private void initServices() {
        final OkHttpClient okClient = buildHttpClient();

        // Gson converts request and response bodies to and from JSON. The host switches between
        // production and UAT on isChgModeUAT.
        service = new Retrofit.Builder()
                .baseUrl(!env.isChgModeUAT() ? "https://api.example/corpmapi/rs/" : "https://uat-api.example/corpmapi/rs/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        uatService = new Retrofit.Builder()
                .baseUrl("https://uat-api.example/corpmapi/rs/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DeprecatedApi.class);

        // The helper is obtained here, once for each constructed instance.
        if (env != null) {
            databaseHelper = OpenHelperManager.getHelper(env.getContext(), DatabaseHelper.class);
        }
    }

    @Override
    public String getDisplayName() {
        // Returns "" when no display name is stored. It reads the same key that setDisplayName
        // writes.
        return env.getPref("PREF_DISPLAY_NAME", "");
    }

    /**
     * Get error text for ERROR responses.
     *
     * @param resultCode HTTP response code
     * @param response   ReturnDto containing the error details, if any
     */
    public String getErrorMessage(int resultCode, ReturnDto response) {
        // Codes are checked in this order: -1, then a null response, then -3, then 0, then any
        // non-200 code, then 200. For example, code -3 with errCode "E12" gives the general
        // prefix, ": " and "E12", and code 503 gives the general prefix followed by ": HTTP 503".
        // Code 200 returns the server message in the stored language.
        Context context = env.getContext();
        // Checked before the null test, so code -1 yields the handset message even when response
        // is null.
        if (-1 == resultCode)
            return context.getString(R.string.myhkt_HANDSET_RC_GENERAL);

        if (null != response) {
            // The server's error code is shown after the general prefix, not its message text.
            if (resultCode == -3) {
                return String.format(Locale.US, "%s: %s", context.getString(R.string.DLGM_RC_GENERAL), response.getErrCode());
            } else if (resultCode == 0) {
                // When the code is 0, only error code "060" returns the server text. It picks the
                // language with isAppZh(), not getLanguage(). Every other code-0 error gets the
                // general message.
                if ((null != response) && ("060".equals(response.getErrCode()))) {
                    if (env.isAppZh()) {
                        return response.getErrMsgZh();
                    } else {
                        return response.getErrMsgEn();
                    }
                }
                // Formatting with a single "%s" returns the resource string unchanged.
                return String.format(Locale.US, "%s", context.getString(R.string.myhkt_HANDSET_RC_GENERAL));
            } else if (resultCode != 200) {
                // Other HTTP ERROR
                if ("zh".equalsIgnoreCase(getLanguage()))
                    response.getErrMsgZh();
                else
                    response.getErrMsgEn();
                // Locale.US keeps the HTTP code in ASCII digits, whatever the device locale is.
                return String.format(Locale.US, "%s: HTTP %d", context.getString(R.string.DLGM_RC_GENERAL), resultCode);
            } else if ("zh".equalsIgnoreCase(getLanguage())) {
                return response.getErrMsgZh();
            } else {
                return response.getErrMsgEn();
            }
        }
        // Reached for any code other than -1 when response is null.
        return "Unexpected Null ReturnDto";
    }

    /////////////////////////////////////////////////////////////////////////////////
    /// CLASS DATASOURCE IMPLEMENTATION
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public void loadPublicHolidays(final int year, final PublicHolidaysCallback listener) {
        // No network call. The stored holiday list is used, or AppConfig.HOLIDAY_DATES if none is
        // stored. The listener runs synchronously on the caller's thread, and year is not read.
        PublicHolidaysResponse holidaysResponse = new PublicHolidaysResponse();
        holidaysResponse.setHolidays(getEnv().getPref("PREF_PUBLIC_HOLIDAY", AppConfig.HOLIDAY_DATES));

        listener.onSuccess(holidaysResponse);
    }

    @Override
    public void deleteExpiredEvents(SuccessCallback callback) {
        final ExpiredEventCleanupTask task = new ExpiredEventCleanupTask(this, callback);
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with other
        // tasks, rather than queueing on AsyncTask's default serial executor. The other task-based
        // methods below do the same.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadEventCalendarList(final EventCalendarListCallback callback) {
        // Reads from the local store through a task, with no network request from this method.
        final EventCalendarLoadTask task = new EventCalendarLoadTask(this, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadBillInfo(final BillInfoCallback listener) {
        // Without a session it returns at once and the listener is never called.
        LoginResponse account = env.getSession();
        if (null == account) return;

        // Every identity field comes from the session account. Only level and language go through
        // this class's fallback helpers.
        BaseAccountRequest request = new BaseAccountRequest();
        request.setBrand(account.getBrand());
        request.setMrt(account.getMrt());
        request.setLevel(getLevel());
        request.setEndpoint("billinfo");
        request.setLang(getLanguage());
        request.setSimtype(account.getSimType());
        request.setAcctType(account.getAccountype());
        request.setPrimaryFlag(account.getPrimaryFlag());
        request.setCorpTier(account.getCorpTier());
        request.setApp_version(env.getAppversion());

        // The fully qualified name picks this package's callback class, because inside this method
        // the simple name BillInfoCallback means the listener type. Other fully qualified
        // constructions below do this for the same reason.
        service.fetchAccountInfo(request).enqueue(new com.obmemex.corporate1o1o.data.BillInfoCallback(this, listener));
    }

    /**
     * Unlike loadBillInfo, this still sends the request without a session. It then carries only
     * the endpoint, and a warning is logged.
     */
    public void loadAccountSummary(BillSumCallback listener) {
        LoginResponse account = env.getSession();

        BaseMobRequest request = new BaseMobRequest();
        request.setEndpoint("getAccountSummary");

        if (null != account) {
            request.setBrand(account.getBrand());
            request.setMrt(account.getMrt());
            request.setLevel(getLevel());
            request.setLang(getLanguage());
            request.setSimtype(account.getSimType());
            request.setAcctType(account.getAccountype());
            request.setCorpTier(account.getCorpTier());
            request.setPrimaryFlag(account.getPrimaryFlag());
            request.setApp_version(env.getAppversion());
        } else
            Log.w("DataSourceImpl", "getBillSummary, but Session NULL");
        service.fetchBillSummary(request).enqueue(new com.obmemex.corporate1o1o.data.BillSumCallback(this, listener));
    }

    @Override
    public void loadENewsNotices(final ENewsNoticeCallback listener) {

        // The key has no source suffix, so only one e-news notice request can be pending at a time
        // across all callers.
        final String key = RequestType.enews_notice.name();

        // A key mapped to true means a request is already pending, so this call is dropped. An
        // absent key or false lets it through.
        if (pendingRequests.containsKey(key)) {
            final Boolean exist = pendingRequests.get(key);
            if (exist != null && exist) {
                return;
            }
        }
        // The key is marked before the request is enqueued and is passed to the callback together
        // with the listener.
        pendingRequests.put(key, true);

        BaseCMSRequest request = new BaseCMSRequest();
        request.setType("eNewsNotice");
        request.setLang(getLanguage());
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLevel(getLevel());

        service.fetchENewsNotices(request).enqueue(new EntryBannerCallback(this, key, listener));
    }

    @Override
    public void loadInfoCards(final InfoCardCallback listener) {
        // No pendingRequests check is made, so every call sends a request.
        BaseCMSRequest request = new BaseCMSRequest();
        request.setLevel(getLevel());
        request.setType("infocard");
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLang(getLanguage());

        service.fetchInfoCards(request).enqueue(new InfoCardListResponseHandler(this, listener));
    }

    @Override
    public void loadShops(final ShopCallback listener) {
        BaseCMSRequest request = new BaseCMSRequest();
        request.setType("ShopList");
        request.setLang(getLanguage());
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLevel(getLevel());

        service.fetchShops(request).enqueue(new ShopListCallback(this, listener));
    }

    @Override
    public void loadTravelManager(final TravelManagerCallback listener) {

        // os "A" is set on this request, as it is for the user guide, bill info update, solution
        // and usage requests.
        BaseCMSRequest request = new BaseCMSRequest();
        request.setType("TravelManager");
        request.setLang(getLanguage());
        request.setOs("A");
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLevel(getLevel());

        service.fetchTravelManager(request).enqueue(new com.obmemex.corporate1o1o.data.TravelManagerCallback(this, listener));
    }

    @Override
    public void loadUserGuide(final UserGuideCallback listener) {

        BaseCMSRequest request = new BaseCMSRequest();
        request.setType("UserGuide");
        request.setLang(getLanguage());
        request.setOs("A");
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLevel(getLevel());

        service.fetchUserGuide(request).enqueue(new com.obmemex.corporate1o1o.data.UserGuideCallback(this, listener));
    }

    @Override
    public void updateEventCalendarItem(final EventCalendarItem item, final EventCalendarItemCallback listener) {
        // Saves the item locally through a task. The listener receives whatever the task reports.
        final SaveEventCalendarTask task = new SaveEventCalendarTask(this, item, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void saveBillInfo(final BillInfo bill, MessageCallback listener) {
        // Without a session nothing is sent and the listener is never called.
        LoginResponse loginResponse = env.getSession();
        if (null == loginResponse) return;

        UpdateBillInfoRequest request = new UpdateBillInfoRequest();
        request.setEndpoint("updatebillinfo");
        request.setMrt(loginResponse.getMrt());
        request.setLevel(getLevel());
        request.setBrand(loginResponse.getBrand());
        request.setSimtype(loginResponse.getSimType());
        // The bill object travels as billinfodto with the fixed action "UPDATE".
        request.setAction("UPDATE");
        request.setBillinfodto(bill);
        request.setOs("A");
        request.setLang(getLanguage());
        request.setAcctType(loginResponse.getAccountype());
        request.setPrimaryFlag(loginResponse.getPrimaryFlag());
        request.setCorpTier(loginResponse.getCorpTier());
        request.setApp_version(env.getAppversion());

        service.updateBillInfo(request).enqueue(new com.obmemex.corporate1o1o.data.BaseCallback(this, listener));
    }

    @Override
    public void registerDeviceToken(String deviceToken, BaseCallback callback) {
        // Only the token is set on this request. No mrt, level or language is added here.
        RegDeviceTokenRequest request = new RegDeviceTokenRequest();
        request.setToken(deviceToken);

        service.registerDeviceToken(request).enqueue(new BaseResponseHandler(this, callback));
    }

    @Override
    public void loadAppLibrary(String partnerCode, AppLibraryCallback listener) {

        // The partner code is part of the key and is also passed to the callback.
        // "partner_app_list" with partner "P01" gives "partner_app_listP01".
        final String key = RequestType.partner_app_list.name() + partnerCode;

        if (pendingRequests.containsKey(key)) {
            final Boolean exist = pendingRequests.get(key);
            if (exist != null && exist) {
                return;
            }
        }
        pendingRequests.put(key, true);

        AppLibraryRequest request = new AppLibraryRequest();
        request.setLevel(getLevel());
        request.setType("AppList");
        request.setPartner(partnerCode);
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLang(getLanguage());

        service.fetchAppLibrary(request).enqueue(new com.obmemex.corporate1o1o.data.AppLibraryCallback(this, key, partnerCode, listener));
    }

    @Override
    public void loadBanner(String source, BannerCallback listener) {

        // Source is part of the key, so a pending request drops only another one for its source.
        final String key = RequestType.banner.name() + source;

        if (pendingRequests.containsKey(key)) {
            final Boolean exist = pendingRequests.get(key);
            if (exist != null && exist) {
                return;
            }
        }
        pendingRequests.put(key, true);

        BaseCMSRequest request = new BaseCMSRequest();
        request.setLevel(getLevel());
        request.setType("Banner");
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLang(getLanguage());
        request.setSource(source);

        service.fetchBanners(request).enqueue(new BannerDataCallback(this, key, listener));
    }

    @Override
    public void loadEventCalendar(String source, EventCalendarCallback callback) {

        // The key includes the caller's source, so different screens can each have one event-list
        // request pending.
        final String key = RequestType.promos_event.name() + source;

        if (pendingRequests.containsKey(key)) {
            final Boolean exist = pendingRequests.get(key);
            if (exist != null && exist) {
                return;
            }
        }
        pendingRequests.put(key, true);

        final EventCalendarRequest request = new EventCalendarRequest();
        // Level falls back to "1" without a session, the same as getLevel().
        request.setLevel(env.getSession() != null ? env.getSession().getLevel() : "1");
        request.setLang(getLanguage());
        request.setType("EventList");
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());

        // Preview is set only in full-content mode. Otherwise the request keeps its default
        // preview value.
        if (getEnv().isFullContentMode())
            request.setPreview(getEnv().isFullContentMode());

        // Maps the caller's fragment class name to the source label the server receives. Any other
        // source, null included, becomes "Calendar".
        if (EventCalendarFragment.class.getSimpleName().equals(source))
            request.setSource("InfoCard [Calendar]");
        else if (PromotionEventFragment.class.getSimpleName().equals(source))
            request.setSource("EventList");
        else
            request.setSource("Calendar");

        service.fetchEventList(request).enqueue(new EventCalendarResponseHandler(this, key, callback));
    }

    @Override
    public void setLanguage(final String language) {
        // Writes the "language" preference, which getLanguage() and isChinese() read.
        env.setPref("language", language);
    }

    @Override
    public void loadSolutionPremium(String corpLogin, SolutionPremiumCallback callback) {
        // Loads solution categories through a task for the given corporate login.
        // refreshSolutionPremium is the network path.
        final SolutionCatLoadTask task = new SolutionCatLoadTask(this, corpLogin, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadENewsLetter(String source, ENewsLetterCallback listener) {

        // Here a pending request blocks a new one only when source is the HighlightFragment name.
        // Two calls with that source send one request. Two calls with any other source both go
        // out, and the key is simply set to true again.
        final String key = RequestType.enewsletter.name() + source;

        if (pendingRequests.containsKey(key)) {
            final Boolean exist = pendingRequests.get(key);
            if (exist != null && exist && HighlightFragment.class.getSimpleName().equals(source)) {
                return;
            }
        }
        pendingRequests.put(key, true);

        BaseCMSRequest request = new BaseCMSRequest();
        request.setLevel(getLevel());
        request.setType("eNewsletter");
        request.setLang(getLanguage());
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());

        if (getEnv().isFullContentMode())
            request.setPreview(getEnv().isFullContentMode());

        // Any source other than the HighlightFragment name is labelled "InfoCard [hightlight]".
        if (HighlightFragment.class.getSimpleName().equals(source)) {
            request.setSource("Highlight");
        } else {
            request.setSource("InfoCard [hightlight]");
        }

        service.fetchENewsLetters(request).enqueue(new com.obmemex.corporate1o1o.data.ENewsLetterCallback(this, key, listener));
    }

    @Override
    public void loadPromotionList(String source, PromotionListCallback listener) {

        // As with banners, source is part of the key.
        final String key = RequestType.promos_offer.name() + source;

        if (pendingRequests.containsKey(key)) {
            final Boolean exist = pendingRequests.get(key);
            if (exist != null && exist) {
                return;
            }
        }
        pendingRequests.put(key, true);

        // Unlike the event list, the caller's source is sent to the server unchanged.
        BaseCMSRequest request = new BaseCMSRequest();
        request.setLevel(getLevel());
        request.setType("Promotion");
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setSource(source);
        request.setLang(getLanguage());

        if (getEnv().isFullContentMode())
            request.setPreview(getEnv().isFullContentMode());

        service.fetchPromotionsCms(request).enqueue(new PromotionListCallbackImpl(this, key, listener));
    }

    @Override
    public void loadTopUpInfo(String region, TopUpInfoCallback listener) {
        // A session must exist: the account's brand, mrt, tier, flag and type are read without a
        // null check.
        BaseMobRequest request = new BaseMobRequest();

        LoginResponse account = getLoginResponse();
        request.setBrand(account.getBrand());
        request.setMrt(account.getMrt());
        request.setLevel(getLevel());

        // Without a session getSimType() gives "C".
        request.setSimtype(getSimType());

        request.setRegion(region);

        request.setEndpoint("getTopupInfo");
        request.setCorpTier(account.getCorpTier());
        request.setPrimaryFlag(account.getPrimaryFlag());
        request.setAcctType(account.getAccountype());
        request.setApp_version(env.getAppversion());
        request.setLang(getLanguage());

        service.fetchTopUpInfo(request).enqueue(new com.obmemex.corporate1o1o.data.TopUpInfoCallback(this, listener));
    }

    @Override
    public void logout(String mrt, ResponseCallback callback) {
        // The mrt comes from the caller, not the session.
        LogoutRequest request = new LogoutRequest();
        request.setMrt(mrt);
        // Level is read before clearSession() below. After clearing, getLevel() would fall back
        // to "1".
        request.setLevel(getLevel());
        request.setLang(getLanguage());
        request.setApp_version(env.getAppversion());

        // clear up session
        env.clearSession();

        // The request is enqueued after the session has been cleared, so the callback runs with no
        // session in place.
        service.logout(request).enqueue(new LogoutResponseHandler(this, callback));
    }

    @Override
    public void subscribeTopup(String quotaName, String offerId, BaseResponseCallback listener) {
        final ConfirmTopupRequest request = new ConfirmTopupRequest();
        // The top-up quota name is sent as srvname and the offer id as bid.
        request.setSrvname(quotaName);
        request.setBid(offerId);
        // getLoginResponse() is dereferenced directly, so a session is required.
        request.setBrand(getLoginResponse().getBrand());
        request.setMrt(getLoginResponse().getMrt());
        request.setLevel(getLevel());
        request.setSimtype(getSimType());
        request.setEndpoint("subscribeTopup");
        request.setApp_version(env.getAppversion());
        request.setLang(getLanguage());

        service.confirmTopup(request).enqueue(new com.obmemex.corporate1o1o.data.BaseResponseCallback(this, listener));
    }

    /**
     * Without a session, only the endpoint is sent, and accNum and date are dropped along with the
     * account fields.
     */
    public void loadBillStatus(String accNum, String date, BillStatusCallback listener) {
        Log.i("DataSourceImpl", "getBillStatus: ");
        LoginResponse account = env.getSession();
        BillStatusRequest request = new BillStatusRequest();
        request.setEndpoint("getBillStatus");

        if (null != account) {
            request.setBrand(account.getBrand());
            request.setMrt(account.getMrt());
            request.setLevel(getLevel());
            request.setLang(getLanguage());
            request.setSimtype(account.getSimType());
            request.setAccountnum(accNum);
            request.setDate(date);
            request.setAcctType(account.getAccountype());
            request.setCorpTier(account.getCorpTier());
            request.setPrimaryFlag(account.getPrimaryFlag());
            request.setApp_version(env.getAppversion());
        } else
            Log.w("DataSourceImpl", "getBillStatus, but Session NULL");

        service.fetchBillStatus(request).enqueue(new com.obmemex.corporate1o1o.data.BillStatusCallback(this, 5, listener));
    }

    @Deprecated
    @Override
    public void loadCmsNode(String nodeID, String type, CmsNodeCallback listener) {
        // The caller's type is sent unchanged and nodeID is sent as tnid.
        final CMSNodeRequest request = new CMSNodeRequest();
        request.setLevel(getLevel());
        request.setType(type);
        request.setTnid(nodeID);
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLang(getLanguage());

        if (getEnv().isFullContentMode()) {
            request.setPreview(getEnv().isFullContentMode());
        }

        service.fetchCmsNode(request).enqueue(new CMSNodeCallback(this, listener));
    }

    @Override
    public void loadEventCalendarByDate(String fromDate, String toDate, EventCalendarCallback callback) {
        // Builds a fresh client and Retrofit instance on every call, using the same host rule as
        // the shared service. There is no pendingRequests check, so repeated calls all send.
        OkHttpClient okClient = buildHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl((!env.isChgModeUAT() ? "https://api.example/corpmapi/rs/" : "https://uat-api.example/corpmapi/rs/"))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService serv = retrofit.create(ApiService.class);
        DeprecatedApi uatService = retrofit.create(DeprecatedApi.class);

        // The "EventCalendar" type with from and to dates asks for a date range. The date strings
        // are sent exactly as given.
        final EventCalendarRequest request = new EventCalendarRequest();
        request.setLevel(env.getSession() != null ? env.getSession().getLevel() : "1");
        request.setLang(getLanguage());
        request.setType("EventCalendar");
        request.setFromdate(fromDate);
        request.setTodate(toDate);
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());

        if (getEnv().isFullContentMode())
            request.setPreview(getEnv().isFullContentMode());

        serv.fetchEventCalendar(request).enqueue(new com.obmemex.corporate1o1o.data.EventCalendarCallback(this, callback));
    }

    @Override
    public void loadCachedList(String type, String subType, ObjectCallback callback) {
        // Reads cached content of the given type and subtype through a task.
        final CachedPageLoadTask task = new CachedPageLoadTask(this, type, subType, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void updatePreferences(String language, final String displayName, String preference, String pushPreference, String source, final CompletionCallback completionCallback) {
        // Unlike most requests here, the language comes from the caller rather than the stored
        // preference.
        final UpdatePrefRequest request = new UpdatePrefRequest();

        request.setMrt(env.getSession() != null ? env.getSession().getMrt() : "");
        request.setLevel(env.getSession() != null ? env.getSession().getLevel() : "1");
        request.setApp_version(env.getAppversion());
        request.setSource(source);
        // Null displayName, preference or pushPreference leave those request fields unset.
        // saveInfoCardTypes relies on this to send only the card list.
        if (displayName != null) {
            request.setDname(displayName);
        }
        request.setLang(language);
        if (preference != null) {
            request.setPreference(preference);
        }
        // The device id travels as the token.
        request.setToken(env.getDeviceID());
        if (pushPreference != null) {
            request.setNotifications_preference(pushPreference);
        }

        service.updatePreferences(request).enqueue(new SuccessResponseHandler(this, completionCallback));
    }

    @Override
    public void loadCorpSolutions(String title, String solutionCat, String level, CorpSolutionCallback callback) {

        // Title and category are appended with no separator. Title "Mobile" with category "Data"
        // gives "solution_category_listMobileData".
        final String key = RequestType.solution_category_list.name() + title + solutionCat;

        if (pendingRequests.containsKey(key)) {
            final Boolean exist = pendingRequests.get(key);
            if (exist != null && exist) {
                return;
            }
        }
        pendingRequests.put(key, true);

        final CorporateSolutionRequest request = new CorporateSolutionRequest();

        // title is sent as type and the level argument as source. The request's level field always
        // comes from getLevel().
        request.setType(title);
        request.setLang(getLanguage());
        request.setOs("A");
        request.setCategory(solutionCat);
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLevel(getLevel());
        request.setSource(level);

        if (getEnv().isFullContentMode()) {
            request.setPreview(getEnv().isFullContentMode());
        }

        service.fetchSolutionList(request).enqueue(new CorpSolutionListResponseHandler(this, key, title, solutionCat, callback));
    }

    @Override
    public void loadUsage(String numberSelected, String summaryFlag, String indicator, UsageCallback listener) {
        // Without a session it returns without calling the listener.
        LoginResponse account = env.getSession();
        if (null == account) return;

        BaseAccountRequest request = new BaseAccountRequest();

        request.setBrand(account.getBrand());
        // With summaryFlag "Y" the session's own mrt is sent. Any other flag sends numberSelected.
        request.setMrt("Y".equals(summaryFlag) ? env.getSession().getMrt() : numberSelected);
        request.setLevel(getLevel());
        request.setSimtype(getSimType());
        request.setSource(indicator);
        request.setEndpoint("usage");
        request.setLang(getLanguage());
        request.setSummaryflag(summaryFlag);
        request.setOs("A");
        request.setAcctType(account.getAccountype());
        // The session's primary flag is used only when numberSelected is the session's own mrt.
        // Any other number gets "S".
        request.setPrimaryFlag(env.getSession().getMrt().equals(numberSelected) ? env.getSession().getPrimaryFlag() : "S");
        request.setCorpTier(account.getCorpTier());
        request.setApp_version(env.getAppversion());

        service.fetchUsage(request).enqueue(new com.obmemex.corporate1o1o.data.UsageCallback(this, listener));
    }

    @Override
    public void loadPromotionDetail(String nodeID, String contentType, String keywords, String channelID, PromotionDetailCallback callback) {
        // channelID is sent as source and keywords as tnid_title.
        final CMSNodeRequest request = new CMSNodeRequest();
        request.setLevel(getLevel());
        request.setTnid(nodeID);
        request.setLang(getLanguage());
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setSource(channelID);
        request.setTnid_title(keywords);

        // Calendar, alarm, banner and event-list items are all fetched as "Promotion", so "Banner"
        // becomes "Promotion". "TYPE_WHATS_NEW" becomes "eNewsletter", and any other type is sent
        // as given.
        if ("EventCalendar".equals(contentType) || "CalendarAlarm".equals(contentType) || "Banner".equals(contentType) || "EventList".equals(contentType)) {
            request.setType("Promotion");
        } else if ("TYPE_WHATS_NEW".equals(contentType)) {
            request.setType("eNewsletter");
        } else {
            request.setType(contentType);
        }

        if (getEnv().isFullContentMode())
            request.setPreview(getEnv().isFullContentMode());

        // The callback gets the original nodeID and contentType, not the mapped type.
        service.fetchPromotions(request).enqueue(new PromotionDetailCallbackImpl(this, nodeID, contentType, callback));
    }

    @Override
    public void loadLogin(String displayName, String pin, String mrt, String language, LoginCallback callback) {
        // Nothing comes from the session, since none exists yet at login.
        final LoginRequest request = new LoginRequest();
        request.setLang(language); // app language
        request.setMrt(mrt);
        request.setPin(pin); // password
        request.setDname(displayName);
        request.setToken(env.getDeviceID());
        // The push preference defaults to true, so a device that never stored "pref_push" sends
        // "Y".
        request.setNotifications_preference(env.getPref("pref_push", true) ? "Y" : "N");
        request.setApp_version(env.getAppversion());

        service.login(request).enqueue(new LoginResponseHandler(this, callback));
    }

    @Override
    public void updateEventCalendarItems(final ArrayList<EventCalendarItem> items, final EventCalendarItemCallback listener) {
        // Saves the whole list locally through a task.
        final SaveEventCalendarListTask task = new SaveEventCalendarListTask(this, items, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void saveInfoCardTypes(final List<String> cardTypes, final CompletionCallback callback) {
        // Without a session nothing is stored or sent, and the callback is never called.
        LoginResponse loginResponse = env.getSession();
        StringBuilder sb = new StringBuilder();
        // Each type is followed by ";", so ["a","b"] becomes "a;b;" and an empty list becomes "".
        for (String s : cardTypes) {
            sb.append(s);
            sb.append(";");
        }
        if (null != loginResponse) {
            // The preference is stored and the request sent before the session copy is updated.
            // Because the request is only enqueued, the session already holds the new list when
            // its response arrives.
            env.setPref("PREF_INFOCARD", sb.toString());
            updatePreferences(getLanguage(), null, sb.toString(), null, "InfoCard", new CompletionCallbackImpl(this, callback));
            loginResponse.setPreference(sb.toString());
        }
    }

    @Override
    public String getLanguage() {
        // Falls back to the app locale from env until setLanguage stores a value.
        return env.getPref("language", env.getAppLocale());
    }

    public String formatErrorMessage(String message) {
        Context context = env.getContext();
        // Uses the same prefix and format as the -3 branch of getErrorMessage.
        return String.format(Locale.US, "%s: %s", context.getString(R.string.DLGM_RC_GENERAL), message);
    }

    @Override
    public void refreshEventCalendarList(EventCalendarListCallback listener) {
        // Uses LoadEventCalendarTask, a different task class from the one in
        // loadEventCalendarList.
        final LoadEventCalendarTask task = new LoadEventCalendarTask(this, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void refreshSolutionPremium(String corpLogin, SolutionPremiumCallback callback) {
        // corpLogin is sent as type and is also passed to the handler with the callback.
        final CorporateSolutionRequest request = new CorporateSolutionRequest();
        request.setType(corpLogin);
        request.setLang(getLanguage());
        request.setOs("A");
        request.setApp_version(env.getAppversion());
        request.setMrt(getMrt());
        request.setLevel(getLevel());

        if (getEnv().isFullContentMode())
            request.setPreview(getEnv().isFullContentMode());

        service.fetchSolutionCategories(request).enqueue(new SolutionCatResponseHandler(this, corpLogin, callback));
    }

    @Override
    public void loadCachedDetail(String type, String tnid, ObjectCallback callback) {
        // The type argument is not passed to the task. Only tnid is.
        final PromotionDetailLoadTask task = new PromotionDetailLoadTask(this, tnid, callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setDisplayName(String userName) {
        this.env.setPref("PREF_DISPLAY_NAME", userName);
    }

    @Override
    public String[] getInfoCardTypes() {
        // Has a side effect: it copies the session's preference into the PREF_INFOCARD preference
        // before returning.
        if (env.getSession() != null) {
            String names = this.env.getSession().getPreference();
            this.env.setPref("PREF_INFOCARD", names);
            if (names != null) {
                // String.split drops trailing empty strings, so the stored "a;b;" yields
                // ["a","b"].
                return names.split(";");
            }
        }
        // Returned when there is no session or the session has no preference.
        return null;
    }

    @Override
    public InfoCardItem[] getInfoCards() {
        return infoCards;
    }

    @Override
    public String getSimType() {
        return env.getSession() != null ? env.getSession().getSimType() : "C";
    }

    @Override
    public LoginResponse getLoginResponse() {
        return env.getSession();
    }

    @Override
    public boolean isChinese() {
        // Only a stored language of exactly "zh", in any case, counts. A value like "zh_HK" does
        // not.
        return "zh".equalsIgnoreCase(getLanguage());
    }

    public ClnEnv getEnv() {
        return env;
    }

    public String getLevel() {
        // Falls back to "1" without a session. logout reads this before clearing the session for
        // that reason.
        return env.getSession() != null ? env.getSession().getLevel() : "1";
    }

}
