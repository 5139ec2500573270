/*
 * Builds a view intent for a PDF file and hands it to the system chooser; from API 24 the URI
 * comes from the app's FileProvider, and before that it is a plain file URI.
 */
package com.obmemex.gzmobile.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded PDF in a viewer app. From Android 7 the file is shared through the app's
 * FileProvider (authority "<package>.fileprovider"), because file:// URIs may not leave the app.
 */
public class PdfOpener {

    public static void openPdf(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Grants the chosen viewer read access to the URI, without which it could not open a
        // FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser reports "no app" itself when no PDF viewer is installed.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
