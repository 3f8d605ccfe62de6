/*
 * Holds references to the player sheet's views as public final fields, so callers reach them
 * without findViewById. The constructor only stores the views it is given, and getRoot returns the
 * top layout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

/**
 * View references for the sound player sheet (layout sound_bottom_sheet_copy), in the layout's id
 * order; fields are final and set once without null checks.
 */
public final class SoundItemBinding {
    public final RelativeLayout rootView;
    public final AdView adView;
    public final ImageView backImage;
    public final ImageView imgNext;
    public final ImageView imgPlay;
    public final ImageView imgPrevious;
    public final TextView playEndTime;
    public final TextView playStartTime;
    public final SeekBar seekBar;
    public final TextView setTime;
    public final ProgressBar soundLoadingProcessBar;
    public final TextView soundName;
    public final ImageView soundPlayIv;

    /**
     * Many parameters share a type (ImageView, TextView), so swapping two of them still compiles;
     * pass them in exactly the declared order.
     */
    public SoundItemBinding(RelativeLayout root, AdView adView, ImageView backImage, ImageView imgNext, ImageView imgPlay,
                            ImageView imgPrevious, ImageView mode, ImageView playBackground, TextView playEndTime,
                            TextView playStartTime, SeekBar seekBar, TextView setTime, ProgressBar soundLoadingProcessBar,
                            TextView soundName, ImageView soundPlayIv, RelativeLayout titleBarContainer, TextView titleText) {
        this.rootView = root;
        this.adView = adView;
        this.backImage = backImage;
        this.imgNext = imgNext;
        this.imgPlay = imgPlay;
        this.imgPrevious = imgPrevious;
        this.playEndTime = playEndTime;
        this.playStartTime = playStartTime;
        this.seekBar = seekBar;
        this.setTime = setTime;
        this.soundLoadingProcessBar = soundLoadingProcessBar;
        this.soundName = soundName;
        this.soundPlayIv = soundPlayIv;
    }

    /**
     * Returns the top-level layout, the view to attach or return as the sheet's content.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
