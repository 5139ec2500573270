/*
 * Runs the in-app live chat: one process-wide helper keeps a single WebView, shows it in a
 * full-screen dialog over the current activity, and loads either a maintenance form or the chat
 * page with a query string built from session data. getInstance must be called first, because it
 * sets the static activity and context that every other method uses. startLiveChat then either
 * opens the dialog directly or shows a disclaimer first. The WebView is created lazily by
 * getWebView, moved into each new dialog by detaching it from its old parent, and destroyed by
 * closeChat, which also tells the listener. Downloads started in the page go to DownloadManager,
 * and one completion receiver is registered on the application context.
 */
package com.obmemex.corporate1o1o.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.LiveChatBaseActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;

public class LiveChatHelper {

    /**
     * Read by startLiveChat: while true, even a logged-in user gets the disclaimer instead of the
     * chat, and showing the disclaimer clears it.
     */
    private static boolean paused;
    private static LiveChatHelper instance;
    /**
     * While true, startLiveChat skips the disclaimer and showLiveChatDialog keeps the module id it
     * already has; closeChat sets it back to false.
     */
    public static boolean chatActive;
    static boolean dialogOpen;
    /**
     * Last activity passed to getInstance; it hosts the alert, supplies window metrics and
     * resources, starts the file chooser and receives the permission request.
     */
    static Activity activity;
    static Dialog dialog;
    /**
     * Created once; getInstance and updateContext swap only its base context, so the WebView and
     * dialogs built on it follow the latest context without being rebuilt.
     */
    static MutableContextWrapper context;
    /**
     * Null until getWebView creates it, and null again after closeChat, so the next getWebView
     * builds and loads a fresh one.
     */
    WebView webView = null;
    LiveChatStateListener listener;
    private DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver;
    private boolean debug = false;
    private String moduleId = "";
    private ImageView imageView = null;
    /**
     * Overwritten by each enqueue, so it holds only the most recent download.
     */
    long downloadId;

    // file upload callbacks for the web chrome client
    protected ValueCallback<Uri> uploadMessage;
    protected ValueCallback<Uri[]> uploadMessageArray;
    protected String acceptType = "*/*"; // set the acceptType as all files
    /**
     * Android returns the chooser's result to the activity's onActivityResult under this code, not
     * to this helper.
     */
    protected int requestCode = 51426; // set the requestCode as 51426

    // init livechathelper instance
    private LiveChatHelper(Context context) {
        // Read once here; within this class it only gates the log line in getWebView.
        this.debug = context.getResources().getBoolean(R.bool.DEBUG);
    }

    /**
     * Returns the shared instance and updates the current activity and base context.
     *
     * @return The LiveChatHelper instance
     */
    public static synchronized LiveChatHelper getInstance(Context context, Activity a) {
        // Replaced on every call, even when the instance already exists, so later dialogs and
        // intents use the most recent caller.
        activity = a;
        if (instance == null) {//initialize
            // The constructor gets the wrapper, not the raw context, so only the wrapper's base
            // needs to change later.
            LiveChatHelper.context = new MutableContextWrapper(context);
            instance = new LiveChatHelper(LiveChatHelper.context);
        }
        // Runs on every call, so the wrapper always points at the context passed last.
        LiveChatHelper.context.setBaseContext(context);
        return instance;
    }

    public static void updateContext(Context context) {
        // Before the first getInstance there is no wrapper, and the call does nothing.
        if (LiveChatHelper.context != null) {
            LiveChatHelper.context.setBaseContext(context);
        }
    }


    /**
     * Uses downloadManager, which only startLiveChat assigns, so startLiveChat must have run
     * before a download starts.
     */
    final void downloadFile(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        //for downloading directly through download manager
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // guessFileName takes the name from the Content-Disposition header when it has one,
        // otherwise from the last URL path segment, and uses the mime type to choose an extension.
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        request.setVisibleInDownloadsUi(true);
        // Saves into the public Downloads folder under the guessed name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // enqueue file
        downloadId = downloadManager.enqueue(request);
        Toast.makeText(context, context.getString(R.string.MYHKT_START_DOWNLOAD), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns only the query string, without the leading question mark; loadChatUrl adds the base
     * URL. Every key is always present, with an empty value when its source is empty. For a guest
     * on module CPCS_APP_HOME with locale en, the result is
     * c_id=guest&m_n=CPCS_APP_HOME&l=en&c_t=NTK&n_n=Guest&e_s= followed by the encoded server
     * name, then &PhoneNumber=&lv=1&a_t=.
     */
    private String buildChatUrl(Context context) {

        final String moduleId = this.moduleId;
        final String language = ClnEnv.getInstance(context).getAppLocale().toLowerCase();
        String currentServer;

        // UAT mode changes only the server name sent as e_s here; loadChatUrl picks the base URL
        // separately.
        if (ClnEnv.getInstance(context).isChgModeUAT()) {
            currentServer = AppConfig.UAT_CHAT_APP_NAME;
        } else {
            currentServer = AppConfig.CHAT_APP_NAME;
        }
        // user info
        String user_name = "";
        String phoneNumber = "";
        // level and account type
        String myLevel = "";
        String myAcctType = "";
        // Logged-in users send their session's name, phone, level and account type. Guests send
        // level 1 and leave phone and account type empty.
        if (ClnEnv.getInstance(context).isLoggedIn()) {
            LoginResponse session = ClnEnv.getInstance(context).getSession();
            // set user info
            user_name = session.getDisplay_name() == null ? "Guest" : session.getDisplay_name();
            phoneNumber = session.getMrt();
            // set account info
            myLevel = session.getLevel();
            myAcctType = session.getAccountype();
        } else {//Guest
            myLevel = "1";
            user_name = "Guest";
        }

        String constructedURL = "";
        // chat id is always guest
        constructedURL = "c_id=" + urlEncode("guest");
        //construct url
        if (moduleId.equals("")) {
            constructedURL += "&m_n=";
        } else {
            // Values go through urlEncode, so spaces, ampersands or non-ASCII characters in names
            // cannot split the query; a value that fails to encode becomes empty.
            constructedURL += "&m_n=" + urlEncode(moduleId);
        }

        if (language.equals("")) {
            constructedURL += "&l=";
        } else {
            constructedURL += "&l=" + urlEncode(language);
        }

        constructedURL += "&c_t=" + urlEncode("NTK");

        // display name
        if ("".equals(user_name)) {
            constructedURL += "&" + "n_n=" + urlEncode("Guest");
        } else {
            constructedURL += "&" + "n_n=" + urlEncode(user_name);
        }
        // add chat server
        if (currentServer.equals("")) {
            constructedURL += "&" + "e_s=" + "";
        } else {
            constructedURL += "&" + "e_s=" + urlEncode(currentServer);
        }

        // add phone number
        if (phoneNumber.equals("")) {
            constructedURL += "&" + "PhoneNumber=" + "";
        } else {
            constructedURL += "&" + "PhoneNumber=" + urlEncode(phoneNumber);
        }

        //level
        if (myLevel.equals("")) {
            constructedURL += "&" + "lv=" + "";
        } else {
            constructedURL += "&" + "lv=" + urlEncode(myLevel);
        }

        //account type
        if ("".equals(myAcctType)) {
            constructedURL += "&a_t=";
        } else {
            constructedURL += "&a_t=" + urlEncode(myAcctType);
        }

        Log.d("LiveChat URL: ", constructedURL);
        return constructedURL;
    }

    public static final boolean isPaused() {
        return paused;
    }

    public static final void setPaused(boolean paused) {
        LiveChatHelper.paused = paused;
    }

    /**
     * Helper method to create WebView
     */
    private final void initWebView(Context context) {

        // Built on the wrapper context so the view can outlive any single activity;
        // showLiveChatDialog later replaces the client set here with one bound to the activity.
        webView = new WebView(context);
        webView.setWebViewClient(new LiveChatWebViewClient(context));
        webView.setVisibility(View.VISIBLE);
        // JavaScript must stay on: closeChat ends the chat by running a javascript: URL in this
        // view.
        webView.getSettings().setJavaScriptEnabled(true);//enable javascript for the webview

        webView.getSettings().setDomStorageEnabled(true);//enable the Dom Storage
        webView.getSettings().setSupportZoom(false);//disable zooming
        webView.getSettings().setBuiltInZoomControls(false);//Disable the built in zoom controls
        webView.getSettings().setAppCacheEnabled(false);//Disable app cache
        // With LOAD_NO_CACHE every load goes to the network instead of using a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//do not use cache
        webView.getSettings().setLoadsImagesAutomatically(true);//load images automatically
        // Downloads go to WebDownloadListener and page file inputs go to FileChooserClient; both
        // receive this helper.
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.setWebChromeClient(new FileChooserClient(this));
        webView.getSettings().setLoadWithOverviewMode(true);

        // The page starts loading as soon as the view exists, before any dialog shows it.
        loadChatUrl();
    }

    /**
     * True when host equals the configured host or is a subdomain of it, ignoring case. The
     * configured value may be a full URL or a bare host with an optional path. With
     * chat.example.com configured, chat.example.com and a.chat.example.com match, but
     * xchat.example.com does not, because a dot must come before the suffix. A null host, or a
     * null or empty configured value, gives false.
     */
    private static boolean isHostOf(String host, String configured) {
        if (host == null || configured == null || configured.length() == 0) {
            return false;
        }
        // Uri.parse on a bare host such as chat.example.com/x gives no host, so the fallback below
        // takes the text before the first slash.
        String expected = Uri.parse(configured).getHost();
        if (expected == null) {
            int slash = configured.indexOf('/');
            expected = slash >= 0 ? configured.substring(0, slash) : configured;
        }
        if (expected.length() == 0) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String e = expected.toLowerCase(Locale.ROOT);
        return h.equals(e) || h.endsWith("." + e);
    }

    /**
     * Form-encodes in UTF-8, so a space becomes a plus sign. Any exception, including one from a
     * null input, leaves the empty string as the result.
     */
    private String urlEncode(String s) {
        String encoded_s = "";
        try {
            encoded_s = URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded_s;
    }


    /**
     * file chooser for web chrome client
     *
     * @param callback  Callback for the single optional data parameter
     * @param callbacks Callback for multiple data parameters
     * @param activity  Activity that invoke the webview, not applicationContext
     */
    @SuppressLint("NewApi")
    protected void openFileChooser(ValueCallback<Uri> callback,
                                   ValueCallback<Uri[]> callbacks,
                                   Activity activity) {
        // webChromeClient allows webpage to upload file

        // release the previous single callback
        if (uploadMessage != null) {
            // Finishing the earlier pending request with null tells the WebView no file was
            // chosen, so that page request is not left waiting.
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        uploadMessage = callback;

        // release the previous multiple callback
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
        // Both are stored as given, so one of them may be null; the activity's result handling has
        // to complete whichever one is set.
        uploadMessageArray = callbacks;

        // intent to open file chooser
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        chooseFile.setType(acceptType); // format set as the all file
        // The chooser result goes to this activity under requestCode.
        activity.startActivityForResult(Intent.createChooser(chooseFile, "File Chooser"), requestCode);
    }

    // set listener for chat state changes
    public void setListener(LiveChatStateListener listener) {
        this.listener = listener;
    }

    // Alert dialog of offline
    protected final void showAlert(String message) {
        // Shown by LiveChatWebViewClient when loading fails; the dialog is hosted by the stored
        // activity, and OK runs CloseChatListener.
        DialogHelper.showConfirmDialog(activity, message, context.getString(R.string.btn_ok), new CloseChatListener(this));
    }

    protected final void showConfirmDialog(String message, String moduleName) {
        // The dialog is built on the wrapper context and cannot be cancelled. OK is the negative
        // button and runs OpenUrlListener with the module name; Cancel is the positive button and
        // runs DismissListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.btn_ok, new OpenUrlListener(this, moduleName));
        builder.setPositiveButton(R.string.cancel, new DismissListener(this));

        Dialog d = builder.create();
        d.show();
    }

    // Display Live Chat Dialog
    public final void showLiveChatDialog(String moduleId) {

        // A null or empty id falls back to the home module.
        if (moduleId == null || moduleId.equals("")) {
            moduleId = "CPCS_APP_HOME";
        }
        // if not chatting already (paused)
        if (!chatActive) {
            // During an active chat the first module id is kept, so the UAT title and later URL
            // builds still use it.
            this.moduleId = moduleId;
        }

        // Location of status bar
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        @SuppressWarnings("unused")
        int heightDiff = Math.abs(contentViewTop - statusBarHeight);

        int livechat_browser_btn = activity.getResources().getDimensionPixelOffset(R.dimen.livechat_browser_btn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = activity.getWindow();
            w.getDecorView().setFitsSystemWindows(false);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar colour depends on ClnEnv.isMyMobFlag; this is set only on Lollipop
            // and later, where setStatusBarColor exists.
            w.setStatusBarColor(ClnEnv.isMyMobFlag() != false ? activity.getResources().getColor(R.color.hkt_edittextbgorange) : activity.getResources().getColor(R.color.hkt_textcolor));
        }

        int extra_line_space = (int) activity.getResources().getDimension(R.dimen.extralinespace);
        int title_height;
        int edittext_padding = activity.getResources().getDimensionPixelOffset(R.dimen.edittextpadding);

        // to disable the title bar of the webpage
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//To disable the title bar of the webpage

        // Button height plus two and a half screen paddings, in integer pixels: with a 40px button
        // and 10px padding this is 40 + 50/2 = 65.
        title_height = (activity.getResources().getDimensionPixelOffset(R.dimen.button_height)) + (5 * activity.getResources().getDimensionPixelOffset(R.dimen.padding_screen) / 2);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_livechat, null);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView livechat_mini = (ImageView) dialog.findViewById(R.id.dialog_livechat_mini); //minimize button on actionbar
        ImageView livechat_close = (ImageView) dialog.findViewById(R.id.dialog_livechat_close);
        LinearLayout livechat_frame = (LinearLayout) dialog.findViewById(R.id.dialog_livechat_frame);

        AAQuery aq = new AAQuery(dialogView);

        // Header and Title Setup
        aq.id(R.id.dialog_livechat_iv).height(title_height, false); //livechat label icon button on actionbar
        aq.id(R.id.dialog_livechat_iv).visibility(View.GONE); //hide icon

        // show module id in UAT mode
        String titleStr = activity.getResources().getString(
                R.string.MYHKT_BTN_LIVECHAT) + (ClnEnv.getInstance(context).isChgModeUAT() ? " - " + this.moduleId : "");

        aq.setTextAndStyle(R.id.dialog_livechat_title, titleStr); //set title of the webpage
        aq.id(R.id.dialog_livechat_title).height(ViewGroup.LayoutParams.WRAP_CONTENT, false);
        aq.setViewPadding(R.id.dialog_livechat_title, extra_line_space, 0, 0, 0);
        aq.id(R.id.dialog_livechat_title).textColor(Color.WHITE).height(activity.getResources().getDimensionPixelOffset(R.dimen.livechat_header_height), false);

        Bitmap livechat_mini_bitmap = BitmapScaler.scaleBitmapFromResource(activity, R.drawable.btn_minimize, livechat_browser_btn); //livechat minimise button image
        Boolean isLangZh = ClnEnv.getInstance(context).isAppZh() ? true : false;

        Bitmap close_bitmap = BitmapScaler.scaleBitmapFromResource(activity, R.drawable.btn_close, livechat_browser_btn); //livechat close button image

        aq.id(R.id.dialog_livechat_mini).image(livechat_mini_bitmap);
        aq.id(R.id.dialog_livechat_close).image(close_bitmap);

        // Integer halves: with edittext_padding 10 the wide margin is 15 and the narrow one 5;
        // with 7 they are 10 and 3.
        int wideMargin = (edittext_padding * 3) / 2;
        int narrowMargin = (edittext_padding) / 2;
        aq.setViewMargins(R.id.dialog_livechat_close, wideMargin, narrowMargin, narrowMargin, narrowMargin);
        aq.setViewMargins(R.id.dialog_livechat_main_bg, edittext_padding, narrowMargin, edittext_padding, edittext_padding);
        aq.setViewMargins(R.id.dialog_livechat_frame, narrowMargin, 0, narrowMargin, edittext_padding);

        // A WebView can have only one parent, so it is removed from an earlier dialog's frame
        // before being added here; otherwise addView throws IllegalStateException. The cast
        // expects that earlier parent to be a LinearLayout.
        livechat_frame.removeAllViews();
        WebView webView = this.getWebView();
        // detach the webview from its previous parent
        if (webView.getParent() != null) {
            ((LinearLayout) webView.getParent()).removeView(webView);
        }
        livechat_frame.removeView(webView);
        livechat_frame.addView(webView);
        // Webview Setup
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.bottomMargin = narrowMargin;
        webView.setLayoutParams(params);
        // Replaces the wrapper-bound client, so dial and view intents from links start from the
        // activity.
        webView.setWebViewClient(new LiveChatWebViewClient(activity));

        // button click listeners
        View.OnClickListener close = new ExitAlertClickListener(this);
        // Close runs ExitAlertClickListener and minimize runs LiveChatConfirmListener, both with
        // this helper.
        View.OnClickListener mini = new LiveChatConfirmListener(this);
        // Close chat listener
        livechat_close.setOnClickListener(close);
        // Minimize dialog listener
        livechat_mini.setOnClickListener(mini);

        // Display the dialog
        dialog.show();
    }


    //==============================//
    //     call  the method        //
    // =============================//
    public final void startLiveChat(String moduleName) {
        // download manager to download file from webview
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // One receiver for the helper's lifetime, on the application so that no activity is held.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadCompleteReceiver(this);
            activity.getApplicationContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // The chat opens directly when a chat is already active, or when a logged-in user is not
        // paused. A guest, or a paused logged-in user, gets the disclaimer first.
        if (chatActive || (ClnEnv.getInstance(context).isLoggedIn() && !isPaused())) {
            // chatActive means the dialog has opened / paused
            showLiveChatDialog(moduleName);
        } else { // user has not logged in or is paused, show agreement
            showConfirmDialog(activity.getString(R.string.LIVE_CHAT_DISCLAIMER), moduleName);
            // paused is cleared as soon as the disclaimer is shown, so a logged-in user sees it
            // only once unless something sets paused again.
            setPaused(false);
        }
    }


    /**
     * Helper method to close the Live Chat
     */
    public void closeChat() {
        // With no WebView it only clears the field, so calling it again does nothing. Otherwise it
        // expects dialog to have been created by showLiveChatDialog.
        if (webView != null) {
            // Exit from live chat
            webView.loadUrl("javascript:document.getElementById('exit_pic_id').click()");
            chatActive = false;
            if (activity instanceof LiveChatBaseActivity) {
                ((LiveChatBaseActivity) activity).setChatIconHighlight(chatActive);
            }
            dialog.cancel();
            dialogOpen = false;

            if (listener != null) {
                // The listener always gets false here; within this class this is the only place it
                // is called.
                listener.onChatStateChanged(chatActive);
            }

            try {
                Thread.sleep(150);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // destroy comes last, after the dialog and listener are handled; clearing the field
            // makes the next getWebView build and load a new view.
            webView.destroy();
        }
        webView = null;
    }

    /**
     * Returns the Live Chat WebView, creating it if needed.
     *
     * @return WebView for Live Chat
     */
    public final WebView getWebView() {

        if (debug) {
            Log.i("LiveChatHelper", "Module Id : " + moduleId + "\n is Webview Pause: " + chatActive);
        }
        // Created on the wrapper context, and initWebView also starts loading, so a freshly
        // created view is already loading when it is returned.
        if (webView == null) {// create an webview with context initally
            initWebView(context);
        }

        return webView;
    }

    /**
     * Check for storage permissions
     *
     * @return whether the app has the write storage permission
     */
    public boolean checkStoragePermission() {
        // Returns false as soon as it asks, without waiting; the answer reaches the activity's
        // onRequestPermissionsResult under request code 2, so the caller has to act again once
        // permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // permission not granted, request it
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

            return false;
        }

        return true;
    }

    // Whether app has Webview
    public final boolean hasWebView() {
        return webView != null;
    }

    @SuppressWarnings("deprecation")
    public void loadChatUrl() {

        // Chooses the production or UAT base URLs. It loads the maintenance form with only a
        // language parameter when ClnEnv reports maintenance; for a Chinese app that is the form
        // URL plus ?l=zh. Otherwise it loads the chat URL plus the query from buildChatUrl. It
        // does nothing while no WebView exists.
        final ClnEnv env = ClnEnv.getInstance(context);

        String livechatURL = AppConfig.LIVECHAT_CHAT_URL;

        String settingURL = AppConfig.LIVECHAT_MAINT_WEBFORM_URL;

        if (env.isChgModeUAT()) {
            livechatURL = AppConfig.UAT_LIVECHAT_CHAT_URL;
            settingURL = AppConfig.UAT_LIVECHAT_MAINT_WEBFORM_URL;
        }

        //get current time
        Date date = new Date();
        long currentTime = date.getTime();

        //check if livechat is maintenance
        if (env.getChatIsMaintenance()) {
            // maintenance page URL
            final String finalUrl = settingURL + "?l=" + (env.isAppZh() ? "zh" : "en");

            if (webView != null) {
                webView.loadUrl(finalUrl);//load in chat maintenance
            }
        } else { //if it is not the maintenance time
            if (webView != null) {
                Log.i("TAG", livechatURL + "?" + buildChatUrl(context));
                webView.loadUrl(livechatURL + "?" + buildChatUrl(context));
            }
        }
    }

    // notified when the chat state changes
    public interface LiveChatStateListener {
        /**
         * Within this class it is called only from closeChat, with false.
         */
        void onChatStateChanged(boolean isOpen);
    }

    /**
     * Custom WebViewClient to make it display in native app style
     */
    private class LiveChatWebViewClient extends WebViewClient {

        /**
         * The wrapper when the client is created in initWebView, and the activity after
         * showLiveChatDialog; it is used to start dial and view intents.
         */
        private Context context;
        boolean pageLoaded = false;

        LiveChatWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // on network error
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The view is hidden so the error page is not shown; the alert's OK closes the chat.
            view.setVisibility(View.GONE);
            showAlert(context.getString(R.string.LIVECHAT_DC));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // ACTION_DIAL only fills in the number in the dialer without placing a call. A missing
            // dialer app is caught, and the link is still consumed.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try { context.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
                return true;
            }
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            String host = target.getHost();
            boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            // Only http or https links to the four configured hosts, or their subdomains, stay in
            // this view. Anything else, including other schemes, is handed to an external app
            // through ACTION_VIEW.
            if (web && (isHostOf(host, AppConfig.LIVECHAT_HOST) || isHostOf(host, AppConfig.UAT_LIVECHAT_HOST) || isHostOf(host, AppConfig.CORPORATE_HOST) || isHostOf(host, AppConfig.UAT_CORPORATE_HOST))) {
                view.loadUrl(url);
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try { context.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
            }

            // Always true, so the WebView never navigates on its own; loads that stay in the app
            // go through loadUrl.
            return true;
        }
    }
}
