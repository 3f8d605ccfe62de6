/*
 * Handles a pick in a bedtime sound grid. It stores the picked position and the whole list on the
 * owning BedtimeListTabFragment and sets AlarmSlots.alarmSound, then either shows an interstitial
 * ad or opens the player through the fragment's onConfirm. BedtimeListTabFragment builds one for
 * each fragment and hands it to BedtimeListAdapter2. Premium users, a detached fragment, an
 * unloaded ad and an ad held back by canShowAd all reach onConfirm here. Only the branch that
 * shows an ad does not call it here; that branch passes the fragment to
 * InterstitialContentCallback instead.
 */
package app.bedtime.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.valrorix.clock.timer.theme.MyApplication;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AdCountDownTimer;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialContentCallback;
import app.ads.PreferenceStore;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppUtils;

import java.util.List;

public final class AdThenOpenHandler extends Lambda implements Function2 {

    @Override
    public Object invoke(Object one, Object two) {
        // The arguments arrive as a boxed position and the list it indexes. The position must lie
        // within the list, or get below throws IndexOutOfBoundsException.
        int soundIndex = ((Number) one).intValue();
        List list = (List) two;
        Intrinsics.checkNotNullParameter(list, "bedtimeItems");
        BedtimeListTabFragment fragment = this.owner;
        // This state is written before any branch because onConfirm reads selectedIndex and
        // bedtimeItems. The list is copied in with clear and addAll, so the fragment keeps its own
        // list object.
        fragment.selectedIndex = soundIndex;
        fragment.bedtimeItems.clear();
        fragment.bedtimeItems.addAll(list);
        BedtimeListTabViewModel.ListItem ls = (BedtimeListTabViewModel.ListItem) list.get(soundIndex);
        BedtimeListTabViewModel.ListItem.SoundItem soundItem;
        // Only a SoundItem carries a sound, so any other ListItem type leaves alarmSound set to
        // null.
        if (ls instanceof BedtimeListTabViewModel.ListItem.SoundItem)
        {
            soundItem = (BedtimeListTabViewModel.ListItem.SoundItem) ls;
        } else
        {
            soundItem = null;
        }

        AlarmSlots.alarmSound = soundItem != null ? soundItem.sound : null;

        FragmentActivity activity = fragment.getActivity();
        // A null activity means the fragment is not attached. In that case no ad is shown and
        // onConfirm runs directly, as it does for premium users.
        if (activity != null && !AppUtils.isPremium())
        {
            InterstitialAdManager manager = InterstitialAdManager.getInstance(MyApplication.appContext);
            InterstitialAd interstitialAd = manager.interstitialAd;
            if (interstitialAd != null)
            {
                // The content callback is set before the gate is checked, so it is already in
                // place whenever show runs.
                interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(manager, fragment));
                boolean shouldShowAd = InterstitialAdManager.canShowAd;
                if (shouldShowAd)
                {
                    String message = "Interstitial Ads is going to be SHOWED";
                    Log.d("AppVerifier", message);
                    manager.interstitialAd.show(activity);
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(manager.application);

                    Bundle params = new Bundle();
                    String info = "";
                    params.putString("alarme_info", info);
                    info = "";
                    params.putString("alarme_info", info);
                    instance.logEvent("alarme_ad_interstitial_showed", params);
                    // After the ad is shown, a timer is started with loadThreshold and a 1000L
                    // step. Then the OPEN_MAP_ITEM_DETAIL_COUNT preference goes back to 0, the
                    // not-loaded counter is reset and the next ad is requested at once.
                    AdCountDownTimer countDownTimer = new AdCountDownTimer(manager, manager.loadThreshold, 1000L);
                    countDownTimer.start();
                    PreferenceStore.getInstance().put("OPEN_MAP_ITEM_DETAIL_COUNT", 0);
                    manager.resetAdNotLoaded();
                    manager.loadAd();
                } else
                {
                    String message = "timing does not meet to show Interstitial Ads: ";
                    Log.d("AppVerifier", message);
                    String logText = "timing does not meet to show Interstitial Ads: ";
                    AppUtils.logMessage(manager.application, logText);
                    this.owner.onConfirm();
                }
            } else
            {
                String message = "Interstitial Ads is not loaded";
                Log.d("AppVerifier", message);
                FirebaseAnalytics inst = FirebaseAnalytics.getInstance(manager.application);

                Bundle bundle = new Bundle();
                String error = "Interstitial Ads is requested to show but it is not loaded";
                bundle.putString("alarme_error", error);
                inst.logEvent("alarme_ad_interstitial_not_showed", bundle);
                // Each request that finds no loaded ad is counted. When the manager reports its
                // limit, a new load is requested and the count restarts, so reloads happen once
                // per limit and not on every tap.
                manager.recordAdNotLoaded();
                if (manager.isAdNotLoadedLimitReached())
                {
                    final StringBuilder builder = new StringBuilder();
                    builder.append("Interstitial Ads is not loaded after ");
                    builder.append(15);
                    builder.append(" request to show. We will try to load Interstitial ad again");
                    String message2 = builder.toString();
                    Log.d("AppVerifier", message2);
                    manager.loadAd();
                    inst = FirebaseAnalytics.getInstance(manager.application);
                    Bundle bundle2 = new Bundle();
                    error = "load ad after 15 request to show.";
                    bundle2.putString("alarme_info", error);
                    inst.logEvent("alarme_ad_interstitial_load", bundle2);
                    manager.resetAdNotLoaded();
                }

                // The player still opens even though no ad was shown.
                this.owner.onConfirm();
            }
        } else
        {
            this.owner.onConfirm();
        }

        return Unit.INSTANCE;
    }

    public AdThenOpenHandler(BedtimeListTabFragment fragment) {
        super(2);
        this.owner = fragment;
    }

    public final BedtimeListTabFragment owner;
}
