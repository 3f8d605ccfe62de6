/*
 * Brings the Robolectric application up as the app's own startup would, so tests can build
 * activities against set-up preferences, ads, library content providers and logging. Two helpers
 * are used once activities run: one reads the next started activity and one renders a window to a
 * PNG.
 */
package com.valrorix.clock.timer.theme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.PicassoProvider;
import com.valrorix.clock.timer.theme.util.AppOpenManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ads.PreferenceStore;
import app.clock.ui.AdsInitListener;
import app.logging.CrashlyticsLogTree;
import timber.log.Timber;

import static org.junit.Assert.assertNotNull;

/**
 * Starts the app as MyApplication does, behind its package check (README): what onCreate sets before
 * and after the check, through the app's own code.
 */
public final class AppStart {
    private AppStart() {
    }

    public static Application begin() {
        Application app = RuntimeEnvironment.getApplication();
        // Set first, because the calls that follow run the app's own code.
        MyApplication.appContext = app;
        PreferenceStore.getInstance().init(app);
        MobileAds.initialize(app, AdsInitListener.INSTANCE);
        new AppOpenManager(app);
        // The content providers of the app's libraries start with the app on a device.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Removes trees planted by earlier tests before planting, so each log line reaches the
        // Crashlytics tree once.
        Timber.uprootAll();
        Timber.plant(new CrashlyticsLogTree(FirebaseCrashlytics.getInstance()));
        return app;
    }

    /** The next activity the given one started (asserting there is one). */
    public static Intent nextStarted(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    /** Draws the activity's window into target/screens/NAME.png, for a person to look at. */
    public static void screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // A fixed 720 by 1280 size is measured and laid out exactly, giving the window real bounds
        // before it is drawn.
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates the folder if needed, so writing the file does not fail on a first run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
