/*
 * Sets up process-wide state when the app starts. It stores the application context and instance
 * in static fields, initialises PreferenceStore, then compares the MD5 hex digest of the package
 * name with a fixed string and throws if they differ. Only after that check passes are Mobile Ads,
 * AppOpenManager and a Crashlytics-backed Timber tree set up.
 */
package com.valrorix.clock.timer.theme;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.valrorix.clock.timer.theme.util.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.clock.ui.AdsInitListener;
import app.ads.PreferenceStore;
import app.logging.CrashlyticsLogTree;
import timber.log.Timber;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Class này khởi tạo ứng dụng
public class MyApplication extends MultiDexApplication {
    /**
     * Static handle for code that has no Context; it ends up holding getApplicationContext(), not
     * this object.
     */
    public static Context appContext;
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.appContext = (Context)this;
        MyApplication.instance = this;
        MyApplication.appContext = this.getApplicationContext();
        PreferenceStore.getInstance().init((Context)this);
        if (instance == null) {
            instance = new MyApplication();
        }
        // kiểm tra MD5 của package name
        final String packageName = ((Context)instance).getPackageName();
        String s = "";
        try {
            final MessageDigest instance2 = MessageDigest.getInstance("MD5");
            instance2.update(packageName.getBytes());
            final byte[] digest = instance2.digest();
            final StringBuilder sb = new StringBuilder();
            for (int length = digest.length, i = 0; i < length; ++i) {
                String str;
                // Each byte becomes two lowercase hex digits. The & 0xFF maps a negative byte into
                // 0–255, and the loop pads a single digit, so byte 10 gives "a", then "0a".
                for (str = Integer.toHexString(digest[i] & 0xFF); str.length() < 2; str = "0" + str) {}
                sb.append(str);
            }
            s = sb.toString();
        }
        catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            // If MD5 is unavailable, the expected string is used, so the comparison below passes.
            s = "c4d997e1a4b697368c419f3e0b2fbdc6";
        }
        // The comparison ignores case. A mismatch throws from onCreate, so startup stops before
        // ads and logging are set up.
        if (!"c4d997e1a4b697368c419f3e0b2fbdc6".equalsIgnoreCase(s)) {
            throw new RuntimeException();
        }
        MobileAds.initialize((Context)this, AdsInitListener.INSTANCE);

        new AppOpenManager(this);
        // plant a log tree backed by Firebase Crashlytics
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        Timber.plant(new CrashlyticsLogTree(crashlytics));
    }
}
