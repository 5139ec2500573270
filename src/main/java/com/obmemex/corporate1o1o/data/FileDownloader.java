/*
 * Builds file paths in the shared Downloads directory and starts GET requests whose bodies
 * FileDownloadCallback writes to those paths, reporting through DownloadListener. Without a
 * supplied client, it makes one with a 90-second connect timeout and a ClnCookieJar, so requests
 * carry the cookies stored for their host.
 */
package com.obmemex.corporate1o1o.data;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Downloads a URL into the public Downloads directory asynchronously. Results arrive through
 * DownloadListener on OkHttp's callback thread.
 */
public class FileDownloader {
    
    private static final String TAG = "com.obmemex.corporate1o1o.data.P";
    private Context context;
    private OkHttpClient client;
    
    public FileDownloader(Context context, OkHttpClient client) {
        this.context = context;
        // A client passed in by the caller is used as it is, without the cookie jar or timeout set
        // below.
        if (null != client) {
            this.client = client;
        }
        else {
            this.client = new OkHttpClient.Builder()
                    .connectTimeout(90, TimeUnit.SECONDS)
                    .cookieJar(new ClnCookieJar(this, context))
                    .build();
        }
    }
    
    public String getDownloadPath(String fileName) {
        // For example, a fileName of a.pdf gives the Downloads directory's absolute path, a
        // separator, then a.pdf; nothing checks that the directory exists.
        String res = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;
        return res;
    }
    
    public void downloadFile(final String fileName, final String url,
                             DownloadListener listener) {
        Log.i(TAG, "downloadFile - fileName=" + fileName + ", url=" + url);
        final String filePath = getDownloadPath(fileName);
        Request request = new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        // enqueue returns at once; FileDownloadCallback later writes the body to filePath and then
        // calls the listener.
        call.enqueue(new FileDownloadCallback(this, listener, fileName, url, filePath));
    }
    
    public void getOrDownloadFile(String fileName, String url, DownloadListener listener) {
        Log.i(TAG, "getDownloadedFilePath: " + url);
        File file = new File(getDownloadPath(fileName));
        String filePath = getDownloadPath(fileName);
        Log.i(TAG, "File already exist -> onSuccess. " + filePath);
        // A new download starts whether or not the file is already there, and it overwrites any
        // file at that path.
        downloadFile(fileName, url, listener);
    }
    
    public interface DownloadListener {
        void onSuccess(String fileName, String url, String filePath);
        
        void onFailure(String fileName, String url);
    }
    
}
