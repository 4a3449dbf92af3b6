/*
 * Not a check but a runner for looking at the app. It launches the launcher activity and taps the
 * views listed in the taps system property, settling after each tap. After every step it prints
 * the front activity and its screen text. Finally it draws every shown window into one bitmap the
 * size of the front window and saves it as a PNG. Native graphics mode is needed for real drawing,
 * and the qualifiers fix the screen size and density of the picture.
 */
package com.sec.vpn;

import android.graphics.Bitmap;

import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would: launches the launcher activity, then taps the views named in
 * -Dtaps (id names, comma-separated, in order) on the window in front. Prints the screen as text
 * after each step and writes target/start.png at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launcher();
        host.settle(1000);
        print("launch", host);
        // An unset property splits into one empty name, which the check skips. Names are trimmed,
        // so -Dtaps="tv_byagree, iv_menu" makes two taps.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                host.tap(tap.trim());
                host.settle(4000);
                print("tap " + tap.trim(), host);
            }
        }
        // The bitmap takes the size of the front window's root.
        View root = host.window().getRootView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        // Each shown window, such as a dialog above the activity, is drawn at its own position on
        // screen. save and restore keep one window's translation from adding to the next.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown()) {
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory, so target must already exist there or the
        // stream cannot be opened. PNG is lossless, so the quality value has no effect.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static void print(String step, AppHost host) {
        // Shows closed when no activity is in front, for example after a tap that finished the
        // last one.
        System.out.println("== " + step + ": " + (host.front() == null ? "closed" : host.front().getClass().getSimpleName()));
        System.out.print(host.front() == null ? "" : host.screen());
    }
}
