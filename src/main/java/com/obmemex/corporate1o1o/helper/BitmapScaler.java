/*
 * Decodes a drawable resource and resizes it to a given height, keeping its width in proportion.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Tool for resize the bitmap.
 */
public class BitmapScaler {
    /**
     * Scales one side of a rectangle to {@code targetHeight}, maintaining the aspect ratio.
     *
     * @param context The application's environment.
     * @param id The Resource ID of the image to be decoded.
     * @param targetHeight The rectangle's desired height.
     * @return The new scaled bitmap.
     */
    public static Bitmap scaleBitmapFromResource(Context context, int id, int targetHeight) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer math, multiplying first: a 400x300 bitmap at targetHeight 150 gets width
        // 400*150/300 = 200. The false argument turns off filtering.
        return Bitmap.createScaledBitmap(bitmap, (width * targetHeight) / height, targetHeight, false);
    }
}
