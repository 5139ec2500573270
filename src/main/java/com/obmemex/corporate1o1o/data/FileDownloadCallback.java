package com.obmemex.corporate1o1o.data;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * Implements the side effects for FileDownloader.
 */

class FileDownloadCallback implements Callback {
    private final FileDownloader downloader;
    private final FileDownloader.DownloadListener listener;
    private final String fileName;
    private final String url;
    private final String filePath;
    
    FileDownloadCallback(FileDownloader downloader, FileDownloader.DownloadListener listener,
                         String fileName, String url, String filePath) {
        this.downloader = downloader;
        this.listener = listener;
        this.fileName = fileName;
        this.url = url;
        this.filePath = filePath;
    }
    
    @Override
    public void onFailure(Call call, IOException e) {
        // Called by OkHttp for transport failures such as a refused connection or a timeout, not
        // for HTTP error statuses.
        listener.onFailure(fileName, url);
    }
    
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // A non-successful status is reported as a failed download.
            if (!response.isSuccessful()) {
                listener.onFailure(fileName, url);
                return;
            }
            // Creates or overwrites the file at filePath. The sink is closed before onSuccess, so
            // the listener sees the complete file; a failed write removes the partial file.
            try (BufferedSink sink = Okio.buffer(Okio.sink(new File(filePath)))) {
                sink.writeAll(response.body().source());
            } catch (IOException e) {
                e.printStackTrace();
                new File(filePath).delete();
                listener.onFailure(fileName, url);
                return;
            }
            listener.onSuccess(fileName, url, filePath);
        } finally {
            //ensure the response will be closed
            if (response.body() != null) {
                response.body().close();
            }
        }
    }
}
