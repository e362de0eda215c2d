/*
 * Starts the app from the splash screen twice in one test, on a fixed 360 by 640 dp xhdpi screen.
 * After each start it prints which screen followed and the text of every shown TextView in it.
 * When the system property robolectric.graphicsMode is NATIVE, it also draws that screen into
 * target/start-1.png and target/start-2.png. The second run follows the first within the same
 * application, so it sees whatever state the first run left.
 */
package com.britelor.soulsapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britelor.soulsapp.Utils.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Not picked up by surefire (name); run through StartMain. Launches the app twice, as Android would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    @Test
    public void start() throws Exception {
        Host.start();
        // Two runs in one test: the second start sees what the first one stored.
        for (int run = 1; run <= 2; run++) {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Host.wait(6000);
            Activity screen = Host.next(splash);
            StringBuilder texts = new StringBuilder();
            collect(screen.getWindow().getDecorView(), texts);
            System.out.println("Start " + run + ": " + screen.getClass().getSimpleName() + texts);
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) { // set by start.sh where it loads
                save(screen.getWindow().getDecorView(), new File("target", "start-" + run + ".png"));
            }
        }
    }

    /**
     * Depth-first walk that appends each shown TextView's text after a separator. A ViewGroup is
     * descended into whether shown or not, but isShown also checks ancestors, so text inside a
     * hidden group is skipped.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // The bitmap takes the view's laid-out size. createBitmap throws on a zero width or
        // height, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
