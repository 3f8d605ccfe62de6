/*
 * Inflates the item_native_ads layout and checks for each of its eight ad views: advertiser,
 * attribution, call to action, headline, icon, media, stars and the NativeAdView itself. It then
 * returns a binding rooted at the inflated ConstraintLayout. If any one view is absent, inflate
 * throws a NullPointerException naming it rather than returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrorix.clock.timer.theme.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBinding {
    public final TextView advertiserText;
    public final Button callToActionButton;
    public final TextView headlineText;
    public final ImageView adIcon;
    public final MediaView mediaView;
    public final RatingBar starsRating;
    public final NativeAdView nativeAdView;
    public final ConstraintLayout rootView;

    public static NativeAdBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is always inflated unattached, and it is added to viewGroup afterwards only
        // when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.item_native_ads, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }

        // Set to the ID of the first view found missing, in the order listed above. If ad_media
        // and ad_stars are both absent, only ad_media is reported, because the check stops there.
        int i;
        TextView advertiserText = inflate.findViewById(R.id.ad_advertiser);
        if (advertiserText != null) {
            // The attribution text must exist for inflate to succeed, although the constructor
            // does not keep it in a field.
            TextView attributionText = inflate.findViewById(R.id.ad_attribution);
            if (attributionText != null) {
                Button callToActionButton = inflate.findViewById(R.id.ad_call_to_action);
                if (callToActionButton != null) {
                    TextView headlineText = inflate.findViewById(R.id.ad_headline);
                    if (headlineText != null) {
                        ImageView adIcon = inflate.findViewById(R.id.ad_icon);
                        if (adIcon != null) {
                            MediaView mediaView = inflate.findViewById(R.id.ad_media);
                            if (mediaView != null) {
                                RatingBar starsRating = inflate.findViewById(R.id.ad_stars);
                                if (starsRating != null) {
                                    NativeAdView nativeAdView = inflate.findViewById(R.id.ad_view);
                                    if (nativeAdView != null) {
                                        // The cast requires item_native_ads to have a
                                        // ConstraintLayout at its root; any other root type throws
                                        // ClassCastException.
                                        return new NativeAdBinding((ConstraintLayout) inflate, advertiserText, attributionText, callToActionButton, headlineText, adIcon, mediaView, starsRating, nativeAdView);
                                    }

                                    i = R.id.ad_view;
                                } else {
                                    i = R.id.ad_stars;
                                }
                            } else {
                                i = R.id.ad_media;
                            }
                        } else {
                            i = R.id.ad_icon;
                        }
                    } else {
                        i = R.id.ad_headline;
                    }
                } else {
                    i = R.id.ad_call_to_action;
                }
            } else {
                i = R.id.ad_attribution;
            }
        } else {
            i = R.id.ad_advertiser;
        }

        // getResourceName turns the numeric ID into its full resource name, so the message names
        // the view to restore in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * textView2, the attribution text, is received but not stored. The other arguments map in
     * order to advertiserText, callToActionButton, headlineText, adIcon, mediaView, starsRating
     * and nativeAdView.
     */
    public NativeAdBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, Button button, TextView textView3, ImageView imageView, MediaView mediaView, RatingBar ratingBar, NativeAdView nativeAdView) {
        this.rootView = constraintLayout;
        this.advertiserText = textView;
        this.callToActionButton = button;
        this.headlineText = textView3;
        this.adIcon = imageView;
        this.mediaView = mediaView;
        this.starsRating = ratingBar;
        this.nativeAdView = nativeAdView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
