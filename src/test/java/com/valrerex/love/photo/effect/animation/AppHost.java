package com.valrerex.love.photo.effect.animation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.valrerex.love.photo.effect.animation.activity.StartActivity;

import java.io.File;
import java.time.Instant;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.network.api.RetrofitClient;
import server.ContentServer;

/**
 * Runs the app in the Robolectric host as a device would: the content stand-in on 127.0.0.1 with the
 * server setting pointed at it, a connected network, an Android id, and the waits for the app's
 * background work.
 */
public final class AppHost {

    private static ContentServer server;

    private AppHost() {
    }

    /** Starts the content stand-in over stubs/content (once) and points the app at it. */
    public static ContentServer server() throws Exception {
        return server(new File("stubs/content"));
    }

    /** Starts a content stand-in over the given folder and points the app at it. */
    public static ContentServer server(File content) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = ContentServer.start(0, content);
        System.setProperty("content.server.url", server.url());
        RetrofitClient.retrofitInstance = null;
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device with a network (or none), an Android id and, when asked, the storage permissions. */
    public static void device(boolean online, boolean storage) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        if (storage) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    public static void waitFor(String what, long millis, BooleanSupplier done) {
        // Real time (System's clock follows the looper's in the host's instrumented code).
        long end = Instant.now().toEpochMilli() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, Instant.now().toEpochMilli() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The device's MediaStore: every query answers the rows given to mediaStore(). */
    public static class MediaStoreFake extends ContentProvider {
        static String[] columns;
        static Object[][] rows;
        public static Cursor last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return last = cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Registers the device's MediaStore (authority "media") answering these rows. */
    public static void mediaStore(String[] columns, Object[]... rows) {
        MediaStoreFake.columns = columns;
        MediaStoreFake.rows = rows;
        Robolectric.setupContentProvider(MediaStoreFake.class, "media");
    }

    /**
     * True once the app's background tasks (AsyncTask's pool) have all run and the main looper has
     * nothing due. It must hold twice, a moment apart: a task handed to a new pool thread counts as
     * neither active nor queued until that thread starts it.
     */
    public static boolean backgroundIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int check = 0; check < 2; check++) {
            if (pool.getActiveCount() != 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /**
     * The home screen on a device with a network and the storage permissions, once its first-run
     * tasks have installed the bundled packs into the work folder (AdConfigKeys.appFolderPath).
     */
    public static StartActivity home() {
        device(true, true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor("the bundled packs", 30000, AppHost::backgroundIdle);
        return start;
    }

    /** The next activity the given one started, built and shown as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        assertTrue("started " + intent.getComponent() + ", not " + type.getName(),
                intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
