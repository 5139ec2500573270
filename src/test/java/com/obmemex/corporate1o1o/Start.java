/*
 * Launches MainActivity through AppRun, draws its decor view into an ARGB_8888 bitmap of the same
 * size, writes it as a full-quality PNG to target/start.png and prints that file's absolute path.
 */
package com.obmemex.corporate1o1o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.host.AppRun;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app under Robolectric with the stand-in backend up,
 * saves a PNG of the screen it shows and prints its path. Not part of the test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppRun.launch(null).get();
        View screen = activity.getWindow().getDecorView();
        // The NATIVE graphics mode on the class is what makes the drawing produce real pixels; the
        // decor view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png);
    }
}
