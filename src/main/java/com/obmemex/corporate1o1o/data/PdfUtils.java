/*
 * Builds the link and the local file name for a bill PDF. getDownloadUrl returns null unless the
 * account number, bill date and session are all present. It then adds the session's sim type,
 * brand, mrt and level, along with device model, app version, SDK level and language, as query
 * parameters on the fixed production getPdf endpoint. buildPdfFileName joins the account number
 * and date into a file name.
 */
package com.obmemex.corporate1o1o.data;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

import okhttp3.HttpUrl;

public class PdfUtils {
    private static final String TAG = "Q";
    
    public static String getDownloadUrl(LoginResponse session, String acctNum,
                                        String billDate, String appVersion, String lang) {
        Log.d(TAG, "getDownloadUrl session=" + session + ", acctNum=" + acctNum + ", billDate=" + billDate);
        if (TextUtils.isEmpty(acctNum)) {
            return null;
        }
        if (TextUtils.isEmpty(billDate)) {
            return null;
        }
        if (session == null) {
            return null;
        }
        String url = "https://portal.example/corpmapi/rs/public_api/account/getPdf";
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl's builder percent-encodes each value, so a device model that contains spaces
        // still yields a valid query.
        url = httpUrl.newBuilder()
                .addQueryParameter("endpoint", "getPdf")
                .addQueryParameter("simtype", session.getSimType())
                .addQueryParameter("brand", session.getBrand())
                .addQueryParameter("accountnum", acctNum)
                .addQueryParameter("date", billDate)
                .addQueryParameter("mrt", session.getMrt())
                .addQueryParameter("level", session.getLevel())
                .addQueryParameter("source", "")
                .addQueryParameter("device_model", Build.MODEL + "," + Build.BRAND)
                .addQueryParameter("app_version", appVersion)
                .addQueryParameter("os_version", String.valueOf(Build.VERSION.SDK_INT))
                .addQueryParameter("lang", lang)
                .build()
                .toString();
        Log.e(TAG, "getDownloadUrl: " + url);
        return url;
    }
    
    public static String buildPdfFileName(String acctNum, String billDate) {
        if (TextUtils.isEmpty(acctNum) || TextUtils.isEmpty(billDate)) {
            return null;
        }
        // For example, account 12345 with billDate abc gives 12345_abc.pdf, a name FileDownloader
        // can use as its fileName.
        return acctNum + "_" + billDate + ".pdf";
    }
}
