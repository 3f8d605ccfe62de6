package app.bedtime.ui;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final BedtimeHomeAdapter adapter;
    public final BedtimeHomeAdapter.NativeAdViewHolder adsViewHolder;

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        final BedtimeHomeAdapter adapter = this.adapter;
        final BedtimeHomeAdapter.NativeAdViewHolder adsViewHolder = this.adsViewHolder;
        // The ad is kept on the adapter as well as shown in the holder that asked for it. A later
        // load replaces it.
        adapter.nativeAd = nativeAd;
        adsViewHolder.bindAd(nativeAd);
    }

    public AdLoadedListener(BedtimeHomeAdapter adapter, BedtimeHomeAdapter.NativeAdViewHolder adsViewHolder) {
        this.adapter = adapter;
        this.adsViewHolder = adsViewHolder;
    }
}
