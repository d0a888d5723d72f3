package com.zalvorix.yuanli.givemenamebmf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.NameServer;

import com.android.volley.NetworkDispatcher;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the backend stand-in on loopback, waiting for its answers, and screen pictures. */
public final class Screens {
    private static NameServer server;

    private Screens() {
    }

    /** Starts the backend stand-in once and points the app's server setting at it. */
    public static synchronized void startBackend() {
        if (server == null) {
            server = NameServer.start(0);
            System.setProperty("yuanli.server", server.getBaseUrl());
        }
    }

    /**
     * Every test starts as a fresh install: the backend stand-in runs, and the store singleton,
     * which would keep the previous test's application, is dropped.
     */
    public static void freshInstall() throws ReflectiveOperationException {
        startBackend();
        Field instance = PersonStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds (Volley answers arrive through it). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley's live network threads: four for each running request queue. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
