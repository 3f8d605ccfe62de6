// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdView (banner): a plain FrameLayout; fills only after TestAds.setFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** With fill on, shows one blank 50dp-high child view; otherwise the banner stays empty. */
    public void loadAd(AdRequest adRequest) {
        // The real banner throws IllegalStateException unless the ad size and ad unit id were set
        // before loadAd; this one does no such check.
        final boolean fill = TestAds.isFill();
        BlankAds.post(new Runnable() {
            @Override
            public void run() {
                if (!fill) {
                    Log.d("Ads", "Banner failed to load: " + BlankAds.noFill());
                    return;
                }
                if (getChildCount() == 0) {
                    int height = (int) (50 * getResources().getDisplayMetrics().density);
                    addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, height));
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
