/*
 * Receives a loaded native ad, stores it on the adapter's nativeAd field and then binds it into
 * the ad holder given to the constructor.
 */
package app.bedtime.ui;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final BedtimeListAdapter adapter;
    public final BedtimeListAdapter.NativeAdViewHolder adsViewHolder;

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        final BedtimeListAdapter adapter = this.adapter;
        final BedtimeListAdapter.NativeAdViewHolder adsViewHolder = this.adsViewHolder;
        // Each load overwrites the adapter's earlier ad reference before the holder shows the new
        // one.
        adapter.nativeAd = nativeAd;
        adsViewHolder.bindAd(nativeAd);
    }

    public AdLoadedListener(BedtimeListAdapter adapter, BedtimeListAdapter.NativeAdViewHolder adsViewHolder) {
        this.adapter = adapter;
        this.adsViewHolder = adsViewHolder;
    }
}
