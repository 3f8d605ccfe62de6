/*
 * Singleton callback passed to the mobile ads SDK's initialization call; when that initialization
 * completes it reads the static application context from MyApplication and does nothing else with
 * it.
 */
package app.clock.ui;

import android.content.Context;

import com.valrorix.clock.timer.theme.MyApplication;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public static final AdsInitListener INSTANCE = new AdsInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Context context = MyApplication.appContext;
    }
}
