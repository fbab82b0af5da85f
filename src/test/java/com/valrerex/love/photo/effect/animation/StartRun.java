package com.valrerex.love.photo.effect.animation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valrerex.love.photo.effect.animation.activity.SplashActivity;
import com.valrerex.love.photo.effect.animation.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import server.ContentServer;

/**
 * The start command (README): starts the content stand-in, launches SplashActivity with the app's
 * own Application in the Robolectric host, follows it to the home screen, and prints and saves a PNG
 * of each screen it reaches (target/start/). Not part of the test suite (run with -Dtest=StartRun).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    private static int screens;

    @Test
    public void start() throws Exception {
        ContentServer server = AppHost.server();
        System.out.println("content stand-in at " + server.url());
        try {
            AppHost.device(true, true);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash);
            AppHost.waitFor("the home screen", 15000, () -> shadowOf(splash).peekNextStartedActivity() != null);
            StartActivity home = AppHost.next(splash, StartActivity.class);
            AppHost.waitFor("the bundled packs", 30000, AppHost::backgroundIdle);
            show(home);
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/start");
        folder.mkdirs();
        File png = new File(folder, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screens + ": " + activity.getClass().getSimpleName() + " (" + png.getPath() + ")");
    }
}
