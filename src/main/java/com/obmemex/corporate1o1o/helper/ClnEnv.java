/*
 * Holds app-wide state in one lazily created instance: a private SharedPreferences file with typed
 * getters and setters that commit synchronously, the in-memory login session and cookie map, a
 * maintenance time window and locale helpers. Stored strings can be encrypted with AES under a key
 * derived by PBE from a caller-supplied passphrase, which the methods call salt, plus a kept real
 * salt; the ciphertext is stored as signed byte values joined by "##". The saved password uses the
 * saved mobile number as that passphrase, so PREF_MOBILE_NUM must be set, and unchanged, between
 * savePswEnc and getPswEnc. clearSession and setSession(null) reset the session, token and cookies
 * together.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cookie;

/**
 * The class handles creating the encryption, initialization vector, persistent single instance, the method of encryption and decryption, shared preference handling, etc.
 */
public class ClnEnv implements Serializable{

    // Constants
    /** The Constant PREF_SESSION_TOKEN. */
    public static final String PREF_SESSION_TOKEN = "PREF_SESSION_TOKEN";
    /** The Constant PREF_IS_SAVE_PSW. */
    public static final String PREF_IS_SAVE_PSW = "PREF_IS_SAVE_PSW";
    /** The Constant PREF_MOBILE_NUM. */
    public static final String PREF_MOBILE_NUM = "PREF_MOBILE_NUM"; //mrt
    /** The Constant PREF_PSW. */
    public static final String PREF_PSW = "PREF_PSW";
    /** The Constant PREF_LANGUAGE. */
    public final static String PREF_LANGUAGE = "language";
    /** The Constant PREF_chgmode. */
    public final static String PREF_chgmode = "PREF_chgmode";
    /** The Constant pref_full_content. */
    public final static String PREF_FULL_CONTENT = "pref_full_content";
    /** The Constant PREF_DISPLAY_NAME. */
    public final static String PREF_DISPLAY_NAME = "PREF_DISPLAY_NAME";
    /** The Constant PREF_PUBLIC_HOLIDAY. */
    public final static String PREF_PUBLIC_HOLIDAY = "PREF_PUBLIC_HOLIDAY";
    /** The Constant PREF_PUSH. */
    public final static String PREF_PUSH = "pref_push";
    /** The salt the kept password was encrypted with; before it was kept, getDeviceID() was. */
    private static final String PREF_PSW_SALT = "PREF_PSW_SALT";
    /**
     * The derived key's bytes are wrapped again as a plain AES key below, so this only sets how
     * the key is derived; encrypt and decrypt must agree on it, on the iteration count and on the
     * key size, or stored values stop decrypting.
     */
    private static final String PBE_ALGORITHM = "PBEWithSHA256And256BitAES-CBC-BC";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final int NUM_OF_ITERATIONS = 1000;
    private static final int KEY_SIZE = 256;
    /**
     * One fixed IV serves every encrypt and decrypt call; decrypt succeeds only because it gets
     * the same bytes encrypt used.
     */
    private static final byte[] iv = "sampleappivvalue".getBytes();
    /**
     * Separates the decimal byte values in stored ciphertext; it cannot appear inside a number, so
     * splitting is unambiguous.
     */
    private static final String converterDelimitator = "##";

    // Variables
    private static ClnEnv instance;
    /**
     * The private "corpcs" file that every getPref, setPref and encrypted preference reads or
     * writes.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Null means logged out: isLoggedIn, getLevel and getCurrentLoginAccount all branch on it.
     */
    private LoginResponse loginSession;
    private static boolean sessionIsPremier; //user is premier flag
    /**
     * Static, so it is shared by every ClnEnv and set only through setIsMyMobFlag.
     */
    private static boolean isMyMobFlag; //user is mob acc flag
    /**
     * session mrt
     */
    private String sessionMrt = "";
    private String sessionPin = "";
    /**
     * The context.
     */
    private Context context;

    /**
     * Maps string keys to cookie lists; setCookies(null) swaps in a fresh empty map.
     */
    HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    /**
     * Epoch milliseconds set by setMainteinStartEnd; both start at 0, so getChatIsMaintenance
     * returns false until a window is set.
     */
    private long maintStartTime;
    private long maintEndTime;
    private boolean isAccountChange;

    /**
     * Only the application context is kept, so the instance does not hold an Activity that was
     * passed in.
     */
    public ClnEnv(Context context) {
        sharedPreferences=context.getSharedPreferences("corpcs", Context.MODE_PRIVATE);
        this.context=context.getApplicationContext();
    }

    /**
     * Writes each byte as a signed decimal joined by "##": {-12, 5, 100} becomes "-12##5##100".
     * Null or empty input gives "", which is what a failed encrypt turns into.
     */
    private static final String byteArrToString(byte[] bytes) {
        int arrLen = ((bytes != null ? bytes.length : 0));
        String strReturn = "";
        for (int i = 0; i < arrLen; i++) {
            strReturn += Integer.toString(bytes[i]);
            if ((i != arrLen - 1))
                strReturn += converterDelimitator;
        }
        return strReturn;
    }

    /**
     * Returns the versionCode, or 0 when the package lookup fails.
     */
    public static final int getAppVersion(Context c) {
        int app_version = 0;

        try{
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            app_version = packageInfo.versionCode;
        }catch(PackageManager.NameNotFoundException e){
        }

        return app_version;
    }

    /**
     * Gets the single instance of ClnEnv.
     *
     * @return single instance of ClnEnv instance
     */
    public static ClnEnv getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            instance=new ClnEnv(context.getApplicationContext());
        }
        return instance;
    }

    public static final boolean getSessionPremierFlag() {
        return sessionIsPremier;
    }

    /**
     * Gets the my mob flag.
     *
     * @return the my mob flag
     */
    public static boolean isMyMobFlag() {
        return isMyMobFlag;
    }

    public static String moneyFormat(double money) { // 0.00
        // Rounds to two places, then adds "$" and grouping: 1234.5 gives "1234.50" and then
        // "$1,234.50".
        return AppUtils.formatMoney(AppUtils.formatDecimal(money, 2));
    }

    public static String moneyFormat(String money) {
        String reMoney = "$0.00";

        try {
            // No grouping separators here, unlike the double overload: "1234.5" gives "$1234.50".
            // Unparsable text makes parseAmount return 0, giving "$0".
            reMoney = String.format("$%s", AppUtils.parseAmount(money));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reMoney;
    }

    public static void setIsMyMobFlag(boolean isMyMobFlag) {
        ClnEnv.isMyMobFlag = isMyMobFlag;
    }

    public static ContextWrapper setLocale(Context context, String language) {

        Configuration config;
        Locale locale = Locale.ENGLISH;
        // The "EN" test runs first, so a value holding both codes picks English; null keeps
        // English, and any other value takes the device default.
        if (language != null) {
            if (language.toUpperCase().contains("EN")) {
                locale = Locale.ENGLISH;
            } else if (language.toUpperCase().contains("ZH")) {
                locale = Locale.CHINESE;
            } else {
                locale = Locale.getDefault();
            }
        }
        
        Resources resources = context.getResources();
        config =resources.getConfiguration();
        
        // On API 24 and up the process-wide default locale list changes too; below API 17 no new
        // context is made and only the configuration object is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList=new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context=context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
        }
        // Also pushes the locale into the passed context's own resources, so both it and the
        // returned wrapper use it.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return new ContextWrapper(context);
    }

    private static final byte[] stringToByteArr(String strVal) {
        // Reverses byteArrToString. Any part that is not an integer, including the single empty
        // part from "", makes it return null; values out of byte range wrap, so "200" becomes -56.
        String strArr[] = strVal.split(converterDelimitator);
        int arrLen = strArr.length;
        byte bytes[] = new byte[arrLen];
        for (int i = 0; i < arrLen; i++) {
            try {
                bytes[i] = (byte) Integer.parseInt(strArr[i]);
            } catch (Exception e) {
                return null;
            }
        }
        return bytes;
    }

    /**
     * Clear session.
     */
    public void clearSession() {
        this.sessionMrt = null;
        this.loginSession = null;


        //If save password, keep the stored password
        if (!getPref(PREF_IS_SAVE_PSW, false)) {
            setPref(PREF_PSW, "");
        }
        setPref(PREF_SESSION_TOKEN, "");
        // Null resets the cookie store to an empty map.
        setCookies(null);
    }

    /**
     * Decrypt.
     *
     * @param key the key
     * @param cipherText the cipher text
     * @return the string
     */
    public String decrypt(String key, byte[] cipherText) {
        String plaintext = "";
        try {
            // Must be the salt encrypt used: the kept PREF_PSW_SALT if present, else the current
            // device ID.
            byte[] salt = getPref(PREF_PSW_SALT, getDeviceID()).getBytes();
            PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray(), salt,
                    NUM_OF_ITERATIONS, KEY_SIZE);
            SecretKeyFactory factory = SecretKeyFactory
                    .getInstance(PBE_ALGORITHM);
            SecretKey secretKey = factory.generateSecret(pbeKeySpec);
            SecretKeySpec secret = new SecretKeySpec(secretKey.getEncoded(),
                    "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher c = Cipher.getInstance(CIPHER_ALGORITHM);
            c.init(Cipher.DECRYPT_MODE, secret, ivParameterSpec);
            byte[] decryptedTextBytes = null;
            // Any exception, such as a padding failure from a wrong passphrase or salt, is caught,
            // so the method returns "" instead of throwing.
            decryptedTextBytes = c.doFinal(cipherText);
            plaintext = new String(decryptedTextBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plaintext;
    }

    /**
     * Encrypt.
     *
     * @param key the key
     * @param text the text
     * @return the byte[]
     */
    public byte[] encrypt(String key, String text) {
        byte[] bytes = null;
        try {
            // The salt is kept, so a push token that comes or changes later still decrypts.
            String deviceID = getPref(PREF_PSW_SALT, getDeviceID());
            // Written on every call, but the stored value changes only the first time, when the
            // device ID is copied in.
            setPref(PREF_PSW_SALT, deviceID);
            byte[] salt = deviceID.getBytes();
            PBEKeySpec pbeKeySpec = new PBEKeySpec(key.toCharArray(), salt,
                    NUM_OF_ITERATIONS, KEY_SIZE);
            SecretKeyFactory factory = SecretKeyFactory
                    .getInstance(PBE_ALGORITHM);
            SecretKey secretKey = factory.generateSecret(pbeKeySpec);
            SecretKeySpec secret = new SecretKeySpec(secretKey.getEncoded(),
                    "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secret, ivParameterSpec);
            // Uses the platform default charset, UTF-8 on Android, which decrypt matches. Any
            // failure returns null.
            bytes = cipher.doFinal(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Format API return date to mmm dd, yyyy format.
     *
     * @param {@link String} datetxt API return date string.
     * @return {@link String} Return date. Format: Nov 05, 2015.
     *
     */
    public String formatCommonDateString(String datetxt) {
        String strOutDate = "";
        try{
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // Input must match "yyyy-MM-dd HH:mm:ss", and a value that does not parse returns "".
            // The output pattern follows isAppZh, not the device locale.
            Date date = sdf.parse(datetxt);
            if(ClnEnv.getInstance(getContext()).isAppZh())
            {
                sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.TRADITIONAL_CHINESE);
            }
            else
            {
                sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            }
            strOutDate = sdf.format(date);
        }catch(ParseException e){
           e.printStackTrace();
        }
        return strOutDate;
    }

    public String getAppLocale() {
        Context c = getContext();
        // A stored language wins; otherwise a device language of "zh" is returned as is, and
        // anything else maps to the CONST_LOCALE_EN string.
        String locale = getPref(PREF_LANGUAGE, null);

        if (locale == null) {
            Locale current;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                current = c.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                current = c.getApplicationContext().getResources().getConfiguration().locale;
            }
            String defLang = current.getLanguage();
            if(defLang.equals(new Locale("zh").getLanguage()))
            {
                locale = defLang;
            }
            else
            {
                locale = c.getResources().getString(R.string.CONST_LOCALE_EN);
            }
        }
        return locale;
    }

    public String getAppendText() {
        ClnEnv env = ClnEnv.getInstance(getContext());
        String result = null;
        // Four cases: both modes give both labels joined by "&" in brackets, one mode gives just
        // its label in brackets, and neither gives "". Both flags are false unless
        // AppConfig.DEBUG_MODE is on.
        if (env.isChgModeUAT()) {
            if (env.isFullContentMode()) {
                result = String.format("(%s&%s)", getContext().getString(R.string.uat), getContext().getString(R.string.full_content));
            } else {
                result = String.format("(%s)", getContext().getString(R.string.uat));
            }
        } else {
            if (env.isFullContentMode()) {
                result = String.format("(%s)", getContext().getString(R.string.full_content));
            } else {
                result = "";
            }
        }
        return result;
    }

	/**
	 * Get app. version
	 * <blockquote><pre>
     *       PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
     *       String version = pInfo.versionName;</pre></blockquote>
	 *
	 * @return {@link String} Version String.
	 */
	public String getAppversion()
	{
		String appVersion = "";
		try
		{
			// Reads versionName here, while getAppVersion returns the integer versionCode; a
			// lookup failure leaves "".
			PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			appVersion = pInfo.versionName;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return appVersion;
	}

    /**
     *
     * @return maintenance = true, normal = false
     */
    public boolean getChatIsMaintenance() {
        Date date = new Date();
        long curTime = date.getTime();
       // Both bounds are exclusive, and with the default window of 0 to 0 no time can fall inside.
       return curTime > getMaintStartTime() && curTime < getMaintEndTime();
    }

    public Context getContext() {
        return context;
    }

    public HashMap<String, List<Cookie>> getCookies() {
        return cookieStore;
    }

    public String getCurrentLoginAccount() {
        if (getSession() != null) {
            return getSession().getMrt();
        } else {
            return "";
        }
    }

    public String getDecString(String salt, String src) {
        try {
            // Here salt is the passphrase. A src that is not in "##" byte form is returned
            // unchanged, as is empty input.
            if (!"".equalsIgnoreCase(salt) && !"".equalsIgnoreCase(src)) {
                byte[] bytes = stringToByteArr(src);
                if (bytes == null) return src;
                return decrypt(salt, bytes);
            }
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }
        return src;
    }

    public String getDeviceID() {
        String deviceID = "";

        // The Firebase token is preferred, then ANDROID_ID, then a fixed fallback. The token may
        // be null at first and appear later, so the result can change between calls, which is why
        // encrypt keeps the salt it used.
        String fireBaseToken = FirebaseInstanceId.getInstance().getToken();
        if (fireBaseToken != null){
            Log.d("ClnEnv", "getDeviceID fireBaseToken obtained");
            deviceID = fireBaseToken;
        }
        else {
            deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceID == null || deviceID.length() == 0) {
                deviceID = "1234ABDF6431CDEA";
            }
        }
        return deviceID;
    }

    public String getEncPref(String salt, final String key, final String defVal) {
        try {
            String src = sharedPreferences.getString(key, defVal);
            // An empty or null passphrase returns the stored string as is; an empty stored value,
            // or one not in "##" byte form, returns defVal; a failed decryption returns "".
            if (salt != null && !"".equalsIgnoreCase(salt)) {
                if (src != null && !"".equalsIgnoreCase(src)) {
                    byte[] bytes = stringToByteArr(src);
                    if (bytes == null) return defVal;
                    return decrypt(salt, bytes);
                } else {
                    return defVal;
                }
            } else {
                return src;
            }
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }
        return defVal;
    }

    public String getEncString(String salt, String src) {
        if (!"".equalsIgnoreCase(salt) && !"".equalsIgnoreCase(src)) {
            // The result is the "##" string form, ready to store or to pass to getDecString with
            // the same passphrase.
            return byteArrToString(encrypt(salt, src));
        }
        return src;
    }

    public String getLevel() {
        // "1" is the level used while no one is logged in.
        return (getSession() == null) ? "1" : getSession().getLevel();
    }

    public long getMaintEndTime() {
        return maintEndTime;
    }

    public long getMaintStartTime() {
        return maintStartTime;
    }

    public int getPref(String key, int defVal) {
        // A key stored with another type throws ClassCastException; the int, String and boolean
        // getters then return 0, null and false, not defVal.
        try {
            return sharedPreferences.getInt(key, defVal);
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }
        return 0;
    }

    public String getPref(String key, String defVal) {
        try {
           return sharedPreferences.getString(key, defVal);
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }
        return null;
    }

    public boolean getPref(String key, boolean defVal) {
        try {
           return sharedPreferences.getBoolean(key, defVal);
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }
        return false;
    }

    public String getPswEnc() {
        String password = "";
        // The mobile number is the passphrase; with none saved, getEncPref returns the stored
        // value as is.
        String mrt = getPref(PREF_MOBILE_NUM, "");
        password = getEncPref(mrt, PREF_PSW, "");

        return password;
    }

    public LoginResponse getSession() {
        return loginSession;
    }

    public String getSessionToken() {
        // Null if never set; after clearSession it is "".
        return getPref(PREF_SESSION_TOKEN, null);
    }

    public boolean isAppZh() {
        // getAppLocale is evaluated as the default on every call, even when a language is stored.
        return "zh".equalsIgnoreCase(getPref(PREF_LANGUAGE, getAppLocale()));
    }

    public boolean isChgModeUAT() {
        // The UAT flag defaults to true when unset, but counts only when AppConfig.DEBUG_MODE is
        // on.
        return (AppConfig.DEBUG_MODE && getPref(PREF_chgmode, true));
    }

    public boolean isFullContentMode() {
        return (AppConfig.DEBUG_MODE && getPref(PREF_FULL_CONTENT, false));
    }

    public boolean isLoggedIn() {
        return (getSession() != null);
    }

    public void savePswEnc(String password) {
        String mrt = getPref(PREF_MOBILE_NUM, "");
        // With no saved mobile number, setEncPref stores the value as given, matching how
        // getPswEnc reads it.
        setEncPref(mrt, PREF_PSW, password);
    }

    public void setChgModeUAT(boolean isUAT) {
        setPref(PREF_chgmode, isUAT);
    }

    public void setCookies(HashMap<String, Cookie> cookies) {
        if (cookies == null) {
            cookieStore = new HashMap<>();
        }
    }

    public void setEncPref(String salt, final String key, String val) {

        SharedPreferences.Editor editor = sharedPreferences.edit();

        String dstStr = "";
        // Null and empty passphrases both fall to the else branch and store val as given.
        if (!"".equalsIgnoreCase(salt) && salt != null) {
            byte[] encryptedBytes = encrypt(salt, val);
            dstStr = byteArrToString(encryptedBytes);
        } else {
            dstStr = val;
        }

        editor.putString(key, dstStr);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public void setIsFullContentMode(boolean isFull) {
        setPref(PREF_FULL_CONTENT, isFull);
    }

    /**
     * A value that fails to parse leaves the previous time in place, since parseDate returns null
     * and the field is not touched.
     */
    public void setMainteinStartEnd(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.ENGLISH);

        Date startTime = AppUtils.parseDate(start, "yyyy-MM-dd HH:mm:ss");
        if (startTime != null) {
            maintStartTime = startTime.getTime();
        }
        Date endTime = AppUtils.parseDate(end, "yyyy-MM-dd HH:mm:ss");
        if (endTime != null) {
            maintEndTime = endTime.getTime();
        }
    }

    public void setPref(String key, int val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void setPref(String key, String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public void setPref(String key, boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    public void setSession(LoginResponse session) {

            // clearSession also nulls loginSession, and the assignment below sets it to the
            // argument either way.
            if (session == null)
                clearSession();
            else {
                this.sessionMrt = session.getMrt();
            }

        this.loginSession = session;
    }

    public void setSessionToken(String token) {
        setPref(PREF_SESSION_TOKEN, token);
    }
}
